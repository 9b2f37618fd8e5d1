/*
 * Passes the trimmed title, seat and car counts, places and the start/end date comparison to
 * validateOrder. The submit confirmation is shown only when that check passes.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;

import com.galmetra.youtu.util.DateUtils;

/**
 * “提交订单”点击事件：校验通过后弹出确认框
 */
class ReserveSubmitClickListener implements View.OnClickListener {
	final ReserveCarActivity activity;

	ReserveSubmitClickListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.titleEdit.getText().toString().trim();
		if (activity.validateOrder(title, activity.seatNum, activity.carNum, activity.startPlace,
				activity.endPlace, DateUtils.compareDates(activity.startDate, activity.endDate))) {
			activity.showSubmitConfirm();
		}
	}
}
