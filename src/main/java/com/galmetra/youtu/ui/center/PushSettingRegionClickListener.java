/*
 * Opens the region picker for push settings when its row is clicked. It logs the click, then
 * either shows the cached provinces or requests them.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class PushSettingRegionClickListener implements View.OnClickListener {
   final PushSettingActivity activity;

   PushSettingRegionClickListener(PushSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      AppConfig.log(this.activity.getString(R.string.push_set), new Object[0]);
      // A non-empty cached provinceList opens the picker with no request. A null or empty list
      // calls loadProvinces, and PushSettingHandler case 0 opens the picker when the reply
      // arrives.
      if(this.activity.provinceList != null && this.activity.provinceList.size() > 0) {
         this.activity.showRegionPicker(1);
      }
      else {
         this.activity.loadProvinces();
      }
   }
}
