/*
 * Data for one payment record: the account identifier, amount and payment date, all kept as
 * strings, so any formatting or parsing falls to the caller.
 */
package es.calteto.VMOEdeNorte.domain;

public class Pagos {
    private String Nis;
    private String Monto;
    private String FechaPago;

    public String getNis() {
        return Nis;
    }

    public void setNis(String nis) {
        Nis = nis;
    }

    public String getMonto() {
        return Monto;
    }

    public void setMonto(String monto) {
        Monto = monto;
    }

    public String getFechaPago() {
        return FechaPago;
    }

    public void setFechaPago(String fechaPago) {
        FechaPago = fechaPago;
    }
}
