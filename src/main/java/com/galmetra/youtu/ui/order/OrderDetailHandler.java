/*
 * Handles the order detail replies that OrderDetailResultCallback posts. Both outcomes dismiss the
 * progress dialog first. Success parses the data into activity.orderItem and fills the screen.
 */
package com.galmetra.youtu.ui.order;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理订单详情的请求结果：-1 网络错误，0 订单详情
 */
class OrderDetailHandler extends Handler {
	final OrderDetailActivity activity;

	OrderDetailHandler(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			dismissProgress();
			// String.valueOf keeps a null error message from throwing here.
			AppUtility.showNetworkError(activity.getContext(), String.valueOf(msg.obj));
			break;
		case 0:
			dismissProgress();
			AppConfig.log(msg.obj.toString());
			try {
				ApiResponse response = new ApiResponse(new JSONObject(msg.obj.toString()));
				String data = response.getData();
				if (response.getCode() == 1 && AppUtility.isValidString(data)) {
					// Setting orderItem also enables the bottom and remark buttons, which return
					// early while it is null.
					activity.orderItem = new CarOrderItem(new JSONObject(data));
					activity.fillOrderDetail();
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
			} catch (JSONException e) {
				// A malformed reply leaves orderItem unchanged and shows nothing.
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void dismissProgress() {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
	}
}
