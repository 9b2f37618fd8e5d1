/*
 * Runs when the quote dialog is cancelled, such as by the back key, doing the same removePrice
 * refresh as the cancel button but without hiding the keyboard.
 */
package com.galmetra.youtu.adapter;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {

	final BusSelectAdapter adapter;
    private final int position;

    DialogCancelListener(BusSelectAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCancel(DialogInterface dialog) {

		adapter.removePrice(position);

    }

}
