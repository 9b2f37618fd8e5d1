/*
 * Adapts the city-list request callback to PushSettingActivity's handler. Errors post what -1 with
 * the exception message, and success posts what 1 with the raw reply. PushSettingHandler parses
 * that reply into cityList.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class PushSettingCityCallback implements ResultCallback {
   final PushSettingActivity activity;

   PushSettingCityCallback(PushSettingActivity activity) {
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
      msg.what = 1;
      msg.obj = result;
      this.activity.handler.sendMessage(msg);
   }
}
