/*
 * Lets a customer look up the debt for a numeric account number, choose which bills to pay or type
 * a partial amount, and pass the chosen payment to the Contacto screen. A search, started by the
 * button or the keyboard's search action, validates the number, stores it as lastNIC, clears the
 * form and runs Requetcuenta off the main thread. Its onPostExecute fills in the name, address,
 * bill list and totals, or shows a message for the response code. Bill taps and typing in the
 * amount field both update valorTotal. The bInputType flag tells the text watcher whether a change
 * was typed, in which case the adapter works out a partial payment, or was set by code. The pay
 * button sends valorTotal, dbAbono, the adapter's bill count and the JSON strings from the last
 * successful search.
 */
package es.calteto.VMOEdeNorte.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Recibos;
import es.calteto.VMOEdeNorte.domain._DetalleDeuda;
import es.calteto.VMOEdeNorte.domain._Deuda;
import es.calteto.VMOEdeNorte.services.CuentaServicio;
import es.calteto.VMOEdeNorte.services.RecibosAdapter;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Pantalla de consulta y pago de deuda por NIC
 */
public class PagarCuenta extends BaseActivity implements View.OnClickListener {

    private final String TAG = PagarCuenta.class.getName();

    /**
     * Text used whenever the amount or partial-payment fields are reset; it is also parsed back to
     * give dbAbono a zero value.
     */
    private final String stZeroAmount = "0.00";
    private TextView  edMonto, tvDireccion, tvNombre, tvBalance, edAbono;
    /**
     * fDeudaTotal is the sum of all loaded bills and caps a typed amount; valorTotal is the amount
     * currently to be paid; dbAbono is the partial-payment amount the adapter derives from a typed
     * amount.
     */
    private double fDeudaTotal, dbAbono, valorTotal;
    /**
     * stJTarjetas holds the customer's cards as JSON, or an empty string when the first card has
     * no last digits; stNic is the number last sent to the service.
     */
    private String stJTarjetas, stNic;
    private String stjDeuda;
    private String stMonto;
    private DecimalFormat dFormat;
    private RecibosAdapter adapter;
    private ListView ListRecibo;
    private CheckBox checkAbono;
    /**
     * True when the next change to edMonto should count as typed by the user; code that sets
     * edMonto itself clears it first, and the watcher sets it back to true.
     */
    private boolean bInputType;
    /**
     * Set when any loaded bill accepts partial payment; only isAbonable sets it to true and only
     * eraseData sets it to false.
     */
    private boolean bAbonable;
    ArrayList<_Deuda> Deuda;
    SharedPreferences settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pagar_cuenta);

        tvNombre = (TextView) findViewById(R.id.detNombre);
        tvDireccion = (TextView) findViewById(R.id.detDireccion);
        tvBalance = (TextView) findViewById(R.id.lblvbalance);

        ListRecibo = (ListView) findViewById(R.id.lreciboscxp);

        edMonto = (TextView) findViewById(R.id.tpagar);
        edAbono = (TextView) findViewById(R.id.edAbono);
        EditText etNIC = (EditText) findViewById(R.id.edNIC);

        // Private preferences file that the request task also reads to get UserID.
        settings = getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        // Pre-fills the last number that passed validation, or leaves the field empty.
        etNIC.setText(settings.getString("lastNIC", ""));

        // Activacion de control paga o abona
        bInputType = true;
        bAbonable = false;
        checkAbono = (CheckBox) findViewById(R.id.checkAbono);
        // The amount field can be edited only while the partial-payment box is ticked; eraseData
        // unticks and disables the box on each new search.
        checkAbono.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox tmp = (CheckBox) v;
                if(tmp.isChecked()) {
                    edMonto.setEnabled(true);
                }
                else {
                    edMonto.setEnabled(false);
                }
            }
        });

        // Oyente para la busqueda por NIC
        ImageButton btBuscar = (ImageButton) findViewById(R.id.btBuscar);
        if(btBuscar!=null) btBuscar.setOnClickListener(this);

        float mont = .0f;

        // Establecer el formato y cantidad de 2 decimales
        dFormat = new DecimalFormat("####,###,###.00", new DecimalFormatSymbols(Locale.US));
        stMonto = dFormat.format(mont);
        edMonto.setText(stZeroAmount);

        // Activar la seleccion multiple
        ListRecibo.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        // The adapter's bill count marks how many rows from the top are selected, so a tap either
        // toggles a row at the edge of that run or moves the edge.
        ListRecibo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // When rec is null, the tap still changes the count but adds nothing to the total
                // and removes nothing from it.
                _Deuda rec = adapter.getItem(position);
                double valor;

                // Every edMonto update in this handler comes from code, so the watcher must not
                // derive a partial payment from it.
                bInputType = false;
                // Any pending partial payment is dropped first: its amount leaves valorTotal and
                // the field resets to zero, so the total counts whole bills again before the tap
                // is applied.
                if (adapter.isbAbono()) {
                    valorTotal -= dbAbono;
                    adapter.setbAbono(false);
                    if (position == adapter.getBillCount()) {
                        adapter.notifyDataSetChanged();
                        CheckBox cb = (CheckBox) view.findViewById(R.id.ch);
                        cb.setChecked(!cb.isChecked());

                        changeBackground(PagarCuenta.this, cb);
                    }
                    edAbono.setText(stZeroAmount);
                    dbAbono = Double.parseDouble(stZeroAmount);
                }

                // Only the row right after the selection or the last selected row toggles. For
                // example, with 3 bills selected, tapping position 3 adds a fourth bill and
                // tapping position 2 removes the third. Either way valorTotal moves by that bill's
                // amount.
                if (position == adapter.getBillCount() || position == adapter.getBillCount() - 1) {
                    CheckBox cb = (CheckBox) view.findViewById(R.id.ch);
                    cb.setChecked(!cb.isChecked());

                    changeBackground(PagarCuenta.this, cb);

                    if (cb.isChecked()) {
                        valorTotal = valorTotal + (rec != null ? rec.getMontoDeuda() : 0);
                        valor = valorTotal;

                        adapter.setBillCount(adapter.getBillCount() + 1);
                        edMonto.setText(dFormat.format(valor));
                    } else {
                        valorTotal = valorTotal - (rec != null ? rec.getMontoDeuda() : 0);
                        valor = valorTotal;
                        // Only the value shown is floored at zero; valorTotal keeps the computed
                        // result.
                        if (valor < 0) valor = 0;

                        adapter.setBillCount(adapter.getBillCount() - 1);
                        edMonto.setText(dFormat.format(valor));
                    }
                } else {
                    // Tapping any other row moves the selection end to that row, inside the
                    // selection or beyond it: the bill count is the position plus one, so that row
                    // is included. For example, with 2 of 5 bills selected, tapping row 3 selects
                    // 4 bills.
                    adapter.setBillCount(position + 1);
                    adapter.notifyDataSetChanged();
                    bInputType = false;
                    // The field shows the adapter's getTotalDebt result instead of a running sum;
                    // the watcher then copies that parsed value into valorTotal.
                    edMonto.setText(dFormat.format(adapter.getTotalDebt()));
                }
            }
        });

        // El listener definido reacciona cuando se modifica el texto dentro de edMonto
        edMonto.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts at 0.00, so an entry that cannot be parsed leaves valorTotal at zero
                // after the toast.
                BigDecimal  bdValor = new BigDecimal(0.0).setScale(2, RoundingMode.UNNECESSARY);

                try {
                    // Commas are dFormat's grouping separators, so they are removed before
                    // parsing; "1,234.50" becomes 1234.5.
                    if (s.length() > 0)
                        bdValor = BigDecimal.valueOf(Double.parseDouble(s.toString().replace(",", "")));
                    else
                        bdValor = BigDecimal.valueOf(0.0);
                }
                catch (NumberFormatException e)
                {
                    Toast.makeText(getApplicationContext(), "Monto mal formato", Toast.LENGTH_LONG).show();
                }

                // Every text change, whether typed or set by code, overwrites valorTotal with the
                // amount shown.
                valorTotal = bdValor.doubleValue();

                if (adapter != null ) {
                    // Clearing the field drops any partial payment.
                    if ((s.length() <= 0))
                    {
                        adapter.setbAbono(false);
                        edAbono.setText(stZeroAmount);
                        dbAbono = Double.parseDouble(stZeroAmount);
                    }
                }
                // Si el monto ingresado es superior a la deuda, se limita al total de la deuda
                if (adapter != null && bdValor.doubleValue() > fDeudaTotal) {
                    Toast.makeText(getApplicationContext(), "Monto mayor a deuda total", Toast.LENGTH_LONG).show();
                    edAbono.setText(stZeroAmount);
                    dbAbono = Double.parseDouble(stZeroAmount);
                    adapter.setbAbono(false);
                    // setText runs this watcher again at once, and that nested call sets
                    // valorTotal to the full debt. For example, with a 1,500.00 debt, typing 2000
                    // shows the toast and the field becomes "1,500.00". The nested call still sees
                    // the earlier bInputType; clearing it afterwards means the outer call only
                    // re-arms the flag.
                    edMonto.setText(dFormat.format(fDeudaTotal));
                    bInputType = false;
                }

                // A positive typed amount is turned into dbAbono by the adapter and shown in
                // edAbono; for amounts set by code, or zero, the flag is re-armed for the next
                // keystroke.
                if (adapter != null && bdValor.doubleValue() > 0 && bInputType) {
                    dbAbono = adapter.getCoverAmount(bdValor);
                    edAbono.setText(dFormat.format(dbAbono));
                } else {
                    bInputType = true;
                }
                // Rebinds the rows after the amount or the partial-payment state has changed.
                if (adapter != null) adapter.notifyDataSetChanged();
            }
        });
        Button btnavPago = (Button) findViewById(R.id.btnavPago);
        if(btnavPago!=null) btnavPago.setOnClickListener(this);

        // The keyboard's search action runs the same lookup as the search button.
        etNIC.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    contractSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Metodo para cambiar el fondo de los elementos seleccionados en el ListView
     */
    private void changeBackground(Context context, CheckBox ch) {
        // Colours the checkbox's direct parent view according to whether the box is checked.
        View parent = (View)ch.getParent();
        Drawable dw;

        if(ch.isChecked())
            dw = context.getResources().getDrawable(R.drawable.listview_selector_checked);
        else
            dw = context.getResources().getDrawable(R.drawable.listview_selector);

        parent.setBackgroundDrawable(dw);
    }

    /**
     * Metodo para realizar alguna accion cuando sea presionado
     * el item del menu en el ActionBar
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean bRet;
        // The home button closes the screen; all other items go to the parent class.
        switch (item.getItemId()) {
            case  android.R.id.home:
                Log.i("ActionBar", "Atras");
                finish();
                bRet = true;
                break;
            default:
                bRet = super.onOptionsItemSelected(item);
        }
        return bRet;
    }

    /**
     * Metodo de manejo de evento por boton o imagebutton
     * @param v vista de pantalla
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Evento del boton de pago
            case R.id.btnavPago:
                String fMonto = dFormat.format(valorTotal);
                Intent i = new Intent(this, Contacto.class);
                // A zero total stops payment with a toast, whether it comes from an empty
                // selection or a cleared field.
                if (valorTotal == 0) {
                    Toast.makeText(getApplicationContext(), "Monto en RD$0.00", Toast.LENGTH_LONG).show();
                } else {
                    // An empty card string means the search found no card with last digits, so the
                    // user is sent to the call center instead.
                    if(stJTarjetas.isEmpty()) {
                        Utils.showMessage(this, "Favor contactar al Call Center para inscribir su tarjeta de crédito");
                    }
                    else {
                        // Pasar a la siguiente ventana parametros requeridos
                        i.putExtra("stNic", stNic);
                        i.putExtra("stjDeuda", stjDeuda);
                        i.putExtra("stjTarjetas", stJTarjetas);
                        i.putExtra("stDireccion", tvDireccion.getText());
                        i.putExtra("stNombreNIC", tvNombre.getText());

                        // With a partial payment, inToPay counts the fully covered bills plus the
                        // partly paid one, and fMonto is valorTotal unchanged. The next screen
                        // opens only after the warning dialog is dismissed.
                        if (adapter != null && adapter.isbAbono()) {
                            i.putExtra("fMonto", fMonto);
                            i.putExtra("inToPay", adapter.getBillCount() + 1);
                            i.putExtra("dbAbono", dbAbono);

                            Utils.showMessage(this, "Abono no evita corte")
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The intent already holds its extras, so clearing the
                                            // form below does not change what is sent.
                                            PagarCuenta.this.startActivity(i);
                                        }
                                    });
                        } else {
                            // The subtraction goes through BigDecimal so the result does not pick
                            // up binary artifacts such as 0.30000000000000004 before formatting.
                            fMonto = dFormat.format(
                                        BigDecimal.valueOf(valorTotal)
                                                .subtract(BigDecimal.valueOf(dbAbono)).doubleValue());

                            i.putExtra("fMonto", fMonto);
                            i.putExtra("inToPay", adapter.getBillCount());
                            i.putExtra("dbAbono", 0.0);
                            startActivity(i);
                        }
                        // Runs right after the intent starts or the dialog appears, so the form is
                        // already cleared when the user returns.
                        eraseData();
                    }
                }
                break;

            case R.id.btBuscar:
                contractSearch();
                break;
            default:
                break;
        }
        // Cerrar teclado
        View view = this.getCurrentFocus();
        if(view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void contractSearch() {
        EditText eNic = (EditText) findViewById(R.id.edNIC);
        // Reads the field at the moment of the search, so the latest text is what gets validated.
        stNic = eNic != null ? eNic.getText().toString() : null;

        // Validaciones previas VALIDACIONES DE TAMAÑO E INTEGRIDAD DE NIC
        int ilen = stNic != null ? stNic.length() : 0;
        // Length is checked before digits, so a short or long entry gets its own message.
        if (ilen == Constant.NIC_SIZE) {
            if (Utils.isNumeric(stNic)) {
                settings.edit().putString("lastNIC", stNic).apply();
                // The task builds its URL from stNic when it is constructed, so stNic must be set
                // first. execute returns at once and onPostExecute later runs on the main thread,
                // so the clearing below happens before the new results appear.
                new Requetcuenta().execute();
                eraseData();
                // Resets the selection count of the old adapter, which eraseData has already
                // removed from the list.
                if(adapter != null)
                    adapter.setBillCount(0);
            } else {
                Toast.makeText(getApplicationContext(), "NIC inválido. Debe ser numérico", Toast.LENGTH_LONG).show();
            }
        } else if (ilen < Constant.NIC_SIZE)
            Toast.makeText(getApplicationContext(), "NIC inválido. Muy corto", Toast.LENGTH_LONG).show();
        else
            Toast.makeText(getApplicationContext(), "NIC inválido. Muy largo", Toast.LENGTH_LONG).show();
    }

    /**
     * Stops at the first bill that accepts partial payment; it never clears bAbonable and depends
     * on eraseData having reset it before the search.
     */
    private void isAbonable(ArrayList<_Deuda> deuda)
    {
        for(int i=0; i < deuda.size(); i++)
        {
            if(deuda.get(i).isAbonable()) {
                bAbonable = true;
                break;
            }
        }
    }
    /**
     * Setting edMonto to zero also runs its watcher, which sets valorTotal to zero. fDeudaTotal,
     * stJTarjetas and stjDeuda keep their old values until the next successful search.
     */
    private void eraseData() {
        edMonto.setText(stZeroAmount);
        edMonto.setEnabled(false);
        edAbono.setText(stZeroAmount);
        dbAbono = Double.parseDouble(stZeroAmount);

        checkAbono.setChecked(false);
        checkAbono.setEnabled(false);

        ListRecibo.setAdapter(null);

        tvNombre.setText(null);
        tvDireccion.setText(null);
        tvBalance.setText(null);
        bAbonable = false;
    }


    // Peticion a webservice
    private class Requetcuenta extends AsyncTask<Void, Void, Void>{
        /**
         * Field initializers run when the task is created, so the query URL captures stNic as
         * contractSearch set it just before. The dialog blocks the screen until onPostExecute
         * dismisses it.
         */
        ProgressDialog dialog = new ProgressDialog(PagarCuenta.this);
        // URL DE CONSULTA DE DEUDA
        String rutaDetalle = Constant.s_URL + "ConsultarDeuda?nic=" + stNic;
        String stUser, stCodeVer = "&versionCode=1.0.5";
        Recibos recibos;


        @Override
        protected void onPreExecute() {
            // Cargando activacion y control
            this.dialog.setMessage("Consultando su balance...");
            this.dialog.setCancelable(false);
            this.dialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread and reads the stored user id, which is added to the query
            // string.
            SharedPreferences settings = PagarCuenta.this.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);

            stUser = "&guidUsuario=";
            stUser += settings.getString("UserID", null);

            try {
                CuentaServicio cuentaServicio = new CuentaServicio();

                // The full query is the base path with the number, followed by the user id
                // parameter and the version code parameter.
                recibos = cuentaServicio.getRecibos(rutaDetalle + stUser + stCodeVer);
            }catch (Throwable e) {
                e. printStackTrace();
                e.getCause();
            }
            return null;
        }
        /**
         * Procesa la respuesta de la consulta de deuda
         */
        @Override
        protected void onPostExecute(Void result) {
            // Si no se tiene null (BALANCE EXITOSO)
            if(recibos != null && recibos.getResultadoConsulta() != null && recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("RC001")) {
                // Establecer el formato y cantidad de 2 decimales
                stMonto = dFormat.format(fDeudaTotal);
                String stAux = "RD$ " + stMonto;
                tvBalance.setText(stAux);

                //Tomar el detalle de la deuda
                _DetalleDeuda detalleDeuda = recibos.getResultadoConsulta().getDetalleDeuda();
                // A missing detail gives an empty list, so no bills show, the total is zero and
                // the "no debt" message below appears.
                Deuda = detalleDeuda != null ? detalleDeuda.getDeuda(): new ArrayList<_Deuda>();

                // Mostrar los datos en la pantalla (nombre y direccion)
                tvNombre.setText(recibos.getResultadoConsulta().getNombreTitular());
                tvDireccion.setText(recibos.getDireccionServicioResumida());

                // Reset here so that a null bill list also ends with a zero total.
                fDeudaTotal = 0;
                if (Deuda != null)
                {
                    adapter = new RecibosAdapter(PagarCuenta.this, Deuda);
                    // The amount set on edMonto below comes from code, so the watcher must not
                    // derive a partial payment from it.
                    bInputType = false;
                    // All bills start out selected.
                    adapter.setBillCount(Deuda.size());
                    // Notificar al adaptador que se cargaron los datos
                    adapter.notifyDataSetChanged();


                    // Summing in BigDecimal avoids piling up double errors; for example 0.1 plus
                    // 0.2 gives 0.3 rather than 0.30000000000000004.
                    BigDecimal bdAux = new BigDecimal(0.0).setScale(2, RoundingMode.UNNECESSARY);


                    // Recorrer la lista del recibo y sumar el valor
                    for(int i = 0; i < Deuda.size(); i++)
                        bdAux = bdAux.add(BigDecimal.valueOf(Deuda.get(i).getMontoDeuda()));

                    fDeudaTotal = bdAux.doubleValue();
                    // Establecer el formato y cantidad de 2 decimales
                    stMonto = dFormat.format(fDeudaTotal);

                    stAux = "RD$ " + stMonto;
                    tvBalance.setText(stAux);

                    // The starting amount is the whole debt; the watcher sets valorTotal again
                    // from the formatted text.
                    valorTotal = fDeudaTotal;

                    // mostrar la deuda en el edittext
                    edMonto.setText(stMonto);
                    ListRecibo.setAdapter(adapter);

                    // stjDeuda and stJTarjetas are passed as extras to Contacto when the user
                    // pays.
                    Gson gson = new Gson();

                    // Obtener Json del Recibo
                    stjDeuda = gson.toJson(recibos.getResultadoConsulta().getDetalleDeuda());

                    // Obtener Json de Tarjetas si la primera tiene ultimos digitos
                    stJTarjetas = (recibos.getTarjetasCliente() != null && !recibos.getTarjetasCliente().isEmpty() && recibos.getTarjetasCliente().get(0).getUltimosDigitos() != 0) ? gson.toJson(recibos.getTarjetasCliente()) : "";
                    // Enables the partial-payment box only if at least one bill allows it.
                    isAbonable(Deuda);
                    checkAbono.setEnabled(bAbonable);
                }
                // Si el progress Dialog esta activo cerrarlo
                if(this.dialog.isShowing())
                    this.dialog.dismiss();
            }

            // Error handling runs after the success branch; most codes listed below show the
            // service's own description, RC004 shows a fixed text and any other failure code gets
            // the generic message.
            if(recibos == null) {
                // With no response at all, a connectivity check chooses between the no-internet
                // message and the service-unavailable message.
                if(!Utils.hasActiveInternetConnection(PagarCuenta.this, TAG)) {
                    Utils.showMessage(PagarCuenta.this, "Debe tener conexión a internet");
                }
                else
                    Utils.showMessage(PagarCuenta.this, "Servicio no disponible. Por favor, intente más tarde");
            }
            else if(recibos.getResultadoConsulta() == null)
                Utils.showMessage(PagarCuenta.this, "Servicio no disponible. Por favor, intente más tarde");
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("VMO999") || recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("RT109"))
                Utils.showMessage(PagarCuenta.this, recibos.getResultadoConsulta().getDescripcionRespuesta());
            else if(recibos.getResultadoConsulta().getCodigoRespuesta().equals("RT105"))
                Utils.showMessage(PagarCuenta.this, recibos.getResultadoConsulta().getDescripcionRespuesta());
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("E20") || (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("E02")))
                Utils.showMessage(PagarCuenta.this, recibos.getResultadoConsulta().getDescripcionRespuesta());
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equals("RC004"))
                Utils.showMessage(PagarCuenta.this, "No se aceptan pagos BONOLUZ");
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("RC002"))
                Utils.showMessage(PagarCuenta.this, recibos.getResultadoConsulta().getDescripcionRespuesta());
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("RC001") == false) {
                // Any code not listed above that is also not a success gets the generic
                // unavailable message.
                Utils.showMessage(PagarCuenta.this, "Servicio no disponible. Por favor, intente más tarde");
            }
            else if (recibos.getResultadoConsulta().getCodigoRespuesta().equalsIgnoreCase("RC001") && fDeudaTotal == 0.0) {
                // A successful response reaches this branch last; a zero total, which includes an
                // empty bill list, shows the no-debt message and removes the list.
                Utils.showMessage(PagarCuenta.this, "Cliente sin deuda");
                ListRecibo.setAdapter(null);
            }

            // Si el progress Dialog esta activo cerrarlo
            if(this.dialog.isShowing())
                this.dialog.dismiss();
        }
    }
}
