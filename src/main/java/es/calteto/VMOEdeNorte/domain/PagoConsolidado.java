/*
 * Wraps a ResultadoPagoConsolidado and can fetch an instance from the network. getPagoConsolidado
 * asks RequestManager.getObject to build a PagoConsolidado from the response at a route. Any
 * exception is printed and then swallowed.
 */
package es.calteto.VMOEdeNorte.domain;

import es.calteto.VMOEdeNorte.utilities.RequestManager;

import org.json.JSONException;

public class PagoConsolidado {

    private ResultadoPagoConsolidado ResultadoPagoConsolidado;

    public ResultadoPagoConsolidado getResultadoPagoConsolidado ()
    {
        return ResultadoPagoConsolidado;
    }

    public void setResultadoPagoConsolidado (ResultadoPagoConsolidado ResultadoPagoConsolidado)
    {
        this.ResultadoPagoConsolidado = ResultadoPagoConsolidado;
    }

    // On failure the passed-in result is returned unchanged
    public PagoConsolidado getPagoConsolidado(String stRuta, PagoConsolidado pcResult) {
        try {
            // The returned object replaces only the local pcResult reference, so the caller must
            // use the return value; its own reference is not updated.
            pcResult =  RequestManager.getObject(stRuta,PagoConsolidado.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return pcResult;
    }

}
