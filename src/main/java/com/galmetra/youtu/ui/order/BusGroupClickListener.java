package com.galmetra.youtu.ui.order;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * Groups stay expanded: a tap on a group header is consumed.
 */
class BusGroupClickListener implements ExpandableListView.OnGroupClickListener {
	final ChooseBusActivity activity;

	BusGroupClickListener(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true stops the default collapse, so the expandGroup calls in ChooseBusHandler
		// stay in effect.
		return true;
	}
}
