package es.calteto.VMOEdeNorte.utilities;

/**
 * JSON body the service sends with an error status.
 */
public class ErrorResponse {
	/**
	 * Capital M kept: the field name must match the body's Message key to be filled.
	 */
	private String Message;

	public String getMessage() {
		return Message;
	}
}
