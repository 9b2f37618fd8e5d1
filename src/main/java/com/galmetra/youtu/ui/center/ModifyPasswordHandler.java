/*
 * Handles the messages that ModifyPasswordRequestCallback posts for the change-password request.
 * what -1 carries an error text, and what 0 carries the raw JSON reply. ApiResponse code 1 shows a
 * success toast and closes the screen. Other codes show the server message.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class ModifyPasswordHandler extends Handler {
   final ModifyPasswordActivity activity;

   ModifyPasswordHandler(ModifyPasswordActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message msg) {
      String updataPasswordStr = null;
      switch(msg.what) {
         case -1: {
            // The loading dialog is dismissed first in both the -1 and 0 cases, so it is already
            // gone before any toast or error appears.
            this.activity.loadingDialog.dismiss();
            AppUtility.showNetworkError(this.activity.getContext(), msg.obj.toString());
            break;
         }
         case 0: {
            this.activity.loadingDialog.dismiss();
            updataPasswordStr = msg.obj.toString();
            Logger.debug(this.activity.logTag, "updataPasswordStr:" + updataPasswordStr);

            try {
               ApiResponse response = new ApiResponse(new JSONObject(updataPasswordStr));
               if(response.getCode() == 1) {
                  AppUtility.showToastMessage(this.activity.getContext(), this.activity.getString(R.string.car_modify_success));
                  // Finishing the screen after success returns the user to the screen that opened
                  // it. The break skips handleError.
                  this.activity.finish();
                  break;
               }

               AppUtility.handleError(this.activity.getContext(), response.getMessage());
            }
            catch(JSONException e) {
               // Unlike the feedback handler, a reply that cannot be parsed is also shown to the
               // user as a network error, using the exception text.
               e.printStackTrace();
               AppUtility.showNetworkError(this.activity.getContext(), e.toString());
            }
         }
         default: {
            break;
         }
      }
   }
}
