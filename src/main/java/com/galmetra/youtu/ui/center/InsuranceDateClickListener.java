package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * OnClickListener that opens the date picker matching the clicked view's id.
 */
class InsuranceDateClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity a;

    InsuranceDateClickListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        // This does the same thing as PurchaseDateClickListener; the clicked view's id picks which
        // date field is edited.
        a.showDatePicker(v.getId());
    }
}
