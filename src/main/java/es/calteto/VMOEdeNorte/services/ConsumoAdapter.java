package es.calteto.VMOEdeNorte.services;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Consumo;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Adaptador para el ListView de las cuentas a consultar
 * ConsumoAdapter.java
 * */
public class ConsumoAdapter extends ArrayAdapter<Consumo>{
	
	/**
	 * Passes 0 as the resource id because getView inflates its own layout.
	 */
	public ConsumoAdapter(Context context,ArrayList<Consumo> Consumo) {

		super(context, 0,  Consumo);
		
	}
	
	/**
	 * Recycles convertView and only inflates when none is given; the row shows the item's NIC and
	 * amount.
	 */
	@Override
	@NonNull public View getView(int position, View convertView, @NonNull ViewGroup parent) {  
			
		Consumo consumo = getItem(position);
		if (convertView == null) {    
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.viewconsumo, parent, false);   
		}      
		DecimalFormat dFormat = new DecimalFormat("####,###,###.00");
		((TextView) convertView.findViewById(R.id.niccuenta)).setText("NIC " + (consumo != null ? consumo.getNic() : ""));
		((TextView) convertView.findViewById(R.id.montocuenta)).setText("RD$ " + dFormat.format(consumo != null ? consumo.getMonto() : 0));
		return convertView;     
		
	}    
		  
}
