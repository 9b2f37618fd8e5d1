/*
 * Confirms a car deletion from a dialog: deletes the bus whose id was captured at construction,
 * closes any swiped-open row, then dismisses the dialog.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;

import com.galmetra.youtu.widget.SwipeLayout;

class CarDeleteConfirmListener implements DialogInterface.OnClickListener {

	final CarManagementActivity activity;
	private final String busId;

	CarDeleteConfirmListener(CarManagementActivity activity,
			String busId) {
		this.activity = activity;
		this.busId = busId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.activity.deleteBus(this.busId);
		this.activity.busAdapter.setOpenedItem((SwipeLayout) null);
		dialog.dismiss();
	}
}
