/*
 * Robolectric tests of a driver's order search: the search tab's place and day fields, the paged
 * result list with load-more, pull-to-refresh, empty and error views, the push-region "more"
 * search, the pushed-order panel, and the result adapter's reminder text. The helpers seed rows on
 * the stub server through server.insert, open the driver tab with logIn(2), drive the date picker,
 * and read rows of the result list. Places get a System.nanoTime() suffix so orders seeded by
 * other tests never match a search. Tests that point the static ApiClient.BASE_URL at a closed
 * local port put the old value back before retrying, so the reload reaches the stub server again.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.adapter.QuoteOrderAdapter;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.entity.CarOrderItem;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.center.PushSettingActivity;
import com.galmetra.youtu.ui.order.OrderDetailActivity;
import com.galmetra.youtu.ui.reserve.SelectCityActivity;
import com.galmetra.youtu.ui.search.DriverSearchActivity;
import com.galmetra.youtu.ui.search.SearchOrderListActivity;
import com.galmetra.youtu.util.SettingsManager;
import com.galmetra.youtu.widget.pulltorefresh.RYListView;
import com.igexin.sdk.PushManager;

import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Uses the server, logIn, click, edit, nextStarted, waitFor, lastToast and text helpers it
 * inherits, none of which are defined here.
 */
public class DriverSearchTest extends AppTestCase {

	/**
	 * The Robolectric application, used for string resources, intents and broadcasts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/** A logged-in driver's first tab, started as the tab host names it. */
	private DriverSearchActivity searchTab() throws Exception {
		// User type 2 is the driver, whose tabs open on the driver search tab (see LoginTest).
		logIn(2);
		GoodTuTabActivity tabs = Robolectric.setupActivity(GoodTuTabActivity.class);
		// Takes the intent the tab host built for this tab, so the activity starts with whatever
		// extras the tab would give it rather than with a bare intent.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab_tag_driver_search")).getContentAsIntent();
		return Robolectric.buildActivity(DriverSearchActivity.class, tab).setup().get();
	}

	/** An open order of a common user, stored as saveOrder stores it. */
	private static int order(String title, String startPlace, String startTime) {
		// The map's entries become the stored row's columns.
		Map<String, Object> o = new LinkedHashMap<>();
		o.put("userId", "1");
		o.put("title", title);
		o.put("peopleNumber", "45");
		o.put("startPlace", startPlace);
		o.put("endPlace", "上海");
		o.put("startTime", startTime);
		o.put("endTime", startTime);
		// Status 0 and deadType 0 make the order open and still quotable; the main search test
		// adds a deadType 1 order that must not be found.
		o.put("status", 0);
		o.put("deadType", 0);
		// Returns the new row's id; the search test relies on consecutive ids, using first + 23
		// for the 24th order.
		return server.insert("orders", o);
	}

