/*
 * Caches the child views of one swipeable vehicle row, filled by SlideVehicleAdapter.newView and
 * kept as the row's tag; checkboxOutside in turn carries checkBox as its own tag.
 */
package com.galmetra.youtu.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.youtu.widget.SwipeLayout;

public class SlideViewHolder {

    CheckBox checkBox;
    ImageView busImage;
    TextView busBrand;
    TextView driverName;
    TextView date;
    TextView seatNum;
    TextView quotePrice;
    TextView busStatus;
    SwipeLayout swipeLayout;

    View checkboxOutside;
    View totalQuotePrice;
    View chooseBus;
    View deleteLayout;

}
