package es.calteto.VMOEdeNorte.services;

import es.calteto.VMOEdeNorte.domain.Facturado;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses billed receipts from a web service response; lisRecibos is only a holder for callers.
 */
public class RecibosServicio {
    private ArrayList<Facturado> lisRecibos;

    public ArrayList<Facturado> GetRecibos(String ruta){
        JSONArray serviceResutl = Utils.requestWebServiceList(ruta);
        ArrayList<Facturado> foudPagos = new ArrayList<>();
        try {
            // A null response gives an empty list.
            for(int i=0;i<(serviceResutl!=null?serviceResutl.length():0); i++) {
                JSONObject obj =serviceResutl.getJSONObject(i);
                Facturado pagos = new Facturado();
                // Every key is read with getString, so a missing key throws and stops the loop.
                // The receipts parsed before it are still returned.
                pagos.setMes(obj.getString("fFact"));
                pagos.setMonto(obj.getString("importe"));
                pagos.setEstatus(obj.getString("estado"));
                pagos.setSecRec(obj.getString("secRec"));
                pagos.setNisRad(obj.getString("nisRad"));
                pagos.setSecNis(obj.getString("secNis"));
                pagos.setSimboloVar(obj.getString("simboloVar"));
                foudPagos.add(pagos);
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return foudPagos;
    }


    public ArrayList<Facturado> getLisRecibos() {
        return lisRecibos;
    }

    public void setLisRecibos(ArrayList<Facturado> lisRecibos) {
        this.lisRecibos = lisRecibos;
    }
}
