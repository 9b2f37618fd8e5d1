package com.galmetra.youtu.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.youtu.R;

/**
 * ListView with pull-to-refresh and load-more. It always holds exactly one header view (the
 * refresh header), so item positions given to item listeners start at 1. The footer shows only
 * while load-more is enabled; a tap on it, pulling up past the end, or a scroll that stops at the
 * end loads the next page.
 */
public class RYListView extends ListView implements AbsListView.OnScrollListener {

	/*Pull resistance: the header grows slower than the finger.*/
	private static final float OFFSET_RATIO = 1.8f;

	private PullRefreshListener listener;

	/*Caller's own scroll listener.*/
	private OnScrollListener scrollListener;

	/*Header: the outer view is added to the list, the inner one changes its height.*/
	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHintText;
	private TextView headerTimeText;

	/*Header height while refreshing, and the pull needed to refresh.*/
	private int headerHeight;

	/*Footer.*/
	LinearLayout footerView;
	private TextView footerHintText;

	private boolean pullRefreshEnabled = true;
	private boolean pullLoadEnabled = false;
	private boolean refreshing = false;
	private boolean loadingMore = false;

	/*Last touch Y on screen, -1 when no touch.*/
	private float lastY = -1;

	/*How far the list was pulled up at its end in this touch.*/
	private float pullUpDistance = 0;

	public RYListView(Context context) {
		super(context);
		initViews(context);
	}

	public RYListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public RYListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// 60 dp, for example 120 px at density 2; the header holds this height while refreshing,
		// and the pull must pass it.
		headerHeight = (int) (60 * density);
		int padding = (int) (12 * density);

		// 下拉刷新的头部
		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHintText = new TextView(context);
		headerHintText.setText(R.string.ry_list_pull_to_refresh);
		headerTimeText = new TextView(context);
		headerTimeText.setTextSize(12);
		headerContent.addView(headerHintText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerContent.addView(headerTimeText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The inner height starts at 0, so the header takes no space until pulled.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Not selectable, so it gets no clicks; it is still position 0.
		addHeaderView(headerView, null, false);

		// 加载更多的底部
		footerView = new LinearLayout(context);
		footerView.setGravity(Gravity.CENTER);
		footerHintText = new TextView(context);
		footerHintText.setText(R.string.ry_list_load_more);
		footerHintText.setPadding(padding, padding, padding, padding);
		footerHintText.setVisibility(GONE);
		footerView.addView(footerHintText, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		footerView.setOnClickListener(new LoadMoreClickListener(this));
		// The footer takes no taps until load-more is turned on.
		footerView.setClickable(false);
		// The footer stays in the list even when hidden, so the last position is always the
		// footer.
		addFooterView(footerView, null, false);

		// super is needed because setOnScrollListener is overridden to store the caller's listener
		// instead.
		super.setOnScrollListener(this);
	}

	public void setRYListViewListener(PullRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The list keeps itself as the real listener and forwards both events to this one.
		this.scrollListener = listener;
	}

	/**
	 * Turns pulling the header on or off.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!enable) {
			// The refreshing flag is left as is.
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Shows or hides the load-more footer.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (enable) {
			// Both branches clear loadingMore, so a page load in flight no longer blocks the next
			// one.
			loadingMore = false;
			footerHintText.setText(R.string.ry_list_load_more);
			footerHintText.setVisibility(VISIBLE);
			footerView.setClickable(true);
		} else {
			loadingMore = false;
			footerHintText.setVisibility(GONE);
			footerView.setClickable(false);
		}
	}

	/**
	 * Time of the last refresh, shown under the header text.
	 */
	public void setRefreshTime(String time) {
		headerTimeText.setText(getContext().getString(R.string.ry_list_refresh_time, time));
	}

	/**
	 * Ends a refresh: hides the header.
	 */
	public void stopRefresh() {
		if (refreshing) {
			// Calling it when no refresh is running does nothing.
			refreshing = false;
			headerHintText.setText(R.string.ry_list_pull_to_refresh);
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * Ends a load-more: the footer offers the next page again.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerHintText.setText(R.string.ry_list_load_more);
		}
	}

	/**
	 * Starts loading the next page, once at a time and only while enabled.
	 */
	void startLoadMore() {
		// Tap, pull and scroll all come here, so onLoadMore runs once until stopLoadMore is
		// called.
		if (pullLoadEnabled && !loadingMore) {
			loadingMore = true;
			footerHintText.setText(R.string.ry_list_loading);
			if (listener != null) {
				listener.onLoadMore();
			}
		}
	}

	private void startRefresh() {
		refreshing = true;
		headerHintText.setText(R.string.ry_list_refreshing);
		// The header stays open at headerHeight until stopRefresh.
		setHeaderVisibleHeight(headerHeight);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private int getHeaderVisibleHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		ViewGroup.LayoutParams params = headerContent.getLayoutParams();
		// Clamped at 0, because negative heights are the layout codes for MATCH_PARENT and
		// WRAP_CONTENT.
		params.height = Math.max(0, height);
		headerContent.setLayoutParams(params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Seen here even when a row takes the touch, so the pull starts from the right place.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getRawY();
			// Each touch starts measuring its pull-up from zero.
			pullUpDistance = 0;
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// -1 means this view did not see the down itself; the first move becomes the start.
			if (lastY == -1) {
				lastY = event.getRawY();
			}
			float deltaY = event.getRawY() - lastY;
			lastY = event.getRawY();
			// First visible position 0 means the header row is on screen; an open header follows
			// the finger both ways.
			if (pullRefreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 下拉：头部跟着变高
				setHeaderVisibleHeight(getHeaderVisibleHeight() + (int) (deltaY / OFFSET_RATIO));
				// For example, with headerHeight 120, a 270 px pull gives 150 px of header, so
				// releasing will refresh.
				headerHintText.setText(getHeaderVisibleHeight() > headerHeight
						? R.string.ry_list_release_to_refresh : R.string.ry_list_pull_to_refresh);
				// The list is kept at the top so the growing header does not scroll away.
				setSelection(0);
			} else if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == getCount() - 1
					&& deltaY < 0) {
				// 上拉：到了底部继续往上拉
				pullUpDistance -= deltaY;
				// Loading needs a pull of more than 1.8 × headerHeight, for example 216 px at 120.
				footerHintText.setText(pullUpDistance / OFFSET_RATIO > headerHeight
						? R.string.ry_list_release_to_load : R.string.ry_list_load_more);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 松开
			lastY = -1;
			if (pullRefreshEnabled && !refreshing) {
				// Only a header taller than headerHeight refreshes; a shorter one closes again.
				if (getHeaderVisibleHeight() > headerHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
					headerHintText.setText(R.string.ry_list_pull_to_refresh);
				}
			}
			// startLoadMore checks load-more is on, so this needs no check.
			if (pullUpDistance / OFFSET_RATIO > headerHeight) {
				startLoadMore();
			}
			pullUpDistance = 0;
			break;
		default:
			break;
		}
		// The list still gets every event, so it scrolls and clicks as usual during a pull.
		return super.onTouchEvent(event);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// A scroll by the user that stops at the end loads the next page.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
