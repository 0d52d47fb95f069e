/*
 * Registers a customer for recurring payment from a form: a spinner picks the document type and
 * resets the ID field's input rules, and the register button validates the fields in a fixed
 * order, showing the first failure as a toast. When every check passes, the values are wrapped in
 * RootPagoRecurrente and RegistroPagoRecurrente, serialised to JSON with Gson into stParametros,
 * and an ExecuteRegister task is started. That task sends the JSON URL-encoded as a query
 * parameter and maps the reply into RegistroResponse. On the UI thread it then picks a message
 * from the response code, and on success it stores the returned GUID and goes back to
 * MainActivity.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.RequestManager;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PagoRecurrente extends BaseActivity {

    /**
     * Passed to Utils.hasActiveInternetConnection when a request returns no response.
     */
    private final String TAG =PagoRecurrente.class.getName();

    /**
     * Filled by the register click handler on every click; stParametros holds the JSON that
     * ExecuteRegister reads later on its background thread, so it must be set before the task
     * runs.
     */
    private String stIdSec, stNomCard, stApellidos, stContacto1, stContacto2, stNIC, stEmail
            , stTipoDoc, stParametros;

    /**
     * Kept as a field so the spinner listener and the click handler work on the same ID field.
     */
    EditText etDoc;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pago_recurrente);
        etDoc=(EditText) findViewById(R.id.identificacion);
        Spinner spAux = (Spinner) findViewById(R.id.tipodoc);
        // Spinner entries come from R.array.tipo_documento; only positions 0 and 1 get their own
        // input rules below.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.tipo_documento, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        if (spAux !=null)
        spAux.setAdapter(adapter);
        if (spAux !=null)
        spAux.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 limits the ID to digits and Constant.CEDULA_SIZE characters. The text
                // is cleared first because a LengthFilter only limits later edits, so a longer
                // value typed under the other type would otherwise stay in the field.
                if(position==0) {
                    etDoc.setInputType(InputType.TYPE_CLASS_NUMBER);
                    etDoc.setText("");
                    etDoc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Constant.CEDULA_SIZE)});
                }
                else if(position==1) {
                    // Position 1 allows free text up to 20 characters, again clearing any earlier
                    // value.
                    etDoc.setInputType(InputType.TYPE_CLASS_TEXT);
                    etDoc.setText("");
                    etDoc.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Valida los datos y envia el registro
        Button btReg = (Button) findViewById(R.id.idRegistrar);

        if (btReg !=null)
        btReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                EditText etAux;
                String stMenError="";
                // Every field is read again on each click, so edits made after a failed check are
                // picked up.
                stIdSec= etDoc !=null? etDoc.getText().toString() : null;

                etAux=(EditText) findViewById(R.id.nombreTarjeta);
                stNomCard= etAux !=null? etAux.getText().toString() : null;

                etAux=(EditText) findViewById(R.id.apellidoTarjeta);
                stApellidos= etAux !=null? etAux.getText().toString() : null;

                etAux=(EditText) findViewById(R.id.telfCliente1);
                stContacto1= etAux !=null? etAux.getText().toString(): null;

                etAux=(EditText) findViewById(R.id.telfCliente2);
                stContacto2= etAux !=null? etAux.getText().toString(): null;

                etAux=(EditText) findViewById(R.id.NICcliente);
                stNIC= etAux !=null? etAux.getText().toString() : null;

                etAux=(EditText) findViewById(R.id.EMAILcliente);
                stEmail= etAux !=null? etAux.getText().toString() : null;

                // Position 0 maps to "TD010" and any other position maps to "TD004"; only "TD010"
                // gets the exact-length check below.
                Spinner spAux=(Spinner) findViewById(R.id.tipodoc);
                if (spAux.getSelectedItemPosition()==0)
                    stTipoDoc="TD010";
                else
                    stTipoDoc="TD004";

                // Checks run in this order and stop at the first failure, which shows its toast
                // and sends nothing. The second phone is optional: when empty, both of its checks
                // are skipped. The NIC is length-checked before it is checked for digits, and a
                // "TD004" ID is bounded only by its 20-character filter.
                if(stIdSec.length()!=Constant.CEDULA_SIZE && stTipoDoc.equalsIgnoreCase("TD010")){stMenError="Cédula debe tener 11 caracteres";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show(); }
                else if(!Utils.isAlphaSpace(stNomCard)) {stMenError="Nombre debe tener sólo letras";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!Utils.isAlphaSpace(stApellidos)){stMenError="Apellido debe tener sólo letras";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!Utils.isNumeric(stContacto1)){stMenError="Número telefónico debe ser numérico";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(stContacto1.length()<Constant.PHONE_MIN_LENGTH){stMenError="Mínimo  10 dígitos en campo teléfono";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!stContacto2.isEmpty() && !Utils.isNumeric(stContacto2)){stMenError="Número telefónico debe ser numérico";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!stContacto2.isEmpty() && stContacto2.length()<Constant.PHONE_MIN_LENGTH){stMenError="Mínimo  10 dígitos en campo teléfono";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(stNIC.length()!=Constant.NIC_SIZE){stMenError="NIC debe tener 7 caracteres";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!Utils.isNumeric(stNIC)){stMenError="NIC debe ser numérico";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else if(!Utils.isValidEmail(stEmail)){stMenError="Mal formato de correo ej: pp@pp.com";Toast.makeText(getApplicationContext(),stMenError, Toast.LENGTH_LONG).show();}
                else{

                    // Gson leaves null fields out by default, so an empty second phone is sent as
                    // the literal string "null", which keeps telefono in the JSON.
                    if(stContacto2.isEmpty())stContacto2="null";

                    // Gson uses field names as JSON keys, so the request body is an object with
                    // the key RegistroPagoRecurrente holding the form fields; renaming these
                    // fields changes what the server receives.
                    RootPagoRecurrente jInfo = new RootPagoRecurrente();
                    jInfo.setRegistroPagoRecurrente(new RegistroPagoRecurrente());

                    jInfo.getRegistroPagoRecurrente().setNombre(stNomCard);
                    jInfo.getRegistroPagoRecurrente().setTipDoc(stTipoDoc);
                    jInfo.getRegistroPagoRecurrente().setApellidos(stApellidos);
                    jInfo.getRegistroPagoRecurrente().setDocId(stIdSec);
                    jInfo.getRegistroPagoRecurrente().setNic(stNIC);
                    jInfo.getRegistroPagoRecurrente().setCelular(stContacto1);
                    jInfo.getRegistroPagoRecurrente().setTelefono(stContacto2);
                    jInfo.getRegistroPagoRecurrente().setEmail(stEmail);
                    SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
                    // The user GUID comes from the "UserID" preference; if it is absent it is null
                    // and Gson omits guidUsuario.
                    jInfo.getRegistroPagoRecurrente().setGuidUsuario(settings.getString("UserID", null));

                    Gson gson = new Gson();
                    // Must be assigned before execute(), because doInBackground builds the URL
                    // from stParametros.
                    stParametros =gson.toJson(jInfo);

                    new ExecuteRegister().execute();
                }
            }
        });

    }

    /**
     * Gson fills this class by field name, so CodigoRespuesta, DescripcionRespuesta and
     * RegistroPagoRecurrente must match the reply's JSON keys exactly.
     */
    public class RegistroResponse{

        private _RegistroPagoRecurrente RegistroPagoRecurrente;

        public _RegistroPagoRecurrente getRegistroPagoRecurrente()
        {
            return this.RegistroPagoRecurrente;
        }

        public void setRegistroPagoRecurrente(_RegistroPagoRecurrente RegistroPagoRecurrente)
        {
            this.RegistroPagoRecurrente = RegistroPagoRecurrente;
        }

        private String DescripcionRespuesta;
        //getter for data
        public String getDescripcionRespuesta()
        {
            return this.DescripcionRespuesta;
        }
        //setter for data
        public void setDescripcionRespuesta(String DescripcionRespuesta)
        {
            this.DescripcionRespuesta = DescripcionRespuesta;
        }

        private String CodigoRespuesta;
        //getter for data
        public String getCodigoRespuesta()
        {
            return this.CodigoRespuesta;
        }
        //setter for data
        public void setCodigoRespuesta(String CodigoRespuesta)
        {
            this.CodigoRespuesta = CodigoRespuesta;
        }

    }

    //Clases de retorno
    private class _RegistroPagoRecurrente {
        /**
         * Gson maps the JSON key GUID_REGISTRO to this field by its name; the accessor names play
         * no part.
         */
        private String GUID_REGISTRO;

        public String getGUIDREGISTRO()
        {
            return this.GUID_REGISTRO;
        }

        public void setGUIDREGISTRO(String GUID_REGISTRO)
        {
            this.GUID_REGISTRO = GUID_REGISTRO;
        }
    }

    //Clases para enviar informacion al servicio

    private class RootPagoRecurrente {
        /**
         * The field name is the outer JSON key that wraps the form data.
         */
        private RegistroPagoRecurrente RegistroPagoRecurrente;

        public RegistroPagoRecurrente getRegistroPagoRecurrente()
        {
            return this.RegistroPagoRecurrente;
        }

        public void setRegistroPagoRecurrente(RegistroPagoRecurrente RegistroPagoRecurrente)
        {
            this.RegistroPagoRecurrente = RegistroPagoRecurrente;
        }
    }

    /**
     * Each field name below becomes a key in the JSON that is sent.
     */
    private class RegistroPagoRecurrente {
        private String nombre;
        public String getNombre()
        {
            return this.nombre;
        }

        public void setNombre(String nombre)
        {
            this.nombre = nombre;
        }

        private String apellidos;

        public String getApellidos()
        {
            return this.apellidos;
        }

        public void setApellidos(String apellidos)
        {
            this.apellidos = apellidos;
        }

        private String tipDoc;

        public String getTipDoc()
        {
            return this.tipDoc;
        }

        public void setTipDoc(String tipDoc)
        {
            this.tipDoc = tipDoc;
        }

        private String docId;

        public String getDocId()
        {
            return this.docId;
        }

        public void setDocId(String docId)
        {
            this.docId = docId;
        }

        private String nic;

        public String getNic()
        {
            return this.nic;
        }

        public void setNic(String nic)
        {
            this.nic = nic;
        }

        private String telefono;

        public String getTelefono()
        {
            return this.telefono;
        }

        public void setTelefono(String telefono)
        {
            this.telefono = telefono;
        }

        private String celular;

        public String getCelular()
        {
            return this.celular;
        }

        public void setCelular(String celular)
        {
            this.celular = celular;
        }

        private String email;

        public String getEmail()
        {
            return this.email;
        }

        public void setEmail(String email)
        {
            this.email = email;
        }

        private String guidUsuario;

        public String getGuidUsuario()
        {
            return this.guidUsuario;
        }

        public void setGuidUsuario(String guidUsuario)
        {
            this.guidUsuario = guidUsuario;
        }
    }

    private class ExecuteRegister extends AsyncTask<Void,Void,Void> {
        /**
         * The dialog is created together with the task, which is constructed on the UI thread in
         * the click handler.
         */
        private ProgressDialog dialog =  new ProgressDialog(PagoRecurrente.this);
        /**
         * Stays null when the request throws; onPostExecute treats null as no response.
         */
        private RegistroResponse rs=null;
        /**
         * Appended after the encoded JSON; its leading "&" turns it into a separate query
         * parameter.
         */
        private String stCodeVer= "&versionCode=1.0.5";

        @Override
        protected void onPreExecute() {
            // Made non-cancelable so the user cannot dismiss it and work with the form while the
            // request runs.
            this.dialog.setMessage("Procesando su solicitud...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // With no response, the app tells an offline device apart from an unreachable service.
            if(rs==null){
                if(!Utils.hasActiveInternetConnection(PagoRecurrente.this, TAG)){Utils.showMessage(PagoRecurrente.this, "Debe tener conexión a internet");}
                else{Utils.showMessage(PagoRecurrente.this,"Servicio no disponible. Por favor, intente más tarde");
                }
            }
            else if(rs.getCodigoRespuesta().equalsIgnoreCase("VMO999") || rs.getCodigoRespuesta().equalsIgnoreCase("RT109")){
                // For these two codes, the server's own description is shown unchanged.
                Utils.showMessage(PagoRecurrente.this, rs.getDescripcionRespuesta());
            }
            else if(rs.getCodigoRespuesta().equals("RT101")) {
                // Only on "RT101" is the nested registration object read; its GUID is stored under
                // "RegisterID" in the same preferences file used for "UserID".
                editor.putString("RegisterID", rs.getRegistroPagoRecurrente().getGUIDREGISTRO());
                editor.apply();
                // Navigation waits until the user dismisses the message, and finish() takes this
                // form off the back stack.
                Utils.showMessage(PagoRecurrente.this, "Solicitud enviada. Uno de nuestros agentes contactará con usted para culminar el proceso.").setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent mainIntent = new Intent().setClass(PagoRecurrente.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });
            }
            else{
                // Any other response code gets this generic message.
                Utils.showMessage(PagoRecurrente.this,"Error al registrar los datos, verifique el número de contrato");
            }
            // The progress dialog is closed on every branch after the result message is shown.
            if (dialog.isShowing())
                dialog.dismiss();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The whole JSON request travels as the value of the jsonPagoRecurrente query
            // parameter.
            String Ruta = Constant.s_URL + "RegistroPagoRecurrente?jsonPagoRecurrente=";
            String encodedURL=null;

            try {
                // Encoding is needed because the JSON contains characters such as braces, quotes
                // and colons. UTF-8 is always supported in Java, so the catch is not expected to
                // run; if it did, encodedURL would stay null and concatenation would add the text
                // "null".
                encodedURL= URLEncoder.encode(stParametros, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String stRuta ="";
            // The URL is Constant.s_URL, then "RegistroPagoRecurrente?jsonPagoRecurrente=", then
            // the encoded JSON, then "&versionCode=1.0.5".
            stRuta=Ruta+encodedURL+stCodeVer;

            try {
                // Any exception is only printed, which leaves rs null for onPostExecute to handle.
                rs = RequestManager.getObject(stRuta, RegistroResponse.class);
            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }
    }
}
