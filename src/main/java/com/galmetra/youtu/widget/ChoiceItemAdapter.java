/*
 * Adapter that shows the owning ChoiceDialog's items array as one text cell per string. It reads
 * the array on every call, so it follows whatever array the dialog holds at the time.
 */
package com.galmetra.youtu.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.youtu.R;

class ChoiceItemAdapter extends BaseAdapter {

	final ChoiceDialog dialog;
	private LayoutInflater inflater;

	public ChoiceItemAdapter(ChoiceDialog choiceDialog, Context context) {
		dialog = choiceDialog;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return dialog.items.length;
	}

	@Override
	public Object getItem(int position) {
		return dialog.items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when no recycled view is offered; a recycled view just has its
		// text replaced.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.reserve_car_gridview_item,
					parent, false);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.itemText);
		tv.setText(dialog.items[position]);
		return convertView;
	}
}
