/*
 * Shows one tab of an order list, where the tab number and the user role together pick the list,
 * adapter and ApiClient request. getData sends the request for the current page with a callback
 * object. The callback posts the raw response to mHandler, and OrderHandler parses it into the
 * shared list fields, updates the adapter and calls finishLoad. Pull-to-refresh resets paging and
 * load-more advances it. onCreateView must run before initAdapter and initListener, which use its
 * views, and the adapters must exist before a response arrives, so onActivityCreated and onResume
 * build them before calling getData.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.BusListAdapter;
import com.galmetra.youtu.adapter.OrderAdapter;
import com.galmetra.youtu.adapter.OrderCommentAdapter;
import com.galmetra.youtu.adapter.OrderListAdapter;
import com.galmetra.youtu.adapter.OrderRemindAdapter;
import com.galmetra.youtu.adapter.OrderStatusAdapter;
import com.galmetra.youtu.adapter.QuoteOrderAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation turns off the lint check against fragments with argument constructors; the
 * no-argument constructor plus the "type" argument let the system rebuild this fragment.
 */
@SuppressLint("ValidFragment")
public class OrderFragment extends Fragment implements PullRefreshListener {

	String TAG = OrderFragment.class.getSimpleName();

	private RelativeLayout mBottomLayout;
	private RYListView mListView;

	private TextView mBottomText;
	private LinearLayout mContentLayout;
	private LinearLayout mDataLoadLayout;
	private LinearLayout mFailedLayout;
	private LinearLayout mEmptyLayout;

	/**
	 * Backs both role-3 tab 0 and tab 1; the handler replaces this field with each parsed page
	 * before handing it to the adapter.
	 */
	List mOrderList = new ArrayList();

	List mQuoteList = new ArrayList();
	/**
	 * Shared by the role-3 tab 2 and tab 3 adapters.
	 */
	List mServiceList = new ArrayList(); // 车队类型的待提供服务列表
	List mBusHaveOrdersList = new ArrayList();
	List mRentOrderList = new ArrayList();

	QuoteOrderAdapter mOrderAdapter;
	OrderListAdapter mOrderListAdapter;

	OrderStatusAdapter mQuoteAdapter;
	OrderRemindAdapter mServiceAdapter;
	OrderCommentAdapter mOrderCommentAdapter;

	BusListAdapter mBusHaveOrdersAdapter;
	OrderAdapter mRentOrderAdapter;

	ProgressDialog mProgressDialog;

	/**
	 * Selects which adapter, request and handler branch apply; it is set through the constructor
	 * and read back from the arguments when the system rebuilds the fragment.
	 */
	Integer mCurrentType = 0;
	/**
	 * Read from UserSession in onCreate; 3 selects one set of tab branches, and any other value
	 * selects the other set.
	 */
	int mRole; // 权限
	/**
	 * True makes the next response replace the adapter contents, false makes it append them.
	 */
	boolean mIsRefresh = false;
	/**
	 * Page number for the next request: reset to 1 on refresh, raised by one on load-more, then
	 * overwritten by the server's "cur".
	 */
	int mPageCur = 1;
	/**
	 * Server "count" from the last response; updateLoadMoreState compares it with the adapter
	 * size.
	 */
	int mTotalCount = 0;
	String mRentOrderId;
	/**
	 * Adapter position that the handler removes after a delete succeeds.
	 */
	int mDeletePosition;

	private int mPageSize = 20;

