package com.galmetra.youtu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager used by the order tabs, the bus detail tabs and the zoomable image pages.
 */
public class CommonViewPager extends ViewPager {

	/**
	 * Both constructors only pass through; the second one is used when the pager is inflated from
	 * XML.
	 */
	public CommonViewPager(Context context) {
		super(context);
	}

	public CommonViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
