package com.galmetra.youtu.ui.center;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.widget.OnSwitchChangedListener;
import com.galmetra.youtu.widget.SlipButton;

/**
 * Switch listener that stores 1 or 0 in pushEnabled and sends it, ignoring taps that come too fast.
 */
class PushSettingSwitchListener implements OnSwitchChangedListener {
   final PushSettingActivity activity;

   PushSettingSwitchListener(PushSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onChanged(boolean isOn) {
      if(AppUtility.isFastClick()) {
         // A rejected fast tap turns the switch back, so it shows the stored state.
         ((SlipButton) this.activity.findViewById(R.id.slip_btn)).setChecked(!isOn);
         AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.click_less));
      }
      else {
         if(isOn) {
            this.activity.pushEnabled = 1;
         }
         else {
            this.activity.pushEnabled = 0;
         }

         this.activity.commitPushSwitch();
      }
   }
}
