/*
 * Stores the seat count picked in a choice dialog, shows it with the R.string.zuo suffix and
 * closes the dialog.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.widget.ChoiceDialog;

/** Item click listener for the seat-number choice dialog in AddOrUpdateCarActivity. */
class SeatNumberItemListener implements AdapterView.OnItemClickListener {

    final AddOrUpdateCarActivity activity;
    private final String[] items;
    private final ChoiceDialog dialog;

    SeatNumberItemListener(AddOrUpdateCarActivity activity, String[] items, ChoiceDialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // seatCount keeps the bare item text and only the label gets the suffix, so for item "7"
        // the field holds "7" and the view shows 7 followed by the zuo string.
        activity.seatCount = items[position];
        activity.getAq().id(R.id.tv_reserve_car_people_num).text(activity.seatCount + activity.getString(R.string.zuo));
        dialog.dismiss();
    }
}
