/*
 * Parses JSON replies that arrive as messages and applies them to CarDetailForCommonActivity.
 * Order details build the activity's CarInfo and pick which refund or comment views to show from
 * userRole, currentType, orderBusStatus, whether and isRefund. An issue-end reply greys the action
 * views and opens UserCommentActivity. A picture list refills the activity's picture lists, and a
 * failure closes the progress dialog and shows a network error.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.CarInfo;
import com.galmetra.youtu.entity.CarPicture;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderMessageHandler extends Handler {
	final CarDetailForCommonActivity activity;

	OrderMessageHandler(CarDetailForCommonActivity activity) {
		super();

		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dispatches on what: -1 is a request failure, 0 order details, 1 the issue-end reply and
		// 3 the picture list; any other code passes through the switch with no effect.
		switch (msg.what) {
		case -1:
			if (activity.progressDialog != null && activity.progressDialog.isShowing()) activity.progressDialog.dismiss();
			AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
			break;

		case 0:
			String json_order_detail = msg.obj.toString();
			AppConfig.log(json_order_detail);
			try {
				// Malformed JSON at any step below jumps to the catch, which shows the parser
				// message as a network error.
				JSONObject jsonObject = new JSONObject(json_order_detail);
				ApiResponse apiResponse = new ApiResponse(jsonObject);
				String data = apiResponse.getData();
				// Only code 1 with a data string that isValidString accepts counts as success;
				// anything else goes to handleError with the server's message.
				if (apiResponse.getCode() == 1 && AppUtility.isValidString(data)) {
					JSONObject jsonData = new JSONObject(data);
					activity.orderEntity = new CarInfo(jsonData);

					// The CarInfo stays on the activity even when the fragment is not ready yet,
					// so orderEntity can still be read later.
					if (activity.basicInfoFragment.isReady()) activity.basicInfoFragment.bindCarInfo(activity.orderEntity);
					// Role 3 reacts to currentType 2 and 3, every other role to types 1 and 2;
					// other types change no views.
					if (activity.userRole == 3) {
						switch (activity.currentType) {
						case 2:
							// Matches status 202 and every status from 203 to 399 except 303; for
							// example 250 takes this branch, while 303 and 400 do not.
							if ((activity.orderBusStatus > 202 && activity.orderBusStatus != 303 && activity.orderBusStatus < 400) || activity.orderBusStatus == 202) {
								// Here the parsed order's own whether value picks between the
								// refund entry and the completed-refund entry, unlike the branches
								// below, which read the activity's whether field.
								if (activity.orderEntity.getWhether().equals("1")) {
									activity.getAq().id(R.id.refund_complete_status).visibility(View.GONE);
									activity.getAq().id(R.id.refund_status).visible();
								} else {
									activity.getAq().id(R.id.refund_complete_status).visible();
								}
							} else if (activity.orderBusStatus == 303) {
								// Status 303 shows the refund entry and marks the activity as
								// pending.
								activity.getAq().id(R.id.refund_status).visible();
								activity.pending = true;
							} else if (activity.orderBusStatus >= 400 && activity.orderBusStatus != 10001) {
								// Statuses of 400 or more, except 10001, show either the comment
								// row or refund progress, depending on whether and isRefund.
								if (activity.whether == 0) {
									if (activity.isRefund == 0) {
										activity.getAq().id(R.id.rl_comment).visibility(View.VISIBLE);
									} else {
										activity.getAq().id(R.id.refund_comment_status).visibility(View.VISIBLE);
										activity.getAq().id(R.id.tv_refund_status).text(R.string.refund_process);
									}
								} else {
									if (activity.isRefund == 1) {
										activity.getAq().id(R.id.refund_status).visibility(View.VISIBLE);
									}
									activity.getAq().id(R.id.refund_status_see).text(R.string.refund_process);
								}
							}
							break;
						// Type 3 skips the status checks and applies the same whether and isRefund
						// rules as the 400-plus branch above.
						case 3:
							if (activity.whether == 0) {
								if (activity.isRefund == 0) {
									activity.getAq().id(R.id.rl_comment).visibility(View.VISIBLE);
								} else {
									activity.getAq().id(R.id.refund_comment_status).visibility(View.VISIBLE);
									activity.getAq().id(R.id.tv_refund_status).text(R.string.refund_process);
								}
							} else {
								if (activity.isRefund == 1) {
									activity.getAq().id(R.id.refund_status).visibility(View.VISIBLE);
								}
								activity.getAq().id(R.id.refund_status_see).text(R.string.refund_process);
							}
							break;
						}

					} else {
						switch (activity.currentType) {
						case 1:
							// Unlike role 3, status 202 itself is left out here, so the range is
							// 203 to 399 without 303.
							if ((activity.orderBusStatus > 202 && activity.orderBusStatus != 303 && activity.orderBusStatus < 400)) {
								Logger.verbose("orderBusStatus", "orderBusStatus =" + activity.orderBusStatus);
								activity.getAq().id(R.id.refund_status).visible();
							} else if (activity.orderBusStatus == 303) {
								activity.getAq().id(R.id.refund_status).visible();
								activity.pending = true;
							} else if (activity.orderBusStatus >= 400 && activity.orderBusStatus != 10001) { 
								if (activity.isRefund == 1) {
									activity.getAq().id(R.id.refund_status).visible();
									activity.getAq().id(R.id.refund_status_see).text(R.string.refund_process);
								}
							}
							break;
						// Type 2 ignores the status and shows refund progress only when isRefund
						// is 1.
						case 2:
							if (activity.isRefund == 1) {
								activity.getAq().id(R.id.refund_status).visible();
								activity.getAq().id(R.id.refund_status_see).text(R.string.refund_process);
							}
							break;
						}
					}
				} else {
					AppUtility.handleError(activity.getContext(), apiResponse.getMessage());
				}
			} catch (JSONException e) {
				AppUtility.showNetworkError(activity.getContext(), e.toString());
				e.printStackTrace();
			}
			break;
		case 1:
			activity.progressDialog.dismiss();
			String json_issue_end = msg.obj.toString();
			AppConfig.log(json_issue_end);
			try {
				JSONObject jsonObject = new JSONObject(json_issue_end);
				ApiResponse apiResponse = new ApiResponse(jsonObject);
				if (apiResponse.getCode() == 1) {
					// Before leaving, refundInProgress is set and the three action views are
					// greyed.
					activity.refundInProgress = true;
					activity.getAq().id(R.id.refund_complete_status).background(R.color.gray_CA);
					activity.getAq().id(R.id.tv_apply_for_a_refund).background(R.color.gray_CA);
					activity.getAq().id(R.id.tv_confirm_complete).background(R.color.gray_CA);

					// Opens UserCommentActivity in issue mode. Brand and seat count are added only
					// when order details have loaded, and the first picture name only when
					// pictures have arrived; finish then removes this screen from the back stack.
					Intent intent = new Intent(activity.getContext(), UserCommentActivity.class);
					intent.putExtra("action", "issue");
					intent.putExtra("busId", activity.busId);
					intent.putExtra("mCurrentType", activity.currentType);
					if (activity.orderEntity != null) {
						intent.putExtra("busName", activity.orderEntity.getBrand());
						intent.putExtra("seatCount", activity.orderEntity.getSeatCount());
					}
					if (activity.pictureNames.size() > 0) {
						intent.putExtra("picture", activity.pictureNames.get(0));
					}
					intent.putExtra("rentOrderId", activity.rentOrderId);
					activity.startActivity(intent);
					activity.finish();
				} else {
					AppUtility.handleError(activity.getContext(), apiResponse.getMessage());
				}
			} catch (JSONException e) {
				AppUtility.showNetworkError(activity.getContext(), e.toString());
				e.printStackTrace();
			}

			break;
		case 3:
			String json_order_picture = msg.obj.toString();
			AppConfig.log(json_order_picture);
			try {
				JSONObject jsonObject = new JSONObject(json_order_picture);
				ApiResponse apiResponse = new ApiResponse(jsonObject);
				String data = apiResponse.getData();
				if (apiResponse.getCode() == 1) {
					// Data must be a JSON array of picture objects; each one adds a name and a
					// CarPicture at the same index of the two activity lists.
					JSONArray jsArray = new JSONArray(data);

					// Both lists are cleared, so a repeated response replaces the pictures.
					activity.pictureNames.clear();
					activity.pictures.clear();
					for (int i = 0; i < jsArray.length(); i++) {
						CarPicture carPicture = new CarPicture(jsArray.getJSONObject(i));
						activity.pictureNames.add(carPicture.getPictureName());
						activity.pictures.add(carPicture);
					}
					// Same readiness guard as for the car info; the pictures remain in
					// pictureNames otherwise.
					if (activity.basicInfoFragment.isReady()) activity.basicInfoFragment.showImages(activity.pictureNames.toArray(new String[0]));
				} else {
					AppUtility.handleError(activity.getContext(), apiResponse.getMessage());
				}
			} catch (JSONException e) {
				// Parse errors in the picture reply are only printed, with no message to the user.
				e.printStackTrace();
			}
			break;
		}
	}
}
