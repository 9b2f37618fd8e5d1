/*
 * Tapping the Alipay row checks rb_alipay in the pay-way group, which PaymentConfirmClickListener
 * reads to choose Alipay.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;

/**
 * 点击支付宝一栏，选中支付宝支付
 */
class AlipayClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	AlipayClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payWayGroup.check(R.id.rb_alipay);
	}
}
