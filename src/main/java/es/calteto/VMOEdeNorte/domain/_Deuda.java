/*
 * Serializable record for one debt entry: consultation, issue and due dates kept as strings, an
 * amount, a debt type, the Obligatoria and Abonable flags and two int fields, all behind plain
 * accessors. Only the amount is stored as a BigDecimal, but it is read and written as a double.
 */
package es.calteto.VMOEdeNorte.domain;

import java.io.Serializable;
import java.math.BigDecimal;

public class _Deuda implements Serializable {
	private String FechaConsulta;
	private String SVAR;
	/**
	 * Starts at zero, so getMontoDeuda returns 0.0 until a value is set.
	 */
	private BigDecimal MontoDeuda = new BigDecimal(0);
	private String FechaEmision;
	private String FechaVencimiento;
	private boolean Obligatoria;
	private String TipoDeuda;
	private boolean Abonable;
	private int DeudaExcedente;
	private int DeudaSubsidiada;
	
	public String getFechaConsulta() {
		return FechaConsulta;
	}
	
	public void setFechaConsulta(String FechaConsulta) {
		this.FechaConsulta = FechaConsulta;
	}

	public String getSVAR() {
		return SVAR;
	}

	public void setSVAR(String SVAR) {
		this.SVAR = SVAR;
	}

	/**
	 * Converts back to double, so callers get the nearest binary value, not the exact decimal.
	 */
	public double getMontoDeuda() {
		return MontoDeuda.doubleValue();
	}

	public void setMontoDeuda(double MontoDeuda) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 is stored as 0.1 rather than as
		// its long binary expansion.
		this.MontoDeuda = BigDecimal.valueOf(MontoDeuda);
	}

	public String getFechaEmision() {
		return FechaEmision;
	}

	public void setFechaEmision(String FechaEmision) {
		this.FechaEmision = FechaEmision;
	}

	public int getDeudaSubsidiada() {
		return DeudaSubsidiada;
	}

	public void setDeudaSubsidiada(int DeudaSubsidiada) {
		this.DeudaSubsidiada = DeudaSubsidiada;
	}

	public String getFechaVencimiento() {
		return FechaVencimiento;
	}

	public void setFechaVencimiento(String FechaVencimiento) {
		this.FechaVencimiento = FechaVencimiento;
	}

	public boolean isObligatoria() {
		return Obligatoria;
	}

	public void setObligatoria(boolean obligatoria) {
		Obligatoria = obligatoria;
	}

	public String getTipoDeuda() {
		return TipoDeuda;
	}

	public void setTipoDeuda(String TipoDeuda) {
		this.TipoDeuda = TipoDeuda;
	}

	public boolean isAbonable() {
		return Abonable;
	}

	public void setAbonable(boolean abonable) {
		Abonable = abonable;
	}

	public int getDeudaExcedente() {
		return DeudaExcedente;
	}

	public void setDeudaExcedente(int DeudaExcedente) {
		this.DeudaExcedente = DeudaExcedente;
	}
}
