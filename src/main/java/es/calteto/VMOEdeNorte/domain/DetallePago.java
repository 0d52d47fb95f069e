/*
 * Holds the list of DetalleTransaccion entries for a payment; the getter returns the stored list
 * itself, so callers share it.
 */
package es.calteto.VMOEdeNorte.domain;

import java.util.ArrayList;

public class DetallePago {
    private ArrayList<DetalleTransaccion> DetalleTransaccion;

    public ArrayList<DetalleTransaccion> getDetalleTransaccion ()
    {
        return DetalleTransaccion;
    }

    public void setDetalleTransaccion (ArrayList<DetalleTransaccion> DetalleTransaccion)
    {
        this.DetalleTransaccion = DetalleTransaccion;
    }
}
