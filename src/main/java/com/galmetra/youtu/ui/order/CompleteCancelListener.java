/*
 * Negative button of the confirm-complete dialog: it logs the cancel and sets the confirm button's
 * background back from gray to blue, undoing the change CompleteClickListener made on click.
 */
package com.galmetra.youtu.ui.order;

import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

class CompleteCancelListener implements DialogInterface.OnClickListener {
	 final CompleteClickListener owner;
	CompleteCancelListener(CompleteClickListener listener) {
		this.owner = listener;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		Logger.log(this.owner.activity.TAG, "取消");
		this.owner.activity.getAq().id(R.id.tv_confirm_complete).background(R.color.blue);
	}
}
