package com.galmetra.youtu.ui.center;

import android.view.View;

/** Cancel-click listener for the picture dialog in AddOrUpdateCarActivity. */
class PictureDialogCloseListener implements View.OnClickListener {

    final AddOrUpdateCarActivity a;

    PictureDialogCloseListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        // Only dismisses the dialog; selectImageIndex keeps the value the tap set.
        a.pictureDialog.dismiss();
    }
}
