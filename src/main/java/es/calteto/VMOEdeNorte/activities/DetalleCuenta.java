/*
 * An Android screen that looks up a customer's contracts by identity document, lists each contract
 * with its unpaid bills in an expandable list, and lets the user pick bills of one contract,
 * optionally with a partial payment, before opening the payment screen. A search from the button
 * or the keyboard's search action checks the document, clears the screen with eraseData, and runs
 * the Requetcuenta background task. That task fills lconsumo and tarjetasCliente and then installs
 * a CuentaExpanAdapter. Child clicks keep selections in the adapter's map of selected rows per
 * group, allow only one active group (inActiveGroup), and add or subtract bill amounts in
 * valorTotal, which is shown in edMonto. The edMonto text watcher caps the amount and asks the
 * adapter for the partial amount, and the pay button serializes the chosen group's bills and cards
 * with Gson into a Contacto intent.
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
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Consumo;
import es.calteto.VMOEdeNorte.domain.PConsumo;
import es.calteto.VMOEdeNorte.domain.Recibos;
import es.calteto.VMOEdeNorte.domain.TarjetasCliente;
import es.calteto.VMOEdeNorte.domain._DetalleDeuda;
import es.calteto.VMOEdeNorte.domain._Deuda;
import es.calteto.VMOEdeNorte.services.ConsumoServicio;
import es.calteto.VMOEdeNorte.services.CuentaExpanAdapter;
import es.calteto.VMOEdeNorte.services.CuentaServicio;
import es.calteto.VMOEdeNorte.utilities.Constant;
import es.calteto.VMOEdeNorte.utilities.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DetalleCuenta extends BaseActivity implements View.OnClickListener {

	private final String TAG = DetalleCuenta.class.getName();
	private RadioGroup radioGroup;
	/**
	 * Document type code sent in the lookup query; set by the radio group and again by
	 * performSearch.
	 */
	private String tipoDoc;
	/**
	 * Document number as sent to the service; for a cedula of CEDULA_SIZE characters,
	 * performSearch inserts dashes into it.
	 */
	private String doc;
	private EditText edDoc;
	private TextView tvNombre;
	private TextView tvDireccion;
	/**
	 * Last lookup response; written on the background thread and read by the click handlers, and
	 * null until a search has returned.
	 */
	private PConsumo lconsumo;
	private EditText edMonto;
	/**
	 * Amount owed on the active contract, used as the upper bound for edMonto; zero while no group
	 * is active.
	 */
	private double dbDeudaTotal;
	private ExpandableListView Listacuenta;
	private TextView tvBalance;
	private CuentaExpanAdapter adapter;
	SharedPreferences settings;
	/**
	 * Group position of the contract whose bills are being selected, or -1 when none is.
	 */
	private int inActiveGroup;
	/**
	 * Payment cards keyed by contract position; the value is null when the response had no usable
	 * card, and there is no key when that contract's bills were not fetched.
	 */
	private Map<Integer, ArrayList<TarjetasCliente>> tarjetasCliente;
	private DecimalFormat dFormat;
	private CheckBox checkAbono;
	/**
	 * Running amount to pay, either the sum of the selected bills or the typed amount; the pay
	 * button sends this value.
	 */
	private double valorTotal;
	private TextView edAbono;
	/**
	 * Points to the adapter's map of selected child positions per group, so changes made here are
	 * visible to the adapter.
	 */
	private Map<Integer, List<Integer>> dueSelected;
	/**
	 * When false, the next afterTextChanged pass skips the partial-amount lookup and then sets
	 * this flag back to true.
	 */
	private boolean bInputType;
	/**
	 * Partial amount computed by the adapter's getCoverAmount and shown in edAbono.
	 */
	private double dbAbono;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detalle_cuenta);

		this.settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		// -1 marks that no contract group is active yet.
		this.inActiveGroup = -1;
		this.bInputType = true;
		this.valorTotal = 0;
		edDoc = (EditText) findViewById(R.id.edDoc);
		tvNombre = (TextView) findViewById(R.id.detNombred);
		tvDireccion = (TextView) findViewById(R.id.detDirecciond);
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		radioGroup = (RadioGroup) findViewById(R.id.tipodoc);
		edMonto = (EditText) findViewById(R.id.etPagar);
		Listacuenta = (ExpandableListView) findViewById(R.id.Listacuenta);
		checkAbono = (CheckBox) findViewById(R.id.checkAbono);
		edAbono = (TextView) findViewById(R.id.edAbono);

		edDoc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(Constant.CEDULA_SIZE) });
		// Restores the document that performSearch saved last time.
		edDoc.setText(settings.getString("lastDoc", ""));

		checkAbono.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CheckBox tmp = (CheckBox) v;

				// Manual editing of the amount is allowed only while the partial-payment box is
				// checked.
				if (tmp.isChecked())
					edMonto.setEnabled(true);
				else
					edMonto.setEnabled(false);
			}
		});

		// clickable
		ImageButton ibtAux = (ImageButton) findViewById(R.id.btBuscard);
		if (ibtAux != null) {
			ibtAux.setOnClickListener(this);
		}
		Button btAux = (Button) findViewById(R.id.btnavPago);
		if (btAux != null) {
			btAux.setOnClickListener(this);
		}

		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// Each document type clears the field and resets its input type and maximum
				// length: cedula takes CEDULA_SIZE numeric characters, passport takes up to 20
				// characters of text.
				switch (radioGroup.getCheckedRadioButtonId()) {
				case (R.id.rdcedula):

					tipoDoc = "TD010";
					edDoc.setInputType(InputType.TYPE_CLASS_NUMBER);
					edDoc.setText("");
					edDoc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							Constant.CEDULA_SIZE) });
					break;

				case (R.id.rdpass):

					tipoDoc = "TD004";
					edDoc.setInputType(InputType.TYPE_CLASS_TEXT);
					edDoc.setText("");
					edDoc.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							20) });
					break;
				}
			}
		});

		// inicializa el monto en cero con formato
		float mont = 0;
		// US symbols give comma grouping and a dot with exactly two decimals, so 1234.5 becomes
		// "1,234.50"; the parsers below strip the commas before reading the number.
		dFormat = new DecimalFormat("####,###,###.00",
				new DecimalFormatSymbols(Locale.US));
		String stDfAmount = dFormat.format(mont);
		edMonto.setText(stDfAmount);

		Listacuenta.setChoiceMode(ExpandableListView.CHOICE_MODE_MULTIPLE_MODAL);

		Listacuenta
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggles the row's checkbox and adds or subtracts that bill's amount from
						// the shown amount, with zero as the floor.
						_Deuda rec = (_Deuda) adapter.getChild(
								parent.getSelectedItemPosition(), position);
						CheckBox cb = (CheckBox) view.findViewById(R.id.ch);
						cb.setChecked(!cb.isChecked());
						changeBackground(DetalleCuenta.this, cb);

						float valor = Float.parseFloat(edMonto.getText()
								.toString());
						if (cb.isChecked()) {
							valor += rec != null ? rec.getMontoDeuda() : 0;
							edMonto.setText(dFormat.format(valor));
						} else {
							valor -= rec != null ? rec.getMontoDeuda() : 0;
							if (valor < 0)
								valor = 0;

							edMonto.setText(dFormat.format(valor));
						}
					}
				});

		Listacuenta
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						// Selection rules: only one contract may hold a nonzero amount, and bills
						// are chosen oldest first and released newest first, so the selected
						// positions always form a run starting at 0.
						_Deuda rec = (_Deuda) adapter.getChild(groupPosition,
								childPosition);
						boolean bProceed = true;
						// Makes the amount updates done by this handler skip the partial-amount
						// lookup in the text watcher.
						bInputType = false;// Flag to control event Txt changed

						// Tapping another group is refused while an amount is set; for example,
						// with 150.00 entered on group 0, a tap on group 1 only shows the toast.
						// With a zero amount, the old selection is dropped instead.
						if ((inActiveGroup != -1)
								&& (inActiveGroup != groupPosition)) {
							float valor = 0;
							try {
								valor = Float.parseFloat(edMonto.getText()
										.toString().replace(",", ""));
							} catch (NumberFormatException e) {
								// monto no numerico: se toma como cero
							}
							if (valor != 0) {
								Toast.makeText(getApplicationContext(),
										"Debe pagar un NIC a la vez",
										Toast.LENGTH_LONG).show();
								return true;
							} else {
								inActiveGroup = -1;
								edMonto.setEnabled(false);
								checkAbono.setChecked(false);
								adapter.setbAbono(false);
								adapter.getSelected().clear();
							}
						}

						dueSelected = adapter.getSelected();

						// Only unclick Abono
						if (adapter.isbAbono()
								&& (childPosition <= dueSelected
										.get(inActiveGroup).size())) {

							// Reparar cambio de selección
							valorTotal -= dbAbono;
							adapter.setbAbono(false);
							if (childPosition == (dueSelected
									.get(inActiveGroup).size())) {

								adapter.notifyDataSetChanged();
								CheckBox cb = (CheckBox) v
										.findViewById(R.id.ch);
								cb.setChecked(!cb.isChecked());
								changeBackground(DetalleCuenta.this, cb);
							}
							String stAux = "0.00";
							edAbono.setText(stAux);
							dbAbono = 0;
						}

						// Verificacion si existe un grupo de datos almacenados
						if (dueSelected.containsKey(groupPosition)) {
							List<Integer> childs = dueSelected
									.get(groupPosition);

							// Deshabilitar seleccion
							if (childs.contains(childPosition)) {

								// Verificar si hay otros child seleccionados
								for (int i = (adapter
										.getChildrenCount(groupPosition) - 1); childPosition < i; i--) {
									if (childs.contains(i)) {
										bProceed = false;
									}
								}
								if (bProceed) {
									// Boxing makes this remove(Object), removing the value rather
									// than the element at that index.
									childs.remove(new Integer(childPosition));
								}
							} else {

								// Verificar si hay childs anteriores no
								// seleccionados
								for (int i = 0; i < childPosition; i++) {
									if (!childs.contains(i)) {
										bProceed = false;
									}
								}
								// Habilitar seleccion
								if (bProceed) {
									childs.add(childPosition);

									// Enable check abono.
									if (childPosition == 0) {
										checkAbono.setEnabled(true);
									}
								}
							}
							// Se agrega secuencia de allmacen de elementos
							// elegidos
							dueSelected.remove(new Integer(groupPosition));
							dueSelected.put(groupPosition, childs);
						} else {
							// No existe un grupo de datos almacenados
							List<Integer> childs = new ArrayList<Integer>();
							// A group with no stored selection can only start at its first, oldest
							// bill.
							if (childPosition == 0) {
								// Iniciar recobro del grupo
								childs.add(childPosition);
								dueSelected.put(groupPosition, childs);
								// Enable check abono
								ArrayList<_Deuda> deuda = ((Consumo) adapter
										.getGroup(groupPosition)).getDeuda();
								// Partial payment is offered only if at least one bill of the
								// contract is abonable.
								checkAbono.setEnabled(isAbonable(deuda));
							} else {
								bProceed = false;
							}
						}
						if (bProceed) {
							CheckBox cb = (CheckBox) v.findViewById(R.id.ch);
							cb.setChecked(!cb.isChecked());
							changeBackground(DetalleCuenta.this, cb);
							// Update Adapter selected map
							adapter.setSelected(dueSelected);

							// On check, the group becomes active, its contract amount becomes the
							// balance and the cap, and the bill is added; for example, valorTotal
							// 0 plus a 500 bill shows "500.00".
							if (cb.isChecked()) {
								// Crear variable de grupo con fondos
								inActiveGroup = groupPosition;
								String stAux = "RD$ "
										+ dFormat.format(lconsumo
												.getContratosPorIdentidad()
												.get(groupPosition).getMonto());
								tvBalance.setText(stAux);

								dbDeudaTotal = (lconsumo
										.getContratosPorIdentidad()
										.get(groupPosition).getMonto());
								valorTotal += rec != null ? rec
										.getMontoDeuda() : 0;
								double valor = valorTotal;
								edMonto.setText(dFormat.format(valor));
							} else {

								// Unchecking the first bill can only happen once all later bills
								// are released, so it ends the group's selection and clears the
								// balance and cap.
								if (childPosition == 0) {
									// Borrar datos montos.
									inActiveGroup = -1;
									edMonto.setEnabled(false);
									String stAux = "RD$ 0.00";
									tvBalance.setText(stAux);
									dbDeudaTotal = 0;

									checkAbono.setChecked(false);
									checkAbono.setEnabled(false);

								}

								valorTotal -= rec != null ? rec
										.getMontoDeuda() : 0;
								double valor = valorTotal;
								// Keeps the shown amount from going negative.
								if (valor < 0)
									valor = 0;
								edMonto.setText(dFormat.format(valor));
							}
							// Group clicks set this back to false before the list redraws.
							adapter.setbDraw(true);
						} else {
							// Toast with info how to fix it
							Toast.makeText(getApplicationContext(),
									"Debe pagar la factura más antigua",
									Toast.LENGTH_LONG).show();
						}
						// Verificar si se deseleccionó el grupo
						if (inActiveGroup == -1) {
							// clean check false
							adapter.getSelected().clear();
							edMonto.setEnabled(false);
							checkAbono.setChecked(false);
						}

						// Returning true consumes the click so the list does no default handling
						// of it.
						return true;
					}
				});

		Listacuenta
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {

						// recalcular dibujo lista
						adapter.setbDraw(false);
						// Returning false lets the list expand or collapse the group as usual.
						return false;
					}
				});

		edMonto.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Empty text counts as zero; text that fails to parse shows a toast and also
				// leaves the value at zero.
				BigDecimal dbValor = new BigDecimal(0).setScale(2,
						BigDecimal.ROUND_UNNECESSARY);

				try {
					dbValor = BigDecimal
							.valueOf(s.length() > 0 ? Double.parseDouble(s
									.toString().replace(",", "")) : 0);
				} catch (NumberFormatException e) {
					Toast.makeText(getApplicationContext(),
							"Monto mal formato", Toast.LENGTH_LONG).show();
				}

				// Clearing the field also clears the partial payment.
				if (s.length() <= 0) {
					adapter.setbAbono(false);
					String stAux = "0.00";
					edAbono.setText(stAux);
					dbAbono = 0;
				}
				// Total no puede ser NaN. debe poseer valor.
				if (dbValor.doubleValue() > dbDeudaTotal) {
					// cambiar valores.
					Toast.makeText(getApplicationContext(),
							"Monto mayor a deuda total", Toast.LENGTH_LONG)
							.show();

					bInputType = false;
					String stAux = "0.00";
					edAbono.setText(stAux);
					dbAbono = 0;
					adapter.setbAbono(false);
					edMonto.setText(dFormat.format(dbDeudaTotal));
					valorTotal = dbDeudaTotal;
					dbValor = BigDecimal.valueOf(dbDeudaTotal);
				} else {
					valorTotal = dbValor.doubleValue();
				}

				// The partial amount is looked up only with an adapter, a positive amount, an
				// active group and the flag set; otherwise the flag is reset, so only one update
				// is skipped.
				if ((adapter != null) && (dbValor.doubleValue() > 0)
						&& (inActiveGroup != -1) && bInputType) {

					dbAbono = adapter.getCoverAmount(dbValor, inActiveGroup);// get
																				// amount
																				// of
																				// abono
					edAbono.setText(dFormat.format(dbAbono));

				} else {
					bInputType = true;
				}

				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			}
		});

		// Buscar con la tecla de búsqueda del teclado
		edDoc.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {

				boolean handled = false;
				// Only the keyboard's search action starts a lookup; other editor actions are left
				// unhandled.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					performSearch();
					handled = true;
				}
				return handled;
			}
		});
	}

	private void performSearch() {
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.rdcedula:

			tipoDoc = "TD010";
			String tmp = edDoc.getText().toString();
			// The raw text is saved before any check, so even an invalid entry comes back on the
			// next launch.
			settings.edit().putString("lastDoc", tmp).apply();
			// A full-length cedula gets a dash after its third character and another before its
			// last, with characters 3 to 9 in between.
			if (tmp.length() == Constant.CEDULA_SIZE) {
				doc = tmp.substring(0, 3) + "-" + tmp.substring(3, 10) + "-"
						+ tmp.charAt(tmp.length() - 1);
			} else {
				doc = tmp;
			}
			break;
		case R.id.rdpass:
			tipoDoc = "TD004";
			doc = edDoc.getText().toString().replace(" ", "");
			break;
		}
		// Checks run in order: not empty, then for a cedula the formatted length must equal
		// CEDULA_SIZE_SCORE, then digits only once the dashes are removed. Only then is the screen
		// cleared and the lookup started.
		if (doc.isEmpty()) {
			Toast.makeText(this, "Digite un documento", Toast.LENGTH_LONG)
					.show();
		} else if (!(doc.length() == Constant.CEDULA_SIZE_SCORE) && (tipoDoc.equals("TD010"))) {

			Toast.makeText(this, "Mínimo  11 caracteres", Toast.LENGTH_LONG)
					.show();
		} else if ((tipoDoc.equals("TD010"))
				&& !Utils.isNumeric(doc.replace("-", ""))) {
			Toast.makeText(this, "Campo debe poseer sólo números",
					Toast.LENGTH_LONG).show();
		} else {
			eraseData();
			Requetcuenta request = new Requetcuenta();
			request.execute();
		}
	}

	/**
	 * Runs the lookup off the UI thread: a non-cancelable progress dialog during the work,
	 * contracts and bills fetched in the background, then the adapter and messages set on the UI
	 * thread.
	 */
	private class Requetcuenta extends AsyncTask<Void, Void, Void> {

		private ProgressDialog dialog = new ProgressDialog(DetalleCuenta.this);
		/**
		 * Built when performSearch creates the task, so the query takes the tipoDoc and doc values
		 * of that moment.
		 */
		private String ruta = Constant.s_URL + "ContratosPorIdentidad?tipdoc="
				+ tipoDoc + "&docid=" + doc;
		private String rutaDetalle = Constant.s_URL + "ConsultarDeuda?nic=";
		private String stCodeVer = "&versionCode=1.0.5";
		private String stUser;// "&guidUsuario="

		ConsumoServicio cs;

		private CuentaServicio cuentaServicio;
		private Recibos recibos;

		@Override
		protected void onPreExecute() {
			this.dialog.setMessage("Consultando sus contratos...");
			this.dialog.setCancelable(false);
			this.dialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			SharedPreferences settings = getSharedPreferences(
					"MyPrefsFile", MODE_PRIVATE);

			// The stored user id is appended to both the contracts query and each bill query.
			stUser = "&guidUsuario=";
			stUser = stUser + settings.getString("UserID", null);

			try {
				cuentaServicio = new CuentaServicio();
				cs = new ConsumoServicio();
				lconsumo = cs.GetConsumo(ruta + stUser + stCodeVer);

				// Resultados de la consulta
				if (lconsumo != null) {
					// Bills and cards are fetched only for response code RC001, the same code
					// onPostExecute uses to build the list.
					if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("RC001")) {

						tarjetasCliente = new HashMap<Integer, ArrayList<TarjetasCliente>>();

						int i = 0;
						// Detail bills are fetched only for contracts with a positive amount. The
						// card map key i is the contract's position in the list.
						for (Consumo con : lconsumo.getContratosPorIdentidad()) {

							if (con.getMonto() > 0) {

								String r = rutaDetalle + con.getNic() + stUser + stCodeVer;
								recibos = cuentaServicio.getRecibos(r);
								if (recibos != null) {
									if (recibos.getResultadoConsulta() != null) {
										if (recibos.getResultadoConsulta()
												.getDetalleDeuda() != null)
											if (recibos.getResultadoConsulta()
													.getDetalleDeuda()
													.getDeuda() != null) {

												// SetDeudas
												con.setDeuda(recibos
														.getResultadoConsulta()
														.getDetalleDeuda()
														.getDeuda());
												
												// Cards are kept only when the list is non-empty and
												// the first card's getUltimosDigitos is nonzero;
												// otherwise the key maps to null, and the pay button
												// then asks the user to enroll a card.
												if (recibos.getTarjetasCliente() != null &&
														!recibos.getTarjetasCliente().isEmpty() &&
														recibos.getTarjetasCliente().get(0).getUltimosDigitos() != 0){
													
													tarjetasCliente.put(i,
															recibos.getTarjetasCliente());
												}
												else {
													tarjetasCliente.put(i,
															null);
												}	
										}
									}
								}
							}
							i++;
						}
					}
				}
			} catch (Throwable e) {
				// Any failure is printed and swallowed, so onPostExecute still runs and reports
				// whatever lconsumo holds.
				e.printStackTrace();
				e.getCause();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (lconsumo != null) {
				// The adapter is built from the same contract list that was walked in the
				// background, so group positions match the card map keys.
				if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("RC001")) {
					adapter = new CuentaExpanAdapter(DetalleCuenta.this,
							lconsumo.getContratosPorIdentidad());
					Listacuenta = (ExpandableListView) DetalleCuenta.this
							.findViewById(R.id.Listacuenta);
					if (Listacuenta != null) {
						Listacuenta.setAdapter(adapter);
					}
					tvNombre.setText(lconsumo.getNombreCliente());
					tvDireccion.setText(lconsumo.getDireccion());
				}
			}
			if (lconsumo == null) {
				// For a null response, the message depends on whether a connection is active.
				if (!Utils.hasActiveInternetConnection(DetalleCuenta.this,
						TAG)) {
					Utils.showMessage(DetalleCuenta.this,
							"Debe tener conexión a internet");
				} else {
					Utils.showMessage(
							DetalleCuenta.this,
							"Servicio no disponible. Por favor, intente más tarde");
				}
			} else if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("VMO999")
					|| lconsumo.getCodigoRespuesta().equalsIgnoreCase("RT109")) {
				Utils.showMessage(DetalleCuenta.this,
						lconsumo.getDescripcionRespuesta());
			} else if (lconsumo.getCodigoRespuesta().equals("RT000")
					|| lconsumo.getCodigoRespuesta().equals("RT999")) {
				Utils.showMessage(DetalleCuenta.this,
						"Servicio no disponible. Por favor, intente más tarde");
			} else if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("RC100")) {
				Utils.showMessage(DetalleCuenta.this,
						lconsumo.getDescripcionRespuesta());
			} else if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("RT108")
					|| lconsumo.getCodigoRespuesta().equalsIgnoreCase("RT110")
					|| lconsumo.getCodigoRespuesta().equalsIgnoreCase("RT112")) {
				Utils.showMessage(DetalleCuenta.this,
						lconsumo.getDescripcionRespuesta());
			} else if (lconsumo.getCodigoRespuesta().equalsIgnoreCase("E20")) {
				Utils.showMessage(DetalleCuenta.this,
						lconsumo.getDescripcionRespuesta());
			}

			// The progress dialog is closed whatever the outcome.
			if (this.dialog.isShowing()) {
				this.dialog.dismiss();
			}
		}
	}

	private void changeBackground(Context context, CheckBox checkBox) {

		// The checkbox's parent is taken as the row, and its background switches between the
		// checked and normal selector drawables.
		View row = (View) checkBox.getParent();
		Drawable drawable;

		if (checkBox.isChecked()) {
			drawable = context.getResources().getDrawable(
					R.drawable.listview_selector_checked);
		} else {
			drawable = context.getResources().getDrawable(
					R.drawable.listview_selector);
		}
		row.setBackgroundDrawable(drawable);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btBuscard:
			performSearch();
			// hide virtual keyb
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard after the search starts.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;

		case R.id.btnavPago:

			// Paying needs an active group, a positive amount and a card list for that contract.
			if ((inActiveGroup != -1) && (valorTotal > 0)
					&& (tarjetasCliente.get(inActiveGroup) != null)) {
				// The contract's bills are wrapped in _DetalleDeuda and serialized with Gson,
				// together with its cards, for the next screen.
				_DetalleDeuda ddBills = new _DetalleDeuda();
				ddBills.setDeuda(lconsumo.getContratosPorIdentidad()
						.get(inActiveGroup).getDeuda());
				Gson gson = new Gson();
				final String stjDeuda = gson.toJson(ddBills);
				final String stjTarjetas = gson
						.toJson(tarjetasCliente.get(inActiveGroup));
				final String fMonto = dFormat.format(valorTotal);
				dueSelected = adapter.getSelected();

				final Intent i = new Intent(this, Contacto.class);
				i.putExtra(
						"stNic",
						lconsumo.getContratosPorIdentidad()
								.get(inActiveGroup).getNic());
				i.putExtra("stjDeuda", stjDeuda);
				i.putExtra("stjTarjetas", stjTarjetas);
				i.putExtra("stDireccion", tvDireccion.getText());
				i.putExtra("stNombreNIC", tvNombre.getText());

				// in case paying a due
				if ((adapter != null) && (adapter.isbAbono() == true)) {
					// For a partial payment, the amount is sent as is, inToPay counts the selected
					// bills plus the one paid in part, and the screen opens only after the notice
					// is dismissed.
					i.putExtra("fMonto", fMonto);
					i.putExtra("inToPay", dueSelected.get(inActiveGroup).size() + 1);
					i.putExtra("dbAbono", dbAbono);
					Utils.showMessage(this, "Abono no evita corte")
							.setOnDismissListener(
									new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(
												DialogInterface dialog) {
											startActivity(i);
										}
									});
				} else {
					// For a full payment, dbAbono is subtracted with BigDecimal to avoid binary
					// rounding; for example, 1200.50 minus 0 is sent as "1,200.50".
					i.putExtra(
							"fMonto",
							dFormat.format(
									BigDecimal.valueOf(valorTotal)
											.subtract(BigDecimal.valueOf(dbAbono))
											.doubleValue()));
					i.putExtra("inToPay", dueSelected.get(inActiveGroup).size());
					i.putExtra("dbAbono", 0.0);
					startActivity(i);
				}

				// The screen is cleared right away; the intent already holds its extras, so this
				// does not change what the delayed start sends.
				eraseData();

			} else if ((inActiveGroup != -1) && (tarjetasCliente != null)
					&& (tarjetasCliente.get(inActiveGroup) == null)) {

				Utils.showMessage(this,
						"Favor contactar al Call Center para inscribir su tarjeta de crédito");
			} else {

				Toast.makeText(getApplicationContext(),
						"Debe seleccionar una factura", Toast.LENGTH_LONG)
						.show();
			}

			break;
		default:
			break;
		}
	}

	private boolean isAbonable(ArrayList<_Deuda> deuda) {
		// Returns true on the first abonable bill; an empty list gives false.
		boolean bRet = false;
		for (int i = 0; i < deuda.size(); i++) {
			if (deuda.get(i).isAbonable()) {
				bRet = true;
				break;
			}
		}
		return bRet;
	}

	/**
	 * Resets the selection, the partial payment, the labels, the list and the amount fields. It
	 * runs before each new lookup and after the payment screen is started.
	 */
	private void eraseData() {

		String stAux = "0.00";

		inActiveGroup = -1;

		if ((adapter != null) && (adapter.getSelected() != null)) {
			adapter.getSelected().clear();
			adapter.setbAbono(false);
		} else if (adapter != null) {
			adapter.setbAbono(false);
		}

		tvNombre.setText("");
		tvDireccion.setText("");
		edAbono.setText(stAux);
		dbAbono = 0;
		checkAbono.setEnabled(false);
		checkAbono.setChecked(false);
		Listacuenta.setAdapter((ExpandableListAdapter) null);
		edMonto.setText(stAux);
		edMonto.setEnabled(false);
		stAux = "RD$ " + stAux;
		tvBalance.setText(stAux);
		dbDeudaTotal = 0;
	}
}
