/*
 * Binds a list of Consumo accounts to checkable rows that show the NIC and a formatted amount.
 * Each row caches its views in a HolderCuenta stored as the row's tag, so recycled rows skip the
 * lookups.
 */
package es.calteto.VMOEdeNorte.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Consumo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CuentaAdapter extends ArrayAdapter<Consumo> {
 

    public CuentaAdapter(Context context, ArrayList<Consumo> Consumo) {
       super(context, 0,  Consumo);
    }

    /**
     * Caches the two text views and the checkbox, found once per inflated row.
     */
    private static class HolderCuenta{
        private TextView txtNic;
        private TextView txtMonto;
        private CheckBox ch;

        public TextView getTxtNic() {
            return txtNic;
        }

        public void setTxtNic(TextView txtNic) {
            this.txtNic = txtNic;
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
    }

    @Override
    @NonNull
 public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        Consumo consumo= getItem(position);

        HolderCuenta holder;
        // The pattern has no required integer digit and a fixed two decimals, with default-locale
        // separators: 1234.5 gives 1,234.50 in an English locale, and 0.5 gives .50.
        DecimalFormat dFormat= new DecimalFormat("####,###,###.00");
        double mont=0;

        if (convertView == null) {
            holder=new HolderCuenta();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewcuentas,parent,false);

            holder.setTxtNic((TextView)convertView.findViewById(R.id.niccuenta));
            holder.setTxtMonto((TextView)convertView.findViewById(R.id.montocuenta));
            holder.setCh((CheckBox)convertView.findViewById(R.id.chcuenta));
            convertView.setTag(holder);

        }else{
             // A recycled row already carries the holder it got when it was inflated.
             holder=(HolderCuenta) convertView.getTag();
        }
        // A null item shows as zero with an empty NIC rather than failing.
        mont = consumo!=null?consumo.getMonto():0;
        String montoo=dFormat.format(mont);

        holder.getTxtMonto().setText("RD$ "+montoo);
        // The checkbox gets the current position on every bind, so its tag stays right when the
        // row is reused for another item.
        holder.getCh().setTag(position);
        holder.getTxtNic().setText("NIC "+(consumo!=null?consumo.getNic():""));

        return convertView;
    }



}
