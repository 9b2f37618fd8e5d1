/*
 * Checks start-up and navigation with Robolectric. That includes the guide choosing between its
 * pager, login and tabs from saved preferences, and the login form's hints for empty fields. It
 * also covers the tab screen's layout per user type, tab selection from intent extras, the bottom
 * bar and the back-key exit rule. loggedIn writes the preference keys read at start, so tests that
 * need a session call it before starting an activity. tabActivity reads which activity a tab
 * hosts, and the two nested screens give the base classes' back button a concrete subclass.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;

import com.galmetra.youtu.cache.UserSession;
import com.galmetra.youtu.server.service.YtService;
import com.galmetra.youtu.ui.BaseActivity;
import com.galmetra.youtu.ui.BaseFragmentActivity;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.login.GuideActivity;
import com.galmetra.youtu.ui.login.LoginActivity;
import com.galmetra.youtu.ui.order.OrderActivity;
import com.galmetra.youtu.ui.reserve.ReserveCarActivity;
import com.galmetra.youtu.ui.search.DriverSearchActivity;
import com.galmetra.youtu.ui.search.SearchOrderListActivity;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.BottomTabLayout;
import com.galmetra.youtu.widget.OnTabCheckedChangeListener;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

public class StartTest extends AppTestCase {

	private void loggedIn(int userType) {
		SettingsManager prefs = SettingsManager.getInstance();
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Clearing is_first_start makes the guide skip its pager and route by login state alone.
		prefs.putBoolean(app, "is_first_start", false);
		prefs.putBoolean(app, "is_login", true);
		prefs.putInt(app, "user_type", userType);
		prefs.putString(app, "user_id", "7");
		prefs.putString(app, "accessToken", "t7");
	}

	private static String tabActivity(TabHost host, String tag) {
		// Each tab's content is an intent naming the activity it hosts; this returns that class
		// name for the given tag.
		return shadowOf(shadowOf(host).getSpecByTag(tag)).getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsGuideWhoseStartButtonOpensLogin() {
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		// The start button is used on the last page, index 3; idling lets the page change settle
		// before the click.
		pager.setCurrentItem(3, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		guide.findViewById(R.id.start).performClick();

		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
		// The default of true shows that leaving the guide actually wrote is_first_start as false.
		assertFalse(SettingsManager.getInstance().getBoolean(guide, "is_first_start", true));
	}

	@Test
	public void laterStartWhileLoggedInGoesStraightToTabsWithTheSession() {
		loggedIn(3);
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		Intent next = nextStarted(guide);
		assertEquals(GoodTuTabActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		GoodTuTabActivity tabs = Robolectric.buildActivity(GoodTuTabActivity.class, next).setup().get();
		// The session singleton is filled from the values loggedIn(3) wrote: type 3, id "7" and
		// token "t7".
		assertEquals(3, UserSession.getInstance().getUserType());
		assertEquals("7", UserSession.getInstance().getUserId());
		assertEquals("t7", UserSession.getInstance().getToken());
		assertEquals(YtService.class.getName(),
				shadowOf(tabs).getNextStartedService().getComponent().getClassName());
		// User type 3 gets the reserve tab, hosted by ReserveCarActivity.
		assertEquals(ReserveCarActivity.class.getName(), tabActivity(tabs.getTabHost(), "tab_tag_reserve"));
	}

	@Test
	public void laterStartWhileLoggedOutGoesToLogin() {
		SettingsManager.getInstance().putBoolean(RuntimeEnvironment.getApplication(), "is_first_start", false);
		GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
		assertEquals(LoginActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void loginTappedOnAnUntouchedFormShowsTheHint() throws Exception {
		// a phone's screen is in touch mode: at the app's target the first field then holds the focus
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// With nothing typed, the phone number is checked first; once a saved username fills that
		// field, the check moves on to the password.
		click(login, R.id.login_button);
		assertEquals(text(R.string.input_phone_number), lastToast());

		SettingsManager.getInstance().putString(RuntimeEnvironment.getApplication(), "username", "13912345678");
		login = Robolectric.setupActivity(LoginActivity.class);
		click(login, R.id.login_button);
		assertEquals(text(R.string.input_password), lastToast());
	}

	@Test
	public void bottomBarSwitchesTabsAndDriverGetsSearchTab() {
		loggedIn(2);
		GoodTuTabActivity tabs = Robolectric.setupActivity(GoodTuTabActivity.class);
		TabHost host = tabs.getTabHost();
		// A driver, user type 2, gets the search tab, and the reserve button in the bottom bar is
		// hidden.
		assertEquals(DriverSearchActivity.class.getName(), tabActivity(host, "tab_tag_driver_search"));
		assertEquals(View.GONE, tabs.findViewById(R.id.bottom_tab_resever_car).getVisibility());

		tabs.findViewById(R.id.bottom_tab_order_list).performClick();
		assertEquals("tab_tag_order_list", host.getCurrentTabTag());
		// Clicking a bottom-bar button selects the tab with the matching tag; the order list tab
		// hosts OrderActivity.
		assertEquals(OrderActivity.class.getName(), tabActivity(host, "tab_tag_order_list"));
		tabs.findViewById(R.id.bottom_tab_center).performClick();
		assertEquals("tab_tag_center", host.getCurrentTabTag());
	}

	@Test
	public void notificationExtrasOpenTheirTab() {
		loggedIn(2);
		Intent orders = new Intent(RuntimeEnvironment.getApplication(), GoodTuTabActivity.class)
				.putExtra("tab", 2).putExtra("index", 1);
		GoodTuTabActivity tabs = Robolectric.buildActivity(GoodTuTabActivity.class, orders).setup().get();
		assertEquals("tab_tag_order_list", tabs.getTabHost().getCurrentTabTag());
		// The index extra is passed on as a chang_viewpager broadcast, so index 1 reaches the
		// pager inside the order tab.
		Intent pager = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "chang_viewpager".equals(i.getAction())).findFirst().get();
		assertEquals(1, pager.getIntExtra("index", 0));

		Intent search = new Intent(RuntimeEnvironment.getApplication(), GoodTuTabActivity.class)
				.putExtra("tab", 0).putExtra("index", 4);
		tabs = Robolectric.buildActivity(GoodTuTabActivity.class, search).setup().get();
		Intent started;
		// Other activities may be started first, so the loop drains the started queue until the
		// order search list appears; assertNotNull fails the test if the queue runs out.
		do {
			started = nextStarted(tabs);
			assertNotNull(started);
		} while (started.getComponent() == null || !SearchOrderListActivity.class.getName()
				.equals(started.getComponent().getClassName()));
	}

	@Test
	public void backTwiceWithinTwoSecondsExitsOnceOnlyHints() {
		loggedIn(3);
		ActivityController<GoodTuTabActivity> controller = Robolectric.buildActivity(GoodTuTabActivity.class).setup();
		GoodTuTabActivity tabs = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// The first back key only shows the exit hint; both dispatches here come back to back,
		// well inside the two-second window, so the second one finishes the screen.
		tabs.dispatchKeyEvent(back);
		assertFalse(tabs.isFinishing());
		assertEquals(text(R.string.enter_again_exit_busge), lastToast());

		tabs.dispatchKeyEvent(back);
		assertTrue(tabs.isFinishing());
	}

	@Test
	public void theCentreTabAskedByTheExtrasStaysOpen() {
		loggedIn(2);
		// With tab 3 and no index extra, the centre tab must still be selected once setup has run.
		Intent centre = new Intent(RuntimeEnvironment.getApplication(), GoodTuTabActivity.class).putExtra("tab", 3);
		GoodTuTabActivity tabs = Robolectric.buildActivity(GoodTuTabActivity.class, centre).setup().get();
		assertEquals("tab_tag_center", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void theFirstTabCanBeSetBeforeAnyTabWasSelected() {
		// The bar is inflated on its own, so no tab has been selected yet when setCurrentTab(0) is
		// called.
		BottomTabLayout bar = (BottomTabLayout) android.view.LayoutInflater.from(RuntimeEnvironment.getApplication())
				.inflate(R.layout.driver_bottom_tab_layout, null);
		java.util.List<View> changed = new java.util.ArrayList<>();
		bar.setOnCheckedChangeListener(new OnTabCheckedChangeListener() {
			@Override
			public void onTabChanged(View view) {
				changed.add(view);
			}

			@Override
			public void onTabReselected(View view) {
			}
		});
		bar.setCurrentTab(0);
		// Exactly one onTabChanged call is expected, for child 0, rather than the move being
		// treated as a reselect.
		assertEquals(java.util.Arrays.asList(bar.getChildAt(0)), changed);
		assertTrue(bar.getChildAt(0).isSelected());
	}

	/** Screens that leave their back button to the base class. */
	public static class PlainScreen extends BaseActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// activity_about is used because it holds the layout_left button that the base class
			// turns into a back button.
			setContentView(R.layout.activity_about);
		}
	}

	/**
	 * Mirrors PlainScreen for the fragment base class, so the back-button test covers both base
	 * classes.
	 */
	public static class PlainFragmentScreen extends BaseFragmentActivity {
		@Override
		protected void onCreate(android.os.Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_about);
		}
	}

	@Test
	public void theBaseBackButtonClosesTheScreen() {
		PlainScreen screen = Robolectric.setupActivity(PlainScreen.class);
		screen.findViewById(R.id.layout_left).performClick();
		assertTrue(screen.isFinishing());
		PlainFragmentScreen fragments = Robolectric.setupActivity(PlainFragmentScreen.class);
		fragments.findViewById(R.id.layout_left).performClick();
		assertTrue(fragments.isFinishing());
	}
}
