package es.calteto.VMOEdeNorte.services;

import es.calteto.VMOEdeNorte.domain.Consumo;
import es.calteto.VMOEdeNorte.domain.PConsumo;
import es.calteto.VMOEdeNorte.utilities.RequestManager;

import java.util.ArrayList;

/**
 * Servicios de Consumos(Facturas)
 * Llama el Servicio de Consumos dada la ruta como URL
 * ConsumoServicio.java
 * */
public class ConsumoServicio {

	/**
	 * Not used by GetConsumo; it only holds what callers set.
	 */
	private ArrayList<Consumo> listConsumo;
	
	public ArrayList<Consumo> getLisConsumo() {
		return listConsumo;
	}

	public void setLisConsumo(ArrayList<Consumo> lisConsumo) {
		this.listConsumo = lisConsumo;
	}

	//Llama el Servicio de Consumos dada la ruta como URL
	public PConsumo GetConsumo(String ruta) {
		
		PConsumo lconsumo=null;
		
		try { 			
			// Any failure, network or parsing, is printed and turns into a null result, so callers
			// must check for null.
			lconsumo=RequestManager.getObject(ruta, PConsumo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return lconsumo;		
		
	}

}
