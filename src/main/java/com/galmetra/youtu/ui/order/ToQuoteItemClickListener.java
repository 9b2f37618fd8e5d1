/*
 * Opens CarDetailForCommonActivity for the tapped bus with its busId, rentOrderBusId and the
 * activity's currentType, without waiting for a result.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.util.log.AppConfig;

class ToQuoteItemClickListener implements AdapterView.OnItemClickListener {
	final BusToQuoteActivity activity;

	ToQuoteItemClickListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AppConfig.log("position:" + position);
		Intent intent = new Intent(activity.getContext(), CarDetailForCommonActivity.class);
		// The adapter index is the list position minus one, so position 1 maps to adapter item 0.
		String busId = activity.adapter.getVehicle(position - 1).getBusId();
		int rentOrderBusId = activity.adapter.getVehicle(position - 1).getRentOrderBusId();
		intent.putExtra("busId", busId);
		intent.putExtra("rentOrderBusId", rentOrderBusId);
		intent.putExtra("mCurrentType", activity.currentType);
		activity.startActivity(intent);
	}

}
