/*
 * Adapts a list of Consumo accounts to an expandable list: each group row shows an account's NIC
 * and amount, and its children are that account's _Deuda receipts, each with a due date, an amount
 * and a checkbox. getCoverAmount is the call that changes state: it walks one group's receipts
 * against an amount and replaces the selected map and the bAbono flag. getChildView reads that
 * state to paint each receipt as selected, unselected or partly paid, so rows show a new selection
 * only when they are next drawn.
 */
package es.calteto.VMOEdeNorte.services;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import es.calteto.VMOEdeNorte.R;
import es.calteto.VMOEdeNorte.domain.Consumo;
import es.calteto.VMOEdeNorte.domain._Deuda;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CuentaExpanAdapter extends BaseExpandableListAdapter {

	private Activity context;
	private ArrayList<Consumo> listConsumo;
	/**
	 * Maps a group position to the child indices chosen in it; getCoverAmount only ever fills it
	 * with a run 0, 1, ..., n-1 for a single group.
	 */
	private Map<Integer,List<Integer> > selected;
	/**
	 * Set by getCoverAmount from the Abonable flag of the receipt right after the chosen run;
	 * drives the partly-paid row style.
	 */
	private boolean bAbono=false;
	/**
	 * One-shot switch read by isChildSelectable; starts true.
	 */
	private boolean bDraw;
	
	public CuentaExpanAdapter(Activity context,
			ArrayList<Consumo> listConsumo) {
		this.context = context;
		this.listConsumo = listConsumo;
		selected= new HashMap<Integer, List<Integer>>();
		bDraw =true;
		
	}
	
	public boolean isbAbono() {
		return bAbono;
	}

	public void setbAbono(boolean bAbono) {
		this.bAbono = bAbono;
	}

	@Override
	public int getGroupCount() {
		return listConsumo.size();	
			
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// A null debt list counts as zero children.
		ArrayList<_Deuda> deuda = listConsumo.get(groupPosition).getDeuda();
		return (deuda != null?deuda.size():0);
		
	}

	@Override
	public Object getGroup(int groupPosition) {

		return listConsumo.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {		
		
		ArrayList<_Deuda> deuda = listConsumo.get(groupPosition).getDeuda();
				
		return deuda.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, which is why hasStableIds reports false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		
		Consumo consumo=(Consumo) getGroup(groupPosition);
		
		DecimalFormatSymbols DecimalSymbolsUS =new DecimalFormatSymbols(Locale.US);
		// US symbols fix the separators to comma and period whatever the device locale, so 1234.5
		// always shows as 1,234.50.
		DecimalFormat dFormat= new DecimalFormat("####,###,###.00",DecimalSymbolsUS);
		double mont=0;
		
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with no parent, so the layout's root layout parameters are not applied.
			convertView = infalInflater.inflate(R.layout.viewcuentasconsumo, null);
		}
			
		TextView txtNic = (TextView) convertView.findViewById(R.id.niccuenta);
		TextView txtMonto = (TextView) convertView.findViewById(R.id.montocuenta);
		
			mont = consumo.getMonto();
			String montoo=dFormat.format(mont);

			txtMonto.setText("RD$ "+montoo);
			txtNic.setText("NIC "+consumo.getNic());
				
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		 
			_Deuda deuda= (_Deuda) getChild(groupPosition, childPosition);	 
			LayoutInflater inflater = context.getLayoutInflater();
			DecimalFormatSymbols DecimalSymbolsUS =new DecimalFormatSymbols(Locale.US);
			DecimalFormat dFormat= new DecimalFormat("####,###,###.00",DecimalSymbolsUS);
			

			if (convertView == null) {				 
				convertView = inflater.inflate(R.layout.viewrecibos, null);

				CheckBox Ch = (CheckBox) convertView.findViewById(R.id.ch);
				Ch.setTag(childPosition);

			}
			
			TextView TxtFecha =	(TextView) convertView.findViewById(R.id.ffact);
			TextView TxtMonto =(TextView) convertView.findViewById(R.id.montorecibo);
			CheckBox Ch = (CheckBox) convertView.findViewById(R.id.ch);
			
			// Null when nothing has been chosen in this group, which sends every row to the plain
			// unchecked style.
			List<Integer> childs= selected.get(groupPosition);

			if(childs != null && !childs.isEmpty()){
						
				// Checked rows get white text and the checked background; each branch sets both
				// states because the row may be a recycled view still showing another receipt's
				// look.
				if(childs.contains(childPosition)){

					Ch.setChecked(true);
					TxtMonto.setTextColor(convertView.getContext().getResources().getColor(R.color.FondoBlanco));
					TxtFecha.setTextColor(convertView.getContext().getResources().getColor(R.color.FondoBlanco));		
					changeBackground(convertView.getContext(),Ch);
					
				}else{
					
					TxtMonto.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
					TxtFecha.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
					
					Ch.setChecked(false);
					changeBackground(convertView.getContext(),Ch);
				}
			

			}else{
				

				TxtMonto.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
				TxtFecha.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
				Ch.setChecked(false);
				changeBackground(convertView.getContext(),Ch);

			}			

			// Keeps the part before T and reverses year-month-day, so YYYY-MM-DDThh:mm:ss shows as
			// DD-MM-YYYY; any other shape leaves the date blank.
			String [] fecha= deuda.getFechaVencimiento().split("T")[0].split("-");
			
			if(fecha.length == 3){
				TxtFecha.setText(fecha[2]+"-"+fecha[1]+"-"+fecha[0]);
			}else{
				TxtFecha.setText("");
			}
			
			double mont = deuda.getMontoDeuda();
			String montoo=dFormat.format(mont);
						
			TxtMonto.setText("RD$ "+montoo);
			
			// the first unselected receipt is the one being partially paid
			if( bAbono && childs != null &&  childPosition == childs.size()){
				
				// Because the selection is always the run 0..n-1, index n equals childs.size():
				// with a cover amount of 150 over receipts 100, 80 and 60, childs is [0], and
				// receipt 1 is drawn checked with the abono background and the Abonando label.
				Ch.setChecked(bAbono);
				TxtMonto.setTextColor(convertView.getContext().getResources().getColor(R.color.FondoBlanco));
				TxtFecha.setTextColor(convertView.getContext().getResources().getColor(R.color.FondoBlanco));	
				
				changeBackgroundAbono(convertView.getContext(),Ch);
				TxtFecha.append("\tAbonando");
			}else if(!bAbono && childs != null &&  childPosition == childs.size()){

				// Without an abono, the same row is reset to unchecked, and changeBackgroundAbono
				// then falls back to the plain selector.
				TxtMonto.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
				TxtFecha.setTextColor(convertView.getContext().getResources().getColor(R.color.ThemeColor2));
				Ch.setChecked(bAbono);
				changeBackgroundAbono(convertView.getContext(),Ch);
							
			}
			
			return convertView;
	}

	private void changeBackground(Context context,CheckBox checkBox) {
        // Relies on the checkbox's direct parent being the row whose background is swapped.
        View row = (View)checkBox.getParent();
        Drawable drawable;

        if (checkBox.isChecked()) {
            drawable = context.getResources().getDrawable(R.drawable.listview_selector_checked);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.listview_selector);
        }
        row.setBackgroundDrawable(drawable);
    }
	
	private class ChildHolder {

		CheckBox checkBox;
	}
	
	/**
	 * Differs from changeBackground only in the drawable used when checked.
	 */
	private void changeBackgroundAbono(Context context,CheckBox checkBox) {
        View row = (View)checkBox.getParent();
        Drawable drawable;

        if (checkBox.isChecked()) {
            drawable = context.getResources().getDrawable(R.drawable.listview_selector_checked_abono);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.listview_selector);
        }
        row.setBackgroundDrawable(drawable);
    }
	
	

	public void setbDraw(boolean draw){
		this.bDraw=draw;		
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// After setbDraw(false), only the next query is refused and the flag flips back, so later
		// queries return true again.
		if(!bDraw){
			bDraw=true;
			return false;
		}else{
			return true;
		}
	
	}
	
	
	// Selects the receipts fully covered by the amount and returns what is left over
	public double getCoverAmount(BigDecimal badigmont,int groupPos){
		
		double monto =0;
		
		// A zero amount or a negative group returns the amount as given and leaves the selection
		// and bAbono untouched.
		if(badigmont.doubleValue() ==0 || groupPos < 0){
			
			monto=badigmont.doubleValue();
			
		}else{
			
			// A fresh map holding only this group replaces selected below, which drops choices
			// made in any other group.
			Map<Integer, List<Integer>> selecCopy = new HashMap<Integer,List<Integer>> ();
			List<Integer> childs = new ArrayList<Integer> ();
			selecCopy.put(groupPos,childs);
			int i=0;
			ArrayList<_Deuda> deuda =listConsumo.get(groupPos).getDeuda();
			
			// Takes receipts in list order and subtracts each one until the amount is used up or
			// the list ends; the receipt that drives the amount below zero is still added.
			while(i < deuda.size() && badigmont.doubleValue() > 0 ){
				
				badigmont= badigmont.subtract(BigDecimal.valueOf(deuda.get(i).getMontoDeuda()));			
				selecCopy.get(groupPos).add(i);
				i++;
			}
			
			if(badigmont.doubleValue() <  0){
				
				int pos=i;
				// Calls remove(Object) to remove by value, not remove(int) by index; it drops the
				// overshooting receipt, which is always the last entry.
				selecCopy.get(groupPos).remove(Integer.valueOf(pos-1));
				
				// The receipt at pos-1 is the one the amount only partly covers.
				bAbono=deuda.get(pos-1).isAbonable();
				selected=selecCopy;
				// Returns what was left before that receipt: 150 over receipts 100, 80 and 60 runs
				// to 50 and then -30, so the result is -30 + 80 = 50 for the partial payment.
				monto=badigmont.add(BigDecimal.valueOf(deuda.get(pos-1).getMontoDeuda())).doubleValue();

			}else{
				selected=selecCopy;
				bAbono=false;
				// Exact or surplus cover: 180 over 100 and 80 selects both and returns 0, while
				// 250 over 100, 80 and 60 selects all three and returns 10.
				monto=badigmont.doubleValue();
			}
								
		}

		return monto;
	}
	
	
	/**
	 * Returns the live map, so changes made by the caller are seen by getChildView.
	 */
	public Map<Integer, List<Integer>> getSelected() {
		return selected;
	}

	public void setSelected(Map<Integer, List<Integer>> selected) {
		this.selected = selected;
	}
	
	
	static class HolderCuenta{
        private TextView txtNic;
        private TextView txtMonto;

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
        
    }


}
