/*
 * Fetches account data from a remote route. A whole account and its receipts are mapped into
 * Cuenta and Recibos by RequestManager.getObject, while the debt detail list is built field by
 * field from the JSON array that Utils.requestWebServiceList returns. Each method catches its
 * exceptions, prints the stack trace and returns what it has so far. Callers therefore get null
 * when an object fetch fails, and an empty or partial list for the debts. The lisCuenta field is
 * held only through its getter and setter, and no fetch method writes it.
 */
package es.calteto.VMOEdeNorte.services;

import es.calteto.VMOEdeNorte.domain.Cuenta;
import es.calteto.VMOEdeNorte.domain.Recibos;
import es.calteto.VMOEdeNorte.domain._Deuda;
import es.calteto.VMOEdeNorte.utilities.RequestManager;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CuentaServicio {
    private ArrayList<Cuenta> lisCuenta;

    public ArrayList<Cuenta> getLisCuenta() {
        return lisCuenta;
    }

    public void setLisCuenta(ArrayList<Cuenta> lisCuenta) {
        this.lisCuenta = lisCuenta;
    }

    /**
     * The result stays null when the request or the mapping throws, because both catch blocks only
     * print the trace.
     */
    public Cuenta getCuenta(String Ruta){
        Cuenta cuenta = null;
        try {
             cuenta= RequestManager.getObject(Ruta, Cuenta.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cuenta;
    }
    /**
     * As with getCuenta, any exception leaves the result null.
     */
    public Recibos getRecibos(String ruta) {

        Recibos recibos=null;
        try {
            recibos= RequestManager.getObject(ruta,Recibos.class);
        }catch (Exception e) {
            e.printStackTrace();
        }
        return recibos;
    }
    /**
     * Each Deuda entry becomes one _Deuda in array order. A JSONException from a missing or
     * mistyped key ends the loop, so entries added before it are still returned; for example, if
     * the third entry lacks "SVAR", the list holds two items.
     */
    public ArrayList<_Deuda> GetRecibodet(String ruta) {

        JSONArray serviceResutl = Utils.requestWebServiceList(ruta);
        ArrayList<_Deuda> foudPagos = new ArrayList<>();
        try {
            // The entries are those of the "Deuda" array inside element 4, so the outer array
            // needs at least five elements. A null result from the request fails here before the
            // try can catch it.
            JSONArray deudas = serviceResutl.getJSONObject(4).getJSONArray("Deuda");
            for (int i = 0; i < deudas.length(); i++) {
                JSONObject obj = deudas.getJSONObject(i);
                _Deuda pagos = new _Deuda();
                pagos.setFechaConsulta(obj.getString("FechaConsulta"));
                pagos.setSVAR(obj.getString("SVAR"));
                // MontoDeuda is read as a double, while the subsidised and surplus amounts below
                // are read as ints and the flags as booleans.
                pagos.setMontoDeuda(obj.getDouble("MontoDeuda"));
                pagos.setFechaEmision(obj.getString("FechaEmision"));
                pagos.setDeudaSubsidiada(obj.getInt("DeudaSubsidiada"));
                pagos.setFechaVencimiento(obj.getString("FechaVencimiento"));
                pagos.setObligatoria(obj.getBoolean("Obligatoria"));
                pagos.setTipoDeuda(obj.getString("TipoDeuda"));
                pagos.setAbonable(obj.getBoolean("Abonable"));
                pagos.setDeudaExcedente(obj.getInt("DeudaExcedente"));

                foudPagos.add(pagos);
            }

        }catch (JSONException e) {
            e.printStackTrace();
        }

        return foudPagos;
    }

}
