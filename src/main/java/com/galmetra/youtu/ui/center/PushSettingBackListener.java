/*
 * Closes the push settings screen by finishing its activity when the back control is clicked.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class PushSettingBackListener implements View.OnClickListener {
   final PushSettingActivity activity;

   PushSettingBackListener(PushSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
