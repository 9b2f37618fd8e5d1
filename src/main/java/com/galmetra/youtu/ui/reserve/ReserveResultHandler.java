/*
 * Handles the messages posted by ReserveCarActivity's submit and dictionary callbacks, on the
 * handler's thread. For a submit outcome it closes the progress dialog, then shows either a
 * network error or the parsed server result. Brand, seat-number and vehicle-type responses are
 * cached in CarDataCache when the code is 1 and the data is valid. Other what values, including
 * -2, reach the default branch and are ignored.
 */
package com.galmetra.youtu.ui.reserve;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约用车结果handler。what -1 提交失败，0 提交返回，-2 字典请求失败（忽略），3 车辆品牌，4 座位数，5 用车类型。
 */
class ReserveResultHandler extends Handler {
	final ReserveCarActivity activity;

	ReserveResultHandler(ReserveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			dismissProgress();
			AppUtility.showNetworkError(activity.context, String.valueOf(msg.obj));
			break;
		case 0:
			dismissProgress();
			Logger.info(activity.tag, "submitOrder:" + msg.obj);
			try {
				// A code of 1 counts as success and resets the form. Any other code passes the
				// server message to handleError. Invalid JSON is only printed, and the form is
				// left as it was.
				ApiResponse response = new ApiResponse(new JSONObject(msg.obj.toString()));
				if (response.getCode() == 1) {
					AppUtility.showToastMessage(activity.context, activity.getString(R.string.commit_success));
					activity.resetForm();
				} else {
					AppUtility.handleError(activity.context, response.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 3:
		case 4:
		case 5:
			try {
				ApiResponse response = new ApiResponse(new JSONObject(msg.obj.toString()));
				String data = response.getData();
				// One parse serves all three codes, and msg.what then picks the cache. For
				// example, what 4 saves the data as seat numbers.
				if (response.getCode() == 1 && AppUtility.isValidString(data)) {
					// 保存字典数据，下次打开选择框时使用
					if (msg.what == 3) {
						CarDataCache.getInstance().saveBrands(activity.context, data);
					} else if (msg.what == 4) {
						CarDataCache.getInstance().saveSeatNumbers(activity.context, data);
					} else {
						CarDataCache.getInstance().saveVehicleTypes(activity.context, data);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The isShowing check leaves alone a dialog that was never created or is already closed.
	 */
	private void dismissProgress() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
