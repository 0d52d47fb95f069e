/*
 * Serializable holder for one customer card: month and year ints, the card number as a string, its
 * last digits and a card name, each read and written through a plain getter and setter with no
 * checks.
 */
package es.calteto.VMOEdeNorte.domain;

import java.io.Serializable;

public class TarjetasCliente implements Serializable {

    private int mes;
    private int ano;
    private String numeroTarjetastr;
    /**
     * Kept as an int, so leading zeros are lost: 0042 is stored as 42.
     */
    private int  ultimosDigitos;
    private String nombreTarjeta;



    public int getAno() {
        return ano;
    }

    public void setAno(int ano) {
        this.ano = ano;
    }



    public String getNumeroTarjetastr() {
        return numeroTarjetastr;
    }

    public void setNumeroTarjetastr(String numeroTarjetastr) {
        this.numeroTarjetastr = numeroTarjetastr;
    }

    public int getUltimosDigitos() {
        return ultimosDigitos;
    }

    public void setUltimosDigitos(int ultimosDigitos) {
        this.ultimosDigitos = ultimosDigitos;
    }

    public int getMes() {
        return mes;
    }

    public void setMes(int mes) {
        this.mes = mes;
    }

    public String getNombreTarjeta() {
        return nombreTarjeta;
    }

    public void setNombreTarjeta(String nombreTarjeta) {
        this.nombreTarjeta = nombreTarjeta;
    }
}
