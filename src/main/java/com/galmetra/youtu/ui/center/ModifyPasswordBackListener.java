/*
 * Closes the change-password screen by finishing its activity when the back control is clicked.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;

class ModifyPasswordBackListener implements View.OnClickListener {
   final ModifyPasswordActivity activity;

   ModifyPasswordBackListener(ModifyPasswordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      this.activity.finish();
   }
}
