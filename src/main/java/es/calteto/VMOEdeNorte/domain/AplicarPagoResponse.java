/*
 * Response wrapper holding a single AplicarPagoResult, read and replaced through its getter and
 * setter.
 */
package es.calteto.VMOEdeNorte.domain;

public class AplicarPagoResponse {
    private AplicarPagoResult AplicarPagoResult;

    public AplicarPagoResult getAplicarPagoResult ()
    {
        return AplicarPagoResult;
    }

    public void setAplicarPagoResult (AplicarPagoResult AplicarPagoResult)
    {
        this.AplicarPagoResult = AplicarPagoResult;
    }

}