	/**
	 * Keeps the current time of day and moves only the date; a negative count gives a past day, as
	 * in daysFromNow(-1).
	 */
	private static Calendar daysFromNow(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private static void pickDay(DriverSearchActivity search, Calendar day) throws Exception {
		click(search, R.id.driver_start_time_rl);
		// Idling the main looper lets the picker's dialog fragment be committed before it is
		// looked up by its "datepicker" tag.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) search.getSupportFragmentManager().findFragmentByTag("datepicker");
		// The picker must let the driver choose up to the end of next year, e.g. 2026 + 1 = 2027.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, picker.getMaxYear());
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		// A second idle runs the done callback so the activity's day field is filled before the
		// caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static SearchOrderListActivity results(Intent open) throws Exception {
		assertEquals(SearchOrderListActivity.class.getName(), open.getComponent().getClassName());
		SearchOrderListActivity list = Robolectric.buildActivity(SearchOrderListActivity.class, open).setup().get();
		// The list is loaded once its data_load progress view is GONE; the caller can then count
		// rows.
		waitFor("loaded", () -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
		return list;
	}

	/** Rows of the result list (without its pull header and load-more footer). */
	private static int rows(SearchOrderListActivity list) {
		RYListView view = (RYListView) list.findViewById(R.id.lv_order);
		// For example, 20 orders with one pull header and one load-more footer give an adapter
		// count of 22, and 22 - 1 - 1 = 20.
		return view.getAdapter().getCount() - view.getHeaderViewsCount() - view.getFooterViewsCount();
	}

	private static String rowText(SearchOrderListActivity list, int row, int id) {
		RYListView view = (RYListView) list.findViewById(R.id.lv_order);
		// Position row + 1 skips the single header; passing a null convertView builds a fresh row,
		// so its texts belong to that position only.
		return ((TextView) view.getAdapter().getView(row + 1, null, view).findViewById(id)).getText().toString();
	}

	@Test
	public void driverSearchesOpenOrdersByPlaceAndDay() throws Exception {
		// The unique suffix keeps this place from matching orders of other runs; "contains" style
		// matching still finds place + detail.
		String place = "江苏苏州" + System.nanoTime();
		Calendar day = daysFromNow(2);
		String dash = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		// The first order gets an earlier time, 08:30, so its date cell can be told apart when it
		// shows up as the last row.
		int first = order("第1单", place + "观前街", dash + " 08:30:00");
		for (int i = 2; i <= 25; i++) {
			order("第" + i + "单", place + "观前街", dash + " 09:00:00");
		}
		// Same place, next day: picking a day must exclude it, keeping the total at 25.
		order("别的日子", place, new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(3).getTime()) + " 09:00:00");
		// A stopped-quoting order (deadType 1) on the same day and place must also be left out.
		server.insert("orders", Map.of("title", "已停止报价", "startPlace", place, "startTime", dash + " 10:00:00",
				"status", 0, "deadType", 1));
		// One bus quote on the first order; its row later shows a subscript of "1", while an order
		// without one hides the subscript.
		Map<String, Object> quote = new LinkedHashMap<>();
		quote.put("rentOrderId", first);
		quote.put("status", 100);
		server.insert("orderBuses", quote);

		DriverSearchActivity search = searchTab();
		click(search, R.id.driver_start_place_rl);
		Intent pick = nextStarted(search);
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		// Request code 101 with a "cityName" extra stands for what the city picker returns; the
		// name goes straight into the place field.
		shadowOf(search).receiveResult(pick, 101, new Intent().putExtra("cityName", place));
		assertEquals(place, edit(search, R.id.driver_start_place_cler_edit).getText().toString());
		pickDay(search, day);
		// The field shows the day as yyyy/MM/dd even though orders store yyyy-MM-dd.
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()),
				edit(search, R.id.driver_start_time_cler_edit).getText().toString());
		click(search, R.id.rl_search);

