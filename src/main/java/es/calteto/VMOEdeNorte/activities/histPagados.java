/*
 * Shows a payment history list for one account, fetched from a web service for a date range.
 * onCreate fills the header from the intent extras, wires both date fields to a shared date
 * picker, and starts a first fetch with whatever text the date fields already hold. BuscarPagos
 * repeats the fetch after the user changes the dates. The Origen field records which date field
 * opened the picker, so showDate knows where to write. RequetlistPagos builds its URL from fNis,
 * sDesde and sHasta when it is constructed, then fills the list on the UI thread.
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

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Pagos;
import es.calteto.VMOEdeNorte.services.PagosAdapter;
import es.calteto.VMOEdeNorte.services.PagosServicio;
import es.calteto.VMOEdeNorte.utilities.Constant;

import java.util.ArrayList;
import java.util.Calendar;

public class histPagados extends BaseActivity {
    private ListView lispagos;
    private TextView dateview,dateview2;
    private PagosAdapter adapter;
    private  String fNombre;
    private  String fDireccion;
    private  String fNis;
    private String sDesde;
    private String sHasta;
    /**
     * Today's date, captured once in onCreate and used as the picker's starting date.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Set to "Desde" or "Hasta" by the click listeners just before the picker opens; showDate
     * reads it to choose the target field.
     */
    private String Origen;
    private Calendar calendar;
    private DatePicker datePicker;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hist_pagados);

        // The launching intent must carry extras; fNis is later placed in the query string of the
        // request URL.
        fNombre = getIntent().getExtras().getString("fNombre");
        fDireccion = getIntent().getExtras().getString("fDireccion");
        fNis = getIntent().getExtras().getString("fNis");


        TextView tvNombre =  findViewById(R.id.detNombre);
        tvNombre.setText(fNombre);
        TextView tvDireccion =  findViewById(R.id.detDireccion);
        tvDireccion.setText(fDireccion);

        dateview = (TextView) findViewById(R.id.tFdesdeFechap);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        lispagos = (ListView) findViewById(R.id.Listpagos);

        dateview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Origen = "Desde";
                setDate(v);
            }
        });
        dateview2 = (TextView) findViewById(R.id.tFhastaFechap);
        dateview2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Origen = "Hasta";
                setDate(v);
            }
        });

        // Read before the task is created, because RequetlistPagos captures sDesde and sHasta into
        // its URL as it is constructed.
        sDesde = dateview.getText().toString().trim();
        sHasta = dateview2.getText().toString().trim();

        //Servicio WEB
        RequetlistPagos request= new RequetlistPagos();
        request.execute();

    }
    // Metodo que gestiona la Busqueda de los pafos
    public void BuscarPagos(View v) {

        // Must run before the task is constructed, since its URL field is built at construction
        // from these values; reading them afterwards would send the previous range.
        sDesde = dateview.getText().toString().trim();
        sHasta = dateview2.getText().toString().trim();
        //Servicio WEB
        RequetlistPagos request= new RequetlistPagos();
        request.execute();
    }

    public void setDate(View view) {
        // Id 999 must match the one onCreateDialog checks; any other id yields null.
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months start at 0, so March arrives as 2 and is passed on as 3.
            showDate(year, month+1, dayOfMonth);
        }
    };

    private void showDate(int year, int month, int day) {

        // Origen holds the literal set by the start-field listener; any other value, including
        // null before any click, sends the date to the end field.
        if (Origen =="Desde"){
            // Written as year-month-day without zero padding, so month 3 and day 5 of year Y
            // become Y-3-5.
            dateview.setText(new StringBuilder().append(year).append(
                    "-").append(month).append("-").append(day));
        }else{
            dateview2.setText(new StringBuilder().append(year).append(
                    "-").append(month).append("-").append(day));
        }


    }

    //-- Inicia Servicios WEB
    private class RequetlistPagos extends AsyncTask<Void, Void, Void> {

        private ProgressDialog dialog = new ProgressDialog(histPagados.this);
        private PagosServicio pagoServicio = new PagosServicio();
        private ArrayList<Pagos> itemList;
        /**
         * Built when the task object is created, not when it runs; the range is the raw text of
         * the two date fields, sent as finicial and ffinal.
         */
        private String ruta = Constant.s_URL+"reciboscobradosporsuministros/getbynis?nis="+fNis+"&finicial="+sDesde+"&ffinal="+sHasta;

        @Override
        protected void onPreExecute() {
            // before connecting we want to display a dialog
            dialog.setMessage("Obteniendo datos..");
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try{
                // Runs off the UI thread; any Throwable is swallowed, so onPostExecute sees only
                // whatever getLisPagos returns afterwards.
                pagoServicio.setLisPagos(pagoServicio.GetPagos(ruta));
            }catch (Throwable t) {

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // A null list leaves the current adapter and rows in place; otherwise a new adapter
            // replaces the old one.
            if (pagoServicio.getLisPagos() != null) {
                adapter = new PagosAdapter(histPagados.this, pagoServicio.getLisPagos());
                lispagos.setAdapter(adapter);
            }

            //Verificamos si el ProgressDialog está activo
            if (dialog.isShowing()) {
                // Dismissed only if still showing, and only after the list has been updated.
                dialog.dismiss();
            }
        }

    }
    //-- Fin Servicios WEB

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
