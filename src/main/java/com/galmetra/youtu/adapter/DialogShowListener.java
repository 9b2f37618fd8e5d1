/*
 * Runs once the quote dialog is showing, when its positive button exists, and replaces that
 * button's click handling with PriceConfirmListener, so the dialog closes only when that listener
 * dismisses it after a valid quote. It holds the adapter, text field and row position for the
 * confirm listener to reach.
 */
package com.galmetra.youtu.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

class DialogShowListener implements DialogInterface.OnShowListener {

	final BusSelectAdapter adapter;
    private final AlertDialog dialog;
    private final EditText text;
    private final int position;

    DialogShowListener(BusSelectAdapter adapter, AlertDialog dialog, EditText text, int position) {
		this.adapter = adapter;
        this.dialog = dialog;
        this.text = text;
        this.position = position;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Uses the stored dialog rather than the callback argument; both are the same dialog,
        // since this listener is set on it.
        Button button = this.dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new PriceConfirmListener(this, text, position, this.dialog));
    }

}
