/*
 * Wraps a single _Deuda value that is read and replaced through its accessors.
 */
package es.calteto.VMOEdeNorte.domain;

public class DetalleDeuda {
    private _Deuda Deuda;

    public _Deuda getDeuda ()
    {
        return Deuda;
    }

    public void setDeuda (_Deuda Deuda)
    {
        this.Deuda = Deuda;
    }


}
