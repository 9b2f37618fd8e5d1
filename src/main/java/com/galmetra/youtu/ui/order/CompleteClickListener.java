/*
 * Click handler for the confirm-complete button. It grays the button and then, unless a refund is
 * in progress, shows a dialog with the activity's reminder text. The dialog's cancel button
 * restores the color, and its OK button goes on to submit the completion.
 */
package com.galmetra.youtu.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

class CompleteClickListener implements View.OnClickListener {
	 final CarDetailForCommonActivity activity;
	 CompleteClickListener(CarDetailForCommonActivity activity) {
		this.activity = activity;
	}
	 @Override
	 public void onClick(View view) {
		 Logger.log(this.activity.TAG, "确认完成");
		 this.activity.getAq().id(R.id.tv_confirm_complete).background(R.color.gray_CA);
		 // If refundInProgress was set by RefundClickListener, no dialog opens and the button
		 // stays gray.
		 if (!this.activity.refundInProgress) {
			 new AlertDialog.Builder(this.activity.getContext())
			 .setTitle(this.activity.getString(R.string.confirm_complete))
			 .setMessage(this.activity.remindText)
			 .setNegativeButton(R.string.cancel, new CompleteCancelListener(this))
			 .setNeutralButton(R.string.ok, new CompleteConfirmListener(this))
			 .create().show();
		 }
	}
}
