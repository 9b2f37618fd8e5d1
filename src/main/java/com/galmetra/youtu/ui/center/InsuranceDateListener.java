/*
 * Turns the date chosen in the picker into the activity's insurance date, keeping a Date, a
 * formatted string and a slash-formatted label in step.
 */
package com.galmetra.youtu.ui.center;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;

/** Date-set listener for the liability-insurance effective-date picker in AddOrUpdateCarActivity. */
class InsuranceDateListener implements DatePickerDialog.OnDateSetListener {

    final AddOrUpdateCarActivity activity;

    InsuranceDateListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The shared calendar is reused, so only year, month and day change; monthOfYear goes to
        // Calendar.set as is, which reads it zero-based (0 is January).
        activity.calendar.set(year, monthOfYear, dayOfMonth);
        // insuranceDate has to be set before both format calls below read it.
        activity.insuranceDate = activity.calendar.getTime();
        activity.insuranceEffectiveDate = DateUtils.formatDate(activity.insuranceDate);
        activity.getAq().id(R.id.tv_liability_insurance_effective_date)
                .text(DateUtils.formatSlashDate(activity.insuranceDate));
    }
}
