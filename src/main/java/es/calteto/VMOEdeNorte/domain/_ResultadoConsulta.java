/*
 * Result of a debt query as read by Gson: holder name, response code and text, a
 * subsidised-customer flag, the service address and a nested _DetalleDeuda that carries the list
 * of debts.
 */
package es.calteto.VMOEdeNorte.domain;

import com.google.gson.annotations.SerializedName;

public class _ResultadoConsulta{
	
	private String NombreTitular;
	private String CodigoRespuesta;
	private String DescripcionRespuesta;
	private boolean EsClienteSubsidiado;
	private String DireccionServicio;
	/**
	 * Gson reads this field from the DetalleDeuda key; the other fields have no annotation, so by
	 * Gson's default they bind to JSON keys spelled exactly like the capitalised field names.
	 */
	@SerializedName("DetalleDeuda")
	private _DetalleDeuda DetalleDeuda;


	public boolean isEsClienteSubsidiado() {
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

	public void setDescripcionRespuesta(String DescripcionRespuesta) {
		this.DescripcionRespuesta = DescripcionRespuesta;
	}

	public String getCodigoRespuesta() {
		return CodigoRespuesta;
	}

	public void setCodigoRespuesta(String codigoRespuesta) {
		CodigoRespuesta = codigoRespuesta;
	}

	public String getNombreTitular() {
		return NombreTitular;
	}

	public void setNombreTitular(String NombreTitular) {
		this.NombreTitular = NombreTitular;
	}

	public _DetalleDeuda getDetalleDeuda() {
		return DetalleDeuda;
	}

	public void setDetalleDeuda(_DetalleDeuda DetalleDeuda) {
		this.DetalleDeuda = DetalleDeuda;
	}
}
