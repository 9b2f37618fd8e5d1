/*
 * Keeps the activity's roadTransportPermitFlag in step with the radio group: "1" for the have
 * button, "0" for the no-have button.
 */
package com.galmetra.youtu.ui.center;

import android.widget.RadioGroup;

import com.galmetra.youtu.R;

/** Checked-change listener for the road transport permit radio group in AddOrUpdateCarActivity. */
class RoadTransportPermitListener implements RadioGroup.OnCheckedChangeListener {

    final AddOrUpdateCarActivity activity;

    RoadTransportPermitListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids outside the two cases, such as -1 when the group's check is cleared, fall through
        // with no change to the flag.
        switch (checkedId) {
            case R.id.rb_road_transport_permits_have:
                activity.roadTransportPermitFlag = "1";
                break;
            case R.id.rb_road_transport_permits_no_have:
                activity.roadTransportPermitFlag = "0";
                break;
        }
    }
}
