/*
 * Main tabbed screen with three tabs: a first tab chosen by user type (reserve car for type 3,
 * driver search for any other), then orders, then personal center. onCreate sends a user who is
 * not logged in to LoginActivity, or else restores the session from saved settings, then starts
 * YtService and builds the views. The bottom tab bar drives the TabHost through
 * TabCheckedListener, and the tab and index intent extras pick a tab on create and on each new
 * intent. Back presses go through a two-step exit reset by a Timer.
 */
package com.galmetra.youtu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.igexin.sdk.PushManager;
import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.server.service.YtService;
import com.galmetra.youtu.ui.center.CenterActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.order.OrderActivity;
import com.galmetra.youtu.ui.reserve.ReserveCarActivity;
import com.galmetra.youtu.ui.search.DriverSearchActivity;
import com.galmetra.youtu.ui.search.SearchOrderListActivity;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.BottomTabLayout;
import com.galmetra.youtu.widget.OnTabCheckedChangeListener;

import java.util.Timer;

/**
 * 作为3个主要Tab的工厂类。承接底部Tab按钮的事件；
 */
@SuppressWarnings("deprecation")
public class GoodTuTabActivity extends BaseTabActivity {
	static final String TAB_TAG_RESERVE = "tab_tag_reserve"; // 预约叫车
	static final String TAB_TAG_DRIVER_SEARCH = "tab_tag_driver_search"; // 找司机
	static final String TAB_TAG_ORDER_LIST = "tab_tag_order_list"; // 我的订单
	static final String TAB_TAG_CENTER = "tab_tag_center"; // 个人中心 
	
	/**
	 * Static, so every instance shares it and it outlives this screen; set in initIntents and on
	 * each tab change.
	 */
	public static String currentTabTag;

	/**
	 * Log tag; ExitResetTask and TabCheckedListener read it too.
	 */
	String tag = GoodTuTabActivity.class.getSimpleName();
	private Intent reserveCarIntent;
	private Intent orderIntent;
	private Intent centerIntent;
	private Intent driverSearchIntent;

	/**
	 * Set in initTabs; TabCheckedListener switches tabs through it.
	 */
	TabHost tabHost;
	
	/**
	 * Builds a tab whose label and icon come from resources and whose content is the given
	 * activity intent.
	 */
	private TabHost.TabSpec createTabSpec(String tag, int labelId, int iconId, Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(getString(labelId), getResources().getDrawable(iconId)).setContent(intent);
	}

	OnTabCheckedChangeListener tabChangeListener =  new TabCheckedListener(this);
	private BottomTabLayout bottomTabLayout;

	/**
	 * showTab runs last, so any tab it picks through the bottom bar is already in the TabHost.
	 */
	private void initViews() {
		bottomTabLayout = (BottomTabLayout) findViewById(R.id.bottom_tab_layout);
		bottomTabLayout
				.setOnCheckedChangeListener(tabChangeListener);

		initUserTypeView();
		initIntents();
		initTabs();
		
		showTab();
	}

	/**
	 * Reads the tab and index extras of the intent; called at creation and for a new intent.
	 */
	private void showTab() {
		// Without a tab extra nothing here changes the current tab.
		if(getIntent().hasExtra("tab")) {
			bottomTabLayout.setCurrentTab(getIntent().getIntExtra("tab", 0));
			
			// Tab 0 with index 4 opens the order search list on top of the tabs; tab 2 broadcasts
			// the index to a pager; a tab value that selects no tab resets to tab 0.
			if(getIntent().getIntExtra("tab", 0) == 0 && getIntent().getIntExtra("index", 0) == 4) {
				Intent intent = new Intent();
				intent.setClass(getContext(), SearchOrderListActivity.class);
				startActivity(intent);
			} else if(getIntent().getIntExtra("tab", 0) == 2) {
				Intent intent = new Intent("chang_viewpager");
				intent.putExtra("index", getIntent().getIntExtra("index", 0));
				sendBroadcast(intent);
			} else if (bottomTabLayout.getSelectedView() == null) {
				bottomTabLayout.setCurrentTab(0);
			}
		} 
	}

	private void initIntents() {
		// User type 3 gets the reserve tab; every other type, including the default 0, gets driver
		// search, and the intent for the tab not chosen stays null.
		if (UserSession.getInstance().getUserType() == 3) {
			reserveCarIntent = new Intent(this, ReserveCarActivity.class);
			currentTabTag = TAB_TAG_RESERVE;
		} else {
			driverSearchIntent = new Intent(this, DriverSearchActivity.class);
			currentTabTag = TAB_TAG_DRIVER_SEARCH;
		}
		
		Logger.verbose(tag, "TAB_TAG:" + currentTabTag);
		
		// Order and center intents are built for every user type.
		orderIntent = new Intent(this, OrderActivity.class);
		centerIntent = new Intent(this, CenterActivity.class);
	}

