/*
 * Shows the order's remark in a dialog with a single OK button, once the detail has loaded.
 */
package com.galmetra.youtu.ui.order;

import android.app.AlertDialog;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.AppUtility;

/**
 * 点击备注栏，弹出对话框显示完整的备注信息
 */
class OrderDetailRemarkClickListener implements View.OnClickListener {
	final OrderDetailActivity activity;

	OrderDetailRemarkClickListener(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.orderItem == null) {
			return;
		}
		String remark = activity.orderItem.getRemark();
		// A null remark, or one whose trimmed text isValidString rejects, is replaced by the
		// no_have string.
		if (remark == null || !AppUtility.isValidString(remark.trim())) {
			remark = activity.getString(R.string.no_have);
		}
		// The message is trimmed again, so leading and trailing spaces never show.
		new AlertDialog.Builder(activity.getContext())
				.setTitle(R.string.remark)
				.setMessage(remark.trim())
				.setPositiveButton(R.string.ok, null)
				.create().show();
	}
}
