/*
 * Adapts the push-region save callback to PushSettingActivity's handler. Errors post what -1 with
 * the exception message, and success posts what 2 with the raw reply. PushSettingHandler then
 * stores the region name.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class PushSettingRegionCallback implements ResultCallback {
   final PushSettingActivity activity;

   PushSettingRegionCallback(PushSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(ApiException exception) {
      Message msg = new Message();
      msg.what = -1;
      msg.obj = exception.getMessage();
      this.activity.handler.sendMessage(msg);
   }

   @Override
   public void onSuccess(String result) {
      Message msg = new Message();
      msg.what = 2;
      msg.obj = result;
      this.activity.handler.sendMessage(msg);
   }
}
