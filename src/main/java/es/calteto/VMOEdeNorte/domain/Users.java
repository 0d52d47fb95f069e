package es.calteto.VMOEdeNorte.domain;

/**
 * Answer of the login service: code 0 means access granted, and mensaje then holds the client id.
 */
public class Users {
    /**
     * Primitive int, so an unset code reads as 0, the same value that means access granted.
     */
    private int code;
    private String mensaje;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMensaje() {
        return mensaje;
    }

    public void setMensaje(String mensaje) {
        this.mensaje = mensaje;
    }
}
