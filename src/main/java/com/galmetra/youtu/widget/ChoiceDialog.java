/*
 * Alert dialog that holds a grid of text choices. The constructor inflates the grid and sets it as
 * the dialog's view. bindItems stores the strings and attaches a ChoiceItemAdapter, which reads
 * them back from the items field. A click on a cell is passed on to the listener given to
 * setOnItemClickListener.
 */
package com.galmetra.youtu.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.galmetra.youtu.R;

/**
 * Generic dialog for choice.
 */
public class ChoiceDialog extends AlertDialog implements AdapterView.OnItemClickListener {

	private GridView gridView;
	String[] items;
	private AdapterView.OnItemClickListener itemClickListener;

	public ChoiceDialog(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.reserve_car_gridview, null);
		setView(gridView);
	}

	private ListAdapter createAdapter(Context context) {
		return new ChoiceItemAdapter(this, context);
	}
	
	/**
	 * Set items' column count.
	 * 
	 * @param count
	 */
	public void setColumnCount(int count) {
		gridView.setNumColumns(count);
	}
	
	public void bindItems(Context context, String[] items) {
		// items is set before the adapter is attached, so the adapter's first count already sees
		// the new array.
		this.items = items;
		gridView.setAdapter(createAdapter(context));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		// The dialog registers itself on the grid only here, after the listener is stored, and
		// passes each click through unchanged.
		gridView.setOnItemClickListener(this);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		itemClickListener.onItemClick(parent, view, position, id);
	}
}
