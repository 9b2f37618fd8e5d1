package com.galmetra.youtu.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.entity.BusList;

/**
 * Long press offers deletion only when currentType is 0.
 */
class QuotedItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final BusQuotedActivity activity;

	QuotedItemLongClickListener(BusQuotedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		switch (activity.currentType) {
		case 0:
			// The adapter index is kept in deletePosition before the confirmation dialog opens.
			activity.deletePosition = position - 1;
			BusList entity = activity.adapter.getVehicle(activity.deletePosition);
			int rentOrderId = entity.getRentOrderId();
			String busId = entity.getBusId();
			activity.confirmDelete(rentOrderId, busId);
			// The press is consumed, so the item click does not also open the detail on release.
			return true;
		}
		return false;
	}

}
