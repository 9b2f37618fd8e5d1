/*
 * Binds a list of RentOrderItem entries to order rows, reading title, start time, passenger count
 * and price from each entry's RentOrderDetail. The price row is always shown and the subscript
 * badge always hidden, so recycled rows never keep either state.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.RentOrderItem;
import com.galmetra.youtu.entity.RentOrderDetail;
import com.galmetra.youtu.util.DateUtils;

import java.util.List;

public class OrderAdapter extends OrderBaseAdapter {

	private List items;

	public OrderAdapter(Context context, List items) {
		super(context);
		this.items = items;
	}

	/**
	 * Removal and appending change the held list in place and do not refresh the view, so callers
	 * call notifyDataSetChanged.
	 */
	public void removeItem(int index) {
		items.remove(index);

	}

	public void setItems(List items) {
		this.items = items;
	}

	public RentOrderItem getOrder(int i) {

		// Every element must be a RentOrderItem, or this cast fails.
		return (RentOrderItem) items.get(i);
	}

	public void addItems(List orders) {

		items.addAll(orders);
	}

	@Override
	public int getCount() {

		return this.items.size();
	}

	@Override
	public Object getItem(int i) {

		return getOrder(i);
	}

	@Override
	public void bindView(View view, int index) {
		OrderViewHolder holder = (OrderViewHolder) view.getTag();
		RentOrderItem orderInfo = getOrder(index);

		RentOrderDetail order = orderInfo.getRentOrder();

		holder.titleText.setText(order.getTitle());
		holder.startDateText.setText(DateUtils.toSlashDateTime(order.getStartTime()));
		holder.seatNumText.setText(getContext().getString(R.string.customer_number, order.getPeopleNumber()));
		holder.totalPriceText.setText(getContext().getString(R.string.single_order_total_pay, order.getPrice()));
		holder.orderTotalPriceView.setVisibility(View.VISIBLE);
		holder.subscriptText.setVisibility(View.GONE);
	}
}
