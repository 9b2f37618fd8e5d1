/*
 * Adapts the not-disturb time request callback to SettingActivity's handler. It uses what 3 for
 * errors instead of -1, so a failure restores the saved time rather than flipping the quiet-time
 * switch. Success posts what 2.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class SettingNotDisturbCallback implements ResultCallback {
   final SettingActivity activity;

   SettingNotDisturbCallback(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onError(ApiException exception) {
      Message msg = new Message();
      msg.what = 3;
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
