/*
 * Interprets BusToQuoteActivity's replies on its handler. Codes -1 and 0, as posted by
 * QuoteRequestCallback, carry the quote list: a failure shows the error layout, and a success
 * stores count and cur, splits the page in two and fills the adapter. Codes -2 and 1, as posted by
 * QuoteCallback, carry a submission: both close the progress dialog. A code 1 reply broadcasts
 * delete_pushed_order, sets RESULT_OK and finishes the activity.
 */
package com.galmetra.youtu.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class QuoteHandler extends Handler {
	final BusToQuoteActivity activity;

	QuoteHandler(BusToQuoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// 请求失败
			activity.showErrorState();
			break;

		case -2:
			activity.progressDialog.dismiss();
			AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
			break;
		case 0:
			activity.setLoadingState(false);
			String getOrdersStr = msg.obj.toString();
			AppConfig.log(getOrdersStr);
			try {
				JSONObject jsonObj = new JSONObject(getOrdersStr);
				ApiResponse response = new ApiResponse(jsonObj);
				String content = response.getData();
				if (response.getCode() == 1 && AppUtility.isValidString(content)) {
					JSONObject obj = new JSONObject(content);
					activity.totalCount = obj.optInt("count");
					activity.pageNo = obj.optInt("cur");
					AppConfig.log("count:" + activity.totalCount + "pageCur:" + activity.pageNo);
					activity.quotes = BusList.parseList(obj.optJSONArray("result"));
					// Both lists are cleared on every reply, so they hold only the page just
					// parsed.
					activity.modifiedQuotes.clear();
					activity.selectedItems.clear();
					// 依据订单数量，重新对已报价列表进行分类。
					for (BusList entity : activity.quotes) {
						// A quote goes first when it has enough seats and a nonzero status. With
						// seatNum 30, a quote with 45 seats and status 1 is selected, while 45
						// seats with status 0, or 20 seats with status 1, goes to modifiedQuotes.
						if (entity.getSeatCount() >= activity.seatNum && entity.getStatus() != 0) {
							activity.selectedItems.add(entity);
						} else {
							activity.modifiedQuotes.add(entity);
						}
					}
					// A refresh replaces the adapter contents with the selected quotes and then
					// adds the rest; load-more appends both groups in the same order.
					if (activity.refreshing) {
						activity.adapter.setVehicles(activity.selectedItems);
						activity.adapter.addVehicles(activity.modifiedQuotes);
					} else {
						activity.adapter.addVehicles(activity.selectedItems);
						activity.adapter.addVehicles(activity.modifiedQuotes);
					}
					activity.adapter.notifyDataSetChanged();
					// onLoadFinished runs only for a code 1 reply that carries data.
					activity.onLoadFinished();
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
			} catch (JSONException e) {
				activity.showErrorState();
				e.printStackTrace();
			}
			break;

		case 1:
			activity.progressDialog.dismiss();
			String submitQuoteStr = msg.obj.toString();
			AppConfig.log(submitQuoteStr);
			try {
				JSONObject jsonObj = new JSONObject(submitQuoteStr);
				ApiResponse response = new ApiResponse(jsonObj);
				if (response.getCode() == 1) {
					AppUtility.showToastMessage(activity.getContext(), response.getMessage());
					Intent intent = new Intent("delete_pushed_order");
					activity.sendBroadcast(intent);
					activity.setResult(Activity.RESULT_OK);
					activity.finish();
				} else {
					AppUtility.handleError(activity.getContext(), response.getMessage());
				}
			} catch (JSONException e) {
				AppUtility.showNetworkError(activity.getContext(), e.toString());
				e.printStackTrace();
			}
			break;

		}
	}
}
