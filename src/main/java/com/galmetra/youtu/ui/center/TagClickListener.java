package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

/**
 * OnClickListener for the car-screen image buttons — sets {@code activity.selectImageIndex} from
 * the tag carried by the view and opens the picture dialog.
 */
class TagClickListener implements View.OnClickListener {

    final AddOrUpdateCarActivity activity;

    TagClickListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag has to be an Integer set under first_tag; if it is missing, the unboxing throws.
        activity.selectImageIndex = (Integer) v.getTag(R.string.first_tag);
        // The second tag must be a String; it is used only for logging.
        AppConfig.log((String) v.getTag(R.string.second_tag));
        activity.showPictureDialog();
    }
}
