/*
 * Shows and edits the do-not-disturb settings. A saved on/off flag sets the slip switch, and a
 * saved quiet-period string fills the period label and seeds two time pickers. onCreate sets
 * context and query, then loadSettings reads the stored values, then bindListeners attaches the
 * click and switch listeners. Each listener and callback class is built with this activity.
 * submitSwitchState and submitQuietTime show a progress dialog and send the current field values
 * through ApiClient.
 */
package com.galmetra.youtu.ui.center;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.TimeUtils;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.SlipButton;

/**
 * The fields are package-private, so same-package classes, such as the listeners given this
 * activity, can read and set them.
 */
public class NotDisturbSettingActivity extends Activity {
	
	/**
	 * Set once in onCreate from the stored settings and sent with both submissions.
	 */
	private String userId;

	@SuppressLint("HandlerLeak")
	Handler handler = new NotDisturbSettingHandler(this);

	String quietTimeSetting;
	String tempSetting;
	/**
	 * Holds two comma-separated hour:minute pairs, start first; submitQuietTime sends this string
	 * as is.
	 */
	String notDisturbPeriod;
	/**
	 * 1 means enabled and is the default when nothing is stored; any other value leaves the switch
	 * unchecked.
	 */
	int notDisturbEnabled;
	/**
	 * Seed values for the pickers, filled by loadSettings either from the parsed period or with
	 * 23:00 to 07:00.
	 */
	int startHour = 0;
	int startMinute = 0;
	int endHour = 0;
	int endMinute = 0;

	/**
	 * Must run after query and context are set and before bindListeners, which uses the slipButton
	 * assigned here.
	 */
	void loadSettings() {
		query.id(R.id.tv_title).text(R.string.quiet_time_period_set);
		query.id(R.id.btn_back).visible();

		slipButton = (SlipButton) findViewById(R.id.slip_btn);
		notDisturbEnabled = SettingsManager.getInstance().getInt(context, "is_not_disturb", 1);

		if (notDisturbEnabled == 1) {
			slipButton.setChecked(true);
		} else {
			slipButton.setChecked(false);
		}

		notDisturbPeriod = SettingsManager.getInstance().getString(context, "not_disturb", null);
		

		if (AppUtility.isValidString(notDisturbPeriod)) {
			
			AppConfig.debug("notDisturb" + notDisturbPeriod);
			
			// Example: "22:30,06:15" gives startHour 22, startMinute 30, endHour 6 and endMinute
			// 15, and the label reads the every-day text, 22:30, a dash, then 06:15.
			String[] notDisturb = notDisturbPeriod.split(",");
			String[] startHourMinute = notDisturb[0].split(":");
			String[] endHourMinute = notDisturb[1].split(":");
			startHour = Integer.parseInt(startHourMinute[0]);
			startMinute = Integer.parseInt(startHourMinute[1]);
			endHour = Integer.parseInt(endHourMinute[0]);
			endMinute = Integer.parseInt(endHourMinute[1]);

			AppConfig.debug("startHourOfDay" + startHour + ",startMinute:" + startMinute
					+ ",endHourOfDay" + endHour + ",endMinute" + endMinute);

			int crossDay = DateUtils.compareDates(
					TimeUtils.parseTime(notDisturb[0]),
					TimeUtils.parseTime(notDisturb[1]));

			StringBuffer sb = new StringBuffer();
			sb.append(getString(R.string.every_day));
			sb.append(notDisturb[0]);
			sb.append("-");
			// Only a compareDates result of 1 adds the next-day text; any other result prints both
			// times plainly.
			if (crossDay == 1) {
				// 跨天，第二天、隔天、次日
				sb.append(getString(R.string.next_day));
			}
			sb.append(notDisturb[1]);
			query.id(R.id.tv_quiet_time_period_set).text(sb.toString());
		} else {
			// With no saved period, the pickers open at 23:00 and 07:00 while the label shows the
			// default text, and nothing is written to settings here.
			startHour = 23;
			startMinute = 0;

			endHour = 7;
			endMinute = 0;

			query.id(R.id.tv_quiet_time_period_set).text(getString(R.string.default_setting_time));
		}
	}

	private void bindListeners() {
		query.id(R.id.layout_left).clicked(new NotDisturbSettingBackListener(this));

		query.id(R.id.ll_quiet_time_period_set)
				.clicked(new NotDisturbSettingPeriodClickListener(this));

		slipButton.setOnChangedListener(new NotDisturbSettingSwitchListener(this));

	}

	@SuppressLint("InflateParams")
	final void showTimePickerDialog() {
		LayoutInflater inflater = getLayoutInflater();
		View netdate_dialog = inflater.inflate(R.layout.view_time_setting, null);
		TimePicker start_tp = (TimePicker) netdate_dialog
				.findViewById(R.id.tp_start_time);
		TimePicker end_tp = (TimePicker) netdate_dialog
				.findViewById(R.id.tp_end_time);

		// The pickers are seeded before their listeners are registered, so the seed values do not
		// pass through those listeners.
		start_tp.setCurrentMinute(startMinute);
		start_tp.setCurrentHour(startHour);

		end_tp.setCurrentMinute(endMinute);
		end_tp.setCurrentHour(endHour);
		
		AppConfig.debug("startHourOfDay" + startHour + ",startMinute:" + startMinute
				+ ",endHourOfDay" + endHour + ",endMinute" + endMinute);

		start_tp.setOnTimeChangedListener(new NotDisturbSettingStartTimeListener(this));

		end_tp.setOnTimeChangedListener(new NotDisturbSettingEndTimeListener(this));

		// Confirm and cancel are handled by separate listener classes, each given this activity.
		new AlertDialog.Builder(context)
				.setView(netdate_dialog)
				.setTitle(R.string.quiet_time_period_set)
				.setPositiveButton(R.string.ok, new NotDisturbSettingConfirmListener(this))
				.setNegativeButton(R.string.cancel, new NotDisturbSettingCancelListener(this))
				.create().show();
	}

	final void submitSwitchState() {
		// 提交数据
		progressDialog = ProgressDialog.show(context, "",
				getString(R.string.data_is_commiting));
		// Sends the current notDisturbEnabled field; the dialog is kept in a field so code holding
		// this activity can dismiss it.
		ApiClient.whetherisNotDisturb(userId, notDisturbEnabled,
				new NotDisturbSettingStatusCallback(this));
	}

	final void submitQuietTime() {
		// 提交数据
		progressDialog = ProgressDialog.show(context, "",
				getString(R.string.data_is_commiting));
		// Sends the whole pair string, not the separate hour and minute fields.
		ApiClient.setNotDisturb(userId, notDisturbPeriod,
				new NotDisturbSettingPeriodCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_not_disturb_setting);
		// context and query must be set before loadSettings, which uses both.
		context = this;
		AppConfig.trace();
		query = new AQuery(this);
		// A missing user id is sent to ApiClient as "0".
		userId = SettingsManager.getInstance().getString(context, "user_id", "0");
		loadSettings();
		bindListeners();
	}

	ProgressDialog progressDialog;// 等待进度框

	Context context;

	/**
	 * Assigned in loadSettings and null before it runs.
	 */
	SlipButton slipButton;

	AQuery query;
}
