/*
 * Runs when the user confirms logout in a dialog. It logs out through the owning activity and
 * AppUtility, opens LoginActivity in a new task, and finishes the current screen.
 */
package com.galmetra.youtu.ui.center;

import android.content.DialogInterface;
import android.content.Intent;

import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.util.AppUtility;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
    final ExitClickListener exitListener;

    LogoutConfirmListener(ExitClickListener exitClickListener) {
        this.exitListener = exitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The activity is reached through the ExitClickListener passed in. Its own logout runs
        // before the app-wide AppUtility.logout.
        this.exitListener.activity.logout();
        AppUtility.logout(this.exitListener.activity.context);
        Intent intent = new Intent(this.exitListener.activity, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is set before startActivity, and finish() then removes this
        // screen after the login screen has been started.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.exitListener.activity.startActivity(intent);
        this.exitListener.activity.finish();
    }
}