		// 20 a page, newest first; load-more appends the rest, pull refreshes the first page
		SearchOrderListActivity list = results(nextStarted(search));
		// 25 matches at 20 a page: the first page shows 20, the newest (第25单) on top.
		assertEquals(20, rows(list));
		assertEquals("第25单", rowText(list, 0, R.id.tv_title));
		assertEquals(View.GONE, list.findViewById(R.id.empty).getVisibility());
		RYListView view = (RYListView) list.findViewById(R.id.lv_order);
		ListAdapter all = view.getAdapter();
		// The adapter's last position is the load-more footer; clicking it fetches page two.
		all.getView(all.getCount() - 1, null, view).performClick();
		// 20 + 5 = 25 rows once the second page is appended, with the oldest order last at row 24.
		waitFor("next page", () -> rows(list) == 25);
		assertEquals("第1单", rowText(list, 24, R.id.tv_title));
		// The date cell drops the seconds: "yyyy/MM/dd 08:30".
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()) + " 08:30", rowText(list, 24, R.id.tv_start_date));
		// peopleNumber 45 is formatted through the customer_number string.
		assertEquals(app.getString(R.string.customer_number, 45), rowText(list, 24, R.id.tv_seat_num));
		assertEquals("1", rowText(list, 24, R.id.tv_subscript));
		// Position 1 is row 0 (第25单), an order with no quote, so its subscript is GONE.
		assertEquals(View.GONE, view.getAdapter().getView(1, null, view).findViewById(R.id.tv_subscript).getVisibility());

		long t = SystemClock.uptimeMillis();
		// A drag from y 10 down to y 500 at x 100 within 150 ms pulls the list's header far enough
		// to refresh.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 500, 0));
		// A refresh replaces the list with the first page, so the count drops back from 25 to 20.
		waitFor("refreshed", () -> rows(list) == 20);

		// a tap opens that order's details
		view.performItemClick(view.getAdapter().getView(2, null, view), 2, 2);
		Intent detail = nextStarted(list);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(first + 23, detail.getIntExtra("rentOrderId", 0));
		// hasStop is 0 because that order's deadType is 0.
		assertEquals(0, detail.getIntExtra("hasStop", -1));
	}

	@Test
	public void pastDayNoMatchAndFailure() throws Exception {
		DriverSearchActivity search = searchTab();
		// Yesterday is accepted by the picker but refused by the search button with a toast, and
		// nothing is started.
		pickDay(search, daysFromNow(-1));
		click(search, R.id.rl_search);
		assertEquals(text(R.string.time_passed_select_again), lastToast());
		assertNull(nextStarted(search));
		// the clear button drops the day: the search runs without it
		search.findViewById(R.id.driver_start_time_cler_edit).findViewById(R.id.ic_clear_textView).performClick();
		assertEquals("", edit(search, R.id.driver_start_time_cler_edit).getText().toString());
		click(search, R.id.rl_search);
		// With the day cleared the search still starts, just without a mStartDate extra.
		assertNull(nextStarted(search).getStringExtra("mStartDate"));

		// no match: the empty view
		Intent open = new Intent(app, SearchOrderListActivity.class).putExtra("startPlace", "无此城市" + System.nanoTime());
		SearchOrderListActivity list = results(open);
		assertEquals(View.VISIBLE, list.findViewById(R.id.empty).getVisibility());

		// a failure shows the error view, a tap on it loads again
		String base = ApiClient.BASE_URL;
		// Port 0 asks for a free port; closing the socket when the try block ends leaves nothing
		// listening there, so requests to it fail to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
		}
		// An empty startPlace is enough here, since the request fails before any result.
		SearchOrderListActivity failed = Robolectric.buildActivity(SearchOrderListActivity.class,
				new Intent(app, SearchOrderListActivity.class).putExtra("startPlace", "")).setup().get();
		waitFor("error view", () -> failed.findViewById(R.id.empty_error).getVisibility() == View.VISIBLE);
		assertEquals("请检查网络连接!", lastToast());
		// Restored before the tap so the retry reaches the stub server and succeeds.
		ApiClient.BASE_URL = base;
		click(failed, R.id.empty_error);
		// After a successful reload the content layout shows again and the error view is hidden.
		waitFor("reloaded", () -> failed.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, failed.findViewById(R.id.empty_error).getVisibility());
	}

	/** A start place as the reserve screen gives it: the city picker's name of the city, then the typed detail. */
	private String startPlace(String city, String detail) throws Exception {
		CityDao.getInstance().copyDatabase(app);
		SelectCityActivity picker = Robolectric.setupActivity(SelectCityActivity.class);
		ListView cities = picker.findViewById(R.id.city_listview);
		((EditText) picker.findViewById(R.id.select_city)).setText(city);
		waitFor("filtered", () -> cities.getAdapter().getCount() == 1);
		cities.getAdapter().getView(0, null, cities).findViewById(R.id.cityName).performClick();
		// The picker's result name is prefixed to the typed detail, so the stored place matches
		// what the reserve screen would save.
		return shadowOf(picker).getResultIntent().getStringExtra("cityName") + detail;
	}

	@Test
	public void moreFindsTheOrdersPlacedFromThePushRegion() throws Exception {
		String day = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(2).getTime()) + " 09:00:00";
		// Two orders in different cities on the same day; each region setting below must find only
		// its own.
		order("苏州的单", startPlace("苏州", "观前街1号"), day);
		order("北京的单", startPlace("北京", "西单"), day);
		DriverSearchActivity search = searchTab();
		// a province's city, then a municipality, set in the push setting
		for (String[] region : new String[][] { { "江苏", "苏州", "苏州的单" }, { "北京", null, "北京的单" } }) {
			click(search, R.id.tv_push_region_name);
			PushSettingActivity push = Robolectric.buildActivity(PushSettingActivity.class, nextStarted(search)).setup().get();
			// Clears earlier toasts so the wait for setting_success sees this loop's save, not the
			// previous one.
			ShadowToast.reset();
			click(push, R.id.address_city_layout);
			CenterTest.pick(region[0]);
			if (region[1] != null) {
				// A province opens a second dialog titled 市 for its cities; a municipality needs
				// no second pick.
				waitFor("cities", () -> "市".equals(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString()));
				CenterTest.pick(region[1]);
			}
			waitFor("region saved", () -> text(R.string.setting_success).equals(lastToast()));
			// "More" searches by the saved push region, so the first row must be that region's
			// order.
			click(search, R.id.tv_more);
			SearchOrderListActivity list = results(nextStarted(search));
			assertEquals(region[2], rowText(list, 0, R.id.tv_title));
		}
	}

	private void push(String json) {
		// Imitates the push SDK's broadcast, limited to this package, with the action code and
		// byte payload the receiver reads.
		Intent intent = new Intent(PushManager.ACTION).setPackage(app.getPackageName());
		intent.putExtra("action", 10001);
		intent.putExtra("payload", json.getBytes());
		app.sendBroadcast(intent);
		// Idling runs the receiver before the caller rebuilds the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushedOrderShowsInThePanelUntilQuoted() throws Exception {
		DriverSearchActivity search = searchTab();
		// No pushed order yet, so the panel is hidden.
		assertEquals(View.GONE, search.findViewById(R.id.rl_push_order).getVisibility());

		// The first push names the logged-in user; the second names another user and must not
		// replace it, since the panel shows order 77.
		String userId = SettingsManager.getInstance().getString(app, "user_id", "");
		SettingsManager.getInstance().putString(app, "push_region_name", "广东省 广州");
		push("{\"userId\":\"" + userId + "\",\"messageTitle\":\"新订单\",\"type\":\"001\",\"order\":{\"rentOrderId\":77,"
				+ "\"rentOrderNumber\":\"R77\",\"title\":\"广州一日游\",\"startTime\":\"2027-01-02 08:00:00\","
				+ "\"endTime\":\"2027-01-02 18:00:00\",\"startPlace\":\"广东省广州天河\",\"endPlace\":\"广东省佛山\"}}");
		push("{\"userId\":\"999999\",\"messageTitle\":\"新订单\",\"type\":\"001\",\"order\":{\"rentOrderId\":78,\"title\":\"别人的\"}}");
		// A freshly built screen shows the panel, so the pushed order outlives the activity that
		// received it.
		search = Robolectric.buildActivity(DriverSearchActivity.class).setup().get();
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_push_order).getVisibility());
		assertEquals("广州一日游", ((TextView) search.findViewById(R.id.tv_order_name)).getText().toString());
		assertEquals("广东省广州天河", ((TextView) search.findViewById(R.id.tv_start_place)).getText().toString());
		assertEquals("广东省 广州", ((TextView) search.findViewById(R.id.tv_push_region_name)).getText().toString());

		click(search, R.id.tv_orders);
		Intent detail = nextStarted(search);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(77, detail.getIntExtra("rentOrderId", 0));
		click(search, R.id.tv_more);
		Intent more = nextStarted(search);
		assertEquals(SearchOrderListActivity.class.getName(), more.getComponent().getClassName());
		// The region name loses its space for the search: "广东省 广州" becomes "广东省广州".
		assertEquals("广东省广州", more.getStringExtra("startPlace"));
		click(search, R.id.tv_push_region_name);
		assertEquals(PushSettingActivity.class.getName(), nextStarted(search).getComponent().getClassName());

		// the quote's broadcast (QuoteHandler) drops the pushed order
		app.sendBroadcast(new Intent("delete_pushed_order"));
		shadowOf(Looper.getMainLooper()).idle();
		search = Robolectric.buildActivity(DriverSearchActivity.class).setup().get();
		assertEquals(View.GONE, search.findViewById(R.id.rl_push_order).getVisibility());
	}

	@Test
	public void afterMoreResultsAReturnOrARetryLoadsTheFirstPage() throws Exception {
		// A driver login; the list is then started directly with only a startPlace extra.
		logIn(2);
		String place = "浙江杭州" + System.nanoTime();
		String day = new SimpleDateFormat("yyyy-MM-dd").format(daysFromNow(2).getTime()) + " 09:00:00";
		for (int i = 1; i <= 25; i++) {
			order("第" + i + "单", place, day);
		}
		// The controller is kept so the screen can be paused and resumed later.
		ActivityController<SearchOrderListActivity> screen = Robolectric.buildActivity(SearchOrderListActivity.class,
				new Intent(app, SearchOrderListActivity.class).putExtra("startPlace", place)).setup();
		SearchOrderListActivity list = screen.get();
		RYListView view = (RYListView) list.findViewById(R.id.lv_order);
		waitFor("first page", () -> rows(list) == 20);
		view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
		waitFor("next page", () -> rows(list) == 25);

		// back from an order's details: the first page again
		screen.pause().resume();
		waitFor("reloaded", () -> list.findViewById(R.id.data_load).getVisibility() == View.GONE);
		assertEquals(20, rows(list));
		assertEquals("第25单", rowText(list, 0, R.id.tv_title));

		// a load-more that fails, then a tap on the error view: the first page again
		String base = ApiClient.BASE_URL;
		try (ServerSocket socket = new ServerSocket(0)) {
			ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
		}
		// A load-more against the closed port fails and shows the error view instead of appending.
		view.getAdapter().getView(view.getAdapter().getCount() - 1, null, view).performClick();
		waitFor("error view", () -> list.findViewById(R.id.empty_error).getVisibility() == View.VISIBLE);
		ApiClient.BASE_URL = base;
		click(list, R.id.empty_error);
		// The retry loads page one again rather than page two: 20 rows, 第25单 on top.
		waitFor("retried", () -> list.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(20, rows(list));
		assertEquals("第25单", rowText(list, 0, R.id.tv_title));
	}

	@Test
	public void aDayPickedAfterTheScreenIsRebuiltIsKept() throws Exception {
		logIn(2);
		ActivityController<DriverSearchActivity> screen = Robolectric.buildActivity(DriverSearchActivity.class).setup();
		click(screen.get(), R.id.driver_start_time_rl);
		shadowOf(Looper.getMainLooper()).idle();
		// turned while the picker is open
		screen.recreate();
		DriverSearchActivity search = screen.get();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) search.getSupportFragmentManager().findFragmentByTag("datepicker");
		Calendar day = daysFromNow(2);
		picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		// The chosen day must land in the new activity's field, not in the destroyed one.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(day.getTime()),
				edit(search, R.id.driver_start_time_cler_edit).getText().toString());
	}

	@Test
	public void aRecycledResultRowShowsItsOwnReminder() throws Exception {
		List<CarOrderItem> orders = new ArrayList<>();
		orders.add(new CarOrderItem(new JSONObject("{\"title\":\"停了\",\"deadType\":1,\"startTime\":\"2027-01-02 08:00:00\"}")));
		orders.add(new CarOrderItem(new JSONObject("{\"title\":\"删了\",\"status\":1,\"startTime\":\"2027-01-02 08:00:00\"}")));
		QuoteOrderAdapter adapter = new QuoteOrderAdapter(app, orders);
		// Row 0 is a stopped order (deadType 1) and shows has_stop_quote.
		View row = adapter.getView(0, null, null);
		TextView remind = (TextView) row.findViewById(R.id.tv_order_status_remind);
		assertEquals(text(R.string.has_stop_quote), remind.getText().toString());
		// Passing row back as the convertView for position 1 reuses that view, so the same
		// reminder TextView is checked again.
		assertEquals(row, adapter.getView(1, row, null));
		assertEquals(View.VISIBLE, remind.getVisibility());
		// The reused reminder stays visible but switches to be_delete for the order with status 1,
		// so each position sets its own text and visibility.
		assertEquals(text(R.string.be_delete), remind.getText().toString());
	}
}
