/*
 * Forwards a tab child's click to its BottomTabLayout, which selects that child and reports a
 * change or a reselection.
 */
package com.galmetra.youtu.widget;

import android.view.View;

class BottomTabClickListener implements View.OnClickListener {
	final BottomTabLayout tabLayout;

	BottomTabClickListener(BottomTabLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	@Override
	public void onClick(View v) {
		tabLayout.setCheckedView(v);
	}
}
