/*
 * Result of a consolidated payment: a receipt message, detail and origin GUIDs, a response code
 * with its description, a Balance, and a DetallePago of per-transaction outcomes. It has the same
 * Balance, DetallePago, code, description, message and origin fields as AplicarPagoResult. It adds
 * a GuidDetalle and lacks the approval and payment reference fields. It only holds data, and
 * accessors store and return values unchanged.
 */
package es.calteto.VMOEdeNorte.domain;

public class ResultadoPagoConsolidado {

    private String MensajeRecibo;

    private String GuidDetalle;

    private String DescRespuesta;

    private Balance Balance;

    private String CodRespuesta;

    /**
     * Each DetalleTransaccion inside carries its own GuidDetalle and response code, separate from
     * the ones here.
     */
    private DetallePago DetallePago;

    private String GuidOrigen;

    public String getGuidOrigen() {
        return GuidOrigen;
    }

    public void setGuidOrigen(String GuidOrigen) {
        this.GuidOrigen = GuidOrigen;
    }

    public String getMensajeRecibo() {
        return MensajeRecibo;
    }

    public void setMensajeRecibo(String MensajeRecibo) {
        this.MensajeRecibo = MensajeRecibo;
    }

    public String getGuidDetalle() {
        return GuidDetalle;
    }

    public void setGuidDetalle(String GuidDetalle) {
        this.GuidDetalle = GuidDetalle;
    }

    public String getDescRespuesta() {
        return DescRespuesta;
    }

    public void setDescRespuesta(String DescRespuesta) {
        this.DescRespuesta = DescRespuesta;
    }

    public Balance getBalance() {
        return Balance;
    }

    public void setBalance(Balance Balance) {
        this.Balance = Balance;
    }

    public String getCodRespuesta() {
        return CodRespuesta;
    }

    public void setCodRespuesta(String CodRespuesta) {
        this.CodRespuesta = CodRespuesta;
    }

    public DetallePago getDetallePago() {
        return DetallePago;
    }

    public void setDetallePago(DetallePago DetallePago) {
        this.DetallePago = DetallePago;
    }



}
