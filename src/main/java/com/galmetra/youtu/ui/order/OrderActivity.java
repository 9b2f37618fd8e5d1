/*
 * Hosts the order list screen: a pager of OrderFragment pages, four for user type 3 and three
 * otherwise, under a tab bar inflated from a layout chosen by the same user type. onCreate builds
 * or restores the fragments, then initViews sets up the pager and tab bar, and bindPageListener
 * attaches the page-change listener. The page and tab listeners are built with this activity, and
 * selectTab moves the highlighted tab. A receiver for the "chang_viewpager" action is registered
 * in onCreate and removed in onDestroy.
 */
package com.galmetra.youtu.ui.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.widget.BottomTabLayout;
import com.galmetra.youtu.widget.CommonViewPager;
import com.galmetra.youtu.widget.OnTabCheckedChangeListener;

import java.util.ArrayList;

public class OrderActivity extends FragmentActivity {

	String TAG = OrderActivity.class.getName();
	ArrayList fragments;
	private OrderPagerAdapter pagerAdapter;
	private Bundle savedFragments;
	CommonViewPager viewPager;
	private LinearLayout topTabLayout;
	private BottomTabLayout bottomTabLayout;
	private View selectedTabView;
	private int userRole;
	private AQuery query;
	
	/**
	 * Built with this activity and registered for the "chang_viewpager" action at the end of
	 * onCreate.
	 */
	private BroadcastReceiver pageChangeReceiver = new PageChangeReceiver(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order);
		
		query = new AQuery(this);
		userRole = UserSession.getInstance().getUserType();
		
		// Restores only when both a saved state and the adapter's bundle exist; the keys are "f"
		// plus the page index, 0 to 3 or 0 to 2 by user type.
		if(savedInstanceState!=null&&savedFragments!=null){
			Logger.debug(TAG, "getFragments");
			
			fragments = new ArrayList();
			
			if (userRole == 3) {
				for (int i=0;i<4;i++){
					
					OrderFragment orderFragment = (OrderFragment)savedFragments.get("f"+i);
					fragments.add(orderFragment);
				}
			}else{
				for (int i=0;i<3;i++){
					
					OrderFragment orderFragment = (OrderFragment)savedFragments.get("f"+i);
					fragments.add(orderFragment);
				}
			}
		}else{
			initFragments();
		}
		
		initViews();
		bindPageListener();
		
		IntentFilter filter = new IntentFilter("chang_viewpager");
        registerReceiver(pageChangeReceiver, filter);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// unregisterReceiver throws if the receiver is not registered; any exception is ignored so
		// onDestroy completes.
		try {
			unregisterReceiver(pageChangeReceiver);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Deselects the current tab first; an index outside the role's range keeps the same view,
	 * which is then selected again. Each lookup searches the inflated tab layout for the role's
	 * tab ids.
	 */
	void selectTab(int index) {
		selectedTabView.setSelected(false);
		if(userRole == 3){
			switch (index) {
			case 0:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_no_selected);
				break;
			case 1:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_no_pay);
				break;
			case 2:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_no_service);
				break;
			case 3:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_ordinary_completed);
				break;
			
			}
		}else{
			switch (index) {
			case 0:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_quoted);
				break;
			case 1:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_has_orders);
				break;
			case 2:
				selectedTabView = bottomTabLayout.findViewById(R.id.top_order_driver_completed);
				break;
			
			}
		}
		
		selectedTabView.setSelected(true);

	}
	
	/**
	 * Each OrderFragment gets its page index, 0 to 3 for user type 3 and 0 to 2 otherwise,
	 * matching the order selectTab uses.
	 */
	private void initFragments() {
		Logger.debug(TAG, "------initFragments");
		fragments = new ArrayList();
		
		if(userRole == 3){
			for(int i=0; i<4; i++){
				OrderFragment orderFragment = new OrderFragment(i);
				fragments.add(orderFragment);
			}
		}else{
			for(int i=0; i<3; i++){
				OrderFragment orderFragment = new OrderFragment(i);
				fragments.add(orderFragment);
			}
		}
	}
	
	private void bindPageListener() {
		viewPager.setOnPageChangeListener(new OrderPageChangeListener(this));
	}
	
	/**
	 * Initialized with the instance, so it exists when initViews attaches it to the tab bar.
	 */
	OnTabCheckedChangeListener tabListener = new TabSelectListener(this);
	
	@SuppressLint("InflateParams")
	public void initViews() {
		
		query.id(R.id.tv_title).text(R.string.order);
		query.id(R.id.layout_left).clickable(false);
		
		viewPager = (CommonViewPager) findViewById(R.id.pager);
		viewPager.setId("VP".hashCode());
		pagerAdapter = new OrderPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		// Keeps up to four pages on each side alive, which covers every page of either role.
		viewPager.setOffscreenPageLimit(4);
		
		// Inflated without a parent, then added to top_tab_layout.
		View tabLayout = null;
		if (userRole == 3) {
			tabLayout = getLayoutInflater().inflate(R.layout.commen_bottom_tab_layout, null);
		}else{
			tabLayout = getLayoutInflater().inflate(R.layout.driver_bottom_tab_layout, null);
		}
		
		topTabLayout = (LinearLayout) findViewById(R.id.top_tab_layout);
		topTabLayout.addView(tabLayout);
		bottomTabLayout = (BottomTabLayout) tabLayout.findViewById(R.id.bottom_tab_layout);
		bottomTabLayout.setOnCheckedChangeListener(tabListener);
		// Placeholder, replaced just below by the role's tab for page 0.
		selectedTabView = new View(OrderActivity.this);
		
		if(userRole == 3){
			selectedTabView = bottomTabLayout.findViewById(R.id.top_order_no_selected);
		}else{
			selectedTabView = bottomTabLayout.findViewById(R.id.top_order_quoted);
		}
		
		selectedTabView.setSelected(true);
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored in a field, not in outState; onCreate reads it back.
		savedFragments = (Bundle)pagerAdapter.saveState();
	}
	
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return super.registerReceiver(receiver, filter);
	}	
	
}
