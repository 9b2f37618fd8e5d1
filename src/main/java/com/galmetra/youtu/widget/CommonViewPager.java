package com.galmetra.youtu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager used by the order tabs, the bus detail tabs and the zoomable image pages.
 */
public class CommonViewPager extends ViewPager {

	public CommonViewPager(Context context) {
		super(context);
	}

	public CommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A zoomable page (PhotoView) can hand the pager a multi-touch event whose pointer is already
	 * gone; the pager then throws. Such an event is simply not intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
