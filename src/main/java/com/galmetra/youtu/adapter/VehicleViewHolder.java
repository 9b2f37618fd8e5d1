/*
 * Holds one vehicle row's views. VehicleListAdapter.createView fills every field and tags
 * checkBoxOutside with checkBox, so the outer area leads to the box.
 */
package com.galmetra.youtu.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class VehicleViewHolder {
    CheckBox checkBox;

    ImageView busImage;

    TextView busBrandText;

    TextView driverNameText;

    TextView dateText;

    TextView seatNumText;

    TextView busStatusText;

    TextView quotePriceText;

    View checkBoxOutside;

    View totalQuotePriceView;

    View chooseBusView;
}
