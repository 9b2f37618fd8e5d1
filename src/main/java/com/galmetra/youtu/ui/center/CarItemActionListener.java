/*
 * Handles the action on a swiped car row by asking for delete confirmation of that row's bus id,
 * then redrawing the list.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.adapter.ItemClickListener;

class CarItemActionListener implements ItemClickListener {

	final CarManagementActivity activity;

	CarItemActionListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(View v, int position) {
		String str = this.activity.busAdapter.getVehicle(position).getBusId();
		this.activity.showDeleteConfirm(str);
		this.activity.busAdapter.notifyDataSetChanged();
	}
}
