package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * OnClickListener that opens the date picker matching the clicked view's id.
 */
class InsuranceDateClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    /**
     * One instance can serve several views, since the id rather than the listener decides the
     * target field.
     */
    InsuranceDateClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This does the same thing as PurchaseDateClickListener; the clicked view's id picks which
        // date field is edited.
        activity.showDatePicker(v.getId());
    }
}