	private void initTabs() {
		tabHost = getTabHost();
		
		// Must use the same user-type test as initIntents, because only the intent it chose is
		// non-null.
		if (UserSession.getInstance().getUserType() == 3) {
			TabHost.TabSpec carSpec = createTabSpec(TAB_TAG_RESERVE,
					R.string.reserve_car, R.drawable.ic_launcher,
					reserveCarIntent);
			// Tabs are added in order, so the user-type tab is TabHost index 0, orders 1 and
			// center 2.
			tabHost.addTab(carSpec);
		} else {
			TabHost.TabSpec carSpec = createTabSpec(TAB_TAG_DRIVER_SEARCH, R.string.search, R.drawable.ic_launcher, driverSearchIntent);
			tabHost.addTab(carSpec);
		}

		TabHost.TabSpec ordSpec = createTabSpec(TAB_TAG_ORDER_LIST, R.string.order, R.drawable.ic_launcher, orderIntent);
		tabHost.addTab(ordSpec);

		TabHost.TabSpec cenSpec = createTabSpec(TAB_TAG_CENTER, R.string.center, R.drawable.ic_launcher, centerIntent);
		tabHost.addTab(cenSpec);
	}

	private void initUserTypeView() {
		// Logging only; the label depends on whether the type is 2.
		Logger.verbose(
				tag,
				"UserType:"
						+ (UserSession.getInstance().getUserType() == 2 ? "司机" : "普通用户"));
		
		View carButton = bottomTabLayout.findViewById(R.id.bottom_tab_resever_car);
		View searchButton = bottomTabLayout.findViewById(R.id.bottom_tab_driver_search);
		
		// Shows only the button for the tab initTabs adds for this user type and marks it
		// selected; the other is set GONE so it takes no space.
		if (UserSession.getInstance().getUserType() == 3) {
			carButton.setSelected(true);
			searchButton.setVisibility(View.GONE);
		} else {
			carButton.setVisibility(View.GONE);
			searchButton.setSelected(true);
		}
	}


	/**
	 * True when the next back press should only warn; volatile because ExitResetTask sets it on
	 * the Timer's thread while back presses read it on the UI thread.
	 */
	volatile boolean exitArmed = true;
	/**
	 * Cancelled on exit and in onDestroy; a cancelled java.util.Timer throws IllegalStateException
	 * if asked to schedule again.
	 */
	private Timer exitTimer = new Timer();

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Consumes only the key-down of back, so its key-up and every other key go to the default
		// handling.
		if (KeyEvent.KEYCODE_BACK == event.getKeyCode()
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			handleBackPress();

			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private void handleBackPress() {
		// First press shows the prompt, clears the flag and schedules a reset in 2000 ms; a second
		// press within those 2 seconds cancels the timer and finishes, while after them
		// ExitResetTask re-arms the flag and the next press only warns again.
		if (exitArmed) {
			AppUtility.showToastMessage(getContext(),
					getString(R.string.enter_again_exit_busge));
			exitArmed = false;
			exitTimer.schedule(new ExitResetTask(this), 2000);
		} else {
			exitTimer.cancel();
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Content is set before the login check, so initViews finds its views in both branches.
		setContentView(R.layout.activity_pager);
		
		Logger.verbose(tag, "onCreate");
		// A missing is_login setting counts as not logged in.
		boolean needLogin = !SettingsManager.getInstance().getBoolean(getContext(), "is_login", false);
		
		// The login screen opens on top, yet this screen still starts YtService and builds its
		// views below it.
		if (needLogin) {
			Intent intent = new Intent(getContext(), LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else {
			// 进程重启后从登录时保存的配置恢复会话
			UserSession.getInstance().setUserType(SettingsManager.getInstance().getInt(getContext(), "user_type", 0));
			UserSession.getInstance().setUserId(SettingsManager.getInstance().getString(getContext(), "user_id", "0"));
			UserSession.getInstance().setToken(SettingsManager.getInstance().getString(getContext(), "accessToken", ""));
			// Push setup runs only for a logged-in user.
			PushManager.getInstance().initialize(this.getApplicationContext());
		}
		// Started in both branches; BaseTabActivity.onDestroy and this class's onDestroy both stop
		// it.
		startService(new Intent(this, YtService.class));
		
		initViews();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent comes first so showTab reads the new extras, not those of the intent that
		// created the screen.
		setIntent(intent);
		showTab();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending exit reset no longer holds this screen.
		exitTimer.cancel();
		stopService(new Intent(this, YtService.class));
	}

}
