/*
 * Shows CarOrderItem elements directly in the shared order row: title, reformatted start time,
 * passenger count and price. The status reminder appears only when getStatus() is 1. The list
 * given to the constructor or setOrders is used as it is, and removeOrder and addOrders change it
 * in place.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class OrderListAdapter extends OrderBaseAdapter {
    private List orders;

    public OrderListAdapter(Context context, List orders) {
        super(context);
        this.orders = orders;
    }

    public CarOrderItem getOrder(int position) {
        return  (CarOrderItem) this.orders.get(position);
    }

    public void setOrders(List orders) {
        this.orders = orders;
    }

    public void removeOrder(int position) {
        this.orders.remove(position);
    }

    public void addOrders(List orders) {
        this.orders.addAll(orders);
    }
    
    @Override
    public void bindView(View view, int position) {
        OrderViewHolder holder = (OrderViewHolder)view.getTag();

        CarOrderItem carOrder = getOrder(position);

        // Only the reminder's visibility is set here; its text, color and background stay as the
        // layout gives them, and this adapter never touches the subscript.
        if(carOrder.getStatus() == 1) {
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
        } else {
            holder.orderStatusRemindText.setVisibility(View.GONE);
        }
        holder.orderTotalPriceView.setVisibility(View.VISIBLE);
        holder.titleText.setText(carOrder.getTitle());
        holder.startDateText.setText(DateUtils.formatSlashDateTime(DateUtils.parseDateTime(carOrder.getStartTime())));

        holder.seatNumText.setText(getContext().getString(R.string.customer_number, carOrder.getPeopleNumber()));
        // Passenger count and price go through format strings that take the value as their
        // argument.
        holder.totalPriceText.setText(getContext().getString(R.string.single_order_total_pay, carOrder.getPrice()));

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
