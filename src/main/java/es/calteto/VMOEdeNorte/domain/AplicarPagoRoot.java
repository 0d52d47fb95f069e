package es.calteto.VMOEdeNorte.domain;

import es.calteto.VMOEdeNorte.utilities.RequestManager;

import org.json.JSONException;

/**
 * Top level of the apply-payment response, holding the authorization number beside the response
 * body.
 */
public class AplicarPagoRoot
{
    private AplicarPagoResponse AplicarPagoResponse;

    private String NumeroAutorizacion;

    public String getNumeroAutorizacion() {
        return NumeroAutorizacion;
    }

    public void setNumeroAutorizacion(String NumeroAutorizacion) {
        this.NumeroAutorizacion = NumeroAutorizacion;
    }

    public AplicarPagoResponse getAplicarPagoResponse ()
    {
        return AplicarPagoResponse;
    }

    public void setAplicarPagoResponse (AplicarPagoResponse AplicarPagoResponse)
    {
        this.AplicarPagoResponse = AplicarPagoResponse;
    }

    // stForm, the request's fields, goes in the body. On failure the passed-in result is returned
    // unchanged
    public AplicarPagoRoot getPago(String stRuta, String stForm, AplicarPagoRoot apResult) {
        try {
            // Field names here must match the response property names for RequestManager.postForm
            // to fill them.
            apResult =  RequestManager.postForm(stRuta, stForm, AplicarPagoRoot.class);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return apResult;
    }
}
