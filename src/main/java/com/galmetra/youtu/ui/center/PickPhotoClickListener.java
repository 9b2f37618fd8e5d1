/*
 * Hands off to the activity's pickPhoto, then dismisses the activity's picture dialog.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

/** Choose-from-gallery click listener in the picture dialog. */
class PickPhotoClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    PickPhotoClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // pickPhoto runs before the dismiss, so the dialog stays up until the pick has been
        // started.
        activity.pickPhoto();
        activity.pictureDialog.dismiss();
    }
}
