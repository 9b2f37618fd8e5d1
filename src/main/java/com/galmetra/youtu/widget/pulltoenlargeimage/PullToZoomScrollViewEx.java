package com.galmetra.youtu.widget.pulltoenlargeimage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view with a picture header: the zoom view fills the header, the header view lies on top
 * of it, and the content follows below. Pulling down at the top makes the header taller (the
 * picture grows); letting go puts it back.
 */
public class PullToZoomScrollViewEx extends ScrollView {

	/*Pull resistance: the header grows slower than the finger.*/
	private static final float OFFSET_RATIO = 2.0f;

	/*The only child of the scroll view: header container, then content.*/
	private LinearLayout rootView;

	/*Holds the zoom view and the header view.*/
	private FrameLayout headerContainer;

	private View zoomView;

	private View headerView;

	private View contentView;

	/*Header height when not pulled, 0 until known.*/
	private int headerHeight = 0;

	private float lastY = -1;

	private boolean zooming = false;

	public PullToZoomScrollViewEx(Context context) {
		this(context, null);
	}

	public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A ScrollView takes only one child, so the header container and content go into this
		// vertical layout.
		rootView = new LinearLayout(context);
		rootView.setOrientation(LinearLayout.VERTICAL);
		headerContainer = new FrameLayout(context);
		rootView.addView(headerContainer, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(rootView, new ScrollView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * The view that holds the header, zoom and content views.
	 */
	public View getPullRootView() {
		return rootView;
	}

	/**
	 * The view shown on top of the zoom view.
	 */
	public void setHeaderView(View view) {
		if (headerView != null) {
			headerContainer.removeView(headerView);
		}
		headerView = view;
		if (view != null) {
			headerContainer.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The view that fills the header and grows when pulled; it lies under the header view.
	 */
	public void setZoomView(View view) {
		if (zoomView != null) {
			headerContainer.removeView(zoomView);
		}
		zoomView = view;
		if (view != null) {
			// Index 0 puts the zoom view first, so it is drawn under the header view.
			headerContainer.addView(view, 0, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * The content below the header.
	 */
	public void setScrollContentView(View view) {
		if (contentView != null) {
			rootView.removeView(contentView);
		}
		contentView = view;
		if (view != null) {
			rootView.addView(view, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Fixes the header's size; its height is the height the header returns to.
	 */
	public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
		headerContainer.setLayoutParams(params);
		// A positive height is expected; WRAP_CONTENT or MATCH_PARENT leave it negative, and the
		// measured height is used instead.
		headerHeight = params.height;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams params = headerContainer.getLayoutParams();
		params.height = height;
		headerContainer.setLayoutParams(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Raw Y is used because the content moves under the finger while the header grows.
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means no down was seen here, for example when a child took it; the first move
			// then becomes the start.
			if (lastY == -1) {
				lastY = event.getRawY();
			}
			float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			if (headerHeight <= 0) {
				// Taken from the first layout when no fixed height was set; it stays 0 until the
				// header has been laid out.
				headerHeight = headerContainer.getHeight();
			}
			// The height set last, which the layout may not have reached yet.
			int current = headerContainer.getLayoutParams().height > 0
					? headerContainer.getLayoutParams().height : headerContainer.getHeight();
			// Zooming starts only at the very top with a downward pull; once started, upward moves
			// shrink it again.
			if (headerHeight > 0 && getScrollY() == 0 && (deltaY > 0 || zooming)) {
				// For example, a 300 px header pulled 40 px grows to 320; it never drops below its
				// resting height.
				int height = Math.max(headerHeight, current + (int) (deltaY / OFFSET_RATIO));
				// Back at the resting height, zooming ends and the moves fall through to normal
				// scrolling.
				zooming = height > headerHeight;
				setHeaderHeight(height);
				if (zooming) {
					// The move is consumed so the ScrollView does not scroll while the header
					// grows.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			lastY = -1;
			if (zooming) {
				zooming = false;
				// The header jumps back at once, without animation.
				setHeaderHeight(headerHeight);
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
