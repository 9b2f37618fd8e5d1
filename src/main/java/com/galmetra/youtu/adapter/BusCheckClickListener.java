/*
 * Click handler for one bus row: it flips that bus's rentOrderBusId in the adapter's shared
 * selectedIds set, asks the list to redraw, then tells any selection listener.
 */
package com.galmetra.youtu.adapter;

import android.view.View;

/**
 * Ticks or unticks one bus of a BusExpandableAdapter and tells its selection listener.
 */
class BusCheckClickListener implements View.OnClickListener {

    final BusExpandableAdapter adapter;

    private final int rentOrderBusId;

    BusCheckClickListener(BusExpandableAdapter adapter, int rentOrderBusId) {
        this.adapter = adapter;
        this.rentOrderBusId = rentOrderBusId;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedIds.contains(rentOrderBusId)) {
            adapter.selectedIds.remove(rentOrderBusId);
        } else {
            adapter.selectedIds.add(rentOrderBusId);
        }
        // The redraw rebinds rows, and getChildView sets each check box from selectedIds, so the
        // tick shows without touching the CheckBox directly.
        adapter.notifyDataSetChanged();
        if (adapter.selectionListener != null) {
            adapter.selectionListener.onSelectionChanged();
        }
    }
}
