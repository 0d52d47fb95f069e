/*
 * Fetches one customer as JSON from the given service path and copies four of its keys into a new
 * Cliente, which is returned even when the fetch or a key lookup fails.
 */
package es.calteto.VMOEdeNorte.services;

import es.calteto.VMOEdeNorte.domain.Cliente;
import es.calteto.VMOEdeNorte.utilities.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Servicios de Clientes recibiendo los
 * parametros directamente la URL
 * ClienteServicios.java
 * */
public class ClienteServicios {
	
	//Servicios de Clientes recibiendo los parametros directamente la URL
	public Cliente GetCliente(String RutaServicio){
		
		JSONObject serviceResutl = Utils.requestWebService(RutaServicio);
		Cliente cliente= new Cliente();
		
		try{
			
			if (serviceResutl != null){
				
				// org.json getString throws when the key is absent, so a missing key jumps to the
				// catch instead of yielding the empty string, and the fields after it stay unset.
				String nombre = (serviceResutl.getString("nomCli")!= null)?serviceResutl.getString("nomCli"):"";
				cliente.setNombre(nombre);

			}
			
			// With a null response these set null, while the name is left unset.
			String Apellidos= serviceResutl != null?serviceResutl.getString("ape2_Cli"):null;			
			cliente.setApellidos(Apellidos);
			
			String Cedula= serviceResutl != null?serviceResutl.getString("docId"):null;			
			cliente.setCedula(Cedula);
			
			
			String Telefono= serviceResutl != null?serviceResutl.getString("tfnoCli"):null;
			cliente.setTelefono(Telefono);
		}catch(JSONException e){
			e.printStackTrace();
		}		
		return cliente;
	}

}
