/*
 * Drives OrderActivity under Robolectric against the test server. Each test seeds orders and their
 * quote rows (orderBuses) straight into server tables, opens the screen, and reads back what each
 * ViewPager page's list shows. Rows are flattened to pipe-joined strings of five text views, so
 * one assertion covers a whole tab. loaded must come before any read of a tab: it waits until the
 * page's fragment has a view, its loading view is gone and its adapter holds the wanted count. A
 * common user (logIn(3)) gets four tabs and a driver (logIn(2)) three.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.order.OrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The order tabs of both user types: lists by state, paging, switching tabs, deleting orders. */
public class OrderListsTest extends AppTestCase {

	/**
	 * Builds an insertion-ordered map from alternating name, value arguments. Every even position
	 * must hold a String, and an odd argument count throws ArrayIndexOutOfBoundsException on the
	 * missing value. A repeated name keeps its last value, and no arguments give an empty map.
	 */
	static Map<String, Object> fields(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** An order as saveOrder keeps it (other values of its fields given as name, value pairs). */
	static int order(String userId, String title, Object... other) {
		// Defaults for every field. The nanoTime suffix gives each order its own number even when
		// one test seeds several.
		Map<String, Object> order = fields("userId", userId, "rentOrderNumber", "YT" + System.nanoTime(),
				"title", title, "peopleNumber", 45, "busCount", 2, "brand", "宇通", "useType", 1, "gasoline", 1,
				"tolls", 0, "park", 1, "hotel", 0, "meals", 0, "startTime", "2030-05-01 08:00:00",
				"endTime", "2030-05-03 18:00:00", "startPlace", "北京市", "endPlace", "天津市", "remark", "",
				"needInvoice", "0", "invoiceTitle", "", "invoiceAddress", "", "startRegionId", "1", "endRegionId", "2",
				"status", 0, "deadType", 0);
		// Applied after the defaults, so any pair in other replaces them; for example "status", 1
		// turns the default 0 into 1.
		order.putAll(fields(other));
		// Returns the id the server assigned, which orderBus and the assertions then use as
		// rentOrderId.
		return server.insert("orders", order);
	}

	/**
	 * Seeds one quote of a driver for an order, always on bus "9". Status and price decide which
	 * tab lists it and what it adds to the total. Extra pairs such as "delType", 1 override the
	 * defaults.
	 */
	static int orderBus(int rentOrderId, String driverId, int status, double price, Object... other) {
		Map<String, Object> orderBus = fields("rentOrderId", rentOrderId, "busId", "9", "userId", driverId,
				"price", price, "isRefund", 0, "status", status);
		orderBus.putAll(fields(other));
		return server.insert("orderBuses", orderBus);
	}

	static OrderActivity orders() {
		return Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	static ViewPager pager(OrderActivity activity) {
		// The pager is found by using the hash of "VP" as its id, so the lookup succeeds only if
		// the activity gave the pager that same id.
		return (ViewPager) activity.findViewById("VP".hashCode());
	}

	static View page(OrderActivity activity, int tab) {
		// The page is reached through the adapter rather than the pager's children. getView stays
		// null until the fragment's view exists, which is why loaded checks for null first.
		Fragment fragment = ((FragmentStatePagerAdapter) pager(activity).getAdapter()).getItem(tab);
		return fragment.getView();
	}

	static ListView list(OrderActivity activity, int tab) {
		return (ListView) page(activity, tab).findViewById(R.id.lv_order);
	}

	/** The rows the tab's adapter holds, each as the texts it shows: title, label, badge, people, price. */
	static List<String> rows(OrderActivity activity, int tab) {
		ListView lv = list(activity, tab);
		// The list's own adapter wraps the header and footer views, so the wrapped adapter is read
		// to count and index data rows only.
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row each time, so no reused view
			// carries text over from another row.
			View row = rows.getView(i, null, lv);
			// Five fields per row, with hidden ones as empty text. For example, an open order with
			// two quotes and no price shows as 春游包车||2|45人|, where the badge holds the quote
			// count.
			shown.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_order_status_remind) + "|"
					+ text(row, R.id.tv_subscript) + "|" + text(row, R.id.tv_seat_num) + "|"
					+ text(row, R.id.tv_total_price));
		}
		return shown;
	}

	static View row(OrderActivity activity, int tab, int index) {
		ListView lv = list(activity, tab);
		// Goes through the outer adapter, so index + 1 steps over the single header view; rows()
		// avoids that offset by unwrapping.
		return lv.getAdapter().getView(index + 1, null, lv);
	}

	/** A view's text, or "" if it is not visible. */
	static String text(View parent, int id) {
		TextView view = (TextView) parent.findViewById(id);
		// INVISIBLE and GONE both yield "", so a hidden field and an empty one compare the same.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	static void loaded(OrderActivity activity, int tab, int rows) throws Exception {
		// The page check must come first because the other two conditions dereference the page.
		// The exact count match keeps an earlier or half-loaded list from passing.
		waitFor("tab " + tab + " with " + rows + " rows", () -> page(activity, tab) != null
				&& page(activity, tab).findViewById(R.id.data_load).getVisibility() == View.GONE
				&& ((HeaderViewListAdapter) list(activity, tab).getAdapter()).getWrappedAdapter().getCount() == rows);
	}

	@Test
	public void commonUserTabsListHisOrdersByState() throws Exception {
		// The seeded quotes place each order: quotes at 100 keep it in tab 0, 101 puts it in tab
		// 1, 202 and 300 in tab 2, and 400 and 402 in tab 3, as the counts below confirm.
		String me = logIn(3).getString("userId");
		int open = order(me, "春游包车");
		orderBus(open, "501", 100, 900);
		orderBus(open, "502", 100, 950);
		order(me, "无人报价");
		// Tab 1's total adds only the 101 quotes, 800 + 700 = 1500; the 990 quote at 100 is left
		// out.
		int unpaid = order(me, "待付款的单");
		orderBus(unpaid, "501", 101, 800);
		orderBus(unpaid, "502", 101, 700);
		orderBus(unpaid, "503", 100, 990);
		// Both quotes count toward the tab 2 total, 600 + 500 = 1100, and the row carries the "!"
		// badge.
		int served = order(me, "待服务的单");
		orderBus(served, "501", 202, 600);
		orderBus(served, "502", 300, 500);
		int done = order(me, "评价过的单");
		orderBus(done, "501", 400, 300);
		// The comment row gives this order the have_comment label, while the refunded order, which
		// has none, shows no_comment.
		server.insert("comments", fields("rentOrderId", done, "busId", "9", "userId", me, "content", "很好"));
		int refunded = order(me, "退款完成的单");
		orderBus(refunded, "501", 402, 200);
		// Another user's order, and the order with status 1 below, must appear in no tab; the
		// exact counts passed to loaded prove it.
		order("88888", "别人的单");
		order(me, "删掉的单", "status", 1);

		OrderActivity activity = orders();
		assertEquals(text(R.string.order), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(4, pager(activity).getAdapter().getCount());
		loaded(activity, 0, 2);
		// Later-seeded orders come first, so the order without quotes heads the list, with no
		// badge.
		assertEquals(Arrays.asList("无人报价|||45人|", "春游包车||2|45人|"), rows(activity, 0));
		// The stored start 2030-05-01 08:00:00 is shown with slashes and without seconds.
		assertEquals("2030/05/01 08:00", text(row(activity, 0, 0), R.id.tv_start_date));
		loaded(activity, 1, 1);
		assertEquals(Arrays.asList("待付款的单|||45人|" + total(1500)),
				rows(activity, 1));
		loaded(activity, 2, 1);
		assertEquals(Arrays.asList("待服务的单||!|45人|" + total(1100)),
				rows(activity, 2));
		loaded(activity, 3, 2);
		assertEquals(Arrays.asList(
				"退款完成的单|" + text(R.string.no_comment) + "||45人|" + total(200),
				"评价过的单|" + text(R.string.have_comment) + "||45人|" + total(300)),
				rows(activity, 3));
	}

	static String total(double price) {
		// The resource holds a literal %.2f that is swapped for the formatted price, so 1500
		// becomes 1500.00 inside the resource text.
		return text(R.string.single_order_total_pay).replace("%.2f", String.format("%.2f", price));
	}

	@Test
	public void driverTabsListHisQuotedChosenAndCompletedOrders() throws Exception {
		String me = logIn(2).getString("userId");
		// An order with status 1 still lists for the driver who quoted it, labeled be_delete.
		orderBus(order("701", "被删除的单", "status", 1), me, 100, 900);
		int robbed = order("701", "被抢的单");
		orderBus(robbed, me, 100, 900);
		// Another driver's quote at 101 on the same order gives this driver's row the be_rob_order
		// label.
		orderBus(robbed, "502", 101, 800);
		// A start time in the past gives the be_overdue label.
		orderBus(order("701", "过期的单", "startTime", "2020-01-01 08:00:00"), me, 100, 900);
		orderBus(order("701", "报价中的单"), me, 100, 900);
		// delType 1 on the driver's own quote, like a quote by someone else on the next line,
		// keeps the order out of every tab.
		orderBus(order("701", "他删掉的单"), me, 100, 900, "delType", 1);
		orderBus(order("701", "别人报价的单"), "502", 100, 900);
		orderBus(order("701", "选了车的单"), me, 101, 700);
		int refund = order("701", "要退款的单");
		orderBus(refund, me, 202, 600);
		// Two quotes of this driver on one order, 600 + 500, give tab 1 a total of 1100 and the
		// "!" badge.
		orderBus(refund, me, 300, 500);
		orderBus(order("701", "完成的单"), me, 400, 300);
		int refunded = order("701", "退款完的单");
		orderBus(refunded, me, 402, 200);
		// Only the 402 quote counts, so tab 2 shows 200. The extra quote at 100 does not put the
		// order into tab 0, which holds exactly four rows.
		orderBus(refunded, me, 100, 990);

		OrderActivity activity = orders();
		assertEquals(3, pager(activity).getAdapter().getCount());
		loaded(activity, 0, 4);
		assertEquals(Arrays.asList("报价中的单|||45人|", "过期的单|" + text(R.string.be_overdue) + "||45人|",
				"被抢的单|" + text(R.string.be_rob_order) + "||45人|", "被删除的单|" + text(R.string.be_delete) + "||45人|"),
				rows(activity, 0));
		loaded(activity, 1, 2);
		assertEquals(Arrays.asList("要退款的单||!|45人|" + total(1100), "选了车的单|||45人|" + total(700)),
				rows(activity, 1));
		loaded(activity, 2, 2);
		assertEquals(Arrays.asList("退款完的单|||45人|" + total(200), "完成的单|||45人|" + total(300)),
				rows(activity, 2));
	}

	static View footer(OrderActivity activity, int tab) {
		ListView lv = list(activity, tab);
		// The footer is the outer adapter's last item, after the header and all data rows.
		return lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	static boolean loadMoreShown(OrderActivity activity, int tab) {
		// The test expects this child visible while more pages remain and hidden once every row is
		// in.
		return ((ViewGroup) footer(activity, tab)).getChildAt(0).getVisibility() == View.VISIBLE;
	}

	/**
	 * Fakes a finger dragging 390 pixels down, from y 10 to 400, over 150 ms. Every event shares
	 * the down time t and the event times rise, so the list sees one gesture.
	 */
	static void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilCountAndPullRefreshesThePageOne() throws Exception {
		String me = logIn(3).getString("userId");
		// 23 unpaid orders, each with one 101 quote, all land in tab 1 and take two pages of 20.
		for (int i = 1; i <= 23; i++) {
			orderBus(order(me, "待付款" + i), "501", 101, 100 * i);
		}
		OrderActivity activity = orders();
		loaded(activity, 1, 20);
		// the tab asks for page 1 twice, on creation and on resume: a late answer would land on the next page
		settle(earlier);
		assertEquals("待付款23", text(row(activity, 1, 0), R.id.tv_title));
		assertTrue(loadMoreShown(activity, 1));
		// The footer click loads page 2 and appends the last three rows: 20 + 3 = 23.
		footer(activity, 1).performClick();
		loaded(activity, 1, 23);
		assertEquals("待付款1", text(row(activity, 1, 22), R.id.tv_title));
		assertFalse(loadMoreShown(activity, 1));

		// One more order makes 24 on the server, so the refreshed page 1 again holds 20 rows and
		// offers load more.
		orderBus(order(me, "新来的单"), "501", 101, 100);
		pullDown(list(activity, 1));
		// The new title can top the list only after the refreshed page 1 has replaced the 23
		// appended rows.
		waitFor("page 1 again", () -> "新来的单".equals(text(row(activity, 1, 0), R.id.tv_title)));
		loaded(activity, 1, 20);
		assertTrue(loadMoreShown(activity, 1));
	}

	@Test
	public void emptyAndFailedTabsReloadOnATap() throws Exception {
		String me = logIn(2).getString("userId");
		// Pointing the client at port 1 of the local host before the screen opens makes the first
		// load fail; the server address is put back before the tap.
		ApiClient.BASE_URL = "http://127.0.0.1:1";
		OrderActivity activity = orders();
		waitFor("the failure view", () -> page(activity, 1) != null
				&& page(activity, 1).findViewById(R.id.empty_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.content_layout).getVisibility());

		ApiClient.BASE_URL = server.getBaseUrl();
		// A tap on the failure view reloads the tab. With no orders yet, it turns into the empty
		// view.
		page(activity, 1).findViewById(R.id.empty_error).performClick();
		loaded(activity, 1, 0);
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.empty_error).getVisibility());
		assertEquals(View.VISIBLE, page(activity, 1).findViewById(R.id.empty).getVisibility());

		// A 202 quote by this driver puts one order into his tab 1, and a tap on the empty view
		// reloads the tab.
		orderBus(order("701", "刚选中的单"), me, 202, 600);
		page(activity, 1).findViewById(R.id.empty).performClick();
		loaded(activity, 1, 1);
		assertEquals(View.GONE, page(activity, 1).findViewById(R.id.empty).getVisibility());
	}

	/**
	 * Returns the index of the selected tab view among ids, or -1 if none is selected. The
	 * assertion fails as soon as a second selected view turns up, so at most one highlight can
	 * pass.
	 */
	static int selectedTab(OrderActivity activity, int... ids) {
		int selected = -1;
		for (int i = 0; i < ids.length; i++) {
			if (activity.findViewById(ids[i]).isSelected()) {
				assertEquals(-1, selected);
				selected = i;
			}
		}
		return selected;
	}

	@Test
	public void tabsSwitchByTheTabBarBySwipingAndByTheBroadcast() throws Exception {
		logIn(3);
		OrderActivity activity = orders();
		int[] tabs = { R.id.top_order_no_selected, R.id.top_order_no_pay, R.id.top_order_no_service,
				R.id.top_order_ordinary_completed };
		assertEquals(0, selectedTab(activity, tabs));
		// A bar click moves the pager and a pager change moves the highlight, checked in both
		// directions.
		activity.findViewById(R.id.top_order_no_service).performClick();
		assertEquals(2, pager(activity).getCurrentItem());
		assertEquals(2, selectedTab(activity, tabs));

		pager(activity).setCurrentItem(1);
		assertEquals(1, selectedTab(activity, tabs));

		activity.sendBroadcast(new Intent("chang_viewpager").putExtra("index", 3));
		// Idling the main looper delivers the broadcast before the pager is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, pager(activity).getCurrentItem());
		assertEquals(3, selectedTab(activity, tabs));

		// a notification of code 003 opens the tabs at the order tab, page 1
		Intent notified = new Intent(activity, GoodTuTabActivity.class).putExtra("tab", 2).putExtra("index", 1);
		Robolectric.buildActivity(GoodTuTabActivity.class, notified).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, pager(activity).getCurrentItem());
		assertEquals(1, selectedTab(activity, tabs));
	}

	static AlertDialog longPress(OrderActivity activity, int tab, int index) {
		ListView lv = list(activity, tab);
		// Calls the listener directly with position and id index + 1 for the header, and requires
		// true, meaning the press is consumed. The dialog it opened is then fetched as the latest
		// one.
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, row(activity, tab, index), index + 1, index + 1));
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void commonUserDeletesAnOrderByALongPress() throws Exception {
		String me = logIn(3).getString("userId");
		order(me, "留下的单");
		// Seeded after the order that stays, so it sits at index 0 of tab 0.
		int gone = order(me, "要删的单");
		orderBus(order(me, "待服务的单"), "501", 202, 600);
		OrderActivity activity = orders();
		loaded(activity, 0, 2);

		AlertDialog dialog = longPress(activity, 0, 0);
		assertEquals(text(R.string.confirm_delete_the_order), shadowOf(dialog).getTitle().toString());
		// Cancelling must leave the order untouched: no row with its id may have status 1.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(0, server.rows("orders").stream().filter(o -> o.get("rentOrderId").equals(gone)
				&& o.get("status").equals(1)).count());

		// Confirming removes the row from the list at once, and the server marks the order with
		// status 1.
		longPress(activity, 0, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the toast", () -> text(R.string.order_delete_success).equals(lastToast()));
		assertEquals(Arrays.asList("留下的单|||45人|"), rows(activity, 0));
		assertEquals(1, server.rows("orders").stream().filter(o -> o.get("rentOrderId").equals(gone)
				&& o.get("status").equals(1)).count());
		// A pull refresh still shows one row, so the deletion held on the server and not only in
		// the adapter.
		pullDown(list(activity, 0));
		loaded(activity, 0, 1);
		assertEquals(Arrays.asList("留下的单|||45人|"), rows(activity, 0));

		// an order to be served stays
		loaded(activity, 2, 1);
		// For an order in tab 2, the server refuses with its own toast and the row stays.
		longPress(activity, 2, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the refusal", () -> "订单待服务，不能删除".equals(lastToast()));
		assertEquals(1, rows(activity, 2).size());
	}

	@Test
	public void driverDeletesAQuotedOrCompletedOrderFromHisList() throws Exception {
		String me = logIn(2).getString("userId");
		int quoted = order("701", "报价过的单");
		// Quotes at 100, 202 and 400 put one order each into tabs 0, 1 and 2.
		int quote = orderBus(quoted, me, 100, 900);
		orderBus(order("701", "选了车的单"), me, 202, 700);
		orderBus(order("701", "完成的单"), me, 400, 300);
		OrderActivity activity = orders();
		loaded(activity, 0, 1);

		AlertDialog dialog = longPress(activity, 0, 0);
		assertEquals("确定删除已经报价的订单吗？", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the toast", () -> text(R.string.order_delete_success).equals(lastToast()));
		assertEquals(0, rows(activity, 0).size());
		// For a driver, deleting marks his orderBuses row with delType 1.
		assertEquals(1, server.rows("orderBuses").stream().filter(o -> o.get("rentOrderBusId").equals(quote)
				&& Integer.valueOf(1).equals(o.get("delType"))).count());

		loaded(activity, 2, 1);
		longPress(activity, 2, 0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("the row gone", () -> rows(activity, 2).isEmpty());

		// a chosen or paid bus is not deleted
		loaded(activity, 1, 1);
		ListView lv = list(activity, 1);
		// On tab 1 the listener returns false, so a long press there is not consumed.
		assertFalse(lv.getOnItemLongClickListener().onItemLongClick(lv, row(activity, 1, 0), 1, 1));
		// Refreshing tabs 0 and 2 from the server shows both still empty, so both deletions were
		// stored.
		pullDown(list(activity, 0));
		pullDown(list(activity, 2));
		loaded(activity, 0, 0);
		loaded(activity, 2, 0);
	}

	@Test
	public void tabsKeepTheirListsWhenTheSystemRebuildsTheScreen() throws Exception {
		String me = logIn(3).getString("userId");
		order(me, "无人报价");
		orderBus(order(me, "待服务的单"), "501", 202, 600);
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class).setup();
		// Tab 2 is loaded before its state is saved, so there is a list to bring back.
		loaded(controller.get(), 2, 1);
		settle(earlier);
		Bundle state = new Bundle();
		controller.pause().saveInstanceState(state).stop();

		// the pages shown are the ones the fragment manager brings back
		ViewPager rebuilt = pager(Robolectric.buildActivity(OrderActivity.class).setup(state).get());
		waitFor("the orders to be served on their tab", () -> {
			for (int i = 0; i < rebuilt.getChildCount(); i++) {
				ListView lv = (ListView) rebuilt.getChildAt(i).findViewById(R.id.lv_order);
				// An outer count of 3 is the header, one row and the footer, and position 1 is the
				// first data row. Every child page is searched, because restored pages are not
				// looked up by tab index.
				if (lv.getAdapter().getCount() == 3 && "待服务的单".equals(text(lv.getAdapter().getView(1, null, lv), R.id.tv_title))) {
					return true;
				}
			}
			return false;
		});
	}
}
