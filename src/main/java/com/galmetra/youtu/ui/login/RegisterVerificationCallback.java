/*
 * Relays the result of a verification-code request to RegisterActivity's handler: what -1 with the
 * exception message on failure, what 4 with the raw response on success.
 */
package com.galmetra.youtu.ui.login;

import android.os.Message;

import com.galmetra.youtu.api.ApiException;
import com.galmetra.youtu.api.ResultCallback;

class RegisterVerificationCallback
  implements ResultCallback
{
RegisterVerificationCallback(RegisterActivity activity)
{
        this.activity = activity;
}
final RegisterActivity activity;
  @Override
  public void onError(ApiException e)
  {
    Message msg = new Message();
    msg.what = -1;
    msg.obj = e.getMessage();
    activity. handler.sendMessage(msg);
  }

  @Override
  public void onSuccess(String response)
  {
    Message msg = new Message();
    // Code 4 tells the handler this success came from the code request, not from registration (0)
    // or sign-in (3).
    msg.what = 4;
    msg.obj = response;
    activity. handler.sendMessage(msg);
  }
  }
