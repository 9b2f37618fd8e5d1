/*
 * Closes the activity's picture dialog without picking or taking a photo, leaving selectImageIndex
 * and the images as they are.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

/** Cancel-click listener for the picture dialog in AddOrUpdateCarActivity. */
class PictureDialogCloseListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    PictureDialogCloseListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pictureDialog.dismiss();
    }
}
