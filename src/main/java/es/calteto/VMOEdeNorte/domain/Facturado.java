/*
 * Describes one billed period: the month, amount and status as strings, a paid flag, and the
 * receipt, account and variable-symbol identifiers, also as strings. It only holds data; accessors
 * store and return values unchanged.
 */
package es.calteto.VMOEdeNorte.domain;

public class Facturado {
    private String Mes;
    /**
     * The amount is kept as text, so any arithmetic needs it parsed first.
     */
    private String Monto;
    private String Estatus;
    /**
     * Read through isPag; it is false until set.
     */
    private boolean pag;
    private String secRec;
    private String nisRad;
    private String secNis;
    private String simboloVar;

    public String getMes() {
        return Mes;
    }

    public void setMes(String mes) {
        Mes = mes;
    }

    public String getMonto() {
        return Monto;
    }

    public void setMonto(String monto) {
        Monto = monto;
    }

    public String getEstatus() {
        return Estatus;
    }

    public void setEstatus(String estatus) {
        Estatus = estatus;
    }

    public boolean isPag() {
        return pag;
    }

    public void setPag(boolean pag) {
        this.pag = pag;
    }

    public String getSecRec() {
        return secRec;
    }

    public void setSecRec(String secRec) {
        this.secRec = secRec;
    }

    public String getNisRad() {
        return nisRad;
    }

    public void setNisRad(String nisRad) {
        this.nisRad = nisRad;
    }

    public String getSecNis() {
        return secNis;
    }

    public void setSecNis(String secNis) {
        this.secNis = secNis;
    }

    public String getSimboloVar() {
        return simboloVar;
    }

    public void setSimboloVar(String simboloVar) {
        this.simboloVar = simboloVar;
    }
}
