/*
 * Clicking the UnionPay row checks its radio button in the activity's payWayGroup, so the whole
 * row works as a selector.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;

/**
 * 点击银联支付一栏，选中银联支付
 */
class UnionPayClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	UnionPayClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payWayGroup.check(R.id.rb_china_unionpay);
	}
}
