/*
 * Displays the activity_horarios_servicios layout, with no logic beyond what BaseActivity sets up.
 */
package es.calteto.VMOEdeNorte.activities;

import android.os.Bundle;

import es.calteto.VMOEdeNorte.R;

public class HorariosServicios extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_horarios_servicios);

	}

}
