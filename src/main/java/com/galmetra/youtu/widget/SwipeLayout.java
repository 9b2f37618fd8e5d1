package com.galmetra.youtu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that can be swiped to the left to show what lies under it. The first child is the bottom
 * view (e.g. a delete button at the right edge), the last child is the surface that covers it.
 * Open means the surface is moved left by the bottom view's width.
 */
public class SwipeLayout extends FrameLayout {

	/*Open and close listeners.*/
	private List<SwipeStateCallback> swipeListeners = new ArrayList<SwipeStateCallback>();

	/*Layout listeners.*/
	private List<OnLayoutListener> layoutListeners = new ArrayList<OnLayoutListener>();

	/*Surface offset from its closed place: 0 closed, -dragDistance open.*/
	private int surfaceOffset = 0;

	/*Whether the layout is (or is moving to) open.*/
	private boolean opened = false;

	/*Moves the surface smoothly.*/
	private Scroller scroller;

	private VelocityTracker velocityTracker;

	private int touchSlop;

	private float downX, downY;

	private int downOffset;

	private boolean dragging = false;

	public SwipeLayout(Context context) {
		this(context, null);
	}

	public SwipeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeStateCallback listener) {
		swipeListeners.add(listener);
	}

	public void addOnLayoutListener(OnLayoutListener listener) {
		layoutListeners.add(listener);
	}

	/**
	 * The view under the surface, or null without children.
	 */
	public View getBottomView() {
		// With a single child there is no bottom view, so the row cannot be swiped open.
		return getChildCount() > 1 ? getChildAt(0) : null;
	}

	/**
	 * The view on top, or null without children.
	 */
	public View getSurfaceView() {
		return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
	}

	/**
	 * How far the surface can move: the bottom view's width.
	 */
	private int getDragDistance() {
		View bottom = getBottomView();
		// The width is 0 before the first layout, so opening then moves nothing.
		return bottom == null ? 0 : bottom.getWidth();
	}

	public boolean isOpened() {
		return opened;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The offset is reapplied before the listeners run, so they see the surface where it
		// really is.
		super.onLayout(changed, left, top, right, bottom);
		// The frame puts the surface back at its closed place; keep the current offset.
		View surface = getSurfaceView();
		if (surface != null && surfaceOffset != 0) {
			surface.offsetLeftAndRight(surfaceOffset);
		}
		for (OnLayoutListener listener : layoutListeners) {
			listener.onLayout(this);
		}
	}

	/**
	 * Moves the surface to the given offset from its closed place.
	 */
	private void setSurfaceOffset(int offset) {
		View surface = getSurfaceView();
		if (surface != null && offset != surfaceOffset) {
			// The move is relative, so surfaceOffset must always match where the surface really
			// is.
			surface.offsetLeftAndRight(offset - surfaceOffset);
			invalidate();
		}
		// Recorded even without a surface, so a surface added later starts at this offset on the
		// next layout.
		surfaceOffset = offset;
	}

	/**
	 * Moves the surface to the target, at once or through the scroller.
	 */
	private void moveSurface(int target, boolean smooth) {
		// A running animation is stopped first so it cannot keep moving the surface past the new
		// target.
		scroller.abortAnimation();
		if (smooth && target != surfaceOffset) {
			// The scroller's x is used as the surface offset, not as a scroll of this view; 200 ms
			// from here to the target.
			scroller.startScroll(surfaceOffset, 0, target - surfaceOffset, 0, 200);
			invalidate();
		} else {
			setSurfaceOffset(target);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			// Called while drawing; postInvalidate asks for another frame until the animation
			// ends.
			setSurfaceOffset(scroller.getCurrX());
			postInvalidate();
		}
	}

	/**
	 * Shows the bottom view.
	 * 
	 * @param smooth move the surface with an animation.
	 * @param notify tell the swipe listeners, only when the state changes.
	 */
	public void open(boolean smooth, boolean notify) {
		boolean changed = !opened;
		// The flag is set before the listeners run, so they already see the new state.
		opened = true;
		if (notify && changed) {
			for (SwipeStateCallback listener : swipeListeners) {
				// onStartOpen runs before the surface moves, and onOpen right after the move is
				// started.
				listener.onStartOpen(this);
			}
		}
		moveSurface(-getDragDistance(), smooth);
		if (notify && changed) {
			for (SwipeStateCallback listener : swipeListeners) {
				listener.onOpen(this);
			}
		}
	}

	/**
	 * Covers the bottom view again.
	 * 
	 * @param smooth move the surface with an animation.
	 * @param notify tell the swipe listeners, only when the state changes.
	 */
	public void close(boolean smooth, boolean notify) {
		// Closing a closed row moves the surface back to 0 but tells no one.
		boolean changed = opened;
		opened = false;
		if (notify && changed) {
			for (SwipeStateCallback listener : swipeListeners) {
				listener.onStartClose(this);
			}
		}
		moveSurface(0, smooth);
		if (notify && changed) {
			for (SwipeStateCallback listener : swipeListeners) {
				listener.onClose(this);
			}
		}
	}

	public void close() {
		close(true, true);
	}

	/**
	 * A closed row takes every touch itself, so a tap never reaches the hidden bottom view; an
	 * open row lets its visible children have taps, and takes a sideways drag.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			// A closed row takes the touch from the first down, so the rest of the gesture comes
			// to onTouchEvent.
			return !opened;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(event);
			if (!dragging && isSidewaysMove(event)) {
				startDrag();
			}
			// Once dragging, the child that had the touch gets a cancel and this row takes over.
			return dragging;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(event);
			return true;
		case MotionEvent.ACTION_MOVE:
			trackVelocity(event);
			if (!dragging && isSidewaysMove(event)) {
				startDrag();
			}
			if (dragging) {
				// For example, with a 120 px bottom view, an open row (-120) dragged 50 px right
				// goes to -70.
				int offset = downOffset + (int) (event.getX() - downX);
				// Clamped between -dragDistance and 0, so the surface never passes either end.
				offset = Math.max(-getDragDistance(), Math.min(0, offset));
				int dx = offset - surfaceOffset;
				setSurfaceOffset(offset);
				for (SwipeStateCallback listener : swipeListeners) {
					// Listeners hear every move during a drag, even when the clamp keeps the
					// offset unchanged.
					listener.onUpdate(this, surfaceOffset, 0);
				}
				if (dx != 0) {
					// Asked again on each move, since the list may clear this request when a new
					// gesture starts.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			trackVelocity(event);
			if (dragging) {
				finishDrag();
			} else {
				// Without a drag, the touch counts as a tap on the list row.
				performAdapterViewItemClick();
			}
			stopTouch();
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				finishDrag();
			}
			stopTouch();
			return true;
		default:
			// Returning true for everything keeps the rest of the gesture coming here.
			return true;
		}
	}

	private void startTouch(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		// A touch stops a settle animation, and the drag then goes on from where the surface is.
		downOffset = surfaceOffset;
		dragging = false;
		scroller.abortAnimation();
		if (velocityTracker != null) {
			// Velocity is measured per gesture; the down event is the first sample.
			velocityTracker.clear();
		}
		trackVelocity(event);
	}

	private void stopTouch() {
		dragging = false;
		if (velocityTracker != null) {
			// A recycled tracker goes back to the pool and must not be used again, hence the null.
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	private void trackVelocity(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
	}

	private boolean isSidewaysMove(MotionEvent event) {
		float dx = Math.abs(event.getX() - downX);
		float dy = Math.abs(event.getY() - downY);
		// For example, with a touch slop of 8, dx 10 and dy 4 starts a drag; dx 10 and dy 12
		// leaves the list to scroll.
		return dx > touchSlop && dx > dy;
	}

	private void startDrag() {
		dragging = true;
		// The list must not scroll or pull while the row is dragged.
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Settles the surface: a fling decides by its direction, else the nearer side wins.
	 */
	private void finishDrag() {
		float xvel = 0;
		float yvel = 0;
		if (velocityTracker != null) {
			// Units of 1000 give pixels per second; a leftward fling is negative.
			velocityTracker.computeCurrentVelocity(1000);
			xvel = velocityTracker.getXVelocity();
			yvel = velocityTracker.getYVelocity();
		}
		for (SwipeStateCallback listener : swipeListeners) {
			listener.onRelease(this, xvel, yvel);
		}
		int minFling = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
		boolean toOpen;
		if (xvel < -minFling) {
			toOpen = true;
		} else if (xvel > minFling) {
			toOpen = false;
		} else {
			// A slow release settles to the nearer side; with 120 px, -61 opens and -60 closes.
			toOpen = surfaceOffset < -getDragDistance() / 2;
		}
		if (toOpen) {
			open(true, true);
		} else {
			close(true, true);
		}
	}

	/**
	 * A tap on the row is passed to the list holding it as an item click, since this layout takes
	 * the touch away from the list.
	 */
	private boolean performAdapterViewItemClick() {
		View row = this;
		ViewParent parent = getParent();
		// Walks up to the view that is a direct child of the list, since only that view has a
		// position.
		while (parent instanceof View && !(parent instanceof AdapterView)) {
			row = (View) parent;
			parent = parent.getParent();
		}
		if (parent instanceof AdapterView) {
			AdapterView<?> adapterView = (AdapterView<?>) parent;
			int position = adapterView.getPositionForView(row);
			if (position != AdapterView.INVALID_POSITION) {
				playSoundEffect(android.view.SoundEffectConstants.CLICK);
				// The id comes from the adapter, so listeners get the same id as for a normal item
				// click.
				return adapterView.performItemClick(row, position, adapterView.getItemIdAtPosition(position));
			}
		}
		// False when no list holds the row or the row has no position.
		return false;
	}
}
