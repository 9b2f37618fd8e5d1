/*
 * Reload tap for BusToQuoteActivity: it shows loading and sets refreshing, so QuoteHandler
 * replaces the adapter contents with the reply.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

class ToQuoteReloadClickListener implements View.OnClickListener {
	final BusToQuoteActivity activity;

	ToQuoteReloadClickListener(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setLoadingState(true);
		activity.refreshing = true;
		activity.loadQuotes();
	}

}
