/*
 * Runs on OrderFragment's handler thread and turns messages posted by the request callbacks into
 * screen updates, choosing the work by msg.what. The list cases parse the JSON reply, copy "count"
 * and "cur" into the fragment's paging fields, and rebuild the matching list field from "result".
 * They then replace or append the adapter contents according to mIsRefresh and always finish with
 * finishLoad. The payment and delete cases close the fragment's progress dialog and then act on
 * the reply. All state is read from and written to the fragment's fields directly, so these fields
 * and adapters must be set up by OrderFragment before a message arrives.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.entity.OrderItem;
import com.galmetra.youtu.entity.OrderRecord;
import com.galmetra.youtu.entity.RefundOrder;
import com.galmetra.youtu.entity.RentOrderInfo;
import com.galmetra.youtu.entity.RentOrderItem;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

class OrderHandler extends Handler {

    final OrderFragment mFragment;

    OrderHandler(OrderFragment orderFragment) {
        mFragment = orderFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Logs the current tab for every message, whatever its kind.
        AppConfig.log("mCurrentType:" + String.valueOf(mFragment.mCurrentType));

        // msg.obj must be non-null in every numbered case except -1, since toString is called on
        // it.
        switch (msg.what) {
            case -1:
                // The null and isShowing checks are needed because list loads never open a
                // progress dialog, while delete and payment requests do.
                if (mFragment.mProgressDialog != null && mFragment.mProgressDialog.isShowing()) {
                    mFragment.mProgressDialog.dismiss();
                }
                // This case does not call finishLoad, so the list's pull indicators and load-more
                // state are left as they were.
                mFragment.showFailed();
                break;

            case 0:
                // The content panel is shown before parsing, so it stays visible even when the
                // reply code is not 1.
                mFragment.showState(false);
                String orderStr = msg.obj.toString();
                AppConfig.log("orderStr:" + orderStr);

                try {
                    JSONObject rootJson = new JSONObject(orderStr);

                    ApiResponse response = new ApiResponse(rootJson);

                    // A code other than 1 leaves the lists untouched and hands the server message
                    // to AppUtility.handleError, but only while the fragment is attached to an
                    // activity.
                    if (response.getCode() == 1) {
                        String data = response.getData();
                        if (AppUtility.isValidString(data)) {
                            JSONObject temp = new JSONObject(data);
                            // optInt returns 0 for a missing key. A missing "count" turns
                            // load-more off, and a missing "cur" sets the page to 0, so the next
                            // load-more asks for page 1.
                            mFragment.mTotalCount = temp.optInt("count");
                            mFragment.mPageCur = temp.optInt("cur");
                            Logger.info(mFragment.TAG, "count:" + mFragment.mTotalCount + "pageCur:" + mFragment.mPageCur);
                            // 解析rootJson下面的result下面的数据
                            mFragment.mOrderList = CarOrderItem.parseList(temp
									.optJSONArray("result"));
                            // Only role 3 with tab 0 or 1 applies this page. Other roles and tabs
                            // 2 and 3 parse it and drop it.
                            if (mFragment.mRole == 3) {
                                switch (mFragment.mCurrentType) {
                                    case 0: // 待报价
                                        // On refresh the page replaces the adapter contents; on
                                        // load-more it is appended, so page 2 of 20 items gives 40
                                        // rows.
                                        if (mFragment.mIsRefresh) {
                                            mFragment.mOrderAdapter.setOrders(mFragment.mOrderList);
                                        } else {
                                            mFragment.mOrderAdapter.addOrders(mFragment.mOrderList);
                                        }
                                        mFragment.mOrderAdapter.notifyDataSetChanged();
                                        break;
                                    case 1:// 已报价
                                        if (mFragment.mIsRefresh) {
                                            mFragment.mOrderListAdapter.setOrders(mFragment.mOrderList);
                                        } else {
                                            mFragment.mOrderListAdapter.addOrders(mFragment.mOrderList);
                                        }
                                        mFragment.mOrderListAdapter.notifyDataSetChanged();
                                        break;
                                    case 2:// 待提供服务
                                        break;
                                    case 3: // 待结算
                                        break;
                                }
                            }
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply switches to the failed panel, and finishLoad still runs
                    // afterwards to stop the indicators.
                    mFragment.showFailed();
                    e.printStackTrace();
                }
                // Placed after the try block, so it runs for success, error code and parse failure
                // alike.
                mFragment.finishLoad();
                break;

            // 车队待提供服务(路演司机)和待结算(司机)
            case 1:
                mFragment.showState(false);
                String spentServiceOrCompleteStr = msg.obj.toString();
                AppConfig.log("spentServiceOrCompleteStr:" + spentServiceOrCompleteStr);

                try {
                    JSONObject rootJson = new JSONObject(spentServiceOrCompleteStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    String data = response.getData();

                    if (response.getCode() == 1) {
                        // The same paging and error rules as case 0 apply; only the parsed type
                        // and the target adapters differ.
                        if (AppUtility.isValidString(data)) {
                            JSONObject temp = new JSONObject(data);
                            mFragment.mTotalCount = temp.optInt("count");
                            mFragment.mPageCur = temp.optInt("cur");
                            Logger.info(mFragment.TAG, "count:" + mFragment.mTotalCount + "pageCur:" + mFragment.mPageCur);
                            // 解析rootJson下面的result下面的数据
                            mFragment.mServiceList = OrderItem.parseList(
                                    temp.optJSONArray("result"));
                            // Role-3 tabs 2 and 3 each feed mServiceList to their own adapter.
                            // Tabs 0 and 1, and any other role, ignore this reply.
                            if (mFragment.mRole == 3) {
                                switch (mFragment.mCurrentType) {
                                    case 2:// 待提供服务
                                        if (mFragment.mIsRefresh) {
                                            mFragment.mServiceAdapter.setOrders(mFragment.mServiceList);
                                        } else {
                                            mFragment.mServiceAdapter.addOrders(mFragment.mServiceList);
                                        }
                                        mFragment.mServiceAdapter.notifyDataSetChanged();
                                        break;
                                    case 3: // 待结算
                                        if (mFragment.mIsRefresh) {
                                            mFragment.mOrderCommentAdapter.setOrders(mFragment.mServiceList);
                                        } else {
                                            mFragment.mOrderCommentAdapter.addOrders(mFragment.mServiceList);
                                        }
                                        mFragment.mOrderCommentAdapter.notifyDataSetChanged();
                                        break;
                                    case 0: // 待报价
                                    case 1: // 已报价
                                        break;
                                }

                            }
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    mFragment.showFailed();
                    e.printStackTrace();
                }
                mFragment.finishLoad();
                break;

            // 这个是农创客的待报价的订单
            case 2:
                mFragment.showState(false);
                String orderBusToQuoteStr = msg.obj.toString();
                AppConfig.log("orderBusToQuoteStr:" + orderBusToQuoteStr);
                try {
                    JSONObject rootJson = new JSONObject(orderBusToQuoteStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    String data = response.getData();
                    // Unlike cases 0 and 1, this case does not check role or tab and always writes
                    // to mQuoteAdapter. OrderFragment creates that adapter only for a role other
                    // than 3 on tab 0.
                    if (response.getCode() == 1) {
                        if (AppUtility.isValidString(data)) {
                            JSONObject temp = new JSONObject(data);
                            mFragment.mTotalCount = temp.optInt("count");
                            mFragment.mPageCur = temp.optInt("cur");
                            Logger.info(mFragment.TAG, "count:" + mFragment.mTotalCount + "pageCur:" + mFragment.mPageCur);
                            // 解析rootJson下面的result下面的数据
                            mFragment.mQuoteList = RentOrderInfo.parseList(temp.optJSONArray("result"));
                            if (mFragment.mIsRefresh) {
                                mFragment.mQuoteAdapter.setOrders(mFragment.mQuoteList);
                            } else {
                                mFragment.mQuoteAdapter.addOrders(mFragment.mQuoteList);
                            }
                            mFragment.mQuoteAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    mFragment.showFailed();
                    e.printStackTrace();
                }
                mFragment.finishLoad();
                break;

            // 获取车队已经报过价的订单 这里是农创客权限
            case 3:
                mFragment.showState(false);
                String orderBusHaveOrdersStr = msg.obj.toString();
                AppConfig.log("orderBusHaveOrdersStr:" + orderBusHaveOrdersStr);
                try {
                    JSONObject rootJson = new JSONObject(orderBusHaveOrdersStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    String data = response.getData();
                    // Always goes to mBusHaveOrdersAdapter, which OrderFragment creates for a role
                    // other than 3 on tab 1. That adapter uses setItems and addItems rather than
                    // setOrders and addOrders.
                    if (response.getCode() == 1) {
                        if (AppUtility.isValidString(data)) {
                            JSONObject temp = new JSONObject(data);
                            mFragment.mTotalCount = temp.optInt("count");
                            mFragment.mPageCur = temp.optInt("cur");
                            Logger.info(mFragment.TAG, "count:" + mFragment.mTotalCount + "pageCur:" + mFragment.mPageCur);
                            // 解析rootJson下面的result下面的数据
                            mFragment.mBusHaveOrdersList = RefundOrder
                                    .parseList(temp.optJSONArray("result"));
                            if (mFragment.mIsRefresh) {
                                mFragment.mBusHaveOrdersAdapter
                                        .setItems(mFragment.mBusHaveOrdersList);
                            } else {
                                mFragment.mBusHaveOrdersAdapter
                                        .addItems(mFragment.mBusHaveOrdersList);
                            }
                            mFragment.mBusHaveOrdersAdapter
                                    .notifyDataSetChanged();
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    mFragment.showFailed();
                    e.printStackTrace();
                }
                mFragment.finishLoad();
                break;

            // 获取csbus中的租车订单
            case 4:
                mFragment.showState(false);
                String rentOrderBusCompleteStr = msg.obj.toString();
                AppConfig.log("rentOrderBusCompleteStr:" + rentOrderBusCompleteStr);
                try {
                    JSONObject rootJson = new JSONObject(rentOrderBusCompleteStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    String data = response.getData();
                    // OrderRequestCallback posts its successful replies here. They always go to
                    // mRentOrderAdapter, which is built for a role other than 3 on tab 2.
                    if (response.getCode() == 1) {
                        if (AppUtility.isValidString(data)) {
                            JSONObject temp = new JSONObject(data);
                            mFragment.mTotalCount = temp.optInt("count");
                            mFragment.mPageCur = temp.optInt("cur");
                            Logger.info(mFragment.TAG, "count:" + mFragment.mTotalCount + "pageCur:" + mFragment.mPageCur);
                            // 解析rootJson下面的result下面的数据
                            mFragment.mRentOrderList = RentOrderItem.parseList(temp.optJSONArray("result"));
                            if (mFragment.mIsRefresh) {
                                mFragment.mRentOrderAdapter.setItems(mFragment.mRentOrderList);
                            } else {
                                mFragment.mRentOrderAdapter.addItems(mFragment.mRentOrderList);
                            }
                            mFragment.mRentOrderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    mFragment.showFailed();
                    e.printStackTrace();
                }
                mFragment.finishLoad();
                break;

            // 打开支付页面
            case 5:
                // This case does not check mProgressDialog for null, so a progress dialog must
                // have been opened before this message is posted.
                mFragment.mProgressDialog.dismiss();
                String detailStr = msg.obj.toString();
                AppConfig.log(detailStr);
                try {
                    JSONObject rootJson = new JSONObject(detailStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    if (response.getCode() == 1) {
                        String data = response.getData();
                        // The parsed OrderRecord goes to PaymentActivity together with
                        // mFragment.mRentOrderId. Nothing starts when data is empty or the code is
                        // not 1.
                        if (AppUtility.isValidString(data)) {
                            OrderRecord orderRecord = new OrderRecord(new JSONObject(data));
                            Intent intent = new Intent(mFragment.getActivity(), PaymentActivity.class);
                            intent.putExtra("payOrderInfo", orderRecord);
                            intent.putExtra("rentOrderId", mFragment.mRentOrderId);
                            mFragment.startActivity(intent);
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; no panel or dialog changes.
                    e.printStackTrace();
                }
                break;

            // 删除订单的回调
            case 6:
                mFragment.mProgressDialog.dismiss();
                String deleteOrderStr = msg.obj.toString();
                AppConfig.log(deleteOrderStr);
                try {
                    JSONObject rootJson = new JSONObject(deleteOrderStr);
                    ApiResponse response = new ApiResponse(rootJson);

                    if (response.getCode() == 1) {
                        AppUtility.showToastMessage(mFragment.getActivity(),
                                mFragment.getString(R.string.order_delete_success));
                        // After the toast, role 3 removes row mDeletePosition from the current
                        // tab's adapter. Tab 2, and any role other than 3, leave the list as it
                        // is.
                        if (mFragment.mRole == 3) {
                            switch (mFragment.mCurrentType) {
                                case 0:
                                    mFragment.mOrderAdapter.removeOrder(mFragment.mDeletePosition);
                                    mFragment.mOrderAdapter.notifyDataSetChanged();
                                    break;
                                case 1:
                                    mFragment.mOrderListAdapter.removeOrder(mFragment.mDeletePosition);
                                    mFragment.mOrderListAdapter.notifyDataSetChanged();
                                    break;
                                case 2:
                                    break;
                                case 3:
                                    mFragment.mOrderCommentAdapter.removeOrder(mFragment.mDeletePosition);
                                    mFragment.mOrderCommentAdapter.notifyDataSetChanged();
                                    break;

                                default:
                                    break;
                            }
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            // 通过每一个订单的rentOrderId删除一个quotedOrder这里是农创客权限
            case 7:
                mFragment.mProgressDialog.dismiss();
                String deleteQuotedStr = msg.obj.toString();
                AppConfig.log(deleteQuotedStr);
                try {
                    JSONObject rootJson = new JSONObject(deleteQuotedStr);
                    ApiResponse response = new ApiResponse(rootJson);
                    if (response.getCode() == 1) {
                        AppUtility.showToastMessage(mFragment.getActivity(),
                                mFragment.getString(R.string.order_delete_success));
                        // Only role 2 updates the list here.
                        if (mFragment.mRole == 2) {
                            switch (mFragment.mCurrentType) {
                                case 0:
                                    mFragment.mQuoteAdapter
                                            .removeOrder(mFragment.mDeletePosition);
                                    mFragment.mQuoteAdapter
                                            .notifyDataSetChanged();
                                    break;
                                case 2:
                                    mFragment.mRentOrderAdapter
                                            .removeItem(mFragment.mDeletePosition);
                                    mFragment.mRentOrderAdapter
                                            .notifyDataSetChanged();
                                    break;
                            }
                        }
                    } else {
                        if (mFragment.getActivity() != null) {
                            AppUtility.handleError(mFragment.getActivity(), response.getMessage());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

}
