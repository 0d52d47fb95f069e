/*
 * Mutable holder of four String fields, nombre, apellidos, cedula and telefono, each null until
 * its setter runs. Each getter and setter only reads or writes its own field, with no check or
 * conversion, so any value given, null included, is kept as it is.
 */
package es.calteto.VMOEdeNorte.domain;

/**
 * Client data read from the client service.
 */
public class Cliente {
    private String nombre;
    private String apellidos;
    private String cedula;
    private String telefono;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getApellidos() {
        return apellidos;
    }

    public void setApellidos(String apellidos) {
        this.apellidos = apellidos;
    }

    public String getCedula() {
        return cedula;
    }

    public void setCedula(String cedula) {
        this.cedula = cedula;
    }

    public String getTelefono() {
        return telefono;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
}
