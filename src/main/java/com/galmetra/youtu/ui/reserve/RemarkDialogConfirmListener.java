/*
 * On confirm, copies the remark dialog's EditText into activity.remark, shows it in markText, and
 * hides the keyboard that was opened for that EditText.
 */
package com.galmetra.youtu.ui.reserve;

import android.content.DialogInterface;
import android.widget.EditText;

import com.galmetra.youtu.util.AppUtility;

/**
 * 备注对话框确定：保存备注并显示在表单上
 */
class RemarkDialogConfirmListener implements DialogInterface.OnClickListener {
	final ReserveCarActivity activity;
	private final EditText markEdit;

	RemarkDialogConfirmListener(ReserveCarActivity activity, EditText markEdit) {
		this.activity = activity;
		this.markEdit = markEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The remark is stored untrimmed, exactly as typed.
		activity.remark = markEdit.getText().toString();
		activity.markText.setText(activity.remark);
		AppUtility.hideKeyboard(activity.context, markEdit);
	}
}
