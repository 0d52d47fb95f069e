/*
 * Wraps the request-side DetallePagoReq under the name DetallePago, read and set through its
 * accessors.
 */
package es.calteto.VMOEdeNorte.domain;

public class PagoDetallado {
    private DetallePagoReq DetallePago;

    public DetallePagoReq getDetallePago() {
        return DetallePago;
    }

    public void setDetallePago(DetallePagoReq detallePago) {
        DetallePago = detallePago;
    }
}
