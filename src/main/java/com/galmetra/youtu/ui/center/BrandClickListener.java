/*
 * Forwards clicks on the car add-or-update screen to showSelectDialog, passing the clicked view's
 * id so that one listener instance can serve several views and the activity can tell which one was
 * tapped.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class BrandClickListener implements View.OnClickListener {
    final AddOrUpdateCarActivity activity;

    BrandClickListener(AddOrUpdateCarActivity addOrUpdateCarActivity) {
        this.activity = addOrUpdateCarActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showSelectDialog(view.getId());
    }
}
