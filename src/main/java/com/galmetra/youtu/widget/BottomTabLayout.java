package com.galmetra.youtu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Direct children act as tabs. At most one child is marked selected at a time, and the listener
 * hears either a change or a reselect.
 */
public class BottomTabLayout extends LinearLayout {

	/*The tab selected.*/
	private View selectedView = null;
	
	/*The index of tab selected.*/
	private int selectedIndex = 0;
	
	/*Tab change listener.*/
	private OnTabCheckedChangeListener tabChangeListener;
	
	public BottomTabLayout(Context context) {
		super(context);
	}

	public BottomTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void bindClickListeners() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setOnClickListener(new BottomTabClickListener(this));
		}
	}

	/**
	 * A null view is ignored. The previous selection is compared before it is overwritten, so
	 * clicking the current tab reports onTabReselected instead of onTabChanged.
	 */
	final void setCheckedView(View view) {
		if (view != null) {
			boolean tabChanged = false;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child == view) {
					selectedIndex = i;
				} else {
					child.setSelected(false);
				}
			}
			tabChanged = selectedView != view;
			view.setSelected(true);
			selectedView = view;

			if (tabChangeListener != null) {
				if (tabChanged) {
					tabChangeListener.onTabChanged(view);
				} else {
					tabChangeListener.onTabReselected(view);
				}
			}
		}
	}

	public View getSelectedView() {
		return selectedView;
	}

	@Override
	protected void onFinishInflate() {
		// Click listeners are bound only to the children present after inflation; tabs added later
		// get none.
		bindClickListeners();
	}

	/**
	 * Set current Tab.
	 * 
	 * @param index
	 */
	public void setCurrentTab(int index) {
		if (index >= 0 && index < getChildCount()) {
			// The same index as the current one does nothing once a tab is selected, so no
			// reselect callback fires from code.
			if (index != selectedIndex || selectedView == null) {
				selectedIndex = index;
				View childView = getChildAt(index);
				setCheckedView(childView);
			}
		}
	}

	public void setOnCheckedChangeListener(
			OnTabCheckedChangeListener tabChangeListener) {
		this.tabChangeListener = tabChangeListener;
	}
}
