/*
 * Records the quiet-time slide switch as 1 for on or 0 for off in quietTimeEnabled, then calls
 * saveQuietTimeEnabled. SettingHandler's -1 case inverts this value if the request fails.
 */
package com.galmetra.youtu.ui.center;

import com.galmetra.youtu.widget.OnSlideSwitchListener;
import com.galmetra.youtu.widget.SlideSwitchButton;

class SettingSwitchListener implements OnSlideSwitchListener {
   final SettingActivity activity;

   SettingSwitchListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onSwitchChanged(SlideSwitchButton view, boolean isChecked) {
      if(isChecked) {
         this.activity.quietTimeEnabled = 1;
      }
      else {
         this.activity.quietTimeEnabled = 0;
      }

      this.activity.saveQuietTimeEnabled();
   }
}
