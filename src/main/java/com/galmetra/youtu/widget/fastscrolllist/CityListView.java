package com.galmetra.youtu.widget.fastscrolllist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * City list of the city picker; fast scrolling is turned on by the screen.
 */
public class CityListView extends ListView {

	public CityListView(Context context) {
		super(context);
	}

	public CityListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Also passes through, for subclasses or code that give a default style.
	 */
	public CityListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
