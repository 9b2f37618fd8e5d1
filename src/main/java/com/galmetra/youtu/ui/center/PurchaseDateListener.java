package com.galmetra.youtu.ui.center;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;

/** Date-set listener for the purchase-date picker in AddOrUpdateCarActivity. */
class PurchaseDateListener implements DatePickerDialog.OnDateSetListener {

    final AddOrUpdateCarActivity a;

    PurchaseDateListener(AddOrUpdateCarActivity a) {
        this.a = a;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        // Uses the activity's shared calendar; monthOfYear counts from 0, as Calendar does.
        a.calendar.set(year, monthOfYear, dayOfMonth);
        a.purchaseDateValue = a.calendar.getTime();
        // Two formats are used: purchaseDate is the stored string, and the slash format is only
        // for display.
        a.purchaseDate = DateUtils.formatDate(a.purchaseDateValue);
        a.getAq().id(R.id.tv_date_of_purchase).text(DateUtils.formatSlashDate(a.purchaseDateValue));
    }
}
