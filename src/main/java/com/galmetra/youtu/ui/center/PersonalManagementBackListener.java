/*
 * Closes the personal management screen by finishing its activity when the back control is
 * clicked.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class PersonalManagementBackListener implements View.OnClickListener {
   final PersonalManagementActivity activity;

   PersonalManagementBackListener(PersonalManagementActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
