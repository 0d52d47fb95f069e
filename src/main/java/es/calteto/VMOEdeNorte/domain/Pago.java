/*
 * One payment line: an amount and a variable symbol.
 */
package es.calteto.VMOEdeNorte.domain;

import java.math.BigDecimal;

public class Pago {
    private BigDecimal Monto;
    private String SimboloVar;

    public String getSimboloVar() {
        return SimboloVar;
    }

    public void setSimboloVar(String simboloVar) {
        SimboloVar = simboloVar;
    }

    /**
     * setMonto must run first, because Monto starts null and calling doubleValue on it would
     * throw.
     */
    public double getMonto() {
        return Monto.doubleValue();
    }

    public void setMonto(double monto) {
        // valueOf works from the double's string form, so 0.1 is stored as 0.1 and not as its
        // binary expansion.
        Monto = BigDecimal.valueOf(monto);
    }
}
