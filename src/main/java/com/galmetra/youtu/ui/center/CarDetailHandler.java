/*
 * Turns the driver car-detail activity's network replies into UI updates on the handler's thread,
 * keyed by msg.what: 0 and -1 for the car info request, 2 and -2 for the picture list, and 4 for
 * an apply-check result. Each success branch parses the reply as an ApiResponse and acts only when
 * the code is 1 (for 0 and 2, the data string must also be valid). Otherwise it passes the message
 * to AppUtility.handleError. JSON parse failures are only printed, so the screen stays as it was.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.entity.CarPicture;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CarDetailHandler extends Handler {
	final CarDetailForDriverActivity activity;

	CarDetailHandler(CarDetailForDriverActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		JSONObject jsonObject;
		switch (msg.what) {
			// Only the car-info error closes the loading dialog; the picture-list error at -2 just
			// shows the message.
			case -1:
				if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
				break;
			case -2:
				AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
				break;
			case 0:
				activity.loadingDialog.dismiss();
				String signStr = msg.obj.toString();
				Logger.log(activity.logTag, "signStr:" + signStr);
				try {
					jsonObject = new JSONObject(signStr);
					ApiResponse checkBaseBean = new ApiResponse(jsonObject);
					String signData = checkBaseBean.getData();
					if (checkBaseBean.getCode() == 1 && AppUtility.isValidString(signData)) {
						JSONObject jsonCarInfo = new JSONObject(signData);

						// The parsed car is kept on the activity, where the edit button later
						// reads its bus id.
						activity.carInfo = new BusList(jsonCarInfo);
                        activity.showCarInfo();
					} else {
						AppUtility.handleError(activity.getContext(), checkBaseBean.getMessage());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 2:
				String carDetailsStr = msg.obj.toString();
				AppConfig.log(carDetailsStr);

				try {
					jsonObject = new JSONObject(carDetailsStr);
					ApiResponse checkBaseBean = new ApiResponse(jsonObject);
					String signData = checkBaseBean.getData();
					if (checkBaseBean.getCode() == 1 && AppUtility.isValidString(signData)) {
						// The set calls below replace existing slots up to index 5, so the list
						// must already hold at least six entries when this returns.
						activity.buildPhotoList();
						JSONArray jsonArray = new JSONArray(signData);
						for (int i = 0; i < jsonArray.length(); i++) {
							CarPicture carDetailsBean = new CarPicture(jsonArray.getJSONObject(i));
                            // Positions 4 and 5 take the first two slots, positions 0-3 follow them
                            if (carDetailsBean.getType() < 6) {
                                if (4 == carDetailsBean.getType() || 5 == carDetailsBean.getType()) {
                                    // Example: type 4 lands in slot 0, type 5 in slot 1, type 0 in
                                    // slot 2 and type 3 in slot 5; type 6 or higher is appended
                                    // after these.
                                    activity.photoList.set(carDetailsBean.getType() - 4, carDetailsBean);
                                } else {
                                    activity.photoList.set(carDetailsBean.getType() + 2, carDetailsBean);
                                }
                            } else {
                                activity.photoList.add(carDetailsBean);
                            }
						}

						activity.showImages();
					} else {
						AppUtility.handleError(activity.getContext(), checkBaseBean.getMessage());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 4:
				activity.loadingDialog.dismiss();
				String checkApplySuccess = msg.obj.toString();
				AppConfig.log(checkApplySuccess);
				try {
					jsonObject = new JSONObject(checkApplySuccess);
					ApiResponse checkBaseBean = new ApiResponse(jsonObject);
					// Case 4 checks only the code; the data field is never read.
					if (checkBaseBean.getCode() == 1) {
                        AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.car_apply_check_success));
					} else {
						AppUtility.handleError(activity.getContext(), checkBaseBean.getMessage());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
