/*
 * Opens a dialog with one text field for editing the invoice title, prefilled from the title shown
 * on the reservation screen. The length watcher and the positive-button handler both receive the
 * same EditText.
 */
package com.galmetra.youtu.ui.reserve;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.galmetra.youtu.R;

/**
 * 发票抬头点击事件
 * 
 */
class InvoiceTitleClickListener implements View.OnClickListener {
	final ReserveCarActivity reserveActivity;

	InvoiceTitleClickListener(ReserveCarActivity reserveActivity) {
		this.reserveActivity = reserveActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public void onClick(View v) {
		View layout = reserveActivity.getLayoutInflater().inflate(
				R.layout.alert_dialog_edittext, null);
		final EditText editText = (EditText) layout
				.findViewById(R.id.mark_edit);
		// The watcher is added before setText, so a prefilled title over the length limit is cut
		// as soon as the dialog opens.
		editText.addTextChangedListener(new InvoiceTitleWatcher(this, editText));
		editText.setText(reserveActivity.aQuery.id(R.id.tv_invoice_title)
				.getText());
		new AlertDialog.Builder(reserveActivity.context)
				.setTitle(R.string.invoice)
				.setView(layout)
				.setPositiveButton(R.string.ok,
						new InvoiceTitleDialogListener(this, editText)).create()
				.show();
	}

}
