/*
 * Holds the app's shared constants as static fields: Spanish texts for validation, progress and
 * error messages, short string codes, numeric length limits and the base address of the service.
 * Most fields are final and set from literals. CliNombre, idCliente and the two BigDecimal fields
 * are not final, so any code can reassign them and every class then sees the new value. s_URL is
 * the only field computed when the class loads, by calling Utils.
 */
package es.calteto.VMOEdeNorte.utilities;

import java.math.BigDecimal;

/**
 * Has only static members and is never instantiated here. Its final fields set from String or
 * primitive literals are compile-time constants, so the compiler copies their values into each
 * class that reads them, and a changed value needs those classes recompiled as well.
 */
public class Constant {
	public static final boolean VMO_DEMO = false;
	public static final String BAD_CARD = "Tarjeta inválida";
	public static final String BAD_AMOUNT_FORMAT = "Monto mal formato";
	public static final String BAD_EMAIL = "Mal formato de correo ej: pp@pp.com";
	public static final String BAD_FORMAT_CEDULA = "Campo debe poseer sólo números";
	public static final String ALPHA_NAME = "Nombre debe tener sólo letras";
	public static final String ALPHA_SURNAME = "Apellido debe tener sólo letras";
	public static final String SHORT_CED = "Cédula debe tener 11 caracteres";
	public static final String NIC_LENGHT = "NIC debe tener 7 caracteres";
	public static final String EMPTY_CARD = "Debe elegir un método de pago";
	public static final String INVALID_CARD_INFO = "Datos de tarjeta incorrectos";
	public static final String MANDATORY_CVV = "Campo CVV obligatorio";
	public static final String MIN_CVV_LENGTH_MSG = "Mínimo 3 dígitos en campo CVV";
	public static final String PHONE_MIN_LENGTH_MSG = "Mínimo  10 dígitos en campo teléfono";
	public static final String NUMERIC_NIC = "NIC debe ser numérico";
	public static final String NUMERIC_PHONE = "Número telefónico debe ser numérico";

