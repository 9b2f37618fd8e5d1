/*
 * Handles the results of the two settings requests. Codes -1 and 1 come from SettingStatusCallback
 * for the quiet-time switch, and codes 2 and 3 come from SettingNotDisturbCallback for the
 * not-disturb period. Each case first dismisses the progress dialog if it is showing. It then
 * either confirms the change or restores the previous quietTimeEnabled or notDisturbTime.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;

class SettingHandler extends Handler {
   final SettingActivity activity;

   SettingHandler(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
         case -1: {
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            // the request failed, so revert the switch to its previous state
            if(this.activity.quietTimeEnabled == 1) {
               // Example: the user turns the switch on, so quietTimeEnabled is 1. A failure sets
               // it back to 0 and unchecks the switch.
               this.activity.quietTimeEnabled = 0;
               this.activity.quietTimeSwitch.setChecked(false);
            }
            else {
               this.activity.quietTimeEnabled = 1;
               this.activity.quietTimeSwitch.setChecked(true);
            }

            // Applied on both failure and success of the switch request.
            this.activity.applyQuietTimeEnabled();
            AppUtility.showNetworkError(this.activity.getContext(), msg.obj.toString());
            break;
         }
         // This case does not read msg.obj. Any successful delivery shows the success toast.
         case 1: {
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            AppUtility.showToastMessage(this.activity.getContext(), this.activity.getResources().getString(R.string.setting_success));
            this.activity.applyQuietTimeEnabled();
            break;
         }
         case 2: {
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            // notDisturbTime is written to "not_disturb" only after the server accepts it.
            // showQuietPeriod then displays the new value.
            SettingsManager.getInstance().putString(this.activity.getContext(), "not_disturb", this.activity.notDisturbTime);
            AppUtility.showToastMessage(this.activity.getContext(), this.activity.getResources().getString(R.string.setting_success));
            this.activity.showQuietPeriod();
            break;
         }
         case 3: {
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            // On failure, the field is reloaded from the stored "not_disturb" value. If nothing
            // was ever stored, it becomes null.
            this.activity.notDisturbTime = SettingsManager.getInstance().getString(this.activity.getContext(), "not_disturb", null);
            AppUtility.showNetworkError(this.activity.getContext(), msg.obj.toString());
            break;
         }
      }

   }
}
