/*
 * Registers a user the first time the app runs. onCreate asks for permissions and wires the
 * register button, whose handler copies the five form fields into activity fields and checks them
 * in order, starting ExecuteRegister only when every check passes. In the background that task
 * builds a PerfilUsuario from the same fields and sends it as JSON in the request URL. Back on the
 * UI thread it branches on the response code: on success it saves the profile to shared
 * preferences and moves to MainActivity, and otherwise it shows a message.
 */
package es.calteto.VMOEdeNorte.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jaredrummler.android.device.DeviceName;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.RequestManager;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FirstTimeLog extends BaseActivity{
    private final String TAG = FirstTimeLog.class.getName();

    /**
     * Set on each register click and read by ExecuteRegister both to build the request and, on
     * success, to persist the profile, so they must be filled before the task starts.
     */
    private String
            stNIC,
            stName,
            stSurName,
            stEmail,
            stPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_time_log);
        final Button btRegister = (Button)findViewById(R.id.registerID);
        // The result is ignored, so the button is wired whether or not the permission is already
        // held.
        isStoragePermissionGranted();
        if(btRegister != null){
            btRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditText etAux = (EditText)findViewById(R.id.NIC);
                    // A missing view yields null here instead of a crash, and the validators below
                    // then receive that null.
                    stNIC = etAux != null ? etAux.getText().toString(): null;
                    etAux = (EditText)findViewById(R.id.nameID);
                    stName = etAux != null ? etAux.getText().toString(): null;
                    etAux = (EditText)findViewById(R.id.surnameID);
                    stSurName = etAux != null ? etAux.getText().toString(): null;
                    etAux = (EditText)findViewById(R.id.emailID);
                    stEmail = etAux != null ? etAux.getText().toString(): null;
                    etAux = (EditText)findViewById(R.id.phoneID);
                    stPhone = etAux != null ? etAux.getText().toString(): null;
                    // Checks stop at the first failure, so only the earliest bad field is
                    // reported; a bad surname is shown even if the NIC is also bad.
                    if(!Utils.isAlphaSpace(stName)){
                        Toast.makeText(getApplicationContext(), "Nombre Invalido", Toast.LENGTH_LONG).show();
                    }else if(!Utils.isAlphaSpace(stSurName)){
                        Toast.makeText(getApplicationContext(), "Apellido invalido", Toast.LENGTH_LONG).show();
                    }else if(!(Utils.isNumeric(stNIC) && (stNIC.length() == Constant.NIC_SIZE))){
                        Toast.makeText(getApplicationContext(), "NIC invalido", Toast.LENGTH_LONG).show();
                    }else if(!Utils.isValidEmail(stEmail)){
                        Toast.makeText(getApplicationContext(), "Correo invalido", Toast.LENGTH_LONG).show();
                    }else if(!Utils.isNumeric(stPhone)){
                        Toast.makeText(getApplicationContext(), "Telefono invalido. Solo acepta numeros", Toast.LENGTH_LONG).show();
                    }else if(stPhone.length() < Constant.PHONE_MIN_LENGTH){
                        Toast.makeText(getApplicationContext(), "Mínimo  10 dígitos en campo teléfono", Toast.LENGTH_LONG).show();
                    }else{
                        // A new task is created per click because an AsyncTask instance can be
                        // executed only once.
                        new ExecuteRegister().execute();
                    }
                }
            });
        }
    }

    /**
     * On API 23 and later only WRITE_EXTERNAL_STORAGE is checked; if it is missing, a whole set of
     * permissions is requested under code 1 and false is returned at once, since the request is
     * answered asynchronously. Below API 23 it returns true without checking.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {
                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.INTERNET,
                        Manifest.permission.CALL_PHONE}, 1);
                return false;
            }
        }
        else { //permission is automatically granted on sdk<23 upon installation
            Log.v(TAG,"Permission is granted");
            return true;
        }
    }

    /**
     * Nested record whose identifier onPostExecute saves as UserID on success.
     */
    private class _RegistroUsuario {
        private String
                GUID_REGISTRO;

        public String getGUID_REGISTRO() {
            return GUID_REGISTRO;
        }

        public void setGUID_REGISTRO(String GUID_REGISTRO) {
            this.GUID_REGISTRO = GUID_REGISTRO;
        }
    }

    /**
     * Target type passed to RequestManager.getObject: a code that selects the branch in
     * onPostExecute, a description shown to the user, and the nested registration record.
     */
    private class RegistroResponse {
        private String
                CodigoRespuesta,
                DescripcionRespuesta;
        private _RegistroUsuario
                RegistroUsuario;

        public _RegistroUsuario getRegistroUsuario() {
            return RegistroUsuario;
        }

        public void setRegistroUsuario(_RegistroUsuario registroUsuario) {
            RegistroUsuario = registroUsuario;
        }

        public String getDescripcionRespuesta() {
            return DescripcionRespuesta;
        }

        public void setDescripcionRespuesta(String descripcionRespuesta) {
            DescripcionRespuesta = descripcionRespuesta;
        }

        public String getCodigoRespuesta() {
            return CodigoRespuesta;
        }

        public void setCodigoRespuesta(String codigoRespuesta) {
            CodigoRespuesta = codigoRespuesta;
        }
    }

    /**
     * Serialized by Gson in doInBackground, which uses these field names as JSON keys, so renaming
     * a field changes the payload sent.
     */
    private class PerfilUsuario {
        private String
                nombre,
                apellidos,
                nic,
                email,
                telefono,
                modeloTelefono;

        public String getNombre() {
            return nombre;
        }

        public void setNombre(String nombre) {
            this.nombre = nombre;
        }

        public String getApellidos() {
            return apellidos;
        }

        public void setApellidos(String apellidos) {
            this.apellidos = apellidos;
        }

        public String getNic() {
            return nic;
        }

        public void setNic(String nic) {
            this.nic = nic;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getTelefono() {
            return telefono;
        }

        public void setTelefono(String telefono) {
            this.telefono = telefono;
        }

        public String getModeloTelefono() {
            return modeloTelefono;
        }

        public void setModeloTelefono(String modeloTelefono) {
            this.modeloTelefono = modeloTelefono;
        }
    }

    /**
     * rs is written in doInBackground and read in onPostExecute, and stays null when the request
     * throws.
     */
    private class ExecuteRegister extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog = new ProgressDialog(FirstTimeLog.this);
        private RegistroResponse rs = null;
        /**
         * Appended verbatim after the JSON, so it begins with & to form a second query parameter.
         */
        private String stCodeVer = "&versionCode=1.0.5";

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Procesando su solicitud...");
            // Non-cancelable, so back or outside taps cannot close it while the request runs.
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            String msg;
            // RT101 is the only success code; the null check comes first, so getCodigoRespuesta is
            // never called on a missing response.
            if( (rs != null) && rs.getCodigoRespuesta().equals("RT101")) {
                String
                        stUser = rs.getRegistroUsuario().getGUID_REGISTRO();
                editor.putString("NameID", stName);
                editor.putString("UserID", stUser);
                editor.putString("nicID", stNIC);
                editor.putString("lastNIC", stNIC);
                editor.putString("SurNameID", stSurName);
                editor.putString("EmailID", stEmail);
                editor.putString("PhoneID", stPhone);
                editor.putString("ModelID", DeviceName.getDeviceName());
                editor.putBoolean("my_first_time", false);
                editor.apply();
                // Upper-cases the first character and lower-cases the rest, e.g. "REGISTRO
                // EXITOSO" becomes "Registro exitoso".
                msg = rs.getDescripcionRespuesta().substring(0,1).toUpperCase() + rs.getDescripcionRespuesta().substring(1).toLowerCase();
                // Navigation waits until the message dialog is dismissed; finish removes this
                // screen so back does not return to the form.
                Utils.showMessage(FirstTimeLog.this, msg).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        Intent mainIntent = new Intent().setClass(FirstTimeLog.this, MainActivity.class);
                        startActivity(mainIntent);
                        finish();
                    }
                });

            }else if(rs == null){
                // With no response, registration stays pending, and the connectivity check chooses
                // between a connection message and a generic one.
                editor.putBoolean("my_first_time", true);
                editor.apply();
                if (!Utils.hasActiveInternetConnection(FirstTimeLog.this, TAG)) {
                    Utils.showMessage(FirstTimeLog.this, "Debe tener conexión a internet");
                } else {
                    Utils.showMessage(FirstTimeLog.this, "Servicio no disponible. Por favor, intente más tarde");
                }
            }
            else if (rs.getCodigoRespuesta().equalsIgnoreCase("VMO999") || rs.getCodigoRespuesta().equalsIgnoreCase("RT109") ) {
                // These codes, like RT105 below, show the server text unchanged and are compared
                // ignoring case, while RT101, RT103, RT999 and RT000 must match case exactly.
                Utils.showMessage(FirstTimeLog.this, rs.getDescripcionRespuesta());
            }else if (rs.getCodigoRespuesta().equals("RT103")) {
                msg = rs.getDescripcionRespuesta().substring(0,1).toUpperCase() + rs.getDescripcionRespuesta().substring(1).toLowerCase();
                Utils.showMessage(FirstTimeLog.this, msg);
            }else if (rs.getCodigoRespuesta().equals("RT999") || rs.getCodigoRespuesta().equals("RT000") ) {
                // These codes show the same generic message used when no response arrives, not the
                // server text.
                Utils.showMessage(FirstTimeLog.this, "Servicio no disponible. Por favor, intente más tarde");
            }else if (rs.getCodigoRespuesta().equalsIgnoreCase("RT105") ) {
                Utils.showMessage(FirstTimeLog.this, rs.getDescripcionRespuesta());
            }

            // Reached on every branch; a code not listed above only closes the progress dialog,
            // with no message.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            String stPerfil;
            String Ruta = Constant.s_URL + "RegistroUsuario?jsonRegistroUsuario=";
            PerfilUsuario ru = new PerfilUsuario();
            String stRuta;
            String encodedURL = null;

            ru.setNombre(stName);
            ru.setApellidos(stSurName);
            ru.setEmail(stEmail);
            ru.setNic(stNIC);
            ru.setTelefono(stPhone);
            // The model is read here for the request and read again in onPostExecute for ModelID.
            ru.setModeloTelefono(DeviceName.getDeviceName());

            Gson gson = new Gson();
            stPerfil = gson.toJson(ru);

            try {
                // Only the profile JSON is percent-encoded, e.g. {"nombre":"Ana"} becomes
                // %7B%22nombre%22%3A%22Ana%22%7D; the {"RegistroUsuario": wrapper and closing
                // brace are added raw.
                encodedURL = URLEncoder.encode(stPerfil, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            stRuta = Ruta + "{\"RegistroUsuario\":" + encodedURL + "}" + stCodeVer;

            //request
            try {
                // Any exception is logged and leaves rs null, which onPostExecute treats as no
                // response.
                rs = RequestManager.getObject(stRuta, RegistroResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage());
            }
            return null;

        }
    }

}
