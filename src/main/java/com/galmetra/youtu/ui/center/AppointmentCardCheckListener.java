/*
 * Records which appointment-card radio button is checked as a string flag on the add-or-update
 * activity: "1" for the have button and "0" for the no-have button.
 */
package com.galmetra.youtu.ui.center;

import android.widget.RadioGroup;

import com.galmetra.youtu.R;

class AppointmentCardCheckListener implements RadioGroup.OnCheckedChangeListener {
	final AddOrUpdateCarActivity activity;

	AppointmentCardCheckListener(AddOrUpdateCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.rb_appointment_card_have:
				activity.appointmentCardFlag = "1";
				break;
			case R.id.rb_appointment_card_no_have:
				activity.appointmentCardFlag = "0";
				break;
			// Any other checked id leaves the flag as it was.
			default:
				break;
		}
	}
}
