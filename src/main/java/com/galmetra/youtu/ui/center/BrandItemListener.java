/*
 * Stores the brand picked in a choice dialog on the activity, shows it in the brand text view and
 * closes the dialog.
 */
package com.galmetra.youtu.ui.center;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.widget.ChoiceDialog;

/** Item click listener for the brand choice dialog in AddOrUpdateCarActivity. */
class BrandItemListener implements AdapterView.OnItemClickListener {

    final AddOrUpdateCarActivity activity;
    private final String[] items;
    private final ChoiceDialog dialog;

    BrandItemListener(AddOrUpdateCarActivity activity, String[] items, ChoiceDialog dialog) {
        this.activity = activity;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position is used directly as an index into items, so items must be in the same order as
        // the dialog's rows; tapping row 2 stores items[2].
        activity.brand = items[position];
        activity.getAq().id(R.id.tv_brand).text(activity.brand);
        dialog.dismiss();
    }
}
