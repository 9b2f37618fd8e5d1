/*
 * Covers the driver side of quoting. BusToQuoteActivity lists the driver's own buses for an order
 * so he can tick them and price each one. BusQuotedActivity lists the quotes he already made, by
 * type, opening the bus detail on a tap and deleting on a long press. The static seed helpers
 * insert orders, buses and orderBuses rows straight into the test server, and PaymentTest reuses
 * them. Each test logs in as a driver, seeds, opens a screen with the extras an order detail would
 * pass, waits on the wrapped adapter's count, then checks rows, dialogs, toasts, broadcasts and
 * server rows.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.youtu.ui.order.BusQuotedActivity;
import com.galmetra.youtu.ui.order.BusToQuoteActivity;
import com.galmetra.youtu.ui.order.CarDetailForCommonActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** A driver quotes his buses for an order and sees, deletes his quotes. */
public class QuoteTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	/** An open order of a new common user (seeded as saveOrder stores it). */
	static int seedOrder(int busCount, int peopleNumber) {
		// Creates a new user of type 3 to own the order, so the order never belongs to the
		// logged-in driver.
		return seedOrder(addUser(newPhone(), "pass123", 3), busCount, peopleNumber);
	}

	/**
	 * Fixed title, places and a 2027 trip, with status and deadType 0. Returns the orders row id.
	 */
	static int seedOrder(String owner, int busCount, int peopleNumber) {
		Map<String, Object> order = new LinkedHashMap<>();
		order.put("userId", owner);
		order.put("rentOrderNumber", "R" + System.nanoTime());
		order.put("title", "公司春游");
		order.put("peopleNumber", peopleNumber);
		order.put("busCount", busCount);
		order.put("startTime", "2027-04-01 08:00:00");
		order.put("endTime", "2027-04-02 18:00:00");
		order.put("startPlace", "北京");
		order.put("endPlace", "天津");
		order.put("status", 0);
		order.put("deadType", 0);
		return server.insert("orders", order);
	}

	/** A bus of this driver with the fields saveBus sends; status 1 passed the audit. */
	static int seedBus(String driverId, String brand, int seats, int status) {
		Map<String, Object> bus = new LinkedHashMap<>();
		bus.put("brand", brand);
		// The plate comes from the seat count: 45 seats give the prefix plus 10045, so buses with
		// different seat counts get different plates.
		bus.put("plateNumber", "京A" + (10000 + seats));
		// The seat count is stored as text.
		bus.put("seatCount", String.valueOf(seats));
		bus.put("buyTime", "2020-05-01");
		bus.put("star", "4");
		bus.put("userId", driverId);
		bus.put("ownerName", "王师傅");
		bus.put("ownerPhone", "13800000000");
		bus.put("status", status);
		return server.insert("buses", bus);
	}

	/**
	 * Returns the orderBuses row id; the status decides which list shows the quote.
	 */
	static int seedQuote(int rentOrderId, int busId, String driverId, double price, int status) {
		Map<String, Object> q = new LinkedHashMap<>();
		q.put("rentOrderId", rentOrderId);
		q.put("busId", busId);
		q.put("userId", driverId);
		q.put("price", price);
		q.put("isRefund", 0);
		q.put("status", status);
		return server.insert("orderBuses", q);
	}

	static List<Map<String, Object>> quotesOf(int rentOrderId) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Map<String, Object> row : server.rows("orderBuses")) {
			// Ids compare as text, so an int argument matches whatever numeric or string type the
			// row holds.
			if (String.valueOf(rentOrderId).equals(String.valueOf(row.get("rentOrderId")))) {
				list.add(row);
			}
		}
		return list;
	}

	static BaseAdapter rows(ListView list) {
		// Unwraps the header and footer so that indexes and counts cover data rows only.
		return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	static String rowText(ListView list, int index, int id) {
		View row = rows(list).getView(index, null, list);
		TextView view = (TextView) row.findViewById(id);
		// Hidden views read as empty text, so a test can assert "" for a label that is not shown.
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	/** Ticks a row's check box and types a price into the dialog it opens; returns the dialog. */
	static AlertDialog tickAndPrice(ListView list, int index, String price) {
		rows(list).getView(index, null, list).findViewById(R.id.tv_checkbox_outside).performClick();
		// Idling the main looper runs the work the click posted, so the price dialog exists before
		// it is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.mark_edit)).setText(price);
		// A dialog that closed after the positive button means the price was accepted; one still
		// showing means it was refused.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		return dialog;
	}

	private BusToQuoteActivity openToQuote(int rentOrderId, int busCount, int seatNum) {
		// as the order detail's bottom button starts it for a driver (order opened from the search)
		Intent intent = new Intent(app, BusToQuoteActivity.class).putExtra("rentOrderId", rentOrderId)
				.putExtra("mCurrentType", -1).putExtra("busCount", busCount).putExtra("seatNum", seatNum);
		// seatNum is the seat need each bus is measured against, as driverQuotesHisFittingBuses
		// checks.
		return Robolectric.buildActivity(BusToQuoteActivity.class, intent).setup().get();
	}

	private BusQuotedActivity openQuoted(int rentOrderId, int type, int busCount) {
		// as the order detail's bottom button starts it for a driver (order opened from his order list)
		Intent intent = new Intent(app, BusQuotedActivity.class).putExtra("rentOrderId", rentOrderId)
				.putExtra("mCurrentType", type).putExtra("busCount", busCount).putExtra("type", type);
		// The same value goes in as mCurrentType and as type. The tests use 0 for quoted buses, 1
		// for chosen and paid ones, and -1 for the hint case.
		return Robolectric.buildActivity(BusQuotedActivity.class, intent).setup().get();
	}

	@Test
	public void driverQuotesHisFittingBuses() throws Exception {
		String driver = logIn(2).getString("userId");
		// One bus for 40 people: the 33-seat bus is too small and the 45-seat one fits.
		int order = seedOrder(1, 40);
		seedBus(driver, "金龙", 33, 1);
		int big = seedBus(driver, "宇通", 45, 1);
		BusToQuoteActivity activity = openToQuote(order, 1, 40);
		ListView list = activity.findViewById(R.id.lv_order);
		waitFor("own buses", () -> rows(list).getCount() == 2);
		// the bus with enough seats comes first, the small one is greyed without a check box
		assertEquals("宇通", rowText(list, 0, R.id.tv_bus_brand));
		assertEquals(View.INVISIBLE, rows(list).getView(1, null, list).findViewById(R.id.tv_checkbox_outside).getVisibility());

		AlertDialog dialog = tickAndPrice(list, 0, "1500");
		assertFalse(dialog.isShowing());
		// The dialog has closed and the row now shows 1500, so the price was accepted.
		assertTrue(rowText(list, 0, R.id.tv_quote_price).contains("1500"));
		// bottom_layout submits. After the confirm dialog's positive button, the screen finishes
		// once the quote is stored.
		click(activity, R.id.bottom_layout);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.no_modify_quote), shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("quote stored", activity::isFinishing);

		assertEquals("报价成功", lastToast());
		// Besides the toast, a delete_pushed_order broadcast goes out, and the server holds one
		// quote: on the big bus, priced 1500, with status 100.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "delete_pushed_order".equals(i.getAction())));
		List<Map<String, Object>> quotes = quotesOf(order);
		assertEquals(1, quotes.size());
		assertEquals(String.valueOf(big), String.valueOf(quotes.get(0).get("busId")));
		assertEquals(1500.0, ((Number) quotes.get(0).get("price")).doubleValue(), 0);
		assertEquals(100, quotes.get(0).get("status"));
	}

	@Test
	public void priceMustBeAboveZeroAndTheCountIsCapped() throws Exception {
		String driver = logIn(2).getString("userId");
		// Five buses of 45 to 49 seats all fit 20 people, so any of them can be ticked.
		int order = seedOrder(1, 20);
		for (int i = 0; i < 5; i++) {
			seedBus(driver, "宇通", 45 + i, 1);
		}
		BusToQuoteActivity activity = openToQuote(order, 1, 20);
		ListView list = activity.findViewById(R.id.lv_order);
		waitFor("own buses", () -> rows(list).getCount() == 5);

		// an empty or a zero price is refused and the dialog stays
		for (String price : new String[] { "", "0" }) {
			AlertDialog dialog = tickAndPrice(list, 0, price);
			assertEquals(text(R.string.please_input_valid_quote), lastToast());
			assertTrue(dialog.isShowing());
			// Cancelling each refused dialog leaves the first row without a price.
			dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		}
		assertTrue(rowText(list, 0, R.id.tv_quote_price).isEmpty());

		// busCount 1 allows 4 quoted buses: the fifth tick shows the hint and opens no dialog
		for (int i = 0; i < 4; i++) {
			assertFalse(tickAndPrice(list, i, "1000").isShowing());
		}
		// Fetched before the fifth tick; if it is still the latest afterwards, no dialog opened.
		AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		rows(list).getView(4, null, list).findViewById(R.id.tv_checkbox_outside).performClick();
		assertEquals(String.format(text(R.string.own_bus_number_less_than_order_need), 4), lastToast());
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void driverSeesHisQuotedBusesAndDeletesAQuote() throws Exception {
		String driver = logIn(2).getString("userId");
		// This driver has two quotes and another driver one on the same order; the type 0 list
		// shows only his two.
		int order = seedOrder(2, 40);
		int first = seedBus(driver, "宇通", 45, 1);
		int second = seedBus(driver, "金龙", 49, 1);
		seedQuote(order, first, driver, 1500, 100);
		seedQuote(order, second, driver, 1800, 100);
		String other = addUser(newPhone(), "pass123", 2);
		seedQuote(order, seedBus(other, "海格", 45, 1), other, 1600, 100);

		BusQuotedActivity activity = openQuoted(order, 0, 2);
		ListView list = activity.findViewById(R.id.lv_order);
		waitFor("quotes", () -> rows(list).getCount() == 2);
		assertEquals("宇通", rowText(list, 0, R.id.tv_bus_brand));
		assertTrue(rowText(list, 1, R.id.tv_quote_price).contains("1800"));

		// a tap opens the bus detail
		list.performItemClick(rows(list).getView(0, null, list), 1, 0);
		Intent detail = nextStarted(activity);
		assertEquals(CarDetailForCommonActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(String.valueOf(first), detail.getStringExtra("busId"));
		assertEquals(100, detail.getIntExtra("orderBusStatus", 0));

		// a long press deletes that quote
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.confirm_delete_quote), shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("quote deleted", () -> rows(list).getCount() == 1);
		assertEquals("删除成功", lastToast());
		assertEquals("金龙", rowText(list, 0, R.id.tv_bus_brand));
		// The server keeps the other two quotes, none of them on the first bus.
		assertEquals(2, quotesOf(order).size());
		assertFalse(quotesOf(order).stream().anyMatch(q -> String.valueOf(first).equals(String.valueOf(q.get("busId")))));
	}

	@Test
	public void quotedBusesShowTheirStatusAndChosenQuotesStay() throws Exception {
		String driver = logIn(2).getString("userId");
		// Four quotes at 202, 301, 400 and 101 on one order needing three buses.
		int order = seedOrder(3, 40);
		seedQuote(order, seedBus(driver, "宇通", 45, 1), driver, 1500, 202);
		seedQuote(order, seedBus(driver, "金龙", 45, 1), driver, 1500, 301);
		seedQuote(order, seedBus(driver, "海格", 45, 1), driver, 1500, 400);
		int chosen = seedBus(driver, "中通", 45, 1);
		seedQuote(order, chosen, driver, 1500, 101);

		// the "has orders" tab: chosen and paid buses, the paid ones with their labels
		BusQuotedActivity paid = openQuoted(order, 1, 3);
		ListView list = paid.findViewById(R.id.lv_order);
		// Type 1 lists all four quotes, the 101 one included.
		waitFor("chosen and paid buses", () -> rows(list).getCount() == 4);
		assertEquals("", rowText(list, 0, R.id.tv_bus_status));
		assertEquals(text(R.string.is_refund), rowText(list, 1, R.id.tv_bus_status));
		assertEquals(text(R.string.completed), rowText(list, 2, R.id.tv_bus_status));
		// the refunding bus's row, reused for the chosen bus, hides the label it showed
		View row = rows(list).getView(1, null, list);
		assertEquals(View.GONE, rows(list).getView(0, row, list).findViewById(R.id.tv_bus_status).getVisibility());

		// a quote the user has chosen can't be deleted: the server refuses and the row stays
		BusQuotedActivity quoted = openQuoted(order, 0, 3);
		ListView quotedList = quoted.findViewById(R.id.lv_order);
		// Only one quote lists under type 0.
		waitFor("quoted buses", () -> rows(quotedList).getCount() == 1);
		quotedList.getOnItemLongClickListener().onItemLongClick(quotedList, null, 1, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("refusal", () -> "车辆已被选中，不能删除报价".equals(lastToast()));
		assertEquals(1, rows(quotedList).getCount());
		// All four quotes remain on the server.
		assertEquals(4, quotesOf(order).size());

		// opened with fewer own buses than the order needs, the hint names the count
		openQuoted(order, -1, 5);
		// The hint shows the bus count the screen was opened with, 5.
		waitFor("hint", () -> String.format(text(R.string.own_bus_number_less_than_order_need), 5).equals(lastToast()));
	}

	@Test
	public void aDecimalPriceGetsTheHintAndTheDialogStays() throws Exception {
		String driver = logIn(2).getString("userId");
		// A single fitting bus, so only the price decides the outcome.
		int order = seedOrder(1, 20);
		seedBus(driver, "宇通", 45, 1);
		BusToQuoteActivity activity = openToQuote(order, 1, 20);
		ListView list = activity.findViewById(R.id.lv_order);
		waitFor("own buses", () -> rows(list).getCount() == 1);
		// A price with a fraction is refused just like an empty or zero one.
		AlertDialog dialog = tickAndPrice(list, 0, "1500.5");
		assertEquals(text(R.string.please_input_valid_quote), lastToast());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void quotedListComesBackAtPageOneAndALongPressIsConsumed() throws Exception {
		String driver = logIn(2).getString("userId");
		int order = seedOrder(2, 40);
		// 21 quotes are one more than a page: page 1 holds 20 and the footer brings the 21st.
		for (int i = 0; i < 21; i++) {
			seedQuote(order, seedBus(driver, "宇通" + i, 45, 1), driver, 1500, 100);
		}
		Intent intent = new Intent(app, BusQuotedActivity.class).putExtra("rentOrderId", order)
				.putExtra("mCurrentType", 0).putExtra("busCount", 2).putExtra("type", 0);
		ActivityController<BusQuotedActivity> controller = Robolectric.buildActivity(BusQuotedActivity.class, intent).setup();
		ListView list = controller.get().findViewById(R.id.lv_order);
		waitFor("page 1", () -> rows(list).getCount() == 20);
		// the press that opens the delete dialog does not also open the detail on release
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		// Clicks the footer, the outer adapter's last item, to load page 2.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("page 2", () -> rows(list).getCount() == 21);
		// Pausing and resuming reloads page 1 and drops the appended row. The first row is then
		// the bus seeded first, with suffix 0, so this list runs in seeding order.
		controller.pause().resume();
		waitFor("page 1 again", () -> rows(list).getCount() == 20);
		assertEquals("宇通0", rowText(list, 0, R.id.tv_bus_brand));
	}
}
