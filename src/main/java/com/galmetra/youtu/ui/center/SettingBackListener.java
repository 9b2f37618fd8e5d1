/*
 * Closes the settings screen by finishing its activity when the back control is clicked.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class SettingBackListener implements View.OnClickListener {
   final SettingActivity activity;

   SettingBackListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
