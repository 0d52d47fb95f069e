/*
 * Signs a user in against the controlacceso service. OnclickLoguin reads and encodes the two
 * fields, stores the endpoint in ruta and the form body in datos, then starts RequestTask. In the
 * background, Getresponse sends them through Utils.requestWebService and copies codigo and mensaje
 * into a Users kept in us. onPostExecute opens SessionActivity when the code is 0 and otherwise
 * shows the message.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Users;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends BaseActivity {
    /**
     * Assigned by OnclickLoguin and read by the background task, so they must be set before
     * execute is called.
     */
    String ruta;
    String datos;
    Users us;
    Utils u = new Utils();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

    }

    /**
     * If either key is missing or has the wrong type, the JSONException is printed and the partly
     * filled Users is still returned.
     */
    private Users Getresponse(String ru) {
		  Users usuario = new Users();
    	JSONObject serviceResutl= Utils.requestWebService(ru, datos);
    	
    	try {
			usuario.setCode(serviceResutl.getInt("codigo"));
			usuario.setMensaje(serviceResutl.getString("mensaje"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return usuario;
    }
    public void OnclickLoguin(View view){
    	EditText txtUsuarios= (EditText)findViewById(R.id.TxtUsuario);
    	String txtUsurio=txtUsuarios.getText().toString();
    	EditText txtPassword= (EditText)findViewById(R.id.txtPassword); 	
    	String txtPass=txtPassword.getText().toString();
    	// query values must be encoded so that characters like '&' or '=' cannot alter the request
    	try {
    		txtUsurio=URLEncoder.encode(txtUsurio, "UTF-8");
    		txtPass=URLEncoder.encode(txtPass, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	ruta=Constant.s_URL+"controlacceso";
    	datos="usuario="+txtUsurio+"&pass="+txtPass;
    
    	new RequestTask().execute();
    }
    
  //RequestTask
			   private class RequestTask extends AsyncTask<Void, Void, Void> {

				       private ProgressDialog dialog = new ProgressDialog(LoginActivity.this);

				       @Override
				       protected void onPreExecute() {
				           dialog.setMessage("Obteniendo datos..");
				           dialog.show();
				       }

				       @Override
				       protected Void doInBackground(Void... params) {
				    	   try {		    		  
				    		   // Any Throwable is swallowed and us keeps its previous value, so a
				    		   // failed first attempt reaches onPostExecute with us null.
				    		   us= Getresponse(ruta);
				    		   
				    		} catch (Throwable t) {
				    		}
				    		
				    	
				           return null;
				       }

				       @Override
				       protected void onPostExecute(Void result) {

				        // A null us maps to code -1 and a fallback message, so it always takes the
				        // error branch.
				        int code=us!=null?us.getCode():-1;
				        String mensaje=us!=null?us.getMensaje():"Servicio no disponible. Por favor, intente más tarde";

				       if(code==0){
				    	  // On success the message text is used as the client identifier.
				    	  Constant.idCliente=mensaje;
				    	  startActivity(new Intent().setClass(LoginActivity.this, SessionActivity.class));
				    	  finish();
				       }else{
				    	  
				    	 u.Mensajes(mensaje, LoginActivity.this);
				       }

				           if (dialog.isShowing()) {
				               dialog.dismiss();
				           }
				       }

}
}
