/*
 * Backs the list of unpaid bills and works out how far a payment amount reaches through them in
 * list order. getCoverAmount walks the bills and stores two results in the adapter: billCount, the
 * number of bills fully paid, and bAbono, whether the next bill takes a partial payment.
 * getTotalDebt and getView both read that state, so callers run getCoverAmount, or set the two
 * fields, before reading the total or redrawing the rows. Rows before billCount are drawn as
 * checked, and the row at billCount is drawn as partly paid when bAbono is set.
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
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain._Deuda;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class RecibosAdapter extends ArrayAdapter<_Deuda> {
    /**
     * Number of leading bills fully covered; getTotalDebt sums exactly this many, so it must not
     * exceed the list size.
     */
    private int billCount = 0;
    /**
     * True when the bill at index billCount is partly paid and can accept a partial payment.
     */
    private boolean bAbono = false;
    /**
     * The same list handed to ArrayAdapter, kept so the cover and total calculations can index it
     * directly.
     */
    ArrayList<_Deuda> deuda;

    public RecibosAdapter(Context context, ArrayList<_Deuda> recibos) {
        super(context, 0, recibos);
        this.deuda = recibos;
    }
    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }
    public boolean isbAbono() {
        return bAbono;
    }

    public void setbAbono(boolean bAbono) {
        this.bAbono = bAbono;
    }
    /**
     * Adds the amounts of the first billCount bills with BigDecimal. For example, with bills 100,
     * 50 and 30 and billCount 2, the result is 150.0.
     */
    public double getTotalDebt(){
        // The start value is an exact zero, so setting the scale needs no rounding.
        BigDecimal total = new BigDecimal(0.0).setScale(2,BigDecimal.ROUND_UNNECESSARY);
        for(int i =0; i < billCount; i++) {
            total = total.add(BigDecimal.valueOf(deuda.get(i).getMontoDeuda()));
        }
        return total.doubleValue();
    }
    /**
     * Returns the part of the amount left over for the first bill it does not fully pay, and
     * updates billCount and bAbono. For bills 100, 50 and 30 and an amount of 120, the loop gives
     * 20 and then -30 and stops with i = 2. That sets billCount to 1, and the result is -30 + 50 =
     * 20, the partial payment on the second bill. An amount of 150 ends at exactly 0, giving
     * billCount 2 and bAbono false.
     */
    public double getCoverAmount(BigDecimal amount){
        BigDecimal resto;
        // An amount of zero returns at once and leaves billCount and bAbono unchanged.
        if (amount.doubleValue()==0.00){
            return amount.doubleValue();
        }else{
            int i;
            // Subtract bills in order until the amount is used up
            for ( i=0; i<deuda.size() && amount.doubleValue()>0;i++) {
                amount = amount.subtract(BigDecimal.valueOf(deuda.get(i).getMontoDeuda()));
            }
            // A negative remainder means the last bill subtracted was not fully paid, so it is
            // counted back out.
            if(amount.doubleValue() < 0){
                billCount = i-1;
                // The bill at billCount is the one the amount only partly covers.
                bAbono = deuda.get(billCount).isAbonable();
                // Adding that bill back gives the amount actually applied to it.
                resto = amount.add(BigDecimal.valueOf(deuda.get(billCount).getMontoDeuda()));
                return resto.doubleValue();
            }else{
                // The amount reached zero or ran past every bill. With bills totalling 180 and an
                // amount of 500, billCount becomes 3 and 320 is returned as surplus.
                billCount = i;
                bAbono = false;
                return amount.doubleValue();
            }
        }
    }

    @Override
    public @NonNull
    View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Get the data item for this position
        _Deuda Deuda = getItem(position);
        // US symbols keep a comma for grouping and a dot for decimals whatever the device locale;
        // 1234.5 is shown as 1,234.50.
        DecimalFormat dFormat = new DecimalFormat("####,###,###.00", new DecimalFormatSymbols(Locale.US));
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewrecibos, parent,false);
        }
        // A new holder is filled on every call, so each field always refers to the widgets of the
        // current row view.
        Holder holder = new Holder();

        holder.setTxtFecha((TextView) convertView.findViewById(R.id.ffact));
        holder.setTxtMonto((TextView) convertView.findViewById(R.id.montorecibo));
        holder.setCh((CheckBox) convertView.findViewById(R.id.ch));
        // Lookup view for data population
        String[] fechaHora = (Deuda!=null?Deuda.getFechaVencimiento().split("T"):new String[0]);
        String[] fecha = (fechaHora[0].split("-"));
        if (fecha.length==3){
        holder.getTxtFecha().setText(fecha[2]+"-"+fecha[1]+"-"+fecha[0]);
        }else {
        holder.getTxtFecha().setText("");
        }

        String monto = dFormat.format(Deuda!=null?Deuda.getMontoDeuda():0);
        holder.getTxtMonto().setText("RD$ " + monto);
        // The tag carries the row position on the checkbox so that code reading the box can tell
        // which bill it belongs to.
        holder.getCh().setTag(position);
        // Colors, checked state and background are set in both branches because a recycled view
        // still carries the look of its previous row.
        if(position < billCount) {
            holder.getTxtMonto().setTextColor(getContext().getResources().getColor(R.color.FondoBlanco));
            holder.getTxtFecha().setTextColor(getContext().getResources().getColor(R.color.FondoBlanco));
            holder.getCh().setChecked(true);
            changeBackground(getContext(), holder.getCh());
        }else{
            holder.getTxtMonto().setTextColor(getContext().getResources().getColor(R.color.ThemeColor2));
            holder.getTxtFecha().setTextColor(getContext().getResources().getColor(R.color.ThemeColor2));
            holder.getCh().setChecked(false);
            changeBackground(getContext(), holder.getCh());
        }
        // This check runs after the one above, so it overrides the look of the boundary row. A
        // partly paid bill is checked, gets the partial-payment background and the "Abonando"
        // suffix after a tab.
        if(bAbono&&position == billCount){
            holder.getTxtMonto().setTextColor(getContext().getResources().getColor(R.color.FondoBlanco));
            holder.getTxtFecha().setTextColor(getContext().getResources().getColor(R.color.FondoBlanco));
            holder.getCh().setChecked(true);
            changeBackgroundAbono(getContext(), holder.getCh());
            holder.getTxtFecha().append("\tAbonando");
        }else if(position == billCount) {
            holder.getTxtMonto().setTextColor(getContext().getResources().getColor(R.color.ThemeColor2));
            holder.getTxtFecha().setTextColor(getContext().getResources().getColor(R.color.ThemeColor2));
            holder.getCh().setChecked(false);
            changeBackgroundAbono(getContext(), holder.getCh());
        }

        // Return the completed view to render on screen
        return convertView;
    }
    /**
     * Groups the row's date text, amount text and checkbox so getView can reach them after one
     * lookup each.
     */
    private static class Holder {
        private TextView txtFecha;
        private TextView txtMonto;
        private CheckBox ch;
        private TextView txtsimboloVar;

        public TextView getTxtFecha() {
            return txtFecha;
        }

        public void setTxtFecha(TextView txtFecha) {
            this.txtFecha = txtFecha;
        }

        public TextView getTxtMonto() {
            return txtMonto;
        }

        public void setTxtMonto(TextView txtMonto) {
            this.txtMonto = txtMonto;
        }

        public CheckBox getCh() {
            return ch;
        }

        public void setCh(CheckBox ch) {
            this.ch = ch;
        }

        public TextView getTxtsimboloVar() {
            return txtsimboloVar;
        }

        public void setTxtsimboloVar(TextView txtsimboloVar) {
            this.txtsimboloVar = txtsimboloVar;
        }
    }

    /**
     * The background is set on the checkbox's direct parent, so the layout must keep the checkbox
     * as a direct child of the row view meant to change color.
     */
    @SuppressWarnings("deprecation")
    private void changeBackground(Context context, CheckBox checkBox){
        Drawable drawable;
        View row = (View)checkBox.getParent();
        if(checkBox.isChecked()){
            drawable = context.getResources().getDrawable(R.drawable.listview_selector_checked);
        }else{
            drawable = context.getResources().getDrawable(R.drawable.listview_selector);
        }
        row.setBackgroundDrawable(drawable);
    }
    @SuppressWarnings("deprecation")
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
