/*
 * Records the date chosen in the picker as the purchase date, storing a Date, a formatted string
 * and a slash-formatted label.
 */
package com.galmetra.youtu.ui.center;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;

/** Date-set listener for the purchase-date picker in AddOrUpdateCarActivity. */
class PurchaseDateListener implements DatePickerDialog.OnDateSetListener {

    final AddOrUpdateCarActivity activity;

    PurchaseDateListener(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // The activity's shared calendar is reused, so only year, month and day are replaced and
        // its other fields stay as they were; monthOfYear goes to Calendar.set as is.
        activity.calendar.set(year, monthOfYear, dayOfMonth);
        activity.purchaseDateValue = activity.calendar.getTime();
        activity.purchaseDate = DateUtils.formatDate(activity.purchaseDateValue);
        activity.getAq().id(R.id.tv_date_of_purchase).text(DateUtils.formatSlashDate(activity.purchaseDateValue));
    }
}
