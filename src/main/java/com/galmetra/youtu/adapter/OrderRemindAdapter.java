/*
 * Shows OrderItem elements for reminders, and each row takes its trip details from getRentOrder.
 * Every row hides the status reminder and colors the price blue. A row gets a white
 * exclamation-mark subscript when getWhether() is at least 1. setOrders replaces the list, and
 * addOrders appends to it in place.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.entity.OrderItem;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class OrderRemindAdapter extends OrderBaseAdapter {
    private List orders;

    public OrderRemindAdapter(Context context, List orders) {
        super(context);
        this.orders = orders;
    }

    public OrderItem getOrder(int position) {
        return  (OrderItem)this.orders.get(position);
    }

    public void setOrders(List orders) {
        this.orders = orders;
    }

    public void addOrders(List orders) {
        this.orders.addAll(orders);
    }
    
    @Override
    public void bindView(View view, int position) {
        OrderViewHolder holder = (OrderViewHolder)view.getTag();

        // Elements must be OrderItem, and a null getRentOrder result throws NullPointerException,
        // since every field below reads from it.
        OrderItem order = getOrder(position);
        CarOrderItem carOrder = order.getRentOrder();

        holder.titleText.setText(carOrder.getTitle());
        holder.startDateText.setText(DateUtils.formatSlashDateTime(DateUtils.parseDateTime(carOrder.getStartTime())));
        holder.seatNumText.setText(getContext().getString(R.string.customer_number, carOrder.getPeopleNumber()));
        holder.totalPriceText.setText(getContext().getString(R.string.single_order_total_pay, carOrder.getPrice()));

        holder.orderStatusRemindText.setVisibility(View.GONE);
        // Color and visibility are set on every bind, because rows are recycled.
        holder.totalPriceText.setTextColor(getContext().getResources().getColor(R.color.blue));

        holder.orderTotalPriceView.setVisibility(View.VISIBLE);

        // For example, 0 leaves the badge INVISIBLE, which keeps its space in the row unlike GONE;
        // 1 and 3 both show the same mark, not the number.
        if(order.getWhether() >= 1) {
            holder.subscriptText.setVisibility(View.VISIBLE);
            holder.subscriptText.setText("!");
            holder.subscriptText.setTextColor(getContext().getResources().getColor(R.color.white));
        } else {
            holder.subscriptText.setVisibility(View.INVISIBLE);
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
