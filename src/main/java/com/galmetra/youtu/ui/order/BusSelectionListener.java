package com.galmetra.youtu.ui.order;

import com.galmetra.youtu.adapter.BusExpandableAdapter;

/**
 * After each tick the bottom total is refreshed from the selection, then payment is offered.
 */
class BusSelectionListener implements BusExpandableAdapter.SelectionListener {
	final ChooseBusActivity activity;

	BusSelectionListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged() {
		// The callback has no arguments, so showTotalAndConfirm must read the current selection
		// itself.
		activity.showTotalAndConfirm();
	}
}
