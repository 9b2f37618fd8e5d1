/*
 * Shows paged reviews of one bus with pull-to-refresh and load-more, plus four average star
 * ratings. onActivityCreated calls loadData, and the reply travels through BusCommentsCallback to
 * CommentHandler. CommentHandler writes total, page, the averages and the comments back here, then
 * calls finishLoad. onRefresh resets page to 1 so the next reply replaces the list, and onLoadMore
 * increments page so the reply appends. onCreateView must run first, because the other methods use
 * the views it looks up.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.galmetra.youtu.R;
import com.galmetra.youtu.adapter.CommentaryAdapter;
import com.galmetra.youtu.entity.CarComment;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.pulltorefresh.PullRefreshListener;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The only constructor takes busId, which the ValidFragment lint check would otherwise flag.
 */
@SuppressLint("ValidFragment")
public class BusReviewsFragment extends Fragment implements PullRefreshListener {
	String tag = BusReviewsFragment.class.getSimpleName();
	/**
	 * When true, the next successful reply replaces the adapter items; when false, the reply
	 * appends them.
	 */
	boolean refreshing = false;
	/**
	 * Page sent with the next request, starting at 1; CommentHandler overwrites it with the
	 * server's cur value.
	 */
	int page = 1;
	/**
	 * Count of all comments reported by the server; updateLoadMoreState compares the adapter size
	 * with it.
	 */
	int total = 0;
	private int pageSize = 20;
	List<CarComment> comments = new ArrayList<>();
	private RYListView listView;
	CommentaryAdapter adapter;
	private LinearLayout loadLayout, contentLayout, emptyErrorLayout, emptyLayout;
	private LinearLayout overallCommentsLayout;
	private String busId;

	// 车辆评价
	private RatingBar overallRating;
	private RatingBar serviceRating;
	private RatingBar conditionRating;
	private RatingBar safetyRating;
	float avgAllStar, avgServiceStar, avgConditionStar, avgSafetyStar;
	@SuppressLint("HandlerLeak")
	Handler handler = new CommentHandler(this);

	public BusReviewsFragment(String busId) {
		this.busId = busId;
	}

	/**
	 * Load-more is offered only while some but not all comments are shown. With total 45, an
	 * adapter count of 20 or 40 enables it, while 0 or 45 disables it.
	 */
	private void updateLoadMoreState() {
		if ((adapter.getCount() > 0) && (adapter.getCount() < total)) {
			listView.setPullLoadEnable(true);
		} else {
			listView.setPullLoadEnable(false);
		}
	}

	/**
	 * CommentHandler calls this once a reply has been handled; it ends both pull animations and
	 * then recomputes load-more from the new adapter count.
	 */
	final void finishLoad() {
		Logger.debug(tag, "---onLoad");
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		updateLoadMoreState();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new CommentItemClickListener(this));
		emptyErrorLayout.setOnClickListener(new ReloadClickListener(this));
		emptyLayout.setOnClickListener(new EmptyReloadListener(this));
	}

	/**
	 * Requests the current page. The reply reaches CommentHandler through BusCommentsCallback.
	 */
	final void loadData() {
		ApiClient.getBusCommentByBusId(busId, page, pageSize, new BusCommentsCallback(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_car_user_rcommentary, container, false);
		listView = (RYListView) view.findViewById(R.id.lv_order);
		loadLayout = (LinearLayout) view.findViewById(R.id.data_load);
		contentLayout = (LinearLayout) view.findViewById(R.id.content_layout);
		emptyErrorLayout = (LinearLayout) view.findViewById(R.id.empty_error);
		emptyLayout = (LinearLayout) view.findViewById(R.id.empty);
		overallCommentsLayout = (LinearLayout) view.findViewById(R.id.users_overall_comments);
		overallRating = (RatingBar) view.findViewById(R.id.rb_star);
		serviceRating = (RatingBar) view.findViewById(R.id.service_star);
		conditionRating = (RatingBar) view.findViewById(R.id.overall_condition_star);
		safetyRating = (RatingBar) view.findViewById(R.id.safety_factor_star);
		// An empty adapter shows emptyLayout, and tapping that layout calls loadData again through
		// EmptyReloadListener.
		listView.setEmptyView(emptyLayout);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setRYListViewListener(this);
		listView.setRefreshTime(DateUtils.getCurrentTimeShort());
		adapter = new CommentaryAdapter(getActivity(), comments);
		listView.setAdapter(adapter);
		return view;
	}

	/**
	 * Tapping emptyErrorLayout reloads through ReloadClickListener without resetting page or
	 * refreshing.
	 */
	public void showErrorState() {
		loadLayout.setVisibility(View.GONE);
		contentLayout.setVisibility(View.GONE);
		overallCommentsLayout.setVisibility(View.GONE);
		emptyErrorLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * The parameter order differs from the field order. overallRating (rb_star) shows the overall
	 * average and serviceRating (service_star) shows the service average.
	 */
	public void setRatings(float avgAllStar, float avgSafeStar, float avgConStar, float avgSerStar) {
		overallRating.setRating(avgAllStar);
		serviceRating.setRating(avgSerStar);
		conditionRating.setRating(avgConStar);
		safetyRating.setRating(avgSafeStar);
	}

	public void showLoadingState(boolean isLoading) {
		if (isLoading) {
			loadLayout.setVisibility(View.VISIBLE);
			contentLayout.setVisibility(View.GONE);
			emptyErrorLayout.setVisibility(View.GONE);
			overallCommentsLayout.setVisibility(View.GONE);
		} else {
			loadLayout.setVisibility(View.GONE);
			contentLayout.setVisibility(View.VISIBLE);
			emptyErrorLayout.setVisibility(View.GONE);
			overallCommentsLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindListeners();
		// The first reply is treated as a refresh, so it replaces the adapter items.
		refreshing = true;
		showLoadingState(true);
		loadData();
	}

	@Override
	public void onRefresh() {
		Logger.debug(tag, "---onRefresh");
		refreshing = true;
		page = 1;
		loadData();
	}

	@Override
	public void onLoadMore() {
		Logger.debug(tag, "------onLoadMore");
		refreshing = false;
		// page grows from the cur value of the last reply.
		page++;
		loadData();
	}
}
