package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * OnClickListener that opens the date picker matching the clicked view's id.
 */
class PurchaseDateClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity a;

    PurchaseDateClickListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        // Which date field gets edited depends only on the clicked view's id.
        a.showDatePicker(v.getId());
    }
}
