/*
 * Handles a pick in the brand choice dialog. The item at the clicked position becomes brandName,
 * is shown in brandText, and the dialog closes.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.widget.ChoiceDialog;

/**
 * 车辆品牌选择框的点击事件
 */
class BrandItemClickListener implements AdapterView.OnItemClickListener {
	final ReserveCarActivity activity;
	private final String[] items;
	private final ChoiceDialog dialog;

	BrandItemClickListener(ReserveCarActivity activity, String[] items, ChoiceDialog dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// position indexes the items array given at construction, so the dialog's list must be in
		// the same order as that array.
		activity.brandName = items[position];
		activity.brandText.setText(activity.brandName);
		dialog.dismiss();
	}
}
