/*
 * Enables the other-device text view only while the checkbox is checked, and clears the stored
 * remark when it is unchecked.
 */
package com.galmetra.youtu.ui.center;

import android.widget.CompoundButton;

import com.galmetra.youtu.R;

/** Checked-change listener for the "other device" checkbox in AddOrUpdateCarActivity. */
class OtherDeviceCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AddOrUpdateCarActivity activity;

    OtherDeviceCheckListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.getAq().id(R.id.tv_other).enabled(isChecked);
        // Clearing both the field and the shown text keeps an old remark from staying after the
        // box is unchecked.
        if (!isChecked) {
            activity.remark = "";
            activity.getAq().id(R.id.tv_other).text(activity.remark);
        }
    }
}
