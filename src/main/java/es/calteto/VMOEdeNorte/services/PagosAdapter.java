/*
 * Shows each Pagos item as a row of the viewpagados layout, with its payment date and its amount
 * after an "RD$ " prefix. Rows come from convertView when the list offers one for reuse and are
 * inflated only otherwise.
 */
package es.calteto.VMOEdeNorte.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Pagos;

import java.util.ArrayList;

public class PagosAdapter extends ArrayAdapter<Pagos>{

    public PagosAdapter(Context context, ArrayList<Pagos> pagos) {
        // The resource id 0 is passed because getView inflates its own layout instead of using
        // ArrayAdapter's default text view.
        super(context, 0, pagos);
    }
    @Override
    public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent){
        Pagos pagos = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewpagados, parent,false);
        }
        TextView tvfpago = (TextView) convertView.findViewById(R.id.fpago);
        TextView tvMonto = (TextView)convertView.findViewById(R.id.montoPago);
        // Populate the data into the template view using the data object
        tvfpago.setText(pagos!=null?pagos.getFechaPago():null);
        tvMonto.setText("RD$ " + (pagos!=null?pagos.getMonto():null));
        // Return the completed view to render on screen
        return convertView;
    }
}
