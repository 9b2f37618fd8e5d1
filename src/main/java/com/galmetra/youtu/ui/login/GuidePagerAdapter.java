/*
 * Supplies a fixed list of guide page views to a ViewPager, adding and removing them in the
 * container as the pager asks. When the last page is built, its start view gets a listener that
 * clears the first-start flag and swaps the guide for the login screen.
 */
package com.galmetra.youtu.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.util.SettingsManager;

import java.util.List;

class GuidePagerAdapter extends PagerAdapter {

	/**
	 * Raw list of page views. Every element is cast to View on insert and removal, so another
	 * element type fails there.
	 */
	private List pages;
	private Activity context;

	final GuideActivity activity;
	
	public GuidePagerAdapter(GuideActivity activity, List pages, Activity context) {
		this.activity = activity;
		
		this.pages = pages;
		this.context = context;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);

		// Only the last page, index size minus 1 (2 for three pages), gets the start listener. The
		// lookup searches the whole pager container, not just that page.
		if (position == (pages.size() - 1)) {

			((TextView) container.findViewById(R.id.start))
					.setOnClickListener(new GuideStartClickListener(this));

		}

		return pages.get(position);

	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of an exception.
		return pages != null ? pages.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	final void markFirstStartDone() {
		SettingsManager.getInstance().putBoolean(activity.context, 
				"is_first_start", false);
	}

	final void launchLoginActivity() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		context.finish();
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {	
	}

}
