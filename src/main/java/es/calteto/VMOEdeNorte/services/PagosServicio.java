/*
 * Fetches a JSON array of payments from a route and copies the fFact, importe and nisRad strings
 * of each element into a Pagos, returned in array order as a new list. The lisPagos field is
 * reached only through its getter and setter.
 */
package es.calteto.VMOEdeNorte.services;

import es.calteto.VMOEdeNorte.domain.Pagos;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PagosServicio {
    private ArrayList<Pagos> lisPagos;

    public ArrayList<Pagos> getLisPagos() {
        return lisPagos;
    }

    public void setLisPagos(ArrayList<Pagos>lisPagos) {
        this.lisPagos = lisPagos;
    }

    public ArrayList<Pagos> GetPagos(String ruta){
        JSONArray serviceResutl = Utils.requestWebServiceList(ruta);
        ArrayList<Pagos> foudPagos = new ArrayList<>();
        try {
            // A null response gives a loop bound of 0, so the method returns an empty list instead
            // of failing.
            for(int i=0;i<(serviceResutl!=null?serviceResutl.length():0); i++) {
                JSONObject obj =serviceResutl.getJSONObject(i);
                Pagos pagos = new Pagos();
                pagos.setFechaPago(obj.getString("fFact"));
                pagos.setMonto(obj.getString("importe"));
                pagos.setNis(obj.getString("nisRad"));
                foudPagos.add(pagos);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return foudPagos;
    }
}
