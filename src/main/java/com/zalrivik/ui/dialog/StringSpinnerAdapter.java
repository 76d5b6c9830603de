/*
 * BaseAdapter that shows a list of strings in a Spinner, using one TextView row layout. Rows are
 * recycled through a ViewHolder stored as the view's tag.
 */
package com.zalrivik.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrivik.ui.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * The list is shared, not copied, so changes made by the owner show up on the next redraw.
	 */
	private ArrayList<String> items;
	
	public StringSpinnerAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.items = items;
	}
	
	public String getItemAt(int position) {
		return items.get(position);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and given a holder. Recycled rows already carry their holder
		// in their tag.
		if(convertView == null) {
			convertView = View.inflate(context, R.layout.item_spinner, null); 
			// the holder attaches itself as the view's tag
			new ViewHolder(convertView);
		}
		
		// Every row, whether new or recycled, has its holder in the tag, because the ViewHolder
		// constructor sets it.
		holder = (ViewHolder)convertView.getTag();
		
		holder.text.setText(getItemAt(position));
		
		return convertView;
	}
	
	class ViewHolder {
		TextView text;
		
		ViewHolder(View convertView) {
			text = (TextView)convertView.findViewById(R.id.tv_spinner);
			// The holder stores itself as the view's tag, which is why getView can discard the
			// constructor's result.
			convertView.setTag(this);
		}
	}
}
