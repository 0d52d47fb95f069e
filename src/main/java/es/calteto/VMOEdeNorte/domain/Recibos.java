/*
 * Groups a shortened service address, a _ResultadoConsulta and a list of TarjetasCliente entries
 * as a plain data holder. Accessors store and return values unchanged.
 */
package es.calteto.VMOEdeNorte.domain;

import java.util.ArrayList;

public class Recibos {

    private String DireccionServicioResumida;
    private _ResultadoConsulta ResultadoConsulta;
    /**
     * The getter returns the stored list itself, so callers share it; the field is null until set.
     */
    private ArrayList<TarjetasCliente> tarjetasCliente;

    public String getDireccionServicioResumida() {
        return DireccionServicioResumida;
    }
    public void setDireccionServicioResumida(String direccionServicioResumida) {
        DireccionServicioResumida = direccionServicioResumida;
    }
    public _ResultadoConsulta getResultadoConsulta() {
        return ResultadoConsulta;
    }
    public void setResultadoConsulta(_ResultadoConsulta resultadoConsulta) {
        ResultadoConsulta = resultadoConsulta;
    }
    public ArrayList<TarjetasCliente> getTarjetasCliente() {
        return tarjetasCliente;
    }
    public void setTarjetasCliente(ArrayList<TarjetasCliente> tarjetasCliente) {
        this.tarjetasCliente = tarjetasCliente;
    }
}
