package es.calteto.VMOEdeNorte.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.util.Patterns;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Calendar;
import java.util.Properties;

/**
 * Helpers shared by the screens: settings, web service calls, input checks and messages.
 */
public class Utils {
	private static final String TAG = Utils.class.getName();
	private static final int EXPIRY_YEARS = 10;

	/**
	 * Reads a value of the app's settings file, assets/config.properties, from the class path.
	 */
	public static String getProperty(String key) {
		Properties properties = new Properties();
		// A missing file gives a null stream; load then throws and the catch only logs it.
		try (InputStream in = Utils.class.getClassLoader().getResourceAsStream("assets/config.properties")) {
			properties.load(in);
		} catch (Exception e) {
			Log.e(TAG, "config.properties: " + e.getMessage());
		}
		// After a failed load the map is empty, so every key answers null.
		return properties.getProperty(key);
	}

	/**
	 * GET that answers a JSON object, or null on any failure.
	 */
	public static JSONObject requestWebService(String url) {
		return requestWebService(url, null);
	}

	/**
	 * POST of form fields, or a GET when form is null, that answers a JSON object, or null on any
	 * failure.
	 */
	public static JSONObject requestWebService(String url, String form) {
		try {
			// The Gson tree is turned into the org.json type this method answers by re-parsing its
			// text.
			return new JSONObject((form == null ? RequestManager.getObject(url, JsonObject.class)
					: RequestManager.postForm(url, form, JsonObject.class)).toString());
		} catch (Exception e) {
			// Any exception, from the request or the parse, becomes null; only the log keeps the
			// cause.
			Log.e(TAG, url + ": " + e.getMessage());
			return null;
		}
	}

	/**
	 * GET that answers a JSON array, or null on any failure.
	 */
	public static JSONArray requestWebServiceList(String url) {
		try {
			return new JSONArray(RequestManager.getObject(url, JsonArray.class).toString());
		} catch (Exception e) {
			Log.e(TAG, url + ": " + e.getMessage());
			return null;
		}
	}

	public static boolean isNumeric(String st) {
		// The + rejects the empty string; signs, spaces and decimal points fail too.
		return st != null && st.matches("[0-9]+");
	}

	/**
	 * Letters, accented ones too, and spaces.
	 */
	public static boolean isAlphaSpace(String st) {
		// \p{L} accepts accented letters; digits, hyphens and apostrophes fail, as does the empty
		// string.
		return st != null && st.matches("[\\p{L} ]+");
	}

	public static boolean isValidEmail(String st) {
		// The null and empty checks run before the matcher is built.
		return st != null && !st.isEmpty() && Patterns.EMAIL_ADDRESS.matcher(st).matches();
	}

	public static AlertDialog showMessage(Context context, String message) {
		return new AlertDialog.Builder(context).setMessage(message).setPositiveButton("OK", null).show();
	}

	public void Mensajes(String message, Context context) {
		showMessage(context, message);
	}

	public static boolean hasActiveInternetConnection(Context context, String tag) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network both count as offline.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		boolean connected = info != null && info.isConnected();
		Log.d(tag, "Connected: " + connected);
		return connected;
	}

	/**
	 * Card expiry years, from the current year on.
	 */
	public static String[] getYearsFrom() {
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// A starting year Y gives Y to Y+9.
		String[] years = new String[EXPIRY_YEARS];
		for (int i = 0; i < EXPIRY_YEARS; i++) {
			years[i] = String.valueOf(year + i);
		}
		return years;
	}

	/**
	 * The current month, 0 for January.
	 */
	public static int getMonth() {
		// Zero-based: December is 11, so add 1 before showing it as a month number.
		return Calendar.getInstance().get(Calendar.MONTH);
	}
}
