package es.calteto.VMOEdeNorte.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable data holder for one contract's consumption: an identifier string, an amount and a
 * list of _Deuda entries.
 */
public class Consumo implements Serializable {
    private String Nic;
    private double Monto;
    /**
     * Serializing a Consumo also serializes this list, which succeeds only if its _Deuda elements
     * are serializable.
     */
    private ArrayList<_Deuda> Deuda;

    public String getNic() {
        return Nic;
    }

    public void setNic(String nic) {
        Nic = nic;
    }

    public double getMonto() {
        return Monto;
    }

    public void setMonto(double monto) {
        Monto = monto;
    }

    public ArrayList<_Deuda> getDeuda() {
        return Deuda;
    }

    public void setDeuda(ArrayList<_Deuda> deuda) {
        Deuda = deuda;
    }
}
