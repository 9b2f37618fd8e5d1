/*
 * Dismisses the submit confirmation dialog without changing the form, so nothing is submitted.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.DialogInterface;

/**
 * 取消提交，关闭确认框
 */
class DialogCancelClickListener implements DialogInterface.OnClickListener {
	final ReserveCarActivity activity;

	DialogCancelClickListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
