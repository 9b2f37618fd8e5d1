/*
 * Opens NotDisturbTimeSettingActivity for a result when the quiet period row is clicked, after
 * logging the click.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.log.AppConfig;

class SettingQuietTimeClickListener implements View.OnClickListener {
   final SettingActivity activity;

   SettingQuietTimeClickListener(SettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      AppConfig.log(this.activity.getString(R.string.quiet_time_period_set), new Object[0]);
      Intent intent = new Intent(this.activity.getContext(), NotDisturbTimeSettingActivity.class);
      // Request code 1001 marks this launch, so the result can be recognized when it returns to
      // SettingActivity.
      this.activity.startActivityForResult(intent, 1001);
   }
}
