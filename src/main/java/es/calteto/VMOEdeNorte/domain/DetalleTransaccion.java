/*
 * Outcome of one transaction within a DetallePago: an amount, a GUID, a numeric NIC, a response
 * code with its description, and an SVAR string. It only holds data; accessors store and return
 * values unchanged.
 */
package es.calteto.VMOEdeNorte.domain;

public class DetalleTransaccion {
    private String SVAR;

    /**
     * A float, so amounts carry float precision, unlike the BigDecimal in Pago.
     */
    private float Monto;

    private String GuidDetalle;

    /**
     * Primitive fields start at 0 until they are set.
     */
    private int NIC;

    private String DescRespuesta;

    private String CodigoRespuesta;

    public String getSVAR() {
        return SVAR;
    }

    public void setSVAR(String SVAR) {
        this.SVAR = SVAR;
    }

    public float getMonto() {
        return Monto;
    }

    public void setMonto(float Monto) {
        this.Monto = Monto;
    }

    public String getGuidDetalle() {
        return GuidDetalle;
    }

    public void setGuidDetalle(String GuidDetalle) {
        this.GuidDetalle = GuidDetalle;
    }

    public int getNIC() {
        return NIC;
    }

    public void setNIC(int NIC) {
        this.NIC = NIC;
    }

    public String getDescRespuesta() {
        return DescRespuesta;
    }

    public void setDescRespuesta(String DescRespuesta) {
        this.DescRespuesta = DescRespuesta;
    }

    public String getCodigoRespuesta() {
        return CodigoRespuesta;
    }

    public void setCodigoRespuesta(String CodigoRespuesta) {
        this.CodigoRespuesta = CodigoRespuesta;
    }
}
