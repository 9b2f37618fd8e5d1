/*
 * Binds rows of an order list whose entries are RefundOrder objects, each wrapping a CarOrderItem.
 * getCount and getItem read the held items list, and bindView fills the OrderViewHolder kept in
 * the row's tag with title, start time, passenger count and price. The subscript badge shows "!"
 * in white when a refund was requested and is hidden otherwise.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.entity.RefundOrder;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class BusListAdapter extends OrderBaseAdapter {

    /**
     * Raw list whose elements must all be RefundOrder, since getEntry casts every element it
     * returns.
     */
    private List items;

    public BusListAdapter(Context context, List items) {
        super(context);
        this.items = items;
    }

    public RefundOrder getEntry(int i) {
        return (RefundOrder) items.get(i);
    }

    public void setItems(List items) {
        this.items = items;
    }

    /**
     * Appends to the list object currently held, so the list given to the constructor or setItems
     * is itself changed; the view is not refreshed here.
     */
    public void addItems(List orders) {
        items.addAll(orders);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return getEntry(i);
    }

    @Override
    public void bindView(View view, int index) {
        OrderViewHolder holder = (OrderViewHolder) view.getTag();

        RefundOrder entry = getEntry(index);

        CarOrderItem order = entry.getRentOrder();

        holder.titleText.setText(order.getTitle());
        holder.startDateText.setText(DateUtils.toSlashDateTime(order.getStartTime()));
        holder.seatNumText.setText(getContext().getString(R.string.customer_number, order.getPeopleNumber()));
        holder.totalPriceText.setText(getContext().getString(R.string.single_order_total_pay, order.getPrice()));
        holder.orderTotalPriceView.setVisibility(View.VISIBLE);

        // Any nonzero value, e.g. 1, shows the badge; both branches set visibility so a recycled
        // row never keeps an old badge.
        if (entry.getRequestRefund() == 0) {
            holder.subscriptText.setVisibility(View.GONE);

        }
        else {
            holder.subscriptText.setVisibility(View.VISIBLE);
            holder.subscriptText.setText("!");
            holder.subscriptText.setTextColor(getContext().getResources().getColor(R.color.white));

        }

    }
}
