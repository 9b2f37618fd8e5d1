/*
 * Processes remind-setting request results for SystemToRemindSettingActivity. Code -1 shows the
 * error, 2 confirms the remind on/off choice, and 3 confirms the remind time. Other codes are
 * ignored. A choice is written to SettingsManager only when the ApiResponse code is 1. Bad JSON is
 * shown as a network error.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class SystemToRemindSettingHandler extends Handler {
   final SystemToRemindSettingActivity activity;

   SystemToRemindSettingHandler(SystemToRemindSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      switch(msg.what) {
         case -1: {
            // Only the error case checks whether the dialog exists and is showing. Cases 2 and 3
            // dismiss it directly.
            if(this.activity.progressDialog != null && this.activity.progressDialog.isShowing()) {
               this.activity.progressDialog.dismiss();
            }

            AppUtility.showNetworkError(this.activity.context, msg.obj.toString());
            break;
         }
         case 2: {
            this.activity.progressDialog.dismiss();
            String whetherIsRemindStr = msg.obj.toString();
            AppConfig.log("whetherIsRemindStr:" + whetherIsRemindStr, new Object[0]);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(whetherIsRemindStr));
               if(response.getCode() == 1) {
                  // Turning remind on is followed straight away by the time picker. Turning it off
                  // only stores the state.
                  if(this.activity.remindEnabled == 1) {
                     this.activity.showRemindTimePicker();
                  }

                  // "is_remind" is written for both on and off, but only after the server accepts
                  // the change.
                  SettingsManager.getInstance().putInt(this.activity.context, "is_remind", this.activity.remindEnabled);
                  break;
               }

               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
               AppUtility.showNetworkError(this.activity.context, e.toString());
            }
            break;
         }
         case 3: {
            this.activity.progressDialog.dismiss();
            String setRemindTimeIdStr = msg.obj.toString();
            AppConfig.log("setRemindTimeIdStr:" + setRemindTimeIdStr, new Object[0]);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(setRemindTimeIdStr));
               if(response.getCode() == 1) {
                  AppUtility.showToastMessage(this.activity.context, this.activity.getString(R.string.setting_success));
                  // remindMinutes is saved under "remind_Time" only after a code-1 reply. A
                  // rejected time leaves the stored value as it was.
                  SettingsManager.getInstance().putInt(this.activity.context, "remind_Time", this.activity.remindMinutes);
                  break;
               }

               // Non-success codes show the server's message, and the break below skips the
               // success path.
               AppUtility.handleError(this.activity.context, response.getMessage());
            }
            catch(JSONException e) {
               e.printStackTrace();
               AppUtility.showNetworkError(this.activity.context, e.toString());
            }
            break;
         }
         default: {
            break;
         }
      }
   }
}
