/*
 * Toggles a bus row's checkbox in BusSelectAdapter: checking opens the quote dialog if the pick
 * limit allows, while unchecking drops the bus's quote and refreshes the list. Every click then
 * broadcasts Change_Button_Background so a receiver can update its button.
 */
package com.galmetra.youtu.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

class CheckClickListener implements View.OnClickListener {

	final BusSelectAdapter adapter;
    private final int position;

    CheckClickListener(BusSelectAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be the row's CheckBox.
        CheckBox cb = (CheckBox) v.getTag();
        cb.setChecked(!cb.isChecked());
        if (cb.isChecked()) {
			int usedCount = adapter.prices.size();
			// The limit is neededCount + 3 stored quotes: with neededCount 2 and four quotes
			// stored the dialog opens, while with five the box is unchecked again and the toast
			// names 5.
			if (adapter.neededCount + 3 > usedCount) {
				adapter.showPriceDialog(position, adapter.getContext().getString(R.string.please_quote));
            } else {
                cb.setChecked(false);
				int numbers = adapter.neededCount + 3;
				AppUtility.showToastMessage(adapter.getContext(), adapter.getContext().getString(R.string.own_bus_number_less_than_order_need, numbers));
            }
        }
        else {
			adapter.prices.remove(adapter.getVehicle(position).getBusId());
			adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent("Change_Button_Background");
		adapter.getContext().sendBroadcast(intent);

    }

}
