/*
 * Turns each comments reply into screen state on the fragment's handler. For what -1 it shows the
 * error layout and a network error. For what 0, when the code is 1 and data is present, it stores
 * count and cur, fills the ratings and replaces or appends comments according to refreshing.
 */
package com.galmetra.youtu.ui.order;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.CarComment;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CommentHandler extends Handler {
	final BusReviewsFragment fragment;

	CommentHandler(BusReviewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case -1:
			// 请求失败
			fragment.showErrorState();
			AppUtility.showNetworkError(fragment.getActivity(), msg.obj.toString());
			break;

		case 0:
			// Content is revealed before parsing, so a reply with an error code still leaves the
			// content layout visible.
			fragment.showLoadingState(false);
			String getBusCommentStr = msg.obj.toString();
			Logger.debug(fragment.tag, "getBusCommentStr:" + getBusCommentStr);
			try {
				JSONObject jsonObj = new JSONObject(getBusCommentStr);
				ApiResponse response = new ApiResponse(jsonObj);
				String content = response.getData();
				if (response.getCode() == 1 && AppUtility.isValidString(content)) {
					JSONObject obj = new JSONObject(content);
					fragment.total = obj.optInt("count");
					fragment.page = obj.optInt("cur");
					// The result array has its brackets removed and the remaining text is parsed
					// as one object holding the averages. An empty array leaves an empty string,
					// and all four ratings then default to 5.0.
					String result = obj.optJSONArray("result").toString().replace("[", "").replace("]", "");
					if (!"".equals(result) && result != null) {
						JSONObject ob_result = new JSONObject(result);
						fragment.avgAllStar = (float) ob_result.optDouble("avgAllStar");
						fragment.avgSafetyStar = (float) ob_result.optDouble("avgSafeStar");
						fragment.avgConditionStar = (float) ob_result.optDouble("avgConStar");
						fragment.avgServiceStar = (float) ob_result.optDouble("avgSerStar");

					} else {
						fragment.avgAllStar = fragment.avgSafetyStar = fragment.avgConditionStar = fragment.avgServiceStar = 5.0f;
					}
					Logger.debug(fragment.tag, "count:" + fragment.total + " pageCur:" + fragment.page + " avgSerStar:" + fragment.avgServiceStar);
					fragment.setRatings(fragment.avgAllStar, fragment.avgSafetyStar, fragment.avgConditionStar, fragment.avgServiceStar);
					// The same result array is parsed a second time, this time as the page of
					// comments.
					fragment.comments = CarComment.fromJsonArray(obj.optJSONArray("result"));
					if (fragment.refreshing) {
						fragment.adapter.setItems(fragment.comments);
					} else {
						fragment.adapter.addItems(fragment.comments);
					}
					fragment.adapter.notifyDataSetChanged();
				} else {
					AppUtility.handleError(fragment.getActivity(), response.getMessage());
				}
				// Reached after both the success branch and the error-code branch, but not when
				// the JSON fails to parse; that path shows the error layout instead.
				fragment.finishLoad();
			} catch (JSONException e) {
				fragment.showErrorState();
				e.printStackTrace();
			}
			break;

		}
	}
}
