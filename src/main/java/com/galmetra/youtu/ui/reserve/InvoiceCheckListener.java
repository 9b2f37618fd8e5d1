/*
 * Reacts to the invoice yes/no radio group. It sets the activity's needInvoice flag to "1" or "0"
 * and shows or hides the invoice detail panel. Choosing no also wipes the stored title and address
 * and their displayed text.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;
import android.widget.RadioGroup;

import com.galmetra.youtu.R;

/**
 * 是否需要发票选择监听
 * 
 */
class InvoiceCheckListener implements RadioGroup.OnCheckedChangeListener {
	final ReserveCarActivity reserveActivity;

	InvoiceCheckListener(ReserveCarActivity reserveActivity) {
		this.reserveActivity = reserveActivity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than rb_need counts as no invoice, including -1 from a cleared group.
		if (checkedId == R.id.rb_need) {
			reserveActivity.needInvoice = "1";
			reserveActivity.aQuery.id(R.id.ll_invoice_message).visibility(
					View.VISIBLE);
		} else {
			reserveActivity.needInvoice = "0";
			reserveActivity.invoiceHead = "";
			reserveActivity.invoiceAddress = "";
			reserveActivity.aQuery.id(R.id.tv_invoice_title).text("");
			reserveActivity.aQuery.id(R.id.tv_invoice_address).text("");
			reserveActivity.aQuery.id(R.id.ll_invoice_message).visibility(
					View.GONE);
		}
	}
}
