/*
 * Handles the quote dialog's cancel button: removePrice refreshes the list so the row's checkbox
 * follows the stored quotes, then the keyboard is hidden and the dialog dismissed.
 */
package com.galmetra.youtu.adapter;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galmetra.youtu.util.AppUtility;

class DialogCancelButtonListener implements DialogInterface.OnClickListener {

	final BusSelectAdapter adapter;
    private final int position;
    private final EditText text;

    DialogCancelButtonListener(BusSelectAdapter adapter, int position, EditText text) {
		this.adapter = adapter;
        this.position = position;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

		adapter.removePrice(position);
		AppUtility.hideKeyboard(adapter.getContext(), text);
        dialog.dismiss();

    }

}
