/*
 * Pairs a shortened service address with a _ResultadoConsultaConsolidada as a plain data holder;
 * both are set and read through accessors without checks.
 */
package es.calteto.VMOEdeNorte.domain;

public class Cuenta {

    private String DireccionServicioResumida;
    /**
     * Stays null until its setter is called.
     */
    private _ResultadoConsultaConsolidada ResultadoConsultaConsolidada;


    public String getDireccionServicioResumida() {
        return DireccionServicioResumida;
    }
    public void setDireccionServicioResumida(String direccionServicioResumida) {
        DireccionServicioResumida = direccionServicioResumida;
    }
    public _ResultadoConsultaConsolidada getResultadoConsultaConsolidada() {
        return ResultadoConsultaConsolidada;
    }
    public void setResultadoConsultaConsolidada(_ResultadoConsultaConsolidada resultadoConsultaConsolidada) {
        ResultadoConsultaConsolidada = resultadoConsultaConsolidada;
    }
    
    


}
