/*
 * Runs the card-payment screen. It reads the amount, account number, debts and saved cards from
 * the launching Intent, lets the user pick a card and enter the holder name, CVV and expiry, then
 * builds a detailed-payment JSON and posts it in a background task. Values captured by the pay
 * button's click handler are shared with prepareDetailedPay and with the task's result handler, so
 * that handler must run before the task starts. A 60-second countdown closes the screen when idle:
 * touches restart it, the request cancels it, and two declined results restart it so the user can
 * retry. An approved response opens the receipt screen; most other responses show a message and
 * then close this one.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.AplicarPagoRoot;
import es.calteto.VMOEdeNorte.domain.DetallePagoReq;
import es.calteto.VMOEdeNorte.domain.Pago;
import es.calteto.VMOEdeNorte.domain.PagoDetallado;
import es.calteto.VMOEdeNorte.domain.PagoDetalladoRoot;
import es.calteto.VMOEdeNorte.domain.TarjetasCliente;
import es.calteto.VMOEdeNorte.domain._DetalleDeuda;
import es.calteto.VMOEdeNorte.domain._Deuda;
import es.calteto.VMOEdeNorte.services.TarjetasAdapter;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public class Contacto extends BaseActivity {
	private final String 				TAG				= Contacto.class.getName();
	/**
	 * Saved cards decoded from the stjTarjetas extra; the adapter's choice index points into this
	 * list.
	 */
	private ArrayList<TarjetasCliente> 	tarjetas;
	private TarjetasAdapter 			adapter;
	/**
	 * Request root, rebuilt by prepareDetailedPay on each valid pay tap and again inside the
	 * background task.
	 */
	private PagoDetalladoRoot 			pdPay;
	private _DetalleDeuda 				ddBills;
	private String						stNic;
	/**
	 * Number of leading entries of the debt list that go into the payment; when dbAbono is above
	 * zero, the last of them is paid with that amount instead.
	 */
	private int							inToPay;
	private double 						dbAbono;
	private String						stDeuda;
	private String 						stNombre;
	/**
	 * The chosen card's last digits as text, left-padded with zeros to at least four characters,
	 * and sent as the card number.
	 */
	private String 						stNumero;
	private String 						stCVV;
	private String 						stMonth;
	private String 						stYear;
	private ListView	  				listaTarjetas;
	private EditText					eNumero;
	private boolean						bEnum			= true;

	/**
	 * Inactivity timeout of 60 s, started as soon as the activity object is constructed; onTick
	 * does nothing and onFinish closes the screen.
	 */
	CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
	     public void onTick(long millisUntilFinished) {	}
	     public void onFinish() { finish(); }
	}.start();
	
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_sel_pago);
		
		// The amount arrives as display text; it is shown as is here and later parsed to a float
		// for the receipt.
		stDeuda	= getIntent().getExtras().getString("fMonto");
		TextView tvBalance = (TextView)findViewById(R.id.lblmontopagar);

		if (tvBalance != null) {
			tvBalance.setText(stDeuda);
		}
		
		stNic	= getIntent().getExtras().getString("stNic");
		
		Gson gson = new Gson();		
		// Both extras are JSON strings; the TypeToken keeps the generic element type so Gson
		// builds TarjetasCliente objects rather than maps.
		ddBills	= gson.fromJson(getIntent().getExtras().getString("stjDeuda"), _DetalleDeuda.class);
		tarjetas = gson.fromJson(getIntent().getExtras().getString("stjTarjetas"), new TypeToken<ArrayList<TarjetasCliente>>(){}.getType());
		
		inToPay	= getIntent().getExtras().getInt("inToPay");
		dbAbono	= getIntent().getExtras().getDouble("dbAbono");
		
		
		
		listaTarjetas = (ListView) findViewById(R.id.lvTarjetas);
 		if (listaTarjetas != null) {
			listaTarjetas.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			adapter = new TarjetasAdapter(this, tarjetas);
	        listaTarjetas.setAdapter(adapter);
		}
 		
 		listaTarjetas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
 		    @Override
 		    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
 		    {
 		    	// Records the tapped row as the chosen card, redraws the list so the choice shows,
 		    	// and enables the name and CVV inputs.
 		    	adapter.setPaymentChoice(position);
 		    	adapter.notifyDataSetChanged();
 		    	enableEditText();
 		    }
 		});
		
		String[] staYears = Utils.getYearsFrom();
		
		//Populate the spinner with Months
		Spinner spMes = (Spinner) findViewById(R.id.spmes);
		ArrayAdapter<CharSequence> adapterMeses = ArrayAdapter.createFromResource(this,
		          R.array.month_names, android.R.layout.simple_spinner_item);
		
		adapterMeses.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spMes != null) {
			spMes.setAdapter(adapterMeses);
			spMes.setSelection(Utils.getMonth());
		}
		
		//Populate the spinnaer with Years
		Spinner spAnio = (Spinner) findViewById(R.id.spanio);
		ArrayAdapter<String> adapterAnios = new ArrayAdapter<String>(this,	android.R.layout.simple_spinner_item, staYears);
		adapterAnios.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		if (spAnio != null) {
			spAnio.setAdapter(adapterAnios);
		}
		
		Button btProcesaPago = (Button)findViewById(R.id.btProcesaPago);
		if (btProcesaPago != null) {
			btProcesaPago.setOnClickListener(new View.OnClickListener() {				
				@Override public void onClick(View v) {
		 		
					// Stops while no card is chosen (choice -1); past this point the choice is
					// used as an index into tarjetas.
					if (adapter != null && adapter.getPaymentChoice() == -1) {
						Utils.showMessage(Contacto.this, "Debe elegir una tarjeta de crédito");
						return;
					}
					
					EditText eNombre = (EditText) findViewById(R.id.eNombre);
					stNombre = eNombre != null ? eNombre.getText().toString() : null;
							
					stNumero = String.valueOf(tarjetas.get(adapter.getPaymentChoice()).getUltimosDigitos());
					// Example: digits 42 become "0042"; values already four or more characters
					// long are left unchanged.
					for (int i = stNumero.length(); i < 4; i++) {
						stNumero = "0" + stNumero;
					}
					
		 			EditText eCVV = (EditText) findViewById(R.id.eCVV);
		 			stCVV = eCVV != null ? eCVV.getText().toString() : null;

		 			Spinner spinnerMes = (Spinner) findViewById(R.id.spmes);
					// Spinner positions are zero-based, so position 0 gives "01" and 11 gives
					// "12"; Locale.US keeps the digits ASCII.
					stMonth = spinnerMes != null ? String.format(Locale.US, "%02d", spinnerMes.getSelectedItemPosition()+1):null;

					Spinner spinnerAnio = (Spinner) findViewById(R.id.spanio);
					stYear = spinnerAnio != null ? spinnerAnio.getSelectedItem().toString():null;
			
					// Proceeds only with a letters-and-spaces name and a CVV of at least
					// MIN_CVV_LENGTH characters; the JSON returned here is discarded because the
					// task rebuilds it.
					if (!stNumero.isEmpty() && Utils.isAlphaSpace(stNombre) && !stCVV.isEmpty() && stCVV.length() >= Constant.MIN_CVV_LENGTH) {
						 pdPay = new PagoDetalladoRoot();
						 prepareDetailedPay(pdPay,ddBills);
						 new Requetcuenta().execute();						
					} else {
						// Shows a single toast, for the first failed check in this order.
						if(!Utils.isAlphaSpace(stNombre))
							Toast.makeText(getApplicationContext(), "Nombre inválido", Toast.LENGTH_LONG ).show();
						else if (stNumero.isEmpty())
							Toast.makeText(getApplicationContext(), "Debe elegir un método de pago", Toast.LENGTH_LONG ).show();
						else if (stCVV.length() < Constant.MIN_CVV_LENGTH)
							Toast.makeText(getApplicationContext(), "Mínimo 3 dígitos en campo CVV", Toast.LENGTH_LONG ).show();
						else 
							Toast.makeText(getApplicationContext(), "Campo CVV obligatorio", Toast.LENGTH_LONG ).show();
						}
				}
			});
		}
	}
	
	/**
	 * Called after a card row is tapped; nothing in this class disables the two fields again.
	 */
	private void enableEditText(){
		EditText eNombre = (EditText) findViewById(R.id.eNombre);
 		EditText eCVV = (EditText) findViewById(R.id.eCVV);
 		eNombre.setEnabled(true);
		eCVV.setEnabled(true);
	}
	
    @Override 
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch-down anywhere on the screen, including on child views, restarts the
        // countdown from the full 60 s; cancel before start resets the remaining time.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        return super.dispatchTouchEvent(me);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch-downs that no view consumes reach this handler; they get the same restart.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so it cannot fire after the activity is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }
    
    private String formatCard() {
    	String stCard = "XXXX XXXX XXXX ";
    	return stCard += stNumero.substring(12, stNumero.length());
	}

	private String cardMask(String stCard) {
		int i;
		String stAux = "";
		
		if (stCard.length() > 4) {
			for (i = 0; i < (stCard.length()-4); i += 4) {
				stAux += stCard.substring(i, i+4) + " ";
			}
			if (stCard.length() + (i/4) > stAux.length()) {
				stAux += stCard.substring(stAux.length() - (i/4), stCard.length());
			}
			return stAux;
		} else {
			return stCard;
		}
	}

	/**
	 * Fills pdOut from the card fields captured at click time plus the debt list, and returns it
	 * serialized as JSON. Throws NumberFormatException if stNic is not an integer.
	 */
	private String prepareDetailedPay(PagoDetalladoRoot pdOut, _DetalleDeuda ddIn) {
		
		// A new PagoDetallado on each call, so calling this twice does not duplicate Pago entries.
		pdOut.setPagoDetallado(new PagoDetallado());
		pdOut.getPagoDetallado().setDetallePago(new DetallePagoReq());
		pdOut.getPagoDetallado().getDetallePago().setCvv(stCVV);
		pdOut.getPagoDetallado().getDetallePago().setNic(Integer.parseInt(stNic));
		pdOut.getPagoDetallado().getDetallePago().setNombreTarjetaHabiente(stNombre);
		pdOut.getPagoDetallado().getDetallePago().setFechaVencimiento(stMonth + "-" + stYear);
		pdOut.getPagoDetallado().getDetallePago().setNumeroTarjeta(stNumero);
		pdOut.getPagoDetallado().getDetallePago().setPago(new ArrayList<Pago>());

		// Copies amount and SVAR from the first min(debt count, inToPay) debts. Example: 5 debts
		// with inToPay 3 give three Pago entries, from debts 0, 1 and 2.
		for (int i=0; i<ddIn.getDeuda().size() && i < inToPay; i++) {
			pdOut.getPagoDetallado().getDetallePago().getPago().add(new Pago());
			pdOut.getPagoDetallado().getDetallePago().getPago().get(i).setMonto(ddIn.getDeuda().get(i).getMontoDeuda());
			pdOut.getPagoDetallado().getDetallePago().getPago().get(i).setSimboloVar(ddIn.getDeuda().get(i).getSVAR());
		}
		// Replaces the amount of the last included payment with the partial amount. With inToPay 3
		// and dbAbono 25.5, entry 2 is sent as 25.5. This requires inToPay between 1 and the
		// number of entries built.
		if (dbAbono > 0) {
			pdOut.getPagoDetallado().getDetallePago().getPago().get(inToPay-1).setMonto(dbAbono);
		}
		Gson gson = new Gson();
		return gson.toJson(pdOut);
	}

	/*
	 * INCIO Clases privadas
	 */
	
	private class Tarjetas{
		private ArrayList<TarjetasCliente> tarjetas;

		public ArrayList<TarjetasCliente> getTarjetas() {
			return tarjetas;
		}
		public void setTarjetas(ArrayList<TarjetasCliente> tarjetas) {
			this.tarjetas = tarjetas;
		}
	}

	/**
	 * Posts the payment off the UI thread. The UI is blocked by a non-cancelable dialog while the
	 * request runs, and onPostExecute picks the next screen or message from the response code.
	 */
	private class Requetcuenta extends AsyncTask<Void, Void, Void> {
		private ProgressDialog dialog 	= new ProgressDialog(Contacto.this);
		private String stUser;
		private AplicarPagoRoot apResult;
	    private String rutaDetalle 		= Constant.s_URL + "AplicarPagoDetallado";
	    private String stCodeVer 		= "&versionCode=1.0.5";

	    @Override protected void onPreExecute() {
			dialog.setMessage("Procesando su solicitud...");
			dialog.setCancelable(false);
			dialog.show();
			// The timer stays stopped while waiting, so a slow response cannot close the screen
			// mid-request; only the two retry paths below start it again.
			countDownTimer.cancel();
		}

		@Override protected Void doInBackground(Void... params) {
			apResult = new AplicarPagoRoot();
			SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
			stUser 	= "&guidUsuario=";
			// Builds "&guidUsuario=" followed by the user id stored in the private preferences
			// file.
			stUser += settings.getString("UserID", null);
			
			try {
				String stJson = null;
				try {
					// Rebuilds the JSON from the fields captured on click, then URL-encodes it so
					// it fits as a form value.
					stJson = URLEncoder.encode(prepareDetailedPay(pdPay, ddBills), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Request body is jsonPagoDetallado=<encoded JSON> followed by the user and
				// version parameters.
				apResult = apResult.getPago(rutaDetalle, "jsonPagoDetallado=" + stJson + stUser + stCodeVer, apResult);
			} catch (Throwable e) {
				e.getCause();
				e.printStackTrace();
			}
			return null;
		}

		@Override protected void onPostExecute(Void unused) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			// Approval is the result code M02, compared case-insensitively; it needs the response
			// and result objects to be non-null.
			if (apResult != null && apResult.getAplicarPagoResponse() != null && null != apResult.getAplicarPagoResponse().getAplicarPagoResult()
					&& apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("M02")) { //Aprobada
				Intent inNext = new Intent().setClass(Contacto.this, ComprobantePago.class);

 				inNext.putExtra("stDireccion", getIntent().getExtras().getString("stDireccion"));
 				inNext.putExtra("stNombreNIC", getIntent().getExtras().getString("stNombreNIC"));
				inNext.putExtra("stNombreCard", stNombre);
 				inNext.putExtra("stNumCard", tarjetas.get(adapter.getPaymentChoice()).getNumeroTarjetastr());
				inNext.putExtra("stNumAprovacion", apResult.getAplicarPagoResponse().getAplicarPagoResult().getReferenciaPago());
				// Commas are removed before parsing, e.g. "1,234.50" becomes 1234.5.
				inNext.putExtra("fMonto", Float.parseFloat(stDeuda.replace(",", "")));
				inNext.putExtra("inNIC", Integer.parseInt(stNic));
 				startActivity(inNext);
				
				// Closing this screen keeps Back from returning to a payment that has already been
				// applied.
				finish();
			} else if (apResult != null && apResult.getAplicarPagoResponse() != null && apResult.getAplicarPagoResponse().getAplicarPagoResult() != null) {
				// Codes 06, 12, 14, 33, 54 and N7 skip this branch and go to the card-data message
				// below, which keeps the screen open.
				if (!apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("06")
						&& !apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("12")
						&& !apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("14")
						&& !apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("33")
						&& !apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("54")
						&& !apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("N7")) {
					// For these two codes, the server's own description is shown to the user
					// before closing.
					if (apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("VMO999")
							|| apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("RT109")) {
						Utils.showMessage(Contacto.this,apResult.getAplicarPagoResponse().getAplicarPagoResult().getDescRespuesta())
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					} else if (apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("51")) {
						Utils.showMessage(Contacto.this, "Fondos insuficientes")
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					} else if (apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("98")) {
						Utils.showMessage(Contacto.this,"Excede límite de efectivo")
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialog) {
								finish();
							}
						});
					} else if (apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("DH") 
							|| apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("ND")) {
						Utils.showMessage(Contacto.this, "Servicio no disponible. Por favor, intente más tarde")
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialogInterface) {
								finish();
							}
						});
					} else if (apResult.getAplicarPagoResponse().getAplicarPagoResult().getCodRespuesta().equalsIgnoreCase("ETC001")) {
						// ETC001 is one of the two cases that keep the screen open; the countdown
						// restarts when the message is dismissed so the user can correct the card
						// data.
						Utils.showMessage(Contacto.this, "Transacción declinada. Verifique datos de tarjeta de crédito")
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialogInterface) {
								countDownTimer.start();
							}
						});
					} else {
						// Unlisted codes show the server description, or a generic message when
						// the description is null.
						String stMessage = apResult.getAplicarPagoResponse().getAplicarPagoResult().getDescRespuesta() != null
								? apResult.getAplicarPagoResponse().getAplicarPagoResult().getDescRespuesta()
								: "Servicio no disponible. Por favor, intente más tarde";
						Utils.showMessage(Contacto.this,stMessage)
						.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override public void onDismiss(DialogInterface dialogInterface) {
								finish();
							}
						});
					}						
				} else {
					// Lets the user retry with the same screen and restarts the inactivity
					// countdown.
					Utils.showMessage(Contacto.this,"Datos de tarjeta incorrectos")
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override public void onDismiss(DialogInterface dialogInterface) {
							countDownTimer.start();
						}
					});
				}
			} else {
				// Without a usable result, a connectivity check decides between a no-internet
				// message and a generic unavailable message; both close the screen.
				if (!Utils.hasActiveInternetConnection(Contacto.this, TAG)) {
					Utils.showMessage(Contacto.this, "Debe tener conexión a internet")
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override public void onDismiss(DialogInterface dialogInterface) {
							finish();
						}
					});
				} else {
					Utils.showMessage(Contacto.this,"Servicio no disponible. Por favor, intente más tarde")
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override public void onDismiss(DialogInterface dialogInterface) {
							finish();
						}
					});
				}
			}
		}
	}	
	/*
	 * FIN Clases privadas
	 */
}
