/*
 * Applies the car management screen's network replies on the handler's thread, keyed by msg.what:
 * 0 for a page of the bus list, 1 for a delete, and -1 and -2 for errors. The list branch stores
 * the total count and current page on the activity. It then replaces or appends the adapter's data
 * depending on isRefreshing, so the activity must set that flag before the request. A successful
 * delete asks for the list again through loadBusList.
 */
package com.galmetra.youtu.ui.center;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class CarManagementHandler extends Handler {
    final CarManagementActivity activity;

    CarManagementHandler(CarManagementActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case -1:
                // A list error shows the error layout and does not dismiss the loading dialog.
                activity.showErrorState();
                AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
                break;
            // Delete errors arrive here and, unlike list errors, close the loading dialog.
            case -2:
                activity.loadingDialog.dismiss();
                AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
                break;
            case 0:
                activity.showLoadingState(false);
                String getBusStr = msg.obj.toString();
                Logger.log(activity.logTag, "getBusStr:" + getBusStr);
                try {
                    jsonObject = new JSONObject(getBusStr);
                    ApiResponse baseResponse = new ApiResponse(jsonObject);
                    String busData = baseResponse.getData();
                    if (baseResponse.getCode() == 1 && AppUtility.isValidString(busData)) {
                        JSONObject objBus = new JSONObject(busData);
                        // optInt yields 0 for a missing key, so a reply without count or cur
                        // resets both fields to 0.
                        activity.totalCount = objBus.optInt("count");
                        activity.pageNo = objBus.optInt("cur");
                        Logger.log(activity.logTag, "count:" + activity.totalCount + "pageCur:" + activity.pageNo);
                        activity.busList = BusList.parseList(objBus.optJSONArray("result"));
                        // On refresh the adapter data is replaced; otherwise the new page is added
                        // after the rows already shown.
                        if (activity.isRefreshing) {
                            activity.busAdapter.setData(activity.busList);
                        } else {
                            activity.busAdapter.appendData(activity.busList);
                        }
                        activity.busAdapter.notifyDataSetChanged();
                    } else {
                        AppUtility.handleError(activity.getContext(), baseResponse.getMessage());
                    }
                } catch (JSONException e) {
                    activity.showErrorState();
                    e.printStackTrace();
                }

                // finishLoading is reached after success, server error and parse failure alike.
                activity.finishLoading();
                break;
            case 1:
                activity.loadingDialog.dismiss();
                activity.showLoadingState(false);
                String delBusByIdStr = msg.obj.toString();
                Logger.log(activity.logTag, "delBusByIdStr:" + delBusByIdStr);
                try {
                    jsonObject = new JSONObject(delBusByIdStr);
                    ApiResponse baseResponse = new ApiResponse(jsonObject);
                    if (baseResponse.getCode() == 1) {
                        // Success re-requests the list instead of removing the row locally.
                        activity.loadBusList();
                    } else {
                        AppUtility.handleError(activity.getContext(), baseResponse.getMessage());
                    }
                } catch (JSONException e) {
                    activity.showErrorState();
                    e.printStackTrace();
                }

                activity.finishLoading();
                break;
        }
    }
}
