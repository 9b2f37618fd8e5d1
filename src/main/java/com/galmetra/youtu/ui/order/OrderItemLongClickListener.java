/*
 * A long press asks to delete the pressed order. Role 3 may delete from any tab, while other roles
 * may delete only from tabs 0 and 2, through a dialog that also takes the stored user id.
 * mDeletePosition records the list index before either dialog opens.
 */
package com.galmetra.youtu.ui.order;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

/**
 * 订单item长按事件，确认后删除订单
 */
class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final OrderFragment fragment;

	OrderItemLongClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug(fragment.TAG, "long click position:" + position);
		int index = position - 1;
		if (OrderItemClickListener.getRow(fragment, index) == null || fragment.getActivity() == null) {
			return false;
		}
		if (fragment.mRole == 3) {
			// 普通用户删除订单
			fragment.mDeletePosition = index;
			fragment.showDeleteOrderDialog(OrderItemClickListener.getRentOrderId(fragment, index));
			return true;
		}
		if (fragment.mCurrentType == 0 || fragment.mCurrentType == 2) {
			// 司机删除已报价或已完成的订单
			fragment.mDeletePosition = index;
			// A missing user_id setting falls back to "0".
			String userId = SettingsManager.getInstance().getString(fragment.getActivity(), "user_id", "0");
			fragment.showDeleteQuotedDialog(OrderItemClickListener.getRentOrderId(fragment, index), userId);
			return true;
		}
		// Returning false leaves the press unhandled, so header rows and other tabs show no
		// dialog.
		return false;
	}
}
