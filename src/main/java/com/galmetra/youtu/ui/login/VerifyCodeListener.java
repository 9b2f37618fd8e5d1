/*
 * Handles the "get verification code" button: only when the activity allows sending, it reads the
 * phone field, rejects an empty or wrong-length number with a toast, and otherwise asks
 * RegisterActivity to request a code for it.
 */
package com.galmetra.youtu.ui.login;

import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

class VerifyCodeListener
  implements View.OnClickListener
{
  VerifyCodeListener(RegisterActivity activity)
  {
        this.activity = activity;
  }
final RegisterActivity activity;
  @Override
public void onClick(View v)
  {
       // While activity.canSend is false a click does nothing at all, not even a toast.
       if (!activity.canSend)
              return;
      Logger.info(activity.tag, "get verification");
      // The trimmed number is stored on the activity, so it is already there when the request is
      // made.
      activity.phone = activity.phoneEdit.getText().toString().trim();
      if (!AppUtility.isValidString(activity.phone))
      {
              AppUtility.showToastMessage(activity.context, activity.getString(R.string.input_phone_number));
          return;
      }
      // Only the length is checked here: exactly 11 characters after trimming, with no check that
      // they are digits.
      if (activity.phone.length() != 11)
      {
               AppUtility.showToastMessage(activity.context, activity.getString(R.string.input_rignt_phone_numbers));
          return;
      }
      activity.requestVerificationCode(activity.phone);
  }
}
