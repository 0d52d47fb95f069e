/*
 * Flat summary of a query result. It has the same holder, address, response and subsidy fields as
 * _ResultadoConsulta, but instead of a list of debts it carries single overdue, total, excess and
 * subsidised amounts and one due-date string. It has only plain accessors, so any totals it holds
 * are computed and set by its callers.
 */
package es.calteto.VMOEdeNorte.domain;

public class _ResultadoConsultaConsolidada
{
	private String DireccionServicio;
	/**
	 * Amounts are float, with about seven significant digits: 123456.78f is stored as
	 * 123456.78125, so sums of large balances can drift by cents.
	 */
	private float DeudaVencida;
	private float DeudaTotal;
	/**
	 * Float here, while the matching _Deuda fields are int.
	 */
	private float DeudaExcedente;
	private float DeudaSubsidiada;
	private String CodigoRespuesta;
	private String NombreTitular;
	/**
	 * Kept as a raw string; no parsing happens here.
	 */
	private String FechaVencimiento;
	private String DescripcionRespuesta;
	private boolean EsClienteSubsidiado;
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

	public float getDeudaVencida() {
		return DeudaVencida;
	}

	public void setDeudaVencida(float DeudaVencida) {
		this.DeudaVencida = DeudaVencida;
	}

	public float getDeudaTotal() {
		return DeudaTotal;
	}

	public void setDeudaTotal(float deudaTotal) {
		DeudaTotal = deudaTotal;
	}

	public float getDeudaSubsidiada() {
		return DeudaSubsidiada;
	}

	public void setDeudaSubsidiada(float deudaSubsidiada) {
		DeudaSubsidiada = deudaSubsidiada;
	}

	public String getDescripcionRespuesta() {
		return DescripcionRespuesta;
	}

	public void setDescripcionRespuesta(String DescripcionRespuesta) {
		this.DescripcionRespuesta = DescripcionRespuesta;
	}

	public String getFechaVencimiento() {
		return FechaVencimiento;
	}

	public void setFechaVencimiento(String fechaVencimiento) {
		FechaVencimiento = fechaVencimiento;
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

	public float getDeudaExcedente() {
		return DeudaExcedente;
	}

	public void setDeudaExcedente(float deudaExcedente) {
		DeudaExcedente = deudaExcedente;
	}

}
