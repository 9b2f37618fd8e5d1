package com.galmetra.youtu.ui.center;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.widget.OnSwitchChangedListener;
import com.galmetra.youtu.widget.SlipButton;

/**
 * Switch-change listener on the system-to-remind toggle in SystemToRemindSettingActivity.
 */
class SystemRemindSwitchListener implements OnSwitchChangedListener {

    final SystemToRemindSettingActivity activity;

    SystemRemindSwitchListener(SystemToRemindSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean isChecked) {
        // A tap that comes too soon after the last one turns the switch back and shows a toast;
        // remindEnabled stays as it was and nothing is saved.
        if (AppUtility.isFastClick()) {
            ((SlipButton) activity.findViewById(R.id.slip_btn)).setChecked(!isChecked);
            AppUtility.showToastMessage(activity.context, activity.getString(R.string.click_less));
            return;
        }
        if (isChecked) {
            // Stored as 1 or 0 rather than a boolean, and only these two values are ever written
            // here.
            activity.remindEnabled = 1;
        } else {
            activity.remindEnabled = 0;
        }
        activity.saveRemindEnabled();
    }
}
