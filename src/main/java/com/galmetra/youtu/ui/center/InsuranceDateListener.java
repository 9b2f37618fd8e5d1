package com.galmetra.youtu.ui.center;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;

/** Date-set listener for the liability-insurance effective-date picker in AddOrUpdateCarActivity. */
class InsuranceDateListener implements DatePickerDialog.OnDateSetListener {

    final AddOrUpdateCarActivity a;

    InsuranceDateListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Shares the calendar with the purchase picker; set() overwrites only the date fields, so
        // the time of day is kept.
        a.calendar.set(year, monthOfYear, dayOfMonth);
        a.insuranceDate = a.calendar.getTime();
        // insuranceEffectiveDate is the stored string; the display uses the slash format.
        a.insuranceEffectiveDate = DateUtils.formatDate(a.insuranceDate);
        a.getAq().id(R.id.tv_liability_insurance_effective_date)
                .text(DateUtils.formatSlashDate(a.insuranceDate));
    }
}
