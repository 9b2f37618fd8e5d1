/*
 * Opens the add-or-update screen with the shown car's bus id and action 1, and asks for a result
 * under request code 414.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

class EditCarClickListener implements View.OnClickListener {
	final CarDetailForDriverActivity activity;

	EditCarClickListener(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.getContext(), AddOrUpdateCarActivity.class);
        intent.putExtra("busId", activity.carInfo.getBusId());
		intent.putExtra("action", 1);
		activity.startActivityForResult(intent, 414);
	}
}
