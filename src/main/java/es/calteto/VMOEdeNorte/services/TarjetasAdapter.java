/*
 * Lists a customer's saved cards as rows of the viewcards layout. Each row shows the card number
 * masked down to its last four characters, next to a radio button. Only the row whose position
 * equals paymentChoice is checked; the value starts at -1, so no row matches until a caller sets a
 * choice, and a new choice shows the next time the rows are drawn. Every getView call resets the
 * radio state and the row background, so a recycled row never keeps an earlier selection.
 */
package es.calteto.VMOEdeNorte.services;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.TarjetasCliente;

import java.util.ArrayList;

public class TarjetasAdapter extends ArrayAdapter<TarjetasCliente> {
    /**
     * Position of the selected card in the list; -1 means none.
     */
    private int paymentChoice = -1;
    /**
     * Prefix shown in place of every character except the last four of the card number.
     */
    private final String Mask = "**** **** **** ";
    private boolean bAbono = false;

    public TarjetasAdapter(Context context, ArrayList<TarjetasCliente> tarjetas) {
        super(context, 0, tarjetas);
    }

    public int getPaymentChoice() {
        return paymentChoice;
    }

    public void setPaymentChoice(int paymentChoice) {
        this.paymentChoice = paymentChoice;
    }
    public boolean isbAbono() {
        return bAbono;
    }
    public void setbAbono(boolean bAbono) {
        this.bAbono = bAbono;
    }

    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        TarjetasCliente tarjetasCliente = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewcards, parent,false);
        }
        RadioButton rb = (RadioButton)convertView.findViewById(R.id.rb);
        // Both branches also set the background, because the checked state alone does not recolor
        // a reused row.
        if(paymentChoice == position) {
            rb.setChecked(true);
            changeBackground(getContext(), rb);
        }else{
            rb.setChecked(false);
            changeBackground(getContext(), rb);
        }
        TextView cardNum = (TextView) convertView.findViewById(R.id.ffact);
        // Populate the data into the template view using the data object
        if(tarjetasCliente!=null){
            // Keeps only the last four characters, so the stored number must have at least four. A
            // sixteen-character number ending in 1234 is shown as "**** **** **** 1234".
            String card2show = Mask + tarjetasCliente.getNumeroTarjetastr().substring(tarjetasCliente.getNumeroTarjetastr().length()-4);
            cardNum.setText(card2show);
        }
        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * The background is set on the radio button's direct parent, so the layout must keep the
     * button as a direct child of the row view meant to change color.
     */
    private void changeBackground(Context context, RadioButton radioButton){
        Drawable drawable;
        View row = (View)radioButton.getParent();
        if(radioButton.isChecked()){
            drawable = context.getResources().getDrawable(R.drawable.listview_selector_checked);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.listview_selector);
        }
        row.setBackgroundDrawable(drawable);
    }
    /**
     * Same pattern for a checkbox, except that a checked box gets the partial-payment drawable.
     */
    private void changeBackgroundAbono(Context context, CheckBox checkBox){
        Drawable drawable;
        View row = (View)checkBox.getParent();
        if(checkBox.isChecked()){
            drawable = context.getResources().getDrawable(R.drawable.listview_selector_checked_abono);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.listview_selector);
        }
        row.setBackgroundDrawable(drawable);
    }
}
