/*
 * Maps the checked radio button to the activity's provincialTourismFlag as the string "1" for have
 * or "0" for no-have.
 */
package com.galmetra.youtu.ui.center;

import android.widget.RadioGroup;

import com.galmetra.youtu.R;

/** Checked-change listener for the provincial tourism radio group in AddOrUpdateCarActivity. */
class ProvincialTourismListener implements RadioGroup.OnCheckedChangeListener {

    final AddOrUpdateCarActivity activity;

    ProvincialTourismListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id, such as -1 when the group's check is cleared, leaves the flag
        // unchanged.
        switch (checkedId) {
            case R.id.rb_provincial_tourism_have:
                activity.provincialTourismFlag = "1";
                break;
            case R.id.rb_provincial_tourism_no_have:
                activity.provincialTourismFlag = "0";
                break;
        }
    }
}
