/*
 * Handles the register button: reads the four input fields into RegisterActivity, validates them,
 * hashes both passwords, shows a progress dialog and starts the registration request. Its fields
 * are shared with the activity, so later steps read the trimmed values from there.
 */
package com.galmetra.youtu.ui.login;

import android.app.ProgressDialog;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

class RegisterSubmitListener
  implements View.OnClickListener
{
  RegisterSubmitListener(RegisterActivity activity)
  {
        this.activity = activity;
  }
  final RegisterActivity activity;
  @Override
public void onClick(View v)
  {
      activity.phone = activity.phoneEdit.getText().toString().trim();
      activity.password = activity.passwordEdit.getText().toString().trim();
      activity.confirmPassword = activity.confirmEdit.getText().toString().trim();
      activity.verificationCode = activity.verificationEdit.getText().toString().trim();
      // If validation fails, nothing is hashed, no dialog is shown and no request is sent; the
      // trimmed plain values stay on the activity.
      if (!activity.validateInput(activity.phone, activity.confirmPassword, activity.password, activity.userType.intValue()))
          return;
      // Hashing happens only after validation, so validateInput sees the plain text; both
      // passwords go through the same md5 call, so equal inputs still give equal hashes.
      activity.password = AppUtility.md5(activity.password);
      activity.confirmPassword = AppUtility.md5(activity.confirmPassword);
      // The dialog is kept on the activity in progressDialog, where the code that handles the
      // result can reach it and dismiss it.
      activity.progressDialog = ProgressDialog.show(activity.context, null, activity.getString(R.string.data_is_commiting));
      activity.registerUser(activity.phone, activity.userType, activity.password, activity.confirmPassword, activity.verificationCode);
  }
}
