/*
 * A row tap first closes a swiped-open row if there is one; only when none is open does it open
 * the driver detail screen for that car.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.widget.SwipeLayout;

class CarItemClickListener implements AdapterView.OnItemClickListener {

	final CarManagementActivity activity;

	CarItemClickListener(CarManagementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.activity.busAdapter.isItemOpened()) {
			this.activity.busAdapter.setOpenedItem((SwipeLayout) null);
		} else {
			Intent localIntent = new Intent(this.activity.getContext(),
					CarDetailForDriverActivity.class);
			// The list position is one ahead of the adapter index, so position 1 reads vehicle 0.
			localIntent.putExtra("busId",
					this.activity.busAdapter.getVehicle(position - 1).getBusId());
			this.activity.startActivity(localIntent);
		}
	}
}
