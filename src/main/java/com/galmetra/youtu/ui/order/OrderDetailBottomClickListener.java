/*
 * Picks the next screen from the user's role and the order type. Role 3 goes to ChooseBusActivity
 * with the date range, type -1 goes to BusToQuoteActivity with the seat count, and any other type
 * goes to BusQuotedActivity. All three receive the order id, type and vehicle count, and start for
 * result 414.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;

import com.galmetra.youtu.util.Logger;

/**
 * 订单详情底部按钮：普通用户查看报价/车辆列表，司机添加车辆报价或查看已报价车辆
 */
class OrderDetailBottomClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailBottomClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 订单详情还没有加载完成
		if (activity.orderItem == null) {
			return;
		}
		Logger.debug("OrderDetailActivity", "bottom click, role:" + activity.userRole + " type:" + activity.currentType);
		Intent intent;
		if (activity.userRole == 3) {
			intent = new Intent(activity.getContext(), ChooseBusActivity.class);
			intent.putExtra("mStartTimeStr", activity.startDateText);
			intent.putExtra("mEndTimeStr", activity.endDateText);
			intent.putExtra("flag", activity.direction);
		} else if (activity.currentType == -1) {
			intent = new Intent(activity.getContext(), BusToQuoteActivity.class);
			// getPeopleNumber must be non-null here, since intValue unboxes it.
			intent.putExtra("seatNum", activity.orderItem.getPeopleNumber().intValue());
		} else {
			intent = new Intent(activity.getContext(), BusQuotedActivity.class);
			intent.putExtra("type", activity.orderType);
		}
		intent.putExtra("rentOrderId", activity.rentOrderId);
		intent.putExtra("mCurrentType", activity.currentType);
		intent.putExtra("busCount", activity.vehicleCount);
		activity.startActivityForResult(intent, 414);
	}
}
