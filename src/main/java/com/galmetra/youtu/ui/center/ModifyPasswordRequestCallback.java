/*
 * Adapts the password-change request callback to ModifyPasswordActivity's handler. Errors post
 * what -1 with the exception message, and success posts what 0 with the raw reply.
 * ModifyPasswordHandler interprets both.
 */
package com.galmetra.youtu.ui.center;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class ModifyPasswordRequestCallback implements ResultCallback {
   final ModifyPasswordActivity activity;

   ModifyPasswordRequestCallback(ModifyPasswordActivity activity) {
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
      msg.what = 0;
      msg.obj = result;
      this.activity.handler.sendMessage(msg);
   }
}
