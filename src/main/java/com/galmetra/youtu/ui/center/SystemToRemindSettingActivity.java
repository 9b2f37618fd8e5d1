/*
 * Screen for an advance reminder: an on/off switch and a lead time in minutes. onCreate sets
 * context, AQuery and userId (default "0") before initViews. initViews reads is_remind (default 1)
 * and remind_Time (default 60) to set the switch and the reminder text. Tapping the time row opens
 * showRemindTimePicker, and the listener classes are built with this activity. saveRemindEnabled
 * and saveRemindTime send remindEnabled and remindMinutes for userId through ApiClient while a
 * progress dialog shows.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.NumberPicker;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.SlipButton;

/**
 * 描述: 系统提前提醒配置. 
 */
public class SystemToRemindSettingActivity extends Activity {
    Context context;
    ProgressDialog progressDialog;
    /**
     * Lead time in minutes: read with default 60, and the picker offers 0 to 120.
     */
    int remindMinutes;
    /**
     * Sent by saveRemindEnabled; it is not assigned anywhere in this class.
     */
    int remindEnabled;
    AQuery query;
    private SlipButton remindSwitch;
    private String userId;
    @SuppressLint("HandlerLeak")
    Handler handler = new SystemToRemindSettingHandler(this);

    private void initViews() {
        query.id(R.id.tv_title).text(R.string.system_to_remind);
        query.id(R.id.btn_back).visible();
        remindSwitch = (SlipButton) findViewById(R.id.slip_btn);
        // Reads the "is_remind" key that the login and this screen's switch store; the default is 1 (on).
        int isPush = SettingsManager.getInstance().getInt(context, "is_remind", 1);
        if (isPush == 1) {
            remindSwitch.setChecked(true);
        } else {
            remindSwitch.setChecked(false);
        }
        // Example: with no stored value, remindMinutes is 60 and the text is R.string.beforehand
        // followed by "60" and then R.string.mintue.
        remindMinutes = SettingsManager.getInstance().getInt(context, "remind_Time", 60);
        query.id(R.id.tv_system_to_remind).text(
                new StringBuilder(getString(R.string.beforehand)).append(remindMinutes)
                        .append(getString(R.string.mintue)).toString());
    }

    private void bindListeners() {
        query.id(R.id.layout_left).clicked(new SystemRemindFinishListener(this));
        query.id(R.id.ll_system_to_remind).clicked(new SystemRemindTimeClickListener(this));
        remindSwitch.setOnChangedListener(new SystemRemindSwitchListener(this));
    }

    @SuppressLint("InflateParams")
    final void showRemindTimePicker() {
        View dialogView = getLayoutInflater().inflate(R.layout.view_number_picker, null);
        NumberPicker remindNumberPicker = (NumberPicker) dialogView.findViewById(R.id.numberpicker);
        // With these bounds the picker offers 0 to 120 inclusive.
        remindNumberPicker.setMaxValue(120);
        remindNumberPicker.setMinValue(0);
        // No current value is set on the picker, so it does not open at remindMinutes.
        new AlertDialog.Builder(context).setView(dialogView)
                .setTitle(getResources().getString(R.string.setting_time))
                .setPositiveButton(R.string.define, new SystemRemindPickerListener(this, remindNumberPicker))
                .create().show();
    }

    final void saveRemindEnabled() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_commiting));
        // Sends remindEnabled as it stands when this is called.
        ApiClient.whetherIsRemind(userId, Integer.valueOf(remindEnabled), new SystemRemindSwitchCallback(this));
    }

    final void saveRemindTime() {
        progressDialog = ProgressDialog.show(context, "", getString(R.string.data_is_commiting));
        // remindMinutes must already hold the new lead time before this is called.
        ApiClient.remindTime(userId, Integer.valueOf(remindMinutes), new SystemRemindTimeCallback(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_to_remind_setting);
        context = this;
        AppConfig.init();
        query = new AQuery(this);
        userId = SettingsManager.getInstance().getString(context, "user_id", "0");
        initViews();
        bindListeners();
    }

}
