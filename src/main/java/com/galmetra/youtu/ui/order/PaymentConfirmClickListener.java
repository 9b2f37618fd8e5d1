/*
 * Picks the payment path from the pay-way group. Alipay is used only when rb_alipay is checked;
 * otherwise UnionPay is used, even when no button is checked.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;

import com.galmetra.youtu.R;

/**
 * 标题栏右侧确认：按选中的支付方式开始支付
 */
class PaymentConfirmClickListener implements View.OnClickListener {
	final PaymentActivity activity;

	PaymentConfirmClickListener(PaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.payWayGroup.getCheckedRadioButtonId() == R.id.rb_alipay) {
			activity.startPayment();
		} else {
			activity.payByUnionPay();
		}
	}
}
