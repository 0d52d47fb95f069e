/*
 * Shows a customer's consumption history. Name, address and NIS come from intent extras, and two
 * date fields open one shared DatePickerDialog. Origen records which field opened the picker, so
 * showDate knows where to write the chosen date. In onCreate and in BuscarConsumo, both date texts
 * are copied into sDesde and sHasta, and a new RequetlistConsumo is created. That task fetches
 * consumption records for the NIS and date range and shows them through ConsumoAdapter.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Consumo;
import es.calteto.VMOEdeNorte.services.ConsumoAdapter;
import es.calteto.VMOEdeNorte.services.ConsumoServicio;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.RequestManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//clase que muestra el historico de consumo
public class histConsumo extends BaseActivity {

    private TextView dateview ;
    private TextView dateview2 ;
    private String sDesde,sHasta;
    private Calendar calendar;
    private int year, month, day;
    private ListView lisconsumo;
    private DatePicker datePicker;
    private ConsumoAdapter adapter;
    private String Origen, fNombre, fDireccion, fNis;

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_consumo);


        // The launching intent must carry extras with fNombre, fDireccion and fNis; fNis goes into
        // the request URL.
        Bundle extras = getIntent().getExtras();
        fNombre = extras.getString("fNombre");
        fDireccion = extras.getString("fDireccion");
        fNis = extras.getString("fNis");

        TextView detNombre = (TextView) findViewById(R.id.detNombre);
        detNombre.setText(fNombre);

        TextView detDireccion = (TextView) findViewById(R.id.detDireccion);
        detDireccion.setText(fDireccion);

        dateview = (TextView) findViewById(R.id.tFdesdeFecha);
        // Today's date sets the picker's initial year, month and day; these fields are not updated
        // after a selection, so the picker always opens on today.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lisconsumo = (ListView) findViewById(R.id.Listconsumo);

        dateview.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Origen="Desde";

                setDate(v);
            }

        });

        dateview2 = (TextView) findViewById(R.id.tFhastaFecha);

        dateview2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Origen="Hasta";
                setDate(v);
            }

        });
        // The first request uses whatever text the layout gives the date fields at start-up.
        sDesde=dateview.getText().toString().trim();
        sHasta=dateview2.getText().toString().trim();
        new RequetlistConsumo().execute();


    }

    public void BuscarConsumo(View view) {

        // Both dates are re-read before the task is created, because the task builds its URL when
        // it is constructed.
        sDesde=dateview.getText().toString().trim();
        sHasta=dateview2.getText().toString().trim();
        new RequetlistConsumo().execute();

    }


    public void setDate(View view){

        // 999 is the id onCreateDialog answers with the date picker. A managed dialog is created
        // once and then reused, so the same picker serves both date fields.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca",
                Toast.LENGTH_SHORT)
                .show();

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this,
                    myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(android.widget.DatePicker view,
                              int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, so one is added: picking March gives month 2,
            // which is shown as 3.
            showDate(year, month+1, dayOfMonth);
        }


    };


    /**
     * Writes the date as year-month-day without zero padding into the field chosen by Origen.
     */
    private void showDate(int year, int month, int day) {
        if(Origen=="Desde")
        {
            dateview.setText(new StringBuilder().append(year).append("-")
                    .append(month).append("-").append(day));
        }
        else{


        dateview2.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));}
    }

    // Menú en la parte superior a la derecha
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    private class RequetlistConsumo extends AsyncTask<Void, Void, Void> {
        /**
         * The dialog is created when the task is constructed, on the UI thread.
         */
        private ProgressDialog dialog =  new ProgressDialog(histConsumo.this);
        private ArrayList<Consumo> itemList;
        private ConsumoServicio consumoServicio= new ConsumoServicio();


        /**
         * Built in the field initializer, so it holds fNis, sDesde and sHasta as they are when the
         * task is created. The date texts are inserted without URL encoding.
         */
        private String ruta = Constant.s_URL + "consumos/getbynis?nis=" + fNis +"&finicial=" + sDesde +"&ffinal="+sHasta;
        @Override
        protected void onPreExecute() {
            this.dialog.setMessage("Obteniendo datos..");
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // TypeToken keeps the generic List<Consumo> type for deserialisation; any
                // Throwable is swallowed, and the service's list is then left unset.
                List<Consumo> consumos = RequestManager.getObject(ruta, new TypeToken<List<Consumo>>() {
                }.getType());
                consumoServicio.setLisConsumo((ArrayList<Consumo>) consumos);
            } catch (Throwable t) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

                // The adapter is replaced only when a list is present, so after a failed fetch the
                // previous results stay on screen.
                if (consumoServicio.getLisConsumo() != null ){
                            adapter = new ConsumoAdapter(histConsumo.this, consumoServicio.getLisConsumo());
                            lisconsumo.setAdapter(adapter);
                }

            if (dialog.isShowing())
                dialog.dismiss();
        }
    }


}
