/*
 * Applies refund-screen results, posted by this package's callbacks as a what code plus raw
 * response text, to RefundActivity's fields and views. Code -1 reports a network error; 1 loads
 * the driver's refund review, 2 answers a refund submission, 3 a confirmed refund, 4 a
 * customer-service request, and 5 loads the order detail; unknown codes are ignored. Every branch
 * except -1 dismisses the progress dialog without a null check, parses an ApiResponse, treats code
 * 1 as success and otherwise shows the server message. Later actions depend on these loads: the
 * reply and refuse listeners read refundBusForDriver, and the confirm branch reads refundBus.
 */
package com.galmetra.youtu.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusOrderDetail;
import com.galmetra.youtu.entity.BusReview;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理退款界面响应信息
 *
 */
class RefundMessageHandler extends Handler {

    /**
     * Screen whose progress dialog, views, order ids and loaded order data the branches read and
     * fill in.
     */
    final RefundActivity activity;

    RefundMessageHandler(RefundActivity activity) {
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        JSONObject jsonObject;
        switch (msg.what) {
            case -1:
                // Only a dialog that exists and is showing is dismissed here, unlike the other
                // branches, which assume the dialog exists.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
                break;
            case 1://退款
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    String data = _response.getData();
                    if (_response.getCode() == 1 && AppUtility.isValidString(data)) {
                        // data is a JSON array and only its first element becomes
                        // refundBusForDriver; for an empty array, optJSONObject(0) passes null to
                        // BusReview.
                        JSONArray jsonArray = new JSONArray(data);
                        activity.refundBusForDriver = new BusReview(jsonArray.optJSONObject(0));
                        // Binding is called after the field is assigned, so the views show this
                        // reply.
                        activity.bindDriverRefundDetail();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the trace and leaves refundBusForDriver
                    // unchanged.
                    e.printStackTrace();
                }
                break;
            case 2:
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.commit_success));
                        // user_type defaults to 0 when unset; only type 3 is sent on to
                        // ChooseBusActivity with the order id and type.
                        int userStyle = SettingsManager.getInstance().getInt(activity.getContext(), "user_type", 0);
                        if (userStyle == 3) {
                            Intent intent = new Intent(activity.getContext(), ChooseBusActivity.class);
                            intent.putExtra("rentOrderId", activity.rentOrderId);
                            intent.putExtra("mCurrentType", activity.currentType);
                            // CLEAR_TOP reuses an existing ChooseBusActivity in the task and drops
                            // the activities above it, instead of stacking a new instance.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            activity.startActivityForResult(intent, 1);
                            // RESULT_OK is set before finish so that the screen that opened this
                            // one receives it.
                            activity.setResult(Activity.RESULT_OK);
                            activity.finish();
                        } else {
                            activity.finish();
                        }
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    // Unlike the other branches, a malformed reply here is shown to the user as a
                    // network error.
                    AppUtility.showNetworkError(activity.getContext(), e.toString());
                    e.printStackTrace();
                }
                break;
            case 3://确认退款
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.confirm_completed));
                        // Hides the agree and refuse buttons, then opens UserCommentActivity with
                        // action "issue" and bus and order details taken from refundBus. The
                        // order-detail load must therefore have set refundBus already.
                        activity.getAq().id(R.id.driver_agree_refuse_refund).visibility(View.GONE);
                        Intent intent = new Intent(activity.getContext(), UserCommentActivity.class);
                        intent.putExtra("action", "issue");
                        intent.putExtra("mCurrentType", activity.currentType);
                        intent.putExtra("picture", activity.refundBus.getPictureName());
                        intent.putExtra("busId", activity.refundBus.getBusId());
                        intent.putExtra("busName", activity.refundBus.getBusName());
                        intent.putExtra("rentOrderId", activity.rentOrderId);
                        intent.putExtra("seatCount", activity.refundBus.getSeatCount());
                        activity.startActivityForResult(intent, 414);
                        activity.finish();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 4:// 申请客服
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        // The acknowledgment goes through handleError rather than a toast; after
                        // that the buttons are hidden and the screen closes.
                        AppUtility.handleError(activity.getContext(), activity.getString(R.string.server_have_received));
                        activity.getAq().id(R.id.driver_agree_refuse_refund).visibility(View.GONE);
                        activity.finish();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Stores the order detail, and bindRefundDetail fills the screen only once that detail
            // has been loaded.
            case 5:// 订单详情
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    String data = _response.getData();
                    if (_response.getCode() == 1 && AppUtility.isValidString(data)) {
                        JSONObject json = new JSONObject(data);
                        // refundBus is replaced on each load and is later read by the
                        // confirm-refund branch.
                        activity.refundBus = new BusOrderDetail(json);
                        activity.bindRefundDetail();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }
}
