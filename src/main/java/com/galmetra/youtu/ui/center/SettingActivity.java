/*
 * System settings screen with a quiet-time switch and the quiet period it controls. initViews
 * reads is_not_disturb (default 1) and not_disturb from SettingsManager, sets the switch, and
 * calls showQuietPeriod. That method hides the period row when the switch is off and shows the
 * start and end times, which stay 23:00 and 07:00 unless a stored value parses.
 * saveQuietTimeEnabled and saveNotDisturbTime send the current fields through ApiClient while a
 * progress dialog shows. A new period comes back through onActivityResult and is sent only when it
 * is non-blank and changed.
 */
package com.galmetra.youtu.ui.center;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.SlideSwitchButton;

/**
 * 描述: 系统设置.
 */
public class SettingActivity extends BaseActivity {

    ProgressDialog progressDialog;
    SlideSwitchButton quietTimeSwitch;
    String notDisturbTime;
    /**
     * 1 means on; initViews, showQuietPeriod and applyQuietTimeEnabled treat any other value as
     * off.
     */
    int quietTimeEnabled = 1;
    Handler handler = new SettingHandler(this);
    public static String pushRegionName;

    /**
     * The label index is taken from hour / 12 before hour is reduced, so that order must stay. For
     * example 23:00 gives index 1 and "11", "00", while 0:30 gives index 0 and "12", "30".
     */
    private CharSequence formatTime(int hour, int minute) {
        // Build the string that displays the currently selected time.
        String[] ampmLabels = new String[] {"上午", "下午"};
        String ampmLabel = ampmLabels[hour / 12];
        hour = hour % 12;
        if (hour == 0) {
            hour = 12;
        }
        String timeString = String.format("%02d", hour);
        String minuteTimeString = String.format("%02d", minute);
        return getResources().getString(R.string.ampm_hour_minute, ampmLabel, timeString, minuteTimeString);
    }

    private void initViews() {
        getAq().id(R.id.tv_title).text(R.string.system_setting);
        getAq().id(R.id.btn_back).visible();
        quietTimeSwitch = (SlideSwitchButton) findViewById(R.id.btn_quiet_time);
        // A missing key gives 1, so quiet time starts on by default.
        quietTimeEnabled = SettingsManager.getInstance().getInt(getContext(), "is_not_disturb", 1);

        if (quietTimeEnabled == 1) {
            quietTimeSwitch.setChecked(true);
        } else {
            quietTimeSwitch.setChecked(false);
        }
        // This may be null. showQuietPeriod checks it, and onActivityResult compares the pick with it.
        notDisturbTime = SettingsManager.getInstance().getString(getContext(), "not_disturb", null);
        showQuietPeriod();
    }

    private void bindListeners() {
        getAq().id(R.id.layout_left).clicked(new SettingBackListener(this));
        getAq().id(R.id.ll_quiet_time_period_set).clicked(new SettingQuietTimeClickListener(this));
        quietTimeSwitch.setOnChangeListener(new SettingSwitchListener(this));
    }

    /**
     * Sends whatever quietTimeEnabled holds at call time.
     */
    final void saveQuietTimeEnabled() {
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_commiting));
        ApiClient.whetherisNotDisturb(UserSession.getInstance().getUserId(), Integer.valueOf(quietTimeEnabled),
                new SettingStatusCallback(this));
    }

    /**
     * onActivityResult calls this only after notDisturbTime holds the new value.
     */
    private void saveNotDisturbTime() {
        progressDialog = ProgressDialog.show(getContext(), "", getString(R.string.data_is_commiting));
        ApiClient.setNotDisturb(UserSession.getInstance().getUserId(), notDisturbTime,
                new SettingNotDisturbCallback(this));
    }

    /**
     * The 23:00–07:00 defaults stand when notDisturbTime is null or rejected by isValidString.
     */
    protected void showQuietPeriod() {
        int startHourOfDay = 23;
        int startMinute = 0;
        int endHourOfDay = 7;
        int endMinute = 0;

        if (quietTimeEnabled == 1) {
            getAq().id(R.id.ll_quiet_time_period_set).visibility(View.VISIBLE);
        } else {
            getAq().id(R.id.ll_quiet_time_period_set).visibility(View.GONE);
        }
        // 初始化免打扰时间
        if (AppUtility.isValidString(notDisturbTime)) {

            AppConfig.log("notDisturb" + notDisturbTime);

            // The split needs a comma and both colons; only the number parsing below is guarded.
            String[] times = notDisturbTime.split(",");
            String[] start = times[0].split(":");
            String[] end = times[1].split(":");

            try {
                startHourOfDay = Integer.parseInt(start[0]);
                startMinute = Integer.parseInt(start[1]);
                endHourOfDay = Integer.parseInt(end[0]);
                endMinute = Integer.parseInt(end[1]);
            } catch (NumberFormatException error) {
                // A non-numeric part resets all four values and also overwrites the stored
                // setting, so the next read parses.
                startHourOfDay = 23;
                startMinute = 0;
                endHourOfDay = 7;
                endMinute = 0;
                notDisturbTime = "23:00,07:00";
                SettingsManager.getInstance().putString(getContext(), "not_disturb", notDisturbTime);
            }

            AppConfig.log("startHourOfDay" + startHourOfDay + ",startMinute:"
                    + startMinute + ",endHourOfDay" + endHourOfDay + ",endMinute" + endMinute);

        }

        getAq().id(R.id.start_time_tv).text(formatTime(startHourOfDay, startMinute));
        getAq().id(R.id.end_time_tv).text(formatTime(endHourOfDay, endMinute));
    }

    /**
     * Stores the flag only locally; saveQuietTimeEnabled is what sends it to the server.
     */
    protected void applyQuietTimeEnabled() {

        if (quietTimeEnabled == 1) {
            getAq().id(R.id.ll_quiet_time_period_set).visibility(View.VISIBLE);
        } else {
            getAq().id(R.id.ll_quiet_time_period_set).visibility(View.GONE);
        }
        SettingsManager.getInstance().putInt(getContext(), "is_not_disturb", quietTimeEnabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; the request code must be 1001 and data must be non-null.
        if (1001 == requestCode && data != null) {
            Bundle bundle = data.getExtras();
            String notDisturbTimeTemp = bundle.getString("notdisturb_time_result");
            // Blank results and results equal to the current period return before the super call.
            if (DateUtils.isBlank(notDisturbTimeTemp, true)) {
                return;
            }
            // A pick that ends on the already saved period sends nothing.
            if (notDisturbTimeTemp.equals(notDisturbTime)) {
                return;
            }
            notDisturbTime = notDisturbTimeTemp;
            saveNotDisturbTime();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        AppConfig.init();
        initViews();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
