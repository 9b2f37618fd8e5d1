/*
 * Shows CarOrderItem quotes in the shared order row. The reminder line marks deleted orders
 * (status 1) or stopped quotes (deadType 1), and the subscript shows getCount() when it is
 * positive. Title, start time and passenger count are filled on each bind. The list is used as
 * given, and removeOrder and addOrders change it in place.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class QuoteOrderAdapter extends OrderBaseAdapter {
    private List orders;

    public QuoteOrderAdapter(Context context, List orders) {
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
        //1 订单已删除
        if(carOrder.getStatus() == 1) {
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            holder.orderStatusRemindText.setText(getContext().getString(R.string.be_delete));
        }else{
            holder.orderStatusRemindText.setVisibility(View.GONE);
        }

        //1 价格中止
        if(carOrder.getDeadType() == 1) {
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            // Set after the status, so a stopped quote shows this text.
            holder.orderStatusRemindText.setText(getContext().getString(R.string.has_stop_quote));
        }

        // For example, a count of 5 shows 5, while 0 or a negative count hides the badge with
        // GONE.
        if(carOrder.getCount() > 0) {
            holder.subscriptText.setText(String.valueOf(carOrder.getCount()));
            holder.subscriptText.setVisibility(View.VISIBLE);

        } else {
            holder.subscriptText.setVisibility(View.GONE);
        }

        // This adapter does not set the price text, so it shows whatever the layout holds.
        holder.titleText.setText(carOrder.getTitle());
        holder.startDateText.setText(DateUtils.formatSlashDateTime(DateUtils.parseDateTime(carOrder.getStartTime())));

        holder.seatNumText.setText(getContext().getString(R.string.customer_number, carOrder.getPeopleNumber()));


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
