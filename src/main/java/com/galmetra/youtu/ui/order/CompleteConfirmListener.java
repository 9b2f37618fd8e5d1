/*
 * OK button of the confirm-complete dialog: it shows a blocking progress dialog and then asks the
 * activity to send the completion request.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

class CompleteConfirmListener implements DialogInterface.OnClickListener {
	final CompleteClickListener owner;
	CompleteConfirmListener(CompleteClickListener listener) {
		this.owner = listener;
	}
	@Override
	@SuppressLint("SimpleDateFormat")
	public void onClick(DialogInterface dialog,
			int which) {
		Logger.log(this.owner.activity.TAG, "确认完成");
		// Stored on the activity so the confirmComplete result can dismiss it.
		this.owner.activity.progressDialog = 
				ProgressDialog.show(owner.activity.getContext(), "", owner.activity.getString(R.string.data_is_commiting));
		// The progress dialog is assigned before confirmComplete runs, so it already exists when
		// the result reaches the activity's handler.
		this.owner.activity.confirmComplete();
	}
}
