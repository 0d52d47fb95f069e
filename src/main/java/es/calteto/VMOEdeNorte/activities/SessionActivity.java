/*
 * Shows a payment-option menu with two buttons. btpagonic opens PagarCuenta and btpagocedula opens
 * DetalleCuenta; neither passes extras or finishes this screen, so Back returns here.
 */
package es.calteto.VMOEdeNorte.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import es.calteto.VMOEdeNorte.R;

//clase que muestra el menu de las opciones de pago por cuenta o por cedula
public class SessionActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);

        Button btpagocedula = (Button) findViewById(R.id.btpagocedula);
        Button btpagonic = (Button) findViewById(R.id.btpagonic);

        // Each listener is attached only if its button exists in the layout, so a missing button
        // is skipped instead of failing.
        if (btpagonic != null) {
            btpagonic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The application context is only the intent's package context; startActivity
                    // is still called on this activity.
                    Intent mainintent = new Intent().setClass(SessionActivity.this.getApplicationContext(), PagarCuenta.class);
                    startActivity(mainintent);
                }
            });
        }
        if (btpagocedula != null) {
            btpagocedula.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mainintent = new Intent().setClass(SessionActivity.this.getApplicationContext(), DetalleCuenta.class);
                    startActivity(mainintent);
                }
            });
        }
    }

}
