/*
 * Closes BusToQuoteActivity on click without setting a result.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

class CloseQuoteListener implements View.OnClickListener {
	final BusToQuoteActivity activity;

	CloseQuoteListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
