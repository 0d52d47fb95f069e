package es.calteto.VMOEdeNorte.activities;

import android.os.Bundle;

import es.calteto.VMOEdeNorte.R;

// clase que muestra los puntos de pago
public class PuntosdePago extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puntosde_pago);
    }



}
