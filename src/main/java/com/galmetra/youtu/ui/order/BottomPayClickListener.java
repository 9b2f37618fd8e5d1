package com.galmetra.youtu.ui.order;

import android.view.View;

/**
 * The bottom bar asks to pay for the buses selected so far.
 */
class BottomPayClickListener implements View.OnClickListener {
	final ChooseBusActivity activity;

	BottomPayClickListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This listener applies no check of its own before calling confirmPay.
		activity.confirmPay();
	}
}
