/*
 * Inflates the row shared by the order adapters and caches its views in an OrderViewHolder.
 * OrderCommentAdapter, OrderListAdapter, OrderRemindAdapter and QuoteOrderAdapter bind data, count
 * and items, and each reads the holder back through view.getTag().
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmetra.youtu.R;

import java.util.HashMap;
import java.util.Map;

public class OrderBaseAdapter extends BaseListAdapter {

    private Map stateMap = new HashMap();

    public OrderBaseAdapter(Context context) {
        super(context);
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = getInflater();

        View view = layoutInflater.inflate(R.layout.view_order_list_item, viewGroup, false);
        OrderViewHolder holder = new OrderViewHolder();

        holder.titleText    = (TextView) view.findViewById(R.id.tv_title);
        holder.startDateText = (TextView) view.findViewById(R.id.tv_start_date);
        holder.seatNumText  = (TextView) view.findViewById(R.id.tv_seat_num);
        holder.subscriptText     = (TextView) view.findViewById(R.id.tv_subscript);
        holder.orderStatusRemindText  = (TextView) view.findViewById(R.id.tv_order_status_remind);
        holder.totalPriceText  = (TextView) view.findViewById(R.id.tv_total_price);

        // orderTotalPriceView is a plain View whose visibility the subclasses set;
        // titleDateSeatView is held the same way.
        holder.titleDateSeatView = view.findViewById(R.id.tv_title_date_seat);
        holder.orderTotalPriceView = view.findViewById(R.id.tv_order_total_price);

        // The tag is how bindView finds these views again without repeating the lookups.
        view.setTag(holder);

        return view;
    }
}
