package com.galmetra.youtu.ui.center;

import android.view.View;

/** Choose-from-gallery click listener in the picture dialog. */
class PickPhotoClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity a;

    PickPhotoClickListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        // Opens the gallery, then closes the dialog; the chosen slot is still selectImageIndex.
        a.pickPhoto();
        a.pictureDialog.dismiss();
    }
}
