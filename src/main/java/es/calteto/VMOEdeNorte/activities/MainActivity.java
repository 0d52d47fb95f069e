/*
 * Shows the main menu and routes its four buttons through one shared onClick that switches on the
 * view id.
 */
package es.calteto.VMOEdeNorte.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import es.calteto.VMOEdeNorte.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Each button is wired only if the layout contains it, so a missing id is skipped rather than
    // causing a crash.
    Button btAux = (Button)findViewById(R.id.btasistencia);
    if(btAux != null){
      btAux.setOnClickListener(this);
    }
    btAux = (Button)findViewById(R.id.btpagoexpress);
    if(btAux != null){
      btAux.setOnClickListener(this);
    }
    btAux = (Button)findViewById(R.id.btrecurrente);
    if(btAux != null){
      btAux.setOnClickListener(this);
    }
    btAux = (Button)findViewById(R.id.btsucursales);
    if(btAux != null){
      btAux.setOnClickListener(this);
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent;
    // An id not listed below does nothing.
    switch(v.getId()){
      case R.id.btasistencia:
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100100"));
        startActivity(intent);
        break;
      case R.id.btpagoexpress:
        startActivity(new Intent().setClass(getApplicationContext(), SessionActivity.class));
        break;
      case R.id.btsucursales:
        startActivity(new Intent().setClass(getApplicationContext(), PuntosdePago.class));
        break;
      case R.id.btrecurrente:
        startActivity(new Intent().setClass(getApplicationContext(), PagoRecurrente.class));
        break;
    }
  }
}
