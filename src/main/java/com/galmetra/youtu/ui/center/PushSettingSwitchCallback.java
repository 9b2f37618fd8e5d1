/*
 * Adapts the push on/off request callback to PushSettingActivity's handler. Errors post what -1
 * with the exception message, and success posts what 3 with the raw reply. PushSettingHandler then
 * stores pushEnabled.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class PushSettingSwitchCallback implements ResultCallback {
   final PushSettingActivity activity;

   PushSettingSwitchCallback(PushSettingActivity activity) {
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
      msg.what = 3;
      msg.obj = result;
      this.activity.handler.sendMessage(msg);
   }
}
