/*
 * Runs the replies that BusListCallback and CommitCallback post for ChooseBusActivity. A bus list
 * reply refills the shared buses list and expands every group. A submission reply builds an
 * OrderRecord and opens PaymentActivity for result 414. Failures show the error state or a network
 * error.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.OrderRecord;
import com.galmetra.youtu.entity.QuotedDriver;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles replies for ChooseBusActivity. -1 and 0 come from the bus list load, -2 and 1 from the
 * order submission.
 */
class ChooseBusHandler extends Handler {
	final ChooseBusActivity activity;

	ChooseBusHandler(ChooseBusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// 请求失败
			activity.showErrorState();
			break;

		case 0:
			activity.showLoading(false);
			// msg.obj is the raw reply string. Only code 1 with a valid data string counts as
			// success; any other reply reports the server message.
			String busListStr = msg.obj.toString();
			AppConfig.log(busListStr);
			try {
				ApiResponse response = new ApiResponse(new JSONObject(busListStr));
				String content = response.getData();
				if (response.getCode() == 1 && AppUtility.isValidString(content)) {
					JSONObject obj = new JSONObject(content);
					// The adapter holds the same list, so it is refilled in place.
					activity.buses.clear();
					// Only the "result" array inside data is used, and the old entries are cleared
					// first so a reload does not duplicate rows.
					activity.buses.addAll(QuotedDriver.parseList(obj.optJSONArray("result")));
					activity.busAdapter.notifyDataSetChanged();
					// 分组始终展开
					for (int i = 0; i < activity.busAdapter.getGroupCount(); i++) {
						activity.busList.expandGroup(i);
					}
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
			} catch (JSONException e) {
				// Malformed JSON shows the error state, where the retry layout lets the user
				// reload.
				activity.showErrorState();
				e.printStackTrace();
			}
			break;

		case -2:
			// Both submission replies dismiss progressDialog before reporting.
			activity.progressDialog.dismiss();
			AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
			break;

		// 打开支付页面
		case 1:
			activity.progressDialog.dismiss();
			String commitStr = msg.obj.toString();
			AppConfig.log(commitStr);
			try {
				ApiResponse response = new ApiResponse(new JSONObject(commitStr));
				String data = response.getData();
				if (response.getCode() == 1) {
					// A success with no valid data opens nothing and shows no message.
					if (AppUtility.isValidString(data)) {
						OrderRecord orderRecord = new OrderRecord(new JSONObject(data));
						Intent intent = new Intent(activity.getContext(), PaymentActivity.class);
						intent.putExtra("payOrderInfo", orderRecord);
						intent.putExtra("rentOrderId", activity.rentOrderId);
						// Started for result under code 414, the same code BusChildClickListener
						// uses.
						activity.startActivityForResult(intent, 414);
					}
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
