/*
 * Shows order summaries with at most one reminder label per row, chosen in fixed priority:
 * deleted, then grabbed, then expired, else hidden. The deleted check reads the status of the
 * RentOrderDetail summary, while the grabbed and expired checks read fields of the RentOrderInfo
 * wrapper. All three flag values are 1 and are static, so every instance shares them.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.RentOrderInfo;
import com.galmetra.youtu.entity.RentOrderDetail;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class OrderStatusAdapter extends OrderBaseAdapter {

    /**
     * Raw list of RentOrderInfo elements; removeOrder and addOrders change it in place without
     * refreshing the view.
     */
    private List orders;
    // 是否抢单
    private static int robStatus = 1;
    // 是否过期
    private static int overdueStatus = 1;
    // 该订单是否已删除
    private static int deletedStatus = 1;

    public OrderStatusAdapter(Context context, List orders) {
        super(context);
        this.orders = orders;
    }

    public RentOrderInfo getOrder(int i) {

        return (RentOrderInfo) orders.get(i);
    }

    public void setOrders(List orders) {
        this.orders = orders;
    }

    /**
     * Removes the specified item from the list.
     * 
     * @param i,
     *            the selected item should be removed.
     */
    public void removeOrder(int i) {

        orders.remove(i);
    }

    /**
     * Appends the specified items to the end of the list.
     * 
     * @param orders
     *            items to be appended.
     */
    public void addOrders(List orders) {

        this.orders.addAll(orders);
    }

    @Override
    public int getCount() {

        return this.orders.size();
    }

    @Override
    public Object getItem(int i) {

        return getOrder(i);
    }

    @Override
    public void bindView(View view, int index) {
        OrderViewHolder holder = (OrderViewHolder) view.getTag();
        RentOrderInfo orderInfo = getOrder(index);

        // The summary supplies the title, start time, passenger count and the status used for the
        // deleted check.
        RentOrderDetail order = orderInfo.getRentOrderSummary();

        holder.titleText.setText(order.getTitle());
        holder.startDateText.setText(DateUtils.toSlashDateTime(order.getStartTime()));
        holder.seatNumText.setText(getContext().getString(R.string.customer_number, order.getPeopleNumber()));

        // 当订单已被删除
        if (order.getStatus() == deletedStatus) {
            // Deleted wins over the other reminders: an order with status 1 that is also grabbed
            // shows only this gray label.
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            holder.orderStatusRemindText.setText(getContext().getString(R.string.be_delete));
            holder.orderStatusRemindText.setTextColor(getContext().getResources().getColor(R.color.stamp_primary_text_color));
            holder.orderStatusRemindText.setBackgroundResource(R.drawable.rectangle_gray);
        }
        // 是否抢单提醒
        else if (orderInfo.getWhether() == robStatus) {
            // Reached only when the order is not deleted; a grabbed order gets the blue label even
            // if also expired.
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
            holder.orderStatusRemindText.setText(getContext().getString(R.string.be_rob_order));
            holder.orderStatusRemindText.setTextColor(getContext().getResources().getColor(R.color.blue));
            holder.orderStatusRemindText.setBackgroundResource(R.drawable.rectangle_bule);
        }
        // 是否过期提醒
        else if (orderInfo.getOverdue() == overdueStatus) {
            holder.orderStatusRemindText.setText(getContext().getString(R.string.be_overdue));
            holder.orderStatusRemindText.setTextColor(getContext().getResources().getColor(R.color.stamp_primary_text_color));
            holder.orderStatusRemindText.setBackgroundResource(R.drawable.rectangle_gray);
            holder.orderStatusRemindText.setVisibility(View.VISIBLE);
        }
        else {
            // Hiding the label when no flag matches clears whatever a recycled row last showed.
            holder.orderStatusRemindText.setVisibility(View.GONE);
        }

    }
}
