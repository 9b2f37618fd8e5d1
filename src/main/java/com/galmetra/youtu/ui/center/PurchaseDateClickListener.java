package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * OnClickListener that opens the date picker matching the clicked view's id.
 */
class PurchaseDateClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    /**
     * Behaves the same as InsuranceDateClickListener, so either listener can be attached to any
     * date row.
     */
    PurchaseDateClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Which date field gets edited depends only on the clicked view's id.
        activity.showDatePicker(v.getId());
    }
}
