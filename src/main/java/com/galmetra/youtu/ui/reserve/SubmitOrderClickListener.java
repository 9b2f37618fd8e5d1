/*
 * Runs when the user confirms the submission. It shows a progress dialog, collects the form
 * values, and calls activity.submitOrder. The dialog is stored on the activity, so
 * ReserveResultHandler can dismiss it when the result arrives.
 */
package com.galmetra.youtu.ui.reserve;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.SettingsManager;

/**
 * 确认提交订单：显示进度框并提交
 */
class SubmitOrderClickListener implements DialogInterface.OnClickListener {
	final ReserveCarActivity activity;

	SubmitOrderClickListener(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog = ProgressDialog.show(activity.context, "",
				activity.getString(R.string.data_is_commiting));
		// The user id falls back to "0" when no "user_id" setting is stored.
		String userId = SettingsManager.getInstance().getString(activity.context, "user_id", "0");
		String title = activity.titleEdit.getText().toString().trim();
		// 出发、结束时间转为 yyyy-MM-dd HH:mm
		String startTime = DateUtils.toDashDateMinute(activity.startTimeText.getText().toString().trim());
		String endTime = DateUtils.toDashDateMinute(activity.endTimeText.getText().toString().trim());
		activity.submitOrder(userId, title, activity.seatNum, activity.carNum, activity.brandName,
				activity.useTypeId, feeFlag(R.id.cb_fuel_fee), feeFlag(R.id.cb_bridge_fee),
				feeFlag(R.id.cb_parking_fee), feeFlag(R.id.cb_hotel_fee), feeFlag(R.id.cb_meal_fee),
				startTime, endTime, activity.startPlace, activity.endPlace, activity.remark,
				activity.needInvoice, activity.invoiceHead, activity.invoiceAddress);
	}

	/** 费用选项：勾选为1，否则为0 */
	private Integer feeFlag(int checkBoxId) {
		// Each checkbox is looked up by id through activity.aQuery. Checked gives 1 and unchecked
		// gives 0, so five checked fees send five 1s.
		return activity.aQuery.id(checkBoxId).isChecked() ? 1 : 0;
	}
}
