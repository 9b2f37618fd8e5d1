package com.galmetra.youtu.ui.center;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.widget.ChoiceDialog;

/** Item click listener for the brand choice dialog in AddOrUpdateCarActivity. */
class BrandItemListener implements AdapterView.OnItemClickListener {

    final AddOrUpdateCarActivity a;
    private final String[] items;
    private final ChoiceDialog dialog;

    BrandItemListener(AddOrUpdateCarActivity a, String[] items, ChoiceDialog dialog) {
        this.a = a;
        this.items = items;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position must line up with the array the dialog was built from.
        a.brand = items[position];
        a.getAq().id(R.id.tv_brand).text(a.brand);
        dialog.dismiss();
    }
}
