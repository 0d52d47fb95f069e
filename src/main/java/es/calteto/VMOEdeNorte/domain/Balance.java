/*
 * Describes an account balance as a plain data holder: a response code and description, the holder
 * name, the service address, a DetalleDeuda with the debt, and a subsidised-client flag. Accessors
 * store and return values unchanged.
 */
package es.calteto.VMOEdeNorte.domain;

public class Balance {
    private String CodigoRespuesta;

    private String NombreTitular;

    private String DireccionServicio;

    private String DescripcionRespuesta;

    /**
     * Wraps a single _Deuda, not a list.
     */
    private DetalleDeuda DetalleDeuda;

    /**
     * A primitive, so it reads false until it is set.
     */
    private boolean EsClienteSubsidiado;


    public boolean getEsClienteSubsidiado() {
        return EsClienteSubsidiado;
    }

    public void setEsClienteSubsidiado(boolean esClienteSubsidiado) {
        EsClienteSubsidiado = esClienteSubsidiado;
    }

    public String getDireccionServicio() {
        return DireccionServicio;
    }

    public void setDireccionServicio(String direccionServicio) {
        DireccionServicio = direccionServicio;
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

    public DetalleDeuda getDetalleDeuda() {
        return DetalleDeuda;
    }

    public void setDetalleDeuda(DetalleDeuda detalleDeuda) {
        DetalleDeuda = detalleDeuda;
    }


    public String getNombreTitular() {
        return NombreTitular;
    }

    public void setNombreTitular(String nombreTitular) {
        NombreTitular = nombreTitular;
    }
}
