/*
 * Screen that edits a quiet period given as a start and an end time of day. onCreate looks up the
 * views and then loads the stored "not_disturb" value into four hour and minute fields. Tapping
 * the start or end row sets selectedIndex and moves the shared picker to that time. Each picker
 * change is written into the selected pair, the text and am/pm labels are refreshed, and the whole
 * period is rebuilt as "HH:mm,HH:mm" and set as the activity result. Nothing is written to
 * SettingsManager here.
 */
package com.galmetra.youtu.ui.center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerView;
import com.galmetra.youtu.R;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.util.SettingsManager;

/**
 * 描述: 免打扰时间设置 .
 */
public class NotDisturbTimeSettingActivity extends BaseActivity implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {

    private TextView startTimeView;

    private TextView endTimeView;

    private TimePickerView timePickerView;

    /**
     * 0 while the start time is being edited and 1 while the end time is; set only through
     * selectStartOrEnd.
     */
    private int selectedIndex = 0;

    /**
     * Hours are kept as 0–23, because ampmLabels[hour / 12] only has indexes 0 and 1.
     */
    private int startHour = 0;

    private int startMinute = 0;

    private int endHour = 0;

    private int endMinute = 0;

    /**
     * Holds the period as "HH:mm,HH:mm", first as read from settings and then as rebuilt on each
     * pick.
     */
    private String notDisturbTime;

    /**
     * Indexed by hour / 12, so hours 0–11 take the first label and hours 12–23 take the second.
     */
    private String[] ampmLabels = new String[] {"上午", "下午"};

    private void selectStartOrEnd(int selected) {
        selectedIndex = selected;
        updatePickerForSelection();
    }

    /**
     * Gives a 12-hour, two-digit form, with the am/pm label shown in its own view. For example
     * 13:05 gives "01" and "05", and 0:30 gives "12" and "30".
     */
    private CharSequence formatTime(int hour, int minute) {
        // Build the string that displays the currently selected time.
        hour = hour % 12;
        // Both midnight and noon reduce to 0, which a 12-hour clock shows as 12.
        if (hour == 0) {
            hour = 12;
        }
        String timeString = String.format("%02d", hour);
        String minuteTimeString = String.format("%02d", minute);
        return getResources().getString(R.string.hour_minute, timeString, minuteTimeString);
    }

    private void initViews() {
        startTimeView = (TextView) findViewById(R.id.start_time_tv);
        // The text views and their enclosing layouts both send clicks to onClick, so tapping
        // either area selects that end.
        startTimeView.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.end_time_tv);
        endTimeView.setOnClickListener(this);

        // Setup the timepicker.
        timePickerView = (TimePickerView) findViewById(R.id.time_picker_view);
        timePickerView.setTimePickerHeaderBackgroundColor(getResources().getColor(R.color.circle_background));
        timePickerView.setOnTimeChangeListener(this);

        getAq().id(R.id.tv_title).text(R.string.quiet_time);
        getAq().id(R.id.btn_back).visible();
        getAq().id(R.id.layout_left).clicked(this);
        getAq().id(R.id.start_time_layout).clicked(this);
        getAq().id(R.id.end_time_layout).clicked(this);
    }

    /**
     * Reads the stored "not_disturb" value in the form "HH:mm,HH:mm", such as "23:00,07:00"; with
     * none stored it starts from 23:00,07:00, the period the settings screen shows. One without a
     * comma or colon throws here before the screen is filled in.
     */
    private void showSavedTimes() {
        // Setup the start/end times.
        selectStartOrEnd(0);
        // 获取保存的免打扰时间段
        notDisturbTime = SettingsManager.getInstance().getString(getContext(), "not_disturb", "23:00,07:00");
        // Example: "23:00,07:00" gives startHour 23, startMinute 0, endHour 7 and endMinute 0.
        String[] times = notDisturbTime.split(",");
        String[] start = times[0].split(":");
        String[] end = times[1].split(":");
        startHour = Integer.parseInt(start[0]);
        startMinute = Integer.parseInt(start[1]);
        endHour = Integer.parseInt(end[0]);
        endMinute = Integer.parseInt(end[1]);

        // selectStartOrEnd(0) ran above while the fields were still 0, so this call is what puts
        // the saved start time on the picker.
        timePickerView.initialize(startHour, startMinute, false, false);
        startTimeView.setText(formatTime(startHour, startMinute));
        endTimeView.setText(formatTime(endHour, endMinute));
        // For 23:00 the start label index is 23 / 12 = 1, and for 07:00 the end label index is 7 /
        // 12 = 0.
        getAq().id(R.id.start_ampm_tv).text(ampmLabels[startHour / 12]);
        getAq().id(R.id.end_ampm_tv).text(ampmLabels[endHour / 12]);
    }

    private TextView getSelectedTimeView() {
        return (selectedIndex == 0) ? startTimeView : endTimeView;
    }

    /**
     * Colours the selected end blue and the other gray, then moves the picker to the selected
     * end's stored time.
     */
    private void updatePickerForSelection() {
        // The listener is detached around setTime so that moving the picker to a stored time is
        // not handled as a new pick by applyPickedTime.
        timePickerView.setOnTimeChangeListener(null);
        if (selectedIndex == 0) {
            startTimeView.setTextColor(getResources().getColor(R.color.blue));
            endTimeView.setTextColor(getResources().getColor(R.color.commom_time_gray));
            timePickerView.setTime(startHour, startMinute);
        } else {
            startTimeView.setTextColor(getResources().getColor(R.color.commom_time_gray));
            endTimeView.setTextColor(getResources().getColor(R.color.blue));
            timePickerView.setTime(endHour, endMinute);
        }
        timePickerView.setOnTimeChangeListener(this);
    }

    /**
     * Stores the picked time in whichever pair selectedIndex points to, then publishes the full
     * period.
     */
    protected void applyPickedTime(int hours, int minutes) {
        if (selectedIndex == 0) {
            startHour = hours;
            startMinute = minutes;
            getAq().id(R.id.start_ampm_tv).text(ampmLabels[startHour / 12]);
        } else {
            endHour = hours;
            endMinute = minutes;
            getAq().id(R.id.end_ampm_tv).text(ampmLabels[endHour / 12]);
        }
        getSelectedTimeView().setText(formatTime(hours, minutes));
        // Example: a start of 22:30 and an end of 6:05 give "22:30,06:05".
        notDisturbTime = new StringBuilder(String.format("%02d", startHour)).append(":")
                .append(String.format("%02d", startMinute)).append(",").append(String.format("%02d", endHour))
                .append(":").append(String.format("%02d", endMinute)).toString();
        // 选择完时间之后返回时间
        Intent intent = new Intent();
        intent.putExtra("notdisturb_time_result", notDisturbTime);
        // setResult is called on every pick and replaces the previous result, so the caller
        // receives the last pick when this screen finishes.
        NotDisturbTimeSettingActivity.this.setResult(1001, intent);
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hours, int minutes) {
        applyPickedTime(hours, minutes);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
            case R.id.start_time_tv:
                selectStartOrEnd(0);
                break;
            case R.id.end_time_layout:
            case R.id.end_time_tv:
                selectStartOrEnd(1);
                break;
            case R.id.layout_left: {
                // Back only finishes the screen; any picked period was already set as the result.
                NotDisturbTimeSettingActivity.this.finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_disturb_time_setting);
        // Views must be looked up before showSavedTimes uses them to show the saved times.
        initViews();
        showSavedTimes();
    }
}
