/*
 * Carries the result of applying a payment: approval and payment reference strings, a response
 * code and description, a receipt message and an origin GUID, plus a nested Balance and a
 * DetallePago of per-transaction outcomes. It only holds data. Each accessor stores or returns its
 * value unchanged and with no checks, so any field stays null until it is set.
 */
package es.calteto.VMOEdeNorte.domain;

public class AplicarPagoResult {
    private String Aprobacion;

    private String ReferenciaPago;

    private String GuidOrigen;

    private String MensajeRecibo;

    private String DescRespuesta;

    /**
     * Account balance details sent with the result; ResultadoPagoConsolidado uses the same Balance
     * type.
     */
    private Balance Balance;

    private String CodRespuesta;

    /**
     * Per-transaction results; each DetalleTransaccion has its own code and description apart from
     * CodRespuesta here.
     */
    private DetallePago DetallePago;

    public String getAprobacion() {
        return Aprobacion;
    }

    public void setAprobacion(String Aprobacion) {
        this.Aprobacion = Aprobacion;
    }

    public String getReferenciaPago() {
        return ReferenciaPago;
    }

    public void setReferenciaPago(String ReferenciaPago) {
        this.ReferenciaPago = ReferenciaPago;
    }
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
