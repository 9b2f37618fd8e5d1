package com.galmetra.youtu.ui.center;

import android.view.View;

/** Take-photo click listener in the picture dialog of AddOrUpdateCarActivity. */
class TakePhotoClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    TakePhotoClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Starts the camera before the dialog closes, while selectImageIndex still names the
        // target slot.
        activity.takePhoto();
        // Dismissing after takePhoto matches PickPhotoClickListener, so both dialog buttons close
        // the dialog the same way.
        activity.pictureDialog.dismiss();
    }
}
