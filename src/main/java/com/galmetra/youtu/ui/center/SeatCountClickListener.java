package com.galmetra.youtu.ui.center;

import android.view.View;

/**
 * OnClickListener that forwards a view click to AddOrUpdateCarActivity.showSelectDialog,
 * which dispatches on {@code view.getId()}.
 */
class SeatCountClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    /**
     * The same instance can be set on several views, because the id passed on selects the dialog.
     */
    SeatCountClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Only the view id is passed on; showSelectDialog decides what to do from that id alone.
        activity.showSelectDialog(v.getId());
    }
}
