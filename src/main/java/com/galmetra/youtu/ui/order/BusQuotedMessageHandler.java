/*
 * Turns results posted as Message objects into changes on a BusQuotedActivity, whose fields it
 * reads and writes directly; being built with the no-argument Handler constructor, it runs on the
 * Looper of the thread that creates it. The what code picks the branch and obj carries either the
 * raw response text or an error message; codes without a case are ignored. For a page of quotes it
 * updates the activity's paging counters and either replaces or extends the adapter's rows,
 * depending on the refreshing flag. For the other two requests it dismisses the progress dialog
 * and reports the server's message.
 */
package com.galmetra.youtu.ui.order;

import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class BusQuotedMessageHandler extends Handler {

    /**
     * Screen whose progress dialog, adapter, paging fields and type flags the branches below read
     * and update.
     */
    final BusQuotedActivity activity;

    BusQuotedMessageHandler(BusQuotedActivity activity) {
        this.activity = activity;
    }

    /**
     * -2 is a network error, -1 shows the error layout, 0 is a page of quotes, 1 is a submission
     * and 2 is an update.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -2:
                // The progress dialog is dismissed before the error is reported; obj must be
                // non-null, since toString is called on it.
                activity.progressDialog.dismiss();
                AppUtility.showNetworkError(activity.getContext(), msg.obj.toString());
                break;
            case -1:
                activity.showErrorState();
                break;
            case 0:
                // Loading state is cleared before parsing, so it is cleared even when the JSON
                // turns out to be malformed.
                activity.setLoadingState(false);
                AppConfig.log(msg.obj.toString());
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    String data = _response.getData();
                    // A page is accepted only when code is 1 and the data string passes
                    // isValidString. Otherwise the server message is shown and loading still
                    // finishes.
                    if (_response.getCode() == 1 && AppUtility.isValidString(data)) {
                        JSONObject json = new JSONObject(data);
                        // count and cur come from the data object. optInt gives 0 for a missing
                        // key, so a reply without cur sets pageNo to 0.
                        activity.totalCount = json.optInt("count");
                        activity.pageNo = json.optInt("cur");
                        AppConfig.log("count:" + activity.totalCount + "pageCur:" + activity.pageNo);
                        // quotes holds only this page; the accumulated rows live in the adapter.
                        activity.quotes = BusList.parseList(json.optJSONArray("result"));
                        // When refreshing is set, the page replaces the adapter's rows. Otherwise
                        // it is appended after them: a second page of 10 after a first page of 10
                        // gives 20 rows.
                        if (activity.refreshing) {
                            activity.adapter.setVehicles(activity.quotes);
                        } else {
                            activity.adapter.addVehicles(activity.quotes);
                        }
                        activity.adapter.notifyDataSetChanged();
                        // For type -1 a warning naming busCount appears when this page has fewer
                        // quotes than busCount, for example 2 quotes against a busCount of 3. The
                        // check uses this page's size, not the adapter's total.
                        if (activity.currentType == -1 && activity.quotes.size() < activity.busCount) {
                            AppUtility.showToastMessage(activity.getContext(), activity.getString(R.string.own_bus_number_less_than_order_need, activity.busCount));
                        }
                        // onLoadFinished is called on both the success path and the error-code
                        // path.
                        activity.onLoadFinished();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                        activity.onLoadFinished();
                    }
                } catch (JSONException e) {
                    // Malformed JSON shows the error layout but skips onLoadFinished.
                    activity.showErrorState();
                    e.printStackTrace();
                }
                break;
            case 1:
                // Success shows the server message and closes the screen; an error code keeps the
                // screen open. Parse errors are only printed.
                activity.progressDialog.dismiss();
                AppConfig.log(msg.obj.toString());
                try {
                    JSONObject jsonObject = new JSONObject(msg.obj.toString());
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        AppUtility.showToastMessage(activity.getContext(), _response.getMessage());
                        activity.finish();
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                activity.progressDialog.dismiss();
                String response = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ApiResponse _response = new ApiResponse(jsonObject);
                    if (_response.getCode() == 1) {
                        AppUtility.showToastMessage(activity.getContext(), _response.getMessage());
                        // Only type 0 removes the deleted row (at deletePosition); other types keep the
                        // list unchanged.
                        switch (activity.currentType) {
                            case 0:
                                activity.adapter.removeItem(activity.deletePosition);
                                activity.adapter.notifyDataSetChanged();
                                break;
                            default:
                                break;
                        }
                    } else {
                        AppUtility.handleError(activity.getContext(), _response.getMessage());
                    }
                } catch (JSONException e) {
                    // A parse failure only prints the trace; the dialog has already been dismissed
                    // and the list is left as it was.
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }
}
