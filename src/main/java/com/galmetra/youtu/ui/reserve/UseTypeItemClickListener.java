/*
 * Handles a pick in the vehicle-type choice dialog. It stores a type id taken from the position,
 * shows the chosen text in useTypeText, and closes the dialog.
 */
package com.galmetra.youtu.ui.reserve;

import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.widget.ChoiceDialog;

/**
 * 用车类型选择框的点击事件
 */
class UseTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ReserveCarActivity activity;
	private final String[] items;
	private final ChoiceDialog dialog;

	UseTypeItemClickListener(ReserveCarActivity activity, String[] items, ChoiceDialog dialog) {
		this.activity = activity;
		this.items = items;
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// 用车类型id从1开始
		activity.useTypeId = position + 1;
		activity.useTypeText.setText(items[position]);
		dialog.dismiss();
	}
}
