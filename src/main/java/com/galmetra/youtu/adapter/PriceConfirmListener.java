/*
 * Validates the quote typed into the dialog when its confirm button is pressed. Trimmed text that
 * parses as a positive int is stored unchanged as the bus's quote, after which the keyboard is
 * hidden, the dialog dismissed, the list refreshed and Change_Button_Background broadcast.
 * Anything else shows an invalid-quote toast and keeps the dialog open.
 */
package com.galmetra.youtu.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

class PriceConfirmListener implements View.OnClickListener {

	/**
	 * The adapter the dialog was opened from is reached through listener.adapter.
	 */
	final DialogShowListener listener;
    private final EditText text;
    private final int position;
    private final AlertDialog dialog;

    PriceConfirmListener(DialogShowListener listener, EditText text, int position, AlertDialog dialog) {
		this.listener = listener;
        this.text = text;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String price = text.getText().toString().trim();
        if (AppUtility.isValidString(price)) {
            int pri;
            // A decimal or an out-of-range number counts as 0, so it gets the invalid-quote toast.
            try {
                pri = Integer.parseInt(price);
            } catch (NumberFormatException e) {
                pri = 0;
            }
			Logger.debug("CarsForDriverAdapter", "price=" + price + " priceInt=" + pri);
            // Zero and negatives such as "-5" are refused just like unparsable text.
            if (pri > 0) {
				// The trimmed text is stored rather than the parsed number, so "0350" is saved as
				// "0350" and later shown as 350.0.
				listener.adapter.prices.put(listener.adapter.getVehicle(position).getBusId(), price);
				AppUtility.hideKeyboard(listener.adapter.getContext(), text);
                dialog.dismiss();
				listener.adapter.notifyDataSetChanged();
                Intent intent = new Intent("Change_Button_Background");
				listener.adapter.getContext().sendBroadcast(intent);
            }
            else {
				AppUtility.showToastMessage(listener.adapter.getContext(), listener.adapter.getContext().getString(R.string.please_input_valid_quote));
            }
        }
        else {
			AppUtility.showToastMessage(listener.adapter.getContext(), listener.adapter.getContext().getString(R.string.please_input_valid_quote));
        }
    }
}
