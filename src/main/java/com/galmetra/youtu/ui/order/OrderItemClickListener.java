/*
 * Maps a tapped list row to its order and opens OrderDetailActivity for it. The adapter that holds
 * the row depends on the fragment's role and tab: role 3 has four tabs and other roles have three.
 * getRow and getRentOrderId share this mapping, and OrderItemLongClickListener reuses both.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.util.Logger;

/**
 * 订单item点击事件，打开订单详情
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final OrderFragment fragment;

	OrderItemClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * 当前标签下第 index 行的订单；index 超出范围时返回 null
	 */
	static Object getRow(OrderFragment fragment, int index) {
		// The pull-to-refresh header sits at position 0, which becomes index -1, so it yields
		// null.
		if (index < 0) {
			return null;
		}
		// Role 3 reads tabs 0 to 3 from four adapters, and any other tab falls through to null.
		if (fragment.mRole == 3) {
			switch (fragment.mCurrentType) {
			case 0:
				return index < fragment.mOrderAdapter.getCount() ? fragment.mOrderAdapter.getOrder(index) : null;
			case 1:
				return index < fragment.mOrderListAdapter.getCount() ? fragment.mOrderListAdapter.getOrder(index) : null;
			case 2:
				return index < fragment.mServiceAdapter.getCount() ? fragment.mServiceAdapter.getOrder(index) : null;
			case 3:
				return index < fragment.mOrderCommentAdapter.getCount() ? fragment.mOrderCommentAdapter.getOrder(index) : null;
			}
		} else {
			switch (fragment.mCurrentType) {
			case 0:
				return index < fragment.mQuoteAdapter.getCount() ? fragment.mQuoteAdapter.getOrder(index) : null;
			case 1:
				return index < fragment.mBusHaveOrdersAdapter.getCount() ? fragment.mBusHaveOrdersAdapter.getEntry(index) : null;
			case 2:
				return index < fragment.mRentOrderAdapter.getCount() ? fragment.mRentOrderAdapter.getOrder(index) : null;
			}
		}
		return null;
	}

	/**
	 * 当前标签下第 index 行订单的 rentOrderId
	 */
	static int getRentOrderId(OrderFragment fragment, int index) {
		// This method does no bounds check, so callers first confirm that getRow is non-null for
		// the same index. An unmatched tab gives -1.
		if (fragment.mRole == 3) {
			switch (fragment.mCurrentType) {
			case 0:
				return fragment.mOrderAdapter.getOrder(index).getRentOrderId();
			case 1:
				return fragment.mOrderListAdapter.getOrder(index).getRentOrderId();
			case 2:
				return fragment.mServiceAdapter.getOrder(index).getRentOrderId();
			case 3:
				return fragment.mOrderCommentAdapter.getOrder(index).getRentOrderId();
			}
		} else {
			switch (fragment.mCurrentType) {
			case 0:
				return fragment.mQuoteAdapter.getOrder(index).getRentOrderId();
			case 1:
				return fragment.mBusHaveOrdersAdapter.getEntry(index).getRentOrderId();
			case 2:
				return fragment.mRentOrderAdapter.getOrder(index).getRentOrderId();
			}
		}
		return -1;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug(fragment.TAG, "position:" + position);
		// 列表有一个下拉刷新的头部，所以第 position 行对应第 position-1 个订单
		Object row = getRow(fragment, position - 1);
		// getActivity is null once the fragment is detached, and the Intent needs a Context.
		if (row == null || fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), OrderDetailActivity.class);
		intent.putExtra("rentOrderId", getRentOrderId(fragment, position - 1));
		// The same tab index goes under both the mCurrentType and type extras.
		intent.putExtra("mCurrentType", fragment.mCurrentType.intValue());
		intent.putExtra("type", fragment.mCurrentType.intValue());
		fragment.startActivity(intent);
	}
}
