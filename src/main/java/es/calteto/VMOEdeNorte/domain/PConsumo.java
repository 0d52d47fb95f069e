/*
 * Response holder for consumption by identity: the client name and address, a list of Consumo
 * contracts, and a response code with its description. Accessors store and return values
 * unchanged, and the list getter hands back the stored list itself.
 */
package es.calteto.VMOEdeNorte.domain;

import java.util.ArrayList;

public class PConsumo {
    private String Direccion;
    private String NombreCliente;
    /**
     * Each Consumo carries its own identifier, amount and debt list; the field is null until set.
     */
    private ArrayList<Consumo> ContratosPorIdentidad;
    private String CodigoRespuesta;
    private String DescripcionRespuesta;

    public String getDireccion() {
        return Direccion;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getNombreCliente() {
        return NombreCliente;
    }

    public void setNombreCliente(String nombreCliente) {
        NombreCliente = nombreCliente;
    }

    public ArrayList<Consumo> getContratosPorIdentidad() {
        return ContratosPorIdentidad;
    }

    public void setContratosPorIdentidad(ArrayList<Consumo> contratosPorIdentidad) {
        ContratosPorIdentidad = contratosPorIdentidad;
    }

    public String getDescripcionRespuesta() {
        return DescripcionRespuesta;
    }

    public void setDescripcionRespuesta(String descripcionRespuesta) {
        DescripcionRespuesta = descripcionRespuesta;
    }

    public String getCodigoRespuesta() {
        return CodigoRespuesta;
    }

    public void setCodigoRespuesta(String codigoRespuesta) {
        CodigoRespuesta = codigoRespuesta;
    }
}
