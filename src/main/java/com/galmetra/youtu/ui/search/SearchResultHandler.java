/*
 * Receives SearchCallback's messages and applies them to the list activity. An error shows the
 * error panel and a network-error toast. A response is parsed as an ApiResponse; when its code is
 * 1 and its data is non-empty, the count, current page and result array update the activity's
 * fields and the adapter.
 */
package com.galmetra.youtu.ui.search;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果handler
 * 
 */
class SearchResultHandler extends Handler {
	final SearchOrderListActivity activity;

	SearchResultHandler(SearchOrderListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			activity.showErrorState();
			AppUtility.showNetworkError(activity.getContext(),
					msg.obj.toString());
			break;
		case 0:
			activity.showLoadingState(false);
			String searchStr = msg.obj.toString();
			Logger.info(activity.tag, "searchStr:" + searchStr);
			try {
				JSONObject jsonObject = new JSONObject(searchStr);
				ApiResponse apiResponse = new ApiResponse(jsonObject);
				String result = apiResponse.getData();
				// Other codes, or empty data, leave the list unchanged but still end the loading
				// animations below.
				if (apiResponse.getCode() == 1 && AppUtility.isValidString(result)) {
					JSONObject resultObject = new JSONObject(result);
					activity.totalCount = resultObject.optInt("count");
					activity.pageNumber = resultObject.optInt("cur");
					Logger.debug(activity.tag, "count:" + activity.totalCount
							+ "pageCur:" + activity.pageNumber);
					JSONArray array = resultObject.optJSONArray("result");
					activity.orderItems = CarOrderItem.parseList(array);
					// When isRefreshing is true this page replaces the adapter's orders; when
					// false it is appended to them.
					if (activity.isRefreshing) {
						activity.adapter.setOrders(activity.orderItems);
					} else {
						activity.adapter.addOrders(activity.orderItems);
					}
					activity.adapter.notifyDataSetChanged();
					Logger.info(activity.tag, "carOrderItems.size():"
							+ activity.orderItems.size());
				}
				activity.onLoadFinished();
			} catch (JSONException e) {
				activity.showErrorState();
				e.printStackTrace();
			}
			break;
		}
	}
}