	/**
	 * From here most values are short codes made of letters and digits, or digits alone, rather
	 * than display text. As Strings, "06" and "6" are different values, so an equals check must
	 * match leading zeros exactly.
	 */
	public static final String REGISTERED = "RT101";
	public static final String UNREGISTERED = "RT103";
	public static final String ONLY_HOME = "RT105";
	public static final String NOCONTRACT = "RT108";
	public static final String OUT_OF_DATE_VERSION = "RT109";
	public static final String NO_VALID_CONTRACT = "RT110";
	public static final String INVALDOC_ID = "RT112";
	public static final String SUCCESSFUL = "RC001";
	public static final String INVALID_NIC = "RC002";
	public static final String INVALDOC = "RC100";
	public static final String SUBSIDIZED = "RC004";
	public static final String WEB_SERVER_DOWN = "RT000";
	public static final String P_SUCCESSFUL = "M02";
	/**
	 * Both pairs UNAVAILABLE_SERVICE/UNAVAILABLE_SERVICE2 and BAD_CARD_NUMBER/BAD_CARD_NUMBER2
	 * share a base name but hold different values, so code that wants to catch either value of a
	 * pair must test both.
	 */
	public static final String UNAVAILABLE_SERVICE = "DH";
	public static final String UNAVAILABLE_SERVICE2 = "ND";
	public static final String REGISTERDOWN = "RT999";
	public static final String UNSUBSIDIZED_ONLY = "No se aceptan pagos BONOLUZ";
	public static final String VERSION_CODE = "1.0.5";
	public static final String BAD_CARD_NUMBER = "14";
	public static final String BAD_CARD_NUMBER2 = "54";
	public static final String INVALID_TRX = "12";
	public static final String EXPIRED_CARD = "33";
	public static final String INVAL_NIC = "E02";
	public static final String INVALID_EXPIRATION_DATE = "N7";
	public static final String INVAL_DEBIT = "ETC001";
	public static final String GENERAL_ERROR = "06";
	/**
	 * Ends with a space, so prefixing it to an amount gives "RD$ 250.00" with a gap, unlike the
	 * text of ZERO_AMOUNT, which has none.
	 */
	public static final String MONEY_SYMBOL = "RD$ ";
	public static final String WITHOUT_DEBT = "E20";
	public static final String NO_ACTIVE_CONNECTION = "Debe tener conexión a internet";
	public static final String DOWNMESSAGE = "Servicio no disponible. Por favor, intente más tarde";
	public static final String PROOF_FOOTER = "Para más información sobre este y cualquier otro pago hecho a través de la Oficina Virtual de Compañía Eléctrica Ejemplo, acceda a https://distribuidora.example";
	public static final String CEDULA = "TD010";
	public static final String PASAPORTE = "TD004";
	public static final String DECLINED_TRX_MSG = "Transacción declinada. Verifique datos de tarjeta de crédito";
	public static final String INSUFFICIENT_FUNDS_MSG = "Fondos insuficientes";
	public static final String EXCEEDS_LIMIT_MSG = "Excede límite de efectivo";
	public static final String INSUFFICIENT_FUNDS = "51";
	public static final String EXCEEDS_LIMIT = "98";
	public static final String REGISTER_ERROR = "Error al registrar los datos, verifique el número de contrato";
	public static final String CONSULTING_CONTRACTS = "Consultando sus contratos...";
	public static final String CONSULTING_BALANCE = "Consultando su balance...";
	public static final String PROCESSING_REQUEST = "Procesando su solicitud...";
	public static final String SEND_REQUEST = "Solicitud enviada. Uno de nuestros agentes contactará con usted para culminar el proceso.";
	public static final String PARCIAL_PAYMENT = "Abono no evita corte";
	public static final String CHRONOLOGICAL = "Debe pagar la factura más antigua";
	public static final String UNREGISTERED_CARDS = "Favor contactar al Call Center para inscribir su tarjeta de crédito";
	public static final String ZERO_AMOUNT = "Monto en RD$0.00";
	public static final String BIGGER_AMOUNT = "Monto mayor a deuda total";
	public static final String INCOMPLETE_CEDULA = "Mínimo  11 caracteres";
	public static final String SELECT_PAYMENT_OPTION = "Debe elegir una tarjeta de crédito";
	public static final String ONE_NIC = "Debe pagar un NIC a la vez";
	public static final String EMPTY_DOC_SEARCH = "Digite un documento";
	public static final String SHORT_NIC = "NIC inválido. Muy corto";
	public static final String LONG_NIC = "NIC inválido. Muy largo";
	public static final String NO_DEBT = "Cliente sin deuda";
	public static final String BAD_NAME = "Nombre inválido";
	public static final String OUT_OF_SERVICE = "VMO999";
	public static final String SAVE_PDF = "El documento PDF se guardó en la carpeta download de su dispositivo";
	public static final String NON_NUMERIC_NIC = "NIC inválido. Debe ser numérico";
	/**
	 * Each limit below is also written as a digit inside a message above: 10 in
	 * PHONE_MIN_LENGTH_MSG, 3 in MIN_CVV_LENGTH_MSG, 11 in SHORT_CED and INCOMPLETE_CEDULA, and 7
	 * in NIC_LENGHT. Changing a number here leaves that text unchanged.
	 */
	public static final int PHONE_MIN_LENGTH = 10;
	public static final int MIN_CVV_LENGTH = 3;
	public static final int CEDULA_SIZE = 11;
	public static final int CEDULA_SIZE_SCORE = 13;
	public static final int NIC_SIZE = 7;
	public static final String SELECT_BILL = "Debe seleccionar una factura";
	/**
	 * Mutable static state: these are null until code assigns them, and one value is shared by the
	 * whole process rather than by one screen or request.
	 */
	public static String CliNombre;
	public static String idCliente;
	public static final String PREFS_NAME = "MyPrefsFile";
	/**
	 * Not final, so the reference can be replaced at run time. BigDecimal itself is immutable, so
	 * arithmetic on it returns new objects and leaves the field as it is.
	 */
	public static BigDecimal FIVE_INCHES = new BigDecimal(5);
	/**
	 * Built from a double, so it holds the exact binary value of the double nearest 4.94, with
	 * many more digits than two. It is therefore not equal to a BigDecimal parsed from the text
	 * "4.94", and compareTo sees a small difference between them.
	 */
	public static BigDecimal FOUR_DOT_NINE_INCHES = new BigDecimal(4.94);
	/**
	 * Evaluated once, on first use of Constant. With url set to A and port set to 8443 it becomes
	 * "A:8443/", and the trailing slash lets callers append a path directly.
	 */
	public static final String s_URL = Utils.getProperty("url") + ":" + Utils.getProperty("port") + "/";

}
