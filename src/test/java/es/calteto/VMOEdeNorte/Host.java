package es.calteto.VMOEdeNorte;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.shadows.ShadowAlertDialog;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part in tests and the launcher: the web service stand-in and the main looper.
 */
public final class Host {

    private Host() {
    }

    /** Starts stubs/server.py on the app's configured port unless something already answers there. */
    public static synchronized void startService() throws Exception {
        Properties config = new Properties();
        // A path relative to the working directory, so tests must run from the project root.
        try (FileInputStream in = new FileInputStream("src/main/assets/config.properties")) {
            config.load(in);
        }
        // synchronized, so parallel callers cannot start two servers on the same port.
        int port = Integer.parseInt(config.getProperty("port"));
        // A successful connect means a server already listens, perhaps from an earlier test, so
        // none is started.
        try (Socket ignored = new Socket("127.0.0.1", port)) {
            return;
        } catch (Exception notRunning) {
            // started below
        }
        Process server = new ProcessBuilder("python3", "stubs/server.py").redirectErrorStream(true).start();
        // The hook stops the child when the JVM exits; otherwise it would keep the port.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the first output line; with stderr merged, a Python error shows up here as
        // the failure text.
        String line = out.readLine();
        if (line == null || !line.startsWith("listening")) {
            fail("stand-in did not start: " + line);
        }
    }

    /** The text of the latest message box, which is closed. */
    public static String message() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // String.valueOf gives the text "null" for a missing message instead of throwing.
        String text = String.valueOf(shadowOf(dialog).getMessage());
        // Closing it and running the looper lets the screen's follow-up work run before the next
        // check.
        dialog.dismiss();
        idle();
        return text;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses the screen's button that has no id (the ones with an XML click handler). */
    public static void pressButton(Activity activity) {
        java.util.ArrayList<android.view.View> buttons = new java.util.ArrayList<>();
        // Flag 1 matches by text; a screen carries either the buscar or the ingresar label.
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.buscar), 1);
        activity.getWindow().getDecorView().findViewsWithText(buttons, activity.getString(R.string.ingresar), 1);
        // Throws if neither label is on the screen.
        buttons.get(0).performClick();
        idle();
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms give the ten seconds.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached");
    }

    /**
     * Runs the action and answers the URL of each connection that the app opened meanwhile. With
     * refused, each connection fails, as with no network.
     */
    public static List<String> connections(boolean refused, Runnable action) {
        List<String> urls = new ArrayList<>();
        ProxySelector normal = ProxySelector.getDefault();
        // Every URL connection asks the default selector, so replacing it records each request the
        // app makes.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // The full URI includes its query, so tests can check what travels in it.
                urls.add(uri.toString());
                // nothing listens on port 1
                return Collections.singletonList(refused ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            action.run();
        } finally {
            // Restored in finally, so a failing action leaves later tests with normal connections.
            ProxySelector.setDefault(normal);
        }
        return urls;
    }
}
