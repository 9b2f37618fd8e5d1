/*
 * Holds the views of one order row, filled by OrderBaseAdapter.createView and read by each order
 * adapter's bindView.
 */
package com.galmetra.youtu.adapter;

import android.view.View;
import android.widget.TextView;

public class OrderViewHolder {
    TextView titleText;

    TextView startDateText;

    TextView seatNumText;

    TextView subscriptText;

    TextView orderStatusRemindText;

    TextView totalPriceText;

    View titleDateSeatView;

    View orderTotalPriceView;
}
