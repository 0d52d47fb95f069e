package es.calteto.VMOEdeNorte.activities;

import android.os.Bundle;

import es.calteto.VMOEdeNorte.R;

// clase que muestra la pantalla de registro de correo

public class RegistroMail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registro_mail);
    }

}
