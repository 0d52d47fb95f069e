/*
 * Outer wrapper holding one PagoDetallado, read and replaced through its accessors.
 */
package es.calteto.VMOEdeNorte.domain;

public class PagoDetalladoRoot {
    private PagoDetallado PagoDetallado;

    public PagoDetallado getPagoDetallado() {
        return PagoDetallado;
    }

    public void setPagoDetallado(PagoDetallado pagoDetallado) {
        PagoDetallado = pagoDetallado;
    }
}
