/*
 * Shows orders for the comment screen, where each element is an OrderItem. Its getRentOrder
 * supplies the trip title, start time, passenger count and price, while getWhether picks between a
 * blue not-commented badge and a gray commented one. removeOrder, setOrders and addOrders change
 * or replace the list without sending a change notification.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.entity.OrderItem;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class OrderCommentAdapter extends OrderBaseAdapter {
    private List orders;

    public OrderCommentAdapter(Context context, List orders) {
        super(context);
        this.orders = orders;
    }

    public void removeOrder(int position) {
        // Removes by index from the list the caller passed in, so that list changes too.
        this.orders.remove(position);
    }

    public void setOrders(List orders) {
        this.orders = orders;
    }

    public OrderItem getOrder(int position) {
        return  (OrderItem)this.orders.get(position);
    }

    public void addOrders(List orders) {
        this.orders.addAll(orders);
    }

    @Override
    public void bindView(View view, int position) {
        OrderViewHolder holder = (OrderViewHolder)view.getTag();

        // Elements must be OrderItem; any other type fails the cast in getOrder.
        OrderItem order = getOrder(position);
        CarOrderItem carOrder = order.getRentOrder();

        holder.titleText.setText(carOrder.getTitle());
        // The start time string is parsed and then reformatted with slashes.
        holder.startDateText.setText(DateUtils.formatSlashDateTime(DateUtils.parseDateTime(carOrder.getStartTime())));
        holder.seatNumText.setText(getContext().getString(R.string.customer_number, carOrder.getPeopleNumber()));

        holder.totalPriceText.setText(getContext().getString(R.string.single_order_total_pay, carOrder.getPrice()));
        holder.orderTotalPriceView.setVisibility(View.VISIBLE);

        // The subscript is always hidden here, and the price color is reset on each bind.
        holder.subscriptText.setVisibility(View.GONE);
        holder.totalPriceText.setTextColor(getContext().getResources().getColor(R.color.stamp_primary_text_color));

        //1 表示已评价 0未评价
        if(order.getWhether() == 0){
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            holder.orderStatusRemindText.setBackgroundResource(R.drawable.rectangle_bule);
            holder.orderStatusRemindText.setText(getContext().getString(R.string.no_comment));
            holder.orderStatusRemindText.setTextColor(getContext().getResources().getColor(R.color.blue));

        } else {
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            holder.orderStatusRemindText.setText(getContext().getString(R.string.have_comment));
            holder.orderStatusRemindText.setBackgroundResource(R.drawable.rectangle_gray);
            holder.orderStatusRemindText.setTextColor(getContext().getResources().getColor(R.color.stamp_primary_text_color));
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }
}
