/*
 * Grid view that measures the full height of all its rows instead of the height its parent offers.
 */
package com.galmetra.youtu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class WarpContentGridView extends GridView {

	public WarpContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public WarpContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WarpContentGridView(Context context) {
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// measure the full height so the grid does not scroll inside its parent
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);

		// Integer.MAX_VALUE >> 2 keeps the size inside the bits a MeasureSpec reserves for size,
		// clear of the two mode bits, and AT_MOST lets the rows take all the height they need.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
