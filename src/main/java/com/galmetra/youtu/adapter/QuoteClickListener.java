/*
 * Reopens the quote dialog for a bus, looking up its quote by the bus id set as the clicked view's
 * tag. A stored value equal to the quote label becomes the please-quote placeholder, which the
 * dialog shows as a hint; otherwise the amount-unit text is stripped before pre-filling.
 */
package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.R;

class QuoteClickListener implements View.OnClickListener {

	final BusSelectAdapter adapter;
    private final int position;

    QuoteClickListener(BusSelectAdapter adapter, int position) {
		this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        String busId = (String) v.getTag();
		String price = (String) adapter.prices.get(busId);

        if (adapter.getContext().getString(R.string.quote).equals(price)) {
			price = adapter.getContext().getString(R.string.please_quote);
        } else {
			price = price.replace(adapter.getContext().getString(R.string.amount_units), "");
        }

		adapter.showPriceDialog(position, price);

    }

}
