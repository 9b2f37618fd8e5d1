package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.util.AppUtility;

/**
 * Confirm action of the logout dialog: clears login state and replaces the current screen with the
 * login screen.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ExitClickListener exitListener;

    LogoutConfirmListener(ExitClickListener exitClickListener) {
        this.exitListener = exitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.exitListener.activity.logout();
        AppUtility.logout(this.exitListener.activity.context);
        Intent intent = new Intent(this.exitListener.activity, LoginActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the login screen opens in a new task.
        intent.addFlags(268435456);
        this.exitListener.activity.startActivity(intent);
        // Finishing after the start means back from login does not return here.
        this.exitListener.activity.finish();
    }
}
