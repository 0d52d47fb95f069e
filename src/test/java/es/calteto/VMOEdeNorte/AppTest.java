/*
 * Robolectric tests of what the screens do without a web service. They cover how the splash picks
 * its next screen from a stored preference, where each button of the main and session screens
 * leads, and the client-side checks of the registration and recurrent-payment forms. They also
 * check that the plain information screens inflate a layout. Each test builds an activity with
 * setup(), acts on its views and reads the result from Robolectric shadows: the next started
 * intent or the latest toast. The form helpers type every field again before each click, so one
 * activity instance serves several cases in a row.
 */
package es.calteto.VMOEdeNorte;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.view.ViewGroup;

import es.calteto.VMOEdeNorte.activities.DetalleCuenta;
import es.calteto.VMOEdeNorte.activities.FirstTimeLog;
import es.calteto.VMOEdeNorte.activities.HorariosServicios;
import es.calteto.VMOEdeNorte.activities.MainActivity;
import es.calteto.VMOEdeNorte.activities.PagarCuenta;
import es.calteto.VMOEdeNorte.activities.PagoRecurrente;
import es.calteto.VMOEdeNorte.activities.PuntosdePago;
import es.calteto.VMOEdeNorte.activities.RegistroMail;
import es.calteto.VMOEdeNorte.activities.SessionActivity;
import es.calteto.VMOEdeNorte.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static es.calteto.VMOEdeNorte.Host.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's screens that need no web service. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Takes, and removes from the shadow's queue, the intent the activity started earliest among
     * those not yet taken, so each call must follow the click it checks. If nothing was started,
     * the queue gives null and getComponent throws.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Builds a new splash on each call and runs the looper until the splash is finishing;
     * Host.waitFor fails the test after about ten seconds.
     */
    private static String splashLeadsTo() throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Host.waitFor(splash::isFinishing);
        return next(splash);
    }

    @Test
    public void splashOpensRegistrationOnFreshInstallElseMain() throws Exception {
        // Preferences start empty in each test, so the first splash opens FirstTimeLog. Once
        // my_first_time is written as false to MyPrefsFile, a second splash opens MainActivity
        // instead.
        assertEquals(FirstTimeLog.class.getName(), splashLeadsTo());
        // commit() writes at once, before the second splash reads the file.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit()
                .putBoolean("my_first_time", false).commit();
        assertEquals(MainActivity.class.getName(), splashLeadsTo());
    }

    @Test
    public void mainButtonsOpenTheirJobs() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The assistance button dials instead of opening a screen, so its intent is checked by
        // action and tel: data rather than by class name.
        main.findViewById(R.id.btasistencia).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100100", dial.getDataString());
        main.findViewById(R.id.btpagoexpress).performClick();
        assertEquals(SessionActivity.class.getName(), next(main));
        main.findViewById(R.id.btrecurrente).performClick();
        assertEquals(PagoRecurrente.class.getName(), next(main));
        main.findViewById(R.id.btsucursales).performClick();
        assertEquals(PuntosdePago.class.getName(), next(main));
    }

    @Test
    public void sessionButtonsOpenDebtByNicAndByDocument() {
        Activity session = Robolectric.buildActivity(SessionActivity.class).setup().get();
        session.findViewById(R.id.btpagonic).performClick();
        assertEquals(PagarCuenta.class.getName(), next(session));
        session.findViewById(R.id.btpagocedula).performClick();
        assertEquals(DetalleCuenta.class.getName(), next(session));
    }

    private static String toastOnRegister(Activity form, String name, String nic, String email, String phone) {
        type(form, R.id.nameID, name);
        type(form, R.id.surnameID, "Pérez");
        type(form, R.id.NIC, nic);
        type(form, R.id.emailID, email);
        type(form, R.id.phoneID, phone);
        form.findViewById(R.id.registerID).performClick();
        // Only the most recent toast is read, so a click that raised no toast would return the
        // previous case's text.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void registrationFormRejectsBadInput() {
        Activity form = Robolectric.buildActivity(FirstTimeLog.class).setup().get();
        assertEquals("Nombre Invalido", toastOnRegister(form, "Ana2", "1234567", "ana@correo.do", "8095550100"));
        assertEquals("NIC invalido", toastOnRegister(form, "José Ana", "123456", "ana@correo.do", "8095550100"));
        assertEquals("Correo invalido", toastOnRegister(form, "José Ana", "1234567", "ana@correo", "8095550100"));
        // This phone is also shorter than ten digits, yet the expected text is the only-numbers
        // one, so the test holds only if that check is the one reported.
        assertEquals("Telefono invalido. Solo acepta numeros", toastOnRegister(form, "José Ana", "1234567", "ana@correo.do", "809-555"));
        assertEquals("Mínimo  10 dígitos en campo teléfono", toastOnRegister(form, "José Ana", "1234567", "ana@correo.do", "809555"));
    }

    private static String toastOnRecurrent(Activity form, String doc, String phone2, String nic) {
        type(form, R.id.identificacion, doc);
        type(form, R.id.nombreTarjeta, "Ana");
        type(form, R.id.apellidoTarjeta, "Pérez");
        type(form, R.id.telfCliente1, "8095550100");
        type(form, R.id.telfCliente2, phone2);
        type(form, R.id.NICcliente, nic);
        type(form, R.id.EMAILcliente, "ana@correo.do");
        form.findViewById(R.id.idRegistrar).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recurrentPaymentFormRejectsBadInput() {
        Activity form = Robolectric.buildActivity(PagoRecurrente.class).setup().get();
        // The first case has a ten-character document under the spinner's default entry. The
        // second uses a valid eleven-character document and a five-digit second phone, and the
        // third puts a letter in the NIC.
        assertEquals("Cédula debe tener 11 caracteres", toastOnRecurrent(form, "0011234567", "", "1234567"));
        assertEquals("Mínimo  10 dígitos en campo teléfono", toastOnRecurrent(form, "00112345678", "80955", "1234567"));
        assertEquals("NIC debe ser numérico", toastOnRecurrent(form, "00112345678", "", "12a4567"));
        ((Spinner) form.findViewById(R.id.tipodoc)).setSelection(1);
        // With the spinner's second entry chosen, the expected toast is about the six-digit NIC,
        // so the four-character document PA12 is not rejected for its length.
        assertEquals("NIC debe tener 7 caracteres", toastOnRecurrent(form, "PA12", "", "123456"));
    }

    @Test
    public void informationScreensOpen() {
        for (Class<? extends Activity> screen : new Class[] {HorariosServicios.class, PuntosdePago.class, RegistroMail.class}) {
            Activity shown = Robolectric.buildActivity(screen).setup().get();
            // This checks only that one view sits under the content frame, which shows the layout
            // was set; the class name labels a failing case.
            assertEquals(screen.getName(), 1, ((ViewGroup) shown.findViewById(android.R.id.content)).getChildCount());
        }
    }
}
