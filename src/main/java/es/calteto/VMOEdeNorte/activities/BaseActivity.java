package es.calteto.VMOEdeNorte.activities;

import android.app.Activity;

/**
 * Common base of the app's screens; it adds nothing to Activity.
 */
public class BaseActivity extends Activity {
}
