/*
 * Request-side payment details: the cardholder name, card number, expiry, security code, the Pago
 * lines to settle and a numeric account identifier. PagoDetallado holds it under the name
 * DetallePago, separately from the response-side DetallePago class.
 */
package es.calteto.VMOEdeNorte.domain;

import java.util.ArrayList;

public class DetallePagoReq {
    private String NombreTarjetaHabiente;

    private String NumeroTarjeta;

    private String FechaVencimiento;

    private String Cvv;

    /**
     * Each Pago keeps its amount as a BigDecimal.
     */
    private ArrayList<Pago> Pago;

    /**
     * An int, unlike the string identifiers in other classes, so it reads 0 until it is set.
     */
    private int Nic;

    public int getNic() {
        return Nic;
    }

    public void setNic(int Nic) {
        this.Nic = Nic;
    }


    public String getNombreTarjetaHabiente() {
        return NombreTarjetaHabiente;
    }

    public void setNombreTarjetaHabiente(String NombreTarjetaHabiente) {
        this.NombreTarjetaHabiente = NombreTarjetaHabiente;
    }

    public String getNumeroTarjeta() {
        return NumeroTarjeta;
    }

    public void setNumeroTarjeta(String NumeroTarjeta) {
        this.NumeroTarjeta = NumeroTarjeta;
    }

    public String getFechaVencimiento() {
        return FechaVencimiento;
    }

    public void setFechaVencimiento(String FechaVencimiento) {
        this.FechaVencimiento = FechaVencimiento;
    }

    public String getCvv() {
        return Cvv;
    }

    public void setCvv(String Cvv) {
        this.Cvv = Cvv;
    }

    public ArrayList<Pago> getPago() {
        return Pago;
    }

    public void setPago(ArrayList<Pago> pago) {
        Pago = pago;
    }

}