	/**
	 * The tab type is also kept in the arguments Bundle, so a fragment rebuilt by the system keeps
	 * its tab.
	 */
	public OrderFragment(int type) {
		mCurrentType = type;
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	/**
	 * Used when the system rebuilds the fragment; mCurrentType stays 0 until onCreate reads the
	 * arguments.
	 */
	public OrderFragment() {
	}

	private final int mStatusAll = 0;
	private final int mStatusUnpaid = 1;
	private final int mStatusPaid = 2;
	private final int mStatusServing = 3;
	private final int mStatusCompleted = 4;
	private final int mStatusCanceled = 5;
	private final int mStatusRefunded = 6;
	private final int mStatusClosed = 7;

	@SuppressLint("HandlerLeak")
	Handler mHandler = new OrderHandler(this);




	/**
	 * Uses mListView, mFailedLayout and mEmptyLayout, so it can only run after onCreateView.
	 */
	private void initListener() {
		Logger.debug("initListener()", "initListener "+ mCurrentType);

		mListView.setOnItemClickListener(new OrderItemClickListener(this));
		mListView.setOnItemLongClickListener(new OrderItemLongClickListener(this));
		mFailedLayout.setOnClickListener(new RetryClickListener(this));
		mEmptyLayout.setOnClickListener(new EmptyClickListener(this));
	}

	/**
	 * 获取数据
	 */
	public void getData() {
		Logger.info(TAG, "getData--->mCurrentType:" + mCurrentType);

		// The stored "user_id" is sent as a string, with "0" when none is stored.
		String currentUserId = SettingsManager.getInstance().getString(getActivity(), "user_id", "0");

		// For role 3, tabs 0 and 1 pass the tab number as the order type, and tabs 2 and 3 pass it
		// to the service or complete query. Any other tab number sends no request.
		if (mRole == 3) {
			switch (mCurrentType) {
				case 0: // 车队的订单
				case 1:
					loadOrdersByType(currentUserId, mCurrentType);
					break;
				case 2:
				case 3:
					loadBusHaveOrders(currentUserId, mCurrentType);
					break;
				default:
					break;
			}
		} else {
			switch (mCurrentType) {
				case 0:
					loadOrders(currentUserId);
					break;
				case 1:
					loadQuotedOrders(currentUserId);
					break;
				case 2:
					loadRentOrders(currentUserId);
					break;
				default:
					break;
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// getInt yields 0 when "type" is missing, which selects tab 0.
			mCurrentType = getArguments().getInt("type");
		}
		mRole = UserSession.getInstance().getUserType();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_order_fragment, container,
				false);
		mBottomLayout = (RelativeLayout) view.findViewById(R.id.rl_bottom);
		mBottomText = (TextView) view.findViewById(R.id.tv_bottom);
		mListView = (RYListView) view.findViewById(R.id.lv_order);
		mDataLoadLayout = (LinearLayout) view.findViewById(R.id.data_load);
		mContentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		mFailedLayout = (LinearLayout) view.findViewById(R.id.empty_error);
		mEmptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		// The list shows mEmptyLayout in its place while its adapter is empty.
		mListView.setEmptyView(mEmptyLayout);
		mListView.setPullRefreshEnable(true);
		// Load-more starts off; updateLoadMoreState turns it on once a response shows more items
		// exist.
		mListView.setPullLoadEnable(false);
		mListView.setRYListViewListener(this);
		mListView.setRefreshTime(DateUtils.getCurrentTimeShort());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Logger.debug("onActivityCreated", "onActivityCreated " + mCurrentType);

		// Adapters come first so the response always has a target, and the loading panel is shown
		// before the request goes out.
		initAdapter();
		initListener();
		mIsRefresh = true;
		showState(true);
		getData();
	}

	void showState(boolean isLoad) {
		// Before onCreateView these views are null, so the call does nothing.
		if (mContentLayout == null) {
			Logger.debug("NULL", "contentLayout IS NULL");
			return;
		}
		if (mFailedLayout == null) {
			Logger.debug("NULL", "failedLayout IS NULL");
			return;
		}

		// Both branches hide the failed panel; true shows only the loading panel, false only the
		// content.
		if (isLoad) {
			mDataLoadLayout.setVisibility(View.VISIBLE);
			mContentLayout.setVisibility(View.GONE);
			mFailedLayout.setVisibility(View.GONE);
		} else {
			mDataLoadLayout.setVisibility(View.GONE);
			mContentLayout.setVisibility(View.VISIBLE);
			mFailedLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化Adapter
	 */
	private void initAdapter() {
		Logger.debug("initData", "initData "+ mCurrentType);

		if (mRole == 3) {
			switch (mCurrentType) {
				case 0:
					mOrderAdapter = new QuoteOrderAdapter(getActivity(), mOrderList);
					mListView.setAdapter(mOrderAdapter);
					break;
				case 1:
					mOrderListAdapter = new OrderListAdapter(getActivity(), mOrderList);
					mListView.setAdapter(mOrderListAdapter);
					// Role-3 tab 1 is the only case that hides the bottom bar.
					mBottomLayout.setVisibility(View.GONE);
					break;
				case 2:
					mServiceAdapter = new OrderRemindAdapter(getActivity(),
							mServiceList);
					mListView.setAdapter(mServiceAdapter);
					break;
				case 3:
					mOrderCommentAdapter = new OrderCommentAdapter(getActivity(),
							mServiceList);
					mListView.setAdapter(mOrderCommentAdapter);
					break;
				default:
					break;
			}
		} else {
			switch (mCurrentType) {
				case 0:
					mQuoteAdapter = new OrderStatusAdapter(getActivity(), mQuoteList);
					mListView.setAdapter(mQuoteAdapter);
					break;
				case 1:
					mBusHaveOrdersAdapter = new BusListAdapter(getActivity(),
							mBusHaveOrdersList);
					mListView.setAdapter(mBusHaveOrdersAdapter);
					break;
				case 2:
					mRentOrderAdapter = new OrderAdapter(getActivity(), mRentOrderList);
					mListView.setAdapter(mRentOrderAdapter);
					break;
				default:
					break;
			}
		}

	}

	/**
	 * 删除订单
	 * @param rentOrderId
	 */
	void showDeleteOrderDialog(final int rentOrderId) {
		// Cancel only closes the dialog; confirm calls deleteOrder with the same id.
		new AlertDialog.Builder(getActivity())
				.setTitle(R.string.confirm_delete_the_order)
				.setNegativeButton(R.string.cancel,
						new OrderDeleteCancelListener(this))
				.setPositiveButton(R.string.define,
						new OrderDeleteConfirmListener(this, rentOrderId)).create()
				.show();
	}

	/**
	 * 删除RentOrder
	 * @param rentOrderId
	 */
	void deleteOrder(int rentOrderId) {
		// Kept in a field so the handler can close it when the reply arrives.
		mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.data_is_commiting));
		ApiClient.deleteOrder(rentOrderId, new DeleteOrderCallback(this));
	}

	@Override
	public void onRefresh() {
		Logger.info(TAG, "---onRefresh");
		mIsRefresh = true;
		// Starting from page 1 with mIsRefresh true makes the reply replace the list.
		mPageCur = 1;
		getData();
	}

	@Override
	public void onLoadMore() {
		Logger.info(TAG, "------onLoadMore");
		mIsRefresh = false;
		// With mIsRefresh false, the reply is appended to what the adapter already holds.
		mPageCur++;
		getData();
	}

	// 判断是否开启“加载更多”功能
	private void updateLoadMoreState() {
		int total = 0;

		if (mRole == 3) {
			switch (mCurrentType) {
				case 0:
					total = mOrderAdapter.getCount();
					break;
				case 1:
					total = mOrderListAdapter.getCount();
					break;
				case 2:
					total = mServiceAdapter.getCount();
					break;
				case 3:
					total = mOrderCommentAdapter.getCount();
					break;
				default:
					break;
			}
		} else {
			switch (mCurrentType) {
				case 0:
					total = mQuoteAdapter.getCount();
					break;
				case 1:
					total = mBusHaveOrdersAdapter.getCount();
					break;
				case 2:
					total = mRentOrderAdapter.getCount();
					break;
				default:
					break;
			}
		}
		// Example: 20 items shown and count 45 turns load-more on; 45 of 45, or 0 items, turns it
		// off.
		if (total > 0 && total < mTotalCount) {
			mListView.setPullLoadEnable(true);
		} else {
			mListView.setPullLoadEnable(false);
		}
	}

	final void finishLoad() {
		Logger.info(TAG, "---onLoad");
		// Runs after every list reply, so both pull indicators stop whichever one started the
		// request.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime(DateUtils.getCurrentTimeShort());
		updateLoadMoreState();
	}

	// 改变布局，显示服务异常
	final void showFailed() {
		// Shows only the failed panel; showState(true) or showState(false) brings the other panels
		// back.
		mDataLoadLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.GONE);
		mFailedLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResume() {
		super.onResume();

		Logger.info(TAG, "onResume" + mCurrentType);

		// New adapters are built over the current list fields and paging restarts at page 1 on
		// every resume. On first display this repeats the setup that onActivityCreated has just
		// done.
		initAdapter();
		mPageCur = 1;
		mIsRefresh = true;
		showState(true);
		getData();
	}

	/**
	 * 显示确认删除的 dialog
	 * @param rentOrderId
	 * @param userId
	 */
	void showDeleteQuotedDialog(final int rentOrderId, final String userId) {
		// Cancel only closes the dialog; confirm calls deleteQuotedOrder with this id and user id.
		new AlertDialog.Builder(getActivity())
				.setTitle("确定删除已经报价的订单吗？")
				.setNegativeButton(R.string.cancel,
						new QuotedDeleteCancelListener(this))
				.setPositiveButton(R.string.define,
						new QuotedDeleteConfirmListener(this, rentOrderId, userId)).create()
				.show();
	}

	/**
	 * 请求后台接口，删除订单
	 * @param rentOrderId
	 */
	void deleteQuotedOrder(int rentOrderId, String userId) {
		// Same progress-dialog pattern as deleteOrder; the handler closes it when the reply comes
		// back.
		mProgressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.data_is_commiting));
		ApiClient.deleteOrderById(rentOrderId, userId, new QuotedDeleteCallback(this));
	}

	/**
	 * 请求后台接口，获取一个农创客所有的订单 参数2 当前的页码 参数3，一页的大小
	 */
	private void loadOrders(String currentUserId) {
		// Every load sends mPageCur and mPageSize, so each page holds up to 20 items.
		ApiClient.getOrderBusToQuote(currentUserId, mPageCur, mPageSize, new OrdersCallback(this));
	}

	/**
	 * 请求后台接口，获取一个车队由某一状态的订单
	 */
	private void loadOrdersByType(String currentUserId, Integer orderType) {
		ApiClient.getOrderByStatus(currentUserId, orderType, mPageCur, mPageSize, new OrdersByTypeCallback(this));
	}

	/**
	 * 请求后台接口，获取车队已报价的订单 参数：用户id 和 当前页码 ， 以及一页的大小
	 */
	private void loadQuotedOrders(String currentUserId) {
		ApiClient.getOrderBusHaveOrders(currentUserId, mPageCur, mPageSize, new QuotedOrdersCallback(this));
	}

	/**
	 * 请求后台接口，获取车队对于 已有订单 和 已结算 的订单 参数：orderType 代表是已有订单还是已结算的订单，
	 * userId 是 车队的ID， mPageCur 代表当前的页码
	 */
	private void loadBusHaveOrders(String currentUserId, Integer orderType) {
		ApiClient.getSpentServiceOrComplete(currentUserId, orderType,
				mPageCur, mPageSize, new BusHaveOrdersCallback(this));
	}

	private void loadRentOrders(String currentUserId) {
		ApiClient.getRentOrderBusComplete(currentUserId, mPageCur, mPageSize, new OrderRequestCallback(this));
	}
}
