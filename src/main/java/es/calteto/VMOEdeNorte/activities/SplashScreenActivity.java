/*
 * Shows a portrait splash layout and, after SPLASH_SCREEN_DELAY, opens either FirstTimeLog or
 * MainActivity depending on the "my_first_time" flag in "MyPrefsFile". It then finishes, so Back
 * does not return to the splash.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import es.calteto.VMOEdeNorte.R;

import java.util.Timer;
import java.util.TimerTask;

//clase pantalla de inicio de la aplicacion
public class SplashScreenActivity extends Activity {

    /**
     * Delay in milliseconds: 2000 gives two seconds.
     */
    private static final long SPLASH_SCREEN_DELAY = 2000;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //Se quita el actionbar
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The status bar colour setter exists only from Lollipop (API 21) on, so older devices
        // keep their default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.fondoboton));
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set the splashscreen content view
        setContentView(R.layout.splash_screen);

        // TimerTask.run executes on the Timer's own thread, not the UI thread; from there it only
        // starts an activity and finishes this one.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {

                SharedPreferences settings = getSharedPreferences("MyPrefsFile", Activity.MODE_PRIVATE);
                // Defaults to true, so a device with no stored flag goes to FirstTimeLog; this
                // class only reads the flag and never writes it.
                boolean primera = settings.getBoolean("my_first_time", true);
                if (primera){
                    Intent mainIntent = new Intent().setClass( SplashScreenActivity.this , FirstTimeLog.class);
                    startActivity(mainIntent);
                    finish();
                }else{
                    Intent mainIntent = new Intent().setClass( SplashScreenActivity.this , MainActivity.class);
                    startActivity(mainIntent);
                    finish();
                }
            }
        };

        Timer timer = new Timer();
        // A one-shot schedule: the task runs once after the delay.
        timer.schedule(task, SPLASH_SCREEN_DELAY);

    }

}
