/*
 * Sends HTTPS requests to the service and turns the JSON replies into objects. Every public method
 * first gets an unconnected connection from getConnection; that connection trusts only the
 * certificate read from a bundled resource and times out after 30 seconds. On a 2xx status the
 * body is parsed with a Gson built by getGson, which reads dates as epoch milliseconds and accepts
 * List<_Deuda> or List<Consumo> given either as an array or as a single object. Any other status
 * throws an Exception carrying the message of the ErrorResponse on the first line of the error
 * stream. No state is kept between calls: each request builds a new trust store, SSLContext and
 * Gson.
 */
package es.calteto.VMOEdeNorte.utilities;

import android.annotation.TargetApi;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;

import es.calteto.VMOEdeNorte.domain.Consumo;
import es.calteto.VMOEdeNorte.domain._Deuda;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private static HttpsURLConnection getConnection(String url, String requestMethod) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException, KeyManagementException {
		// Load CA 
		Certificate ca;
		// getResourceAsStream returns null when the resource is absent, and certificate parsing
		// then fails, so the exception propagates out of this method. try-with-resources closes
		// the stream once the certificate is built.
		try (InputStream caInput = RequestManager.class.getClassLoader().getResourceAsStream("assets/CER_APP.cer")) {
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
		    ca = cf.generateCertificate(caInput);
		}
		
		// Create a KeyStore containing our trusted CAs
		String keyStoreType = KeyStore.getDefaultType();
		KeyStore keyStore = KeyStore.getInstance(keyStoreType);
		// Loading with a null stream creates an empty keystore. setCertificateEntry would throw
		// KeyStoreException on a keystore that was never loaded.
		keyStore.load(null, null);
		keyStore.setCertificateEntry("ca", ca);
		
		// Create a TrustManager that trusts the CAs in our KeyStore
		String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
		tmf.init(keyStore);
		
		// Create an SSLContext that uses our TrustManager
		SSLContext context = SSLContext.getInstance("TLS");
		// The trust managers accept only server chains that lead to the one loaded certificate, so
		// any other chain fails during the handshake. The null key managers mean no client
		// certificate is offered.
		context.init(null, tmf.getTrustManagers(), null);

		SSLSocketFactory sf = context.getSocketFactory();


		// Open the HTTPS connection using the pinned trust store
		URL oURL = new URL(url);
        HostnameVerifier hv =
                new HostnameVerifier() {
                    public boolean verify(String urlHostName, SSLSession session) {
                        javax.net.ssl.HostnameVerifier defaultVerifier =
                                HttpsURLConnection.getDefaultHostnameVerifier();
                        return defaultVerifier.verify("Pedro Ejemplo", session);
                    }
                };
		// openConnection does not connect yet, so the settings below take effect on the first
		// connect. The cast throws ClassCastException for a URL that is not https.
		HttpsURLConnection urlConnection = (HttpsURLConnection) oURL.openConnection();
		urlConnection.setSSLSocketFactory(sf);
		urlConnection.setHostnameVerifier(hv);
		urlConnection.setRequestMethod(requestMethod);
		// Both limits are 30 000 ms. A timeout surfaces as an IOException from connect, from
		// getResponseCode or from a read.
		urlConnection.setConnectTimeout(30 * 1000);
		urlConnection.setReadTimeout(30 * 1000);
	
		return (urlConnection);
	}

	private static Gson getGson() {
		GsonBuilder builder = new GsonBuilder();
		// A date is read as a millisecond count, so 0 gives the epoch instant,
		// 1970-01-01T00:00:00Z. A non-numeric string fails in getAsLong, and an object or array
		// fails in getAsJsonPrimitive.
		builder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {

			@Override
			public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				return (new Date(json.getAsJsonPrimitive().getAsLong()));
			}
		});
		// Registered for the type hierarchy, so subclasses of Date are also written as millisecond
		// numbers. The deserializer above applies only to the declared type Date.
		builder.registerTypeHierarchyAdapter(Date.class, new JsonSerializer<Date>() {

			@Override
			public JsonElement serialize(Date date, Type typeOfDate, JsonSerializationContext context) {
				return ((date == null) ? null : new JsonPrimitive(date.getTime()));
			}
		});
		Type deudaListType = new TypeToken<List<_Deuda>>() {
		}.getType();
		// Used only where the declared type is exactly List<_Deuda>. Given {"x":1} it returns a
		// one-element list, given [] an empty list, and given a bare number or string it throws
		// RuntimeException.
		builder.registerTypeAdapter(deudaListType, new JsonDeserializer<List<_Deuda>>() {

			@Override
			public List<_Deuda> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				List<_Deuda> vals = new ArrayList<>();
				if (json.isJsonArray()) {
					for (JsonElement e : json.getAsJsonArray()) {
						vals.add(context.deserialize(e, _Deuda.class));
					}
				} else if (json.isJsonObject()) {
					vals.add(context.deserialize(json, _Deuda.class));
				} else {
					throw new RuntimeException("Unexpected JSON type: " + json.getClass());
				}
				return (vals);
			}
		});
		Type consumoListType = new TypeToken<List<Consumo>>() {
		}.getType();
		// Same array-or-single-object rule as the _Deuda list above, applied to Consumo.
		builder.registerTypeAdapter(consumoListType, new JsonDeserializer<List<Consumo>>() {

			@Override
			public List<Consumo> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				List<Consumo> vals = new ArrayList<>();
				if (json.isJsonArray()) {
					for (JsonElement e : json.getAsJsonArray()) {
						vals.add(context.deserialize(e, Consumo.class));
					}
				} else if (json.isJsonObject()) {
					vals.add(context.deserialize(json, Consumo.class));
				} else {
					throw new RuntimeException("Unexpected JSON type: " + json.getClass());
				}
				return (vals);
			}
		});
		return (builder.create());
	}

	public static <T> T getObject(String url, Class<T> type) throws Exception {
		HttpsURLConnection urlConnection;

		urlConnection = getConnection(url, "GET");
		urlConnection.connect();
		return readReply(urlConnection, type);
	}

	/**
	 * Reads the reply of a sent request as the given type, or throws with the service's message.
	 */
	private static <T> T readReply(HttpsURLConnection urlConnection, Class<T> type) throws Exception {
		int response = urlConnection.getResponseCode();

		Gson gson = getGson();

		// Any status from 200 through 299 counts as success.
		if ((response >= HttpURLConnection.HTTP_OK) && (response <= 299)) {
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
			String stAux = "";
			String stAux2 = "";
			// The lines are joined without newlines, so a body sent as the two lines {"a": and 1}
			// is parsed as {"a":1}.
			while ((stAux = br.readLine()) != null) {
				stAux2 += stAux;
			}
			T object = gson.fromJson(stAux2, type);
			br.close();
			return (object);
		} else {
		
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getErrorStream())));
			ErrorResponse errorResponse = gson.fromJson(br.readLine(), ErrorResponse.class);
			br.close();
			throw new Exception(errorResponse.getMessage());
		}
	}

	/**
	 * Takes a Type, such as one from a TypeToken, so generic replies like List<_Deuda> reach the
	 * list adapters. Unlike readReply, it parses only the first line of the body, so the reply
	 * must arrive on one line.
	 */
	public static <T> T getObject(String url, Type type) throws Exception {
		HttpsURLConnection urlConnection;

		urlConnection = getConnection(url, "GET");
		urlConnection.connect();
		int response = urlConnection.getResponseCode();

		Gson gson = getGson();
		if ((response >= HttpURLConnection.HTTP_OK) && (response <= 299)) {
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
			T object = gson.fromJson(br.readLine(), type);
			br.close();
			return (object);
		} else {
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getErrorStream())));
			ErrorResponse errorResponse = gson.fromJson(br.readLine(), ErrorResponse.class);
			br.close();
			throw new Exception(errorResponse.getMessage());
		}
	}

	/**
	 * POSTs form, encoded fields as in a query ("a=1&b=2"), as the request body, so that they stay
	 * out of the URL and the logs that record it. The reply is read as in getObject.
	 */
	public static <T> T postForm(String url, String form, Class<T> type) throws Exception {
		HttpsURLConnection urlConnection;

		// The Content-Type header must be set before getOutputStream, which connects and sends the
		// headers. The form must already be URL-encoded, because it is only converted to UTF-8
		// bytes here.
		urlConnection = getConnection(url, "POST");
		urlConnection.setDoOutput(true);
		urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		// Closing the stream completes the body before readReply asks for the response code.
		try (OutputStream out = urlConnection.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		return readReply(urlConnection, type);
	}

	/**
	 * The request body and the reply are both handled as type T. The body is serialized with the
	 * same Gson, so its dates go out as millisecond numbers. As in the Type overload of getObject,
	 * only the first line of the reply is parsed.
	 */
	public static <T> T postObject(String url, Class<T> type, T postObject) throws Exception {
		HttpsURLConnection urlConnection;

		urlConnection = getConnection(url, "POST");
		urlConnection.setDoInput(true);
		urlConnection.setDoOutput(true);
		urlConnection.setUseCaches(false);
		urlConnection.setRequestProperty("Content-Type", "application/json");
		urlConnection.connect();

		Gson gson = getGson();

		DataOutputStream printout = new DataOutputStream(urlConnection.getOutputStream());
		printout.write(gson.toJson(postObject).getBytes("UTF-8"));
		printout.flush();
		printout.close();

		int response = urlConnection.getResponseCode();
		if ((response >= HttpURLConnection.HTTP_OK) && (response <= 299)) {
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getInputStream())));
			T object = gson.fromJson(br.readLine(), type);
			br.close();
			return (object);
		} else {
			BufferedReader br = new BufferedReader(new InputStreamReader((urlConnection.getErrorStream())));
			ErrorResponse errorResponse = gson.fromJson(br.readLine(), ErrorResponse.class);
			br.close();
			throw new Exception(errorResponse.getMessage());
		}
	}
}
