/*
 * Holds one list of _Deuda entries; setDeuda stores the given list and getDeuda hands back that
 * same reference.
 */
package es.calteto.VMOEdeNorte.domain;

import java.util.ArrayList;

public class _DetalleDeuda {
    private ArrayList<_Deuda> Deuda;

    public ArrayList<_Deuda> getDeuda() {
        return Deuda;
    }

    public void setDeuda(ArrayList<_Deuda> deuda) {
        this.Deuda = deuda;
    }
}
