package es.calteto.VMOEdeNorte;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import es.calteto.VMOEdeNorte.activities.ComprobantePago;
import es.calteto.VMOEdeNorte.activities.Contacto;
import es.calteto.VMOEdeNorte.activities.DetalleCuenta;
import es.calteto.VMOEdeNorte.activities.FirstTimeLog;
import es.calteto.VMOEdeNorte.activities.LoginActivity;
import es.calteto.VMOEdeNorte.activities.MainActivity;
import es.calteto.VMOEdeNorte.activities.PagarCuenta;
import es.calteto.VMOEdeNorte.activities.PagoRecurrente;
import es.calteto.VMOEdeNorte.activities.SessionActivity;
import es.calteto.VMOEdeNorte.activities.histConsumo;
import es.calteto.VMOEdeNorte.activities.histPagados;
import es.calteto.VMOEdeNorte.domain.Pagos;
import es.calteto.VMOEdeNorte.domain.Recibos;
import es.calteto.VMOEdeNorte.domain.TarjetasCliente;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.RequestManager;
import es.calteto.VMOEdeNorte.utilities.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static es.calteto.VMOEdeNorte.Host.idle;
import static es.calteto.VMOEdeNorte.Host.message;
import static es.calteto.VMOEdeNorte.Host.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs that talk to the web service, driven through their screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

    @Before
    public void setUp() throws Exception {
        Host.startService();
        // each request runs when it is made; its answer reaches the screen when the looper runs
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; this is the file whose my_first_time entry steers the splash
     * in AppTest.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0);
    }

    /**
     * Takes and removes the next started intent; it is null when the activity started nothing, as
     * the receipt test asserts after a failed save.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Works for any TextView, EditText included, and gives the text shown at this moment.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static FirstTimeLog register(String nic) {
        FirstTimeLog form = Robolectric.buildActivity(FirstTimeLog.class).setup().get();
        type(form, R.id.NIC, nic);
        type(form, R.id.nameID, "Rafael");
        type(form, R.id.surnameID, "Guzmán");
        type(form, R.id.emailID, "rafael@correo.do");
        type(form, R.id.phoneID, "8095550100");
        form.findViewById(R.id.registerID).performClick();
        idle();
        return form;
    }

    @Test
    public void registrationSavesTheUserAndOpensMain() {
        // message() reads and closes the dialog, then the stored UserID, lastNIC and cleared
        // my_first_time are checked, and the intent to MainActivity is taken last.
        FirstTimeLog form = register("5000014");
        assertEquals("Registro exitoso", message());
        assertNotNull(prefs().getString("UserID", null));
        assertEquals("5000014", prefs().getString("lastNIC", null));
        assertFalse(prefs().getBoolean("my_first_time", true));
        assertEquals(MainActivity.class.getName(), started(form).getComponent().getClassName());

        register("9999999");
        assertEquals("El nic indicado no existe", message());
    }

    static PagarCuenta searchNic(String nic) {
        PagarCuenta screen = Robolectric.buildActivity(PagarCuenta.class).setup().get();
        type(screen, R.id.edNIC, nic);
        screen.findViewById(R.id.btBuscar).performClick();
        idle();
        return screen;
    }

    @Test
    public void debtByNicShowsBillsAndTotalElseTheAnswersMessage() {
        // For NIC 2000015 the balance label carries an RD$ prefix while tpagar holds only the
        // amount, both with a thousands comma, and the bill list has two rows.
        PagarCuenta screen = searchNic("2000015");
        assertEquals("LUIS ALBERTO MEJIA SANTOS", text(screen, R.id.detNombre));
        assertEquals("RD$ 4,026.20", text(screen, R.id.lblvbalance));
        assertEquals("4,026.20", text(screen, R.id.tpagar));
        assertEquals(2, ((ListView) screen.findViewById(R.id.lreciboscxp)).getAdapter().getCount());

        searchNic("9999999");
        assertEquals("EL NIC CONSULTADO NO EXISTE", message());
        searchNic("1000012");
        assertEquals("Cliente sin deuda", message());
        searchNic("3000018");
        assertEquals("No se aceptan pagos BONOLUZ", message());
        searchNic("12345");
        assertEquals("NIC inválido. Muy corto", ShadowToast.getTextOfLatestToast());
    }

    static DetalleCuenta searchDocument(String cedula) {
        DetalleCuenta screen = Robolectric.buildActivity(DetalleCuenta.class).setup().get();
        type(screen, R.id.edDoc, cedula);
        screen.findViewById(R.id.btBuscard).performClick();
        idle();
        return screen;
    }

    @Test
    public void debtByDocumentListsContractsAndBills() {
        // This document has two contracts: the first has no bill rows, the second has four.
        DetalleCuenta screen = searchDocument("00112345678");
        assertEquals("ANA MARIA PEÑA ROSARIO", text(screen, R.id.detNombred));
        ExpandableListAdapter contracts = ((ExpandableListView) screen.findViewById(R.id.Listacuenta)).getExpandableListAdapter();
        assertEquals(2, contracts.getGroupCount());
        assertEquals(0, contracts.getChildrenCount(0));
        assertEquals(4, contracts.getChildrenCount(1));

        screen = searchDocument("40298765432");  // the first contract has bills and no card
        contracts = ((ExpandableListView) screen.findViewById(R.id.Listacuenta)).getExpandableListAdapter();
        assertEquals(1, contracts.getChildrenCount(1));

        searchDocument("00199999999");
        assertEquals("NO EXISTEN CONTRATOS ASOCIADOS AL DOCUMENTO", message());
    }

    @Test
    public void cardPaymentIsApprovedAndListedInHistory() {
        PagarCuenta debt = searchNic("5000014");
        debt.findViewById(R.id.btnavPago).performClick();
        // Contacto is built from the intent PagarCuenta started, so it carries the 3,301.05 debt.
        // Pressing pay before any card is chosen stops at a dialog.
        Contacto pay = Robolectric.buildActivity(Contacto.class, started(debt)).setup().get();
        assertEquals("3,301.05", text(pay, R.id.lblmontopagar));
        pay.findViewById(R.id.btProcesaPago).performClick();
        assertEquals("Debe elegir una tarjeta de crédito", message());

        ListView cards = pay.findViewById(R.id.lvTarjetas);
        cards.performItemClick(null, 0, 0);
        type(pay, R.id.eNombre, "Rafael Guzman");
        type(pay, R.id.eCVV, "123");
        ((Spinner) pay.findViewById(R.id.spanio)).setSelection(Arrays.asList(Utils.getYearsFrom()).indexOf("2028"));
        ((Spinner) pay.findViewById(R.id.spmes)).setSelection(0);
        // The year spinner was set just above to the index of 2028 in Utils.getYearsFrom(), which
        // lists ten years from the current one, so that index is found only while 2028 is in that
        // window. Month entry 0 is answered as wrong card data; entry 11, chosen next, is
        // approved.
        pay.findViewById(R.id.btProcesaPago).performClick();
        idle();
        assertEquals("Datos de tarjeta incorrectos", message());

        ((Spinner) pay.findViewById(R.id.spmes)).setSelection(11);
        // The approved payment runs inside connections, so every URL it opened can be checked for
        // the CVV afterwards.
        List<String> urls = Host.connections(false, () -> {
            pay.findViewById(R.id.btProcesaPago).performClick();
            idle();
        });
        assertFalse(urls.toString(), urls.toString().contains("Cvv"));
        // The receipt intent carries an approval number and the NIC as an int extra, not as a
        // string.
        Intent receipt = started(pay);
        assertEquals(ComprobantePago.class.getName(), receipt.getComponent().getClassName());
        assertNotNull(receipt.getStringExtra("stNumAprovacion"));
        assertEquals(5000014, receipt.getIntExtra("inNIC", 0));
        searchNic("5000014");
        assertEquals("Cliente sin deuda", message());

        Intent history = new Intent(RuntimeEnvironment.getApplication(), histPagados.class)
                .putExtra("fNombre", "RAFAEL").putExtra("fDireccion", "").putExtra("fNis", "5000014");
        histPagados paid = Robolectric.buildActivity(histPagados.class, history).setup().get();
        // Today's date, in the yyyy-MM-dd form the history rows use, is set as the from-date so
        // the payment just made falls in range.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ((TextView) paid.findViewById(R.id.tFdesdeFechap)).setText(today);
        // pressButton finds the button by its buscar or ingresar text, clicks it and runs the
        // looper so the rows arrive.
        Host.pressButton(paid);
        ListView rows = paid.findViewById(R.id.Listpagos);
        // The last row is taken as the newest payment; its amount is kept without a thousands
        // separator, as 3301.05.
        Pagos last = (Pagos) rows.getAdapter().getItem(rows.getAdapter().getCount() - 1);
        assertEquals(today, last.getFechaPago());
        assertEquals("3301.05", last.getMonto());
    }

    @Test
    public void receiptIsSavedAsPdfWithNicAndAmount() throws Exception {
        // The receipt screen is opened directly, with the amount as a float extra and the NIC as
        // an int extra.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), ComprobantePago.class)
                .putExtra("fMonto", 3301.05f).putExtra("inNIC", 5000014)
                .putExtra("stDireccion", "C/ PALO HINCADO 8").putExtra("stNombreNIC", "RAFAEL GUZMAN")
                .putExtra("stNombreCard", "Rafael Guzman").putExtra("stNumCard", "XXXXXXXXXXXX1122")
                .putExtra("stNumAprovacion", "80000001");
        ComprobantePago receipt = Robolectric.buildActivity(ComprobantePago.class, paid).setup().get();
        // A plain file is put in place of the output folder, so saving fails with a toast and
        // starts no activity.
        File folder = ComprobantePago.getRuta();
        assertTrue(folder.delete() && folder.createNewFile());  // a file where the folder goes
        receipt.findViewById(R.id.btguardar).performClick();
        assertEquals("No se pudo guardar el documento PDF", ShadowToast.getTextOfLatestToast());
        assertNull(started(receipt));

        // Once the blocking file is gone, the save succeeds, and exactly one PDF is found in the
        // folder.
        assertTrue(folder.delete());
        receipt.findViewById(R.id.btguardar).performClick();
        File[] saved = ComprobantePago.getRuta().listFiles();
        assertEquals(1, saved.length);
        // The first page must carry the NIC and the amount written as RD$3,301.05, with no space
        // after RD$, unlike the screens' RD$ 4,026.20.
        String page = new PdfTextExtractor(new PdfReader(saved[0].getPath())).getTextFromPage(1);
        assertTrue(page, page.contains("5000014"));
        assertTrue(page, page.contains("RD$3,301.05"));
        assertEquals("El documento PDF se guardó en la carpeta download de su dispositivo", ShadowToast.getTextOfLatestToast());
    }

    private static PagoRecurrente askRecurrent(String cedula) {
        PagoRecurrente form = Robolectric.buildActivity(PagoRecurrente.class).setup().get();
        type(form, R.id.identificacion, cedula);
        type(form, R.id.nombreTarjeta, "Rafael");
        type(form, R.id.apellidoTarjeta, "Guzmán");
        type(form, R.id.telfCliente1, "8095550100");
        type(form, R.id.telfCliente2, "");
        type(form, R.id.NICcliente, "5000014");
        type(form, R.id.EMAILcliente, "rafael@correo.do");
        form.findViewById(R.id.idRegistrar).performClick();
        idle();
        return form;
    }

    @Test
    public void recurrentPaymentIsRegisteredForTheHolderOnly() {
        // An accepted request shows the agent message and stores a RegisterID.
        askRecurrent("05611223344");
        assertEquals("Solicitud enviada. Uno de nuestros agentes contactará con usted para culminar el proceso.", message());
        assertNotNull(prefs().getString("RegisterID", null));

        // Preferences are cleared so the null check below shows whether the refused request wrote
        // a RegisterID.
        prefs().edit().clear().commit();
        askRecurrent("00112345678");
        assertEquals("Error al registrar los datos, verifique el número de contrato", message());
        assertNull(prefs().getString("RegisterID", null));
    }

    /**
     * pressButton already runs the looper, so the login answer has reached the screen when this
     * returns.
     */
    private static LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.TxtUsuario, user);
        type(login, R.id.txtPassword, password);
        Host.pressButton(login);
        return login;
    }

    @Test
    public void loginOpensSessionElseShowsTheMessage() {
        List<String> urls = Host.connections(false, () -> {
            // This runs inside connections, so the test can check afterwards that the password
            // appears in no URL; a good login opens SessionActivity and sets Constant.idCliente.
            LoginActivity login = logIn("apena", "Norte2026");
            assertEquals(SessionActivity.class.getName(), started(login).getComponent().getClassName());
        });
        assertEquals("CL000451", Constant.idCliente);
        assertFalse(urls.toString(), urls.toString().contains("Norte2026"));

        logIn("apena", "otra");
        assertEquals("Usuario o contraseña incorrectos", message());

        // With refused true, every connection goes to a proxy on port 1 and fails as with no
        // network, and the screen shows the unavailability message.
        Host.connections(true, () -> logIn("apena", "Norte2026"));
        assertEquals("Servicio no disponible. Por favor, intente más tarde", message());
    }

    @Test
    public void consumptionHistoryListsTheNicsConsumptionInTheRange() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), histConsumo.class)
                .putExtra("fNombre", "ANA").putExtra("fDireccion", "").putExtra("fNis", "1000029");
        histConsumo screen = Robolectric.buildActivity(histConsumo.class, open).setup().get();
        // The screen asks for the history by itself on creation, and idle delivers eleven rows for
        // NIC 1000029. The first row shows the NIC with its prefix and the amount with RD$ and a
        // comma.
        idle();
        ListView rows = screen.findViewById(R.id.Listconsumo);
        assertEquals(11, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("NIC 1000029", ((TextView) row.findViewById(R.id.niccuenta)).getText().toString());
        assertEquals("RD$ 2,210.30", ((TextView) row.findViewById(R.id.montocuenta)).getText().toString());

        ((TextView) screen.findViewById(R.id.tFdesdeFecha)).setText("2026-3-1");
        ((TextView) screen.findViewById(R.id.tFhastaFecha)).setText("2026-5-31");
        // A three-month range typed without zero padding, then a press, leaves three rows; the
        // adapter is read again from the same ListView.
        Host.pressButton(screen);
        assertEquals(3, rows.getAdapter().getCount());
    }

    /** Taps a bill of a contract in the document screen's list. */
    private static void tapBill(DetalleCuenta screen, int contract, int bill) {
        ExpandableListView list = screen.findViewById(R.id.Listacuenta);
        // The group is expanded first so that its child has a flat position in the list.
        list.expandGroup(contract);
        View row = list.getExpandableListAdapter().getChildView(contract, bill, false, null, list);
        // The packed child position is turned into the flat list position, and the bill index is
        // passed as the row id.
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(contract, bill)), bill);
    }

    @Test
    public void payingByDocumentTakesTheCardsOfTheChosenContract() {
        // Tapping bill 0 of contract 1 and paying sends that contract's NIC, 1000029, as stNic.
        // Contacto then lists only that contract's single card, ending 4321.
        DetalleCuenta screen = searchDocument("00112345678");
        tapBill(screen, 1, 0);
        screen.findViewById(R.id.btnavPago).performClick();
        Intent toPay = started(screen);
        assertEquals("1000029", toPay.getStringExtra("stNic"));
        Contacto pay = Robolectric.buildActivity(Contacto.class, toPay).setup().get();
        ListView cards = pay.findViewById(R.id.lvTarjetas);
        assertEquals(1, cards.getAdapter().getCount());
        assertEquals(4321, ((TarjetasCliente) cards.getAdapter().getItem(0)).getUltimosDigitos());
    }

    @Test
    public void tappingABillByNicSelectsTheBillsUpToIt() {
        PagarCuenta screen = searchNic("1000029");  // all four bills selected
        ListView bills = screen.findViewById(R.id.lreciboscxp);
        // Tapping row 1 keeps rows 0 and 1 selected: 1450.75 + 1320.40 = 2771.15.
        bills.performItemClick(bills.getAdapter().getView(1, null, bills), 1, 1);
        assertEquals("2,771.15", text(screen, R.id.tpagar));
    }

    /** Ticks partial payment, types the amount and asks to pay. */
    private static void payPart(Activity screen, int amountBox, String amount) {
        // The click ticks the partial-payment box before the amount is typed.
        screen.findViewById(R.id.checkAbono).performClick();
        type(screen, amountBox, amount);
        screen.findViewById(R.id.btnavPago).performClick();
        idle();
    }

    // contract 1000029: 1450.75 (not Abonable), 1320.40 (Abonable), 980.15 (not), 1105.60 (Abonable)
    private static void assertPartSent(Activity screen, int bills, double part) {
        // A dialog appears only when a part is sent, and message() also closes it.
        if (part > 0) {
            assertEquals("Abono no evita corte", message());
        }
        Intent toPay = started(screen);
        // inToPay is the number of bills sent, and dbAbono defaults to -1 so that a missing extra
        // fails the comparison.
        assertEquals(bills, toPay.getIntExtra("inToPay", 0));
        assertEquals(part, toPay.getDoubleExtra("dbAbono", -1), 0.001);
    }

    @Test
    public void partialPaymentByNicIsSentOnlyOnAnAbonableBill() {
        PagarCuenta screen = searchNic("1000029");
        // Of 2000.00, the first bill takes 1450.75 whole and the remaining 549.25 falls on the
        // Abonable 1320.40 bill, so two bills are sent with a part of 549.25.
        payPart(screen, R.id.tpagar, "2000.00");
        assertPartSent(screen, 2, 549.25);

        screen = searchNic("1000029");
        type(screen, R.id.tpagar, "2000.00");  // a part of an Abonable bill first
        // Of 3000.00, the first two bills take 2771.15 and the remaining 228.85 would fall on the
        // non-Abonable 980.15 bill, so two bills are sent with no part.
        payPart(screen, R.id.tpagar, "3000.00");
        assertPartSent(screen, 2, 0.0);
    }

    @Test
    public void partialPaymentByDocumentIsSentOnlyOnAnAbonableBill() {
        DetalleCuenta screen = searchDocument("00112345678");
        // Contract 1 of this document is NIC 1000029, so the same bills and the same traces as by
        // NIC apply.
        tapBill(screen, 1, 0);
        payPart(screen, R.id.etPagar, "2000.00");
        assertPartSent(screen, 2, 549.25);

        screen = searchDocument("00112345678");
        tapBill(screen, 1, 0);
        type(screen, R.id.etPagar, "2000.00");  // a part of an Abonable bill first
        payPart(screen, R.id.etPagar, "3000.00");
        assertPartSent(screen, 2, 0.0);
    }

    @Test
    public void serviceErrorsCarryTheirMessage() {
        Exception error = assertThrows(Exception.class,
                () -> RequestManager.getObject(Constant.s_URL + "ConsultarDeuda", Recibos.class));
        assertEquals("Missing parameter: nic", error.getMessage());
    }
}
