/*
 * Tests of the order detail screen opened three ways: from a row of the order lists, from an
 * intent carrying only rentOrderId and hasStop as the driver's search sends, and after a
 * notification. Orders and their buses are seeded with OrderListsTest's order and orderBus
 * helpers. Each test checks the shown fields, the bottom button's text, the activity it starts
 * with its extras, and the remark dialog. The text and target of the bottom button depend on the
 * user type, mCurrentType and hasStop, so each case rebuilds the screen with its own intent.
 */
package com.galmetra.youtu;

import static com.galmetra.youtu.OrderListsTest.list;
import static com.galmetra.youtu.OrderListsTest.loaded;
import static com.galmetra.youtu.OrderListsTest.order;
import static com.galmetra.youtu.OrderListsTest.orderBus;
import static com.galmetra.youtu.OrderListsTest.orders;
import static com.galmetra.youtu.OrderListsTest.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.youtu.cache.NotificationHelper;
import com.galmetra.youtu.ui.order.BusQuotedActivity;
import com.galmetra.youtu.ui.order.BusToQuoteActivity;
import com.galmetra.youtu.ui.order.ChooseBusActivity;
import com.galmetra.youtu.ui.order.OrderActivity;
import com.galmetra.youtu.ui.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The order detail from a list row, from the driver's search and from a notification; its bottom button and remark. */
public class OrderDetailTest extends AppTestCase {

	/**
	 * Reads the current text of a TextView on the detail screen.
	 */
	static String shown(OrderDetailActivity detail, int id) {
		return ((TextView) detail.findViewById(id)).getText().toString();
	}

	static OrderDetailActivity detail(Intent intent) throws Exception {
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// Returns when the title is filled or any toast has appeared, so the unknown-id case,
		// which only toasts, also returns.
		waitFor("the order detail", () -> !shown(detail, R.id.tv_order_title).isEmpty() || lastToast() != null);
		return detail;
	}

	/** Taps the row of the tab and opens what it starts. */
	static OrderDetailActivity tap(OrderActivity activity, int tab, Intent[] started) throws Exception {
		// Taps the tab's first data row, passing position 1 with it.
		ListView lv = list(activity, tab);
		lv.performItemClick(row(activity, tab, 0), 1, 1);
		// The started intent goes into the caller's array so the caller can check its extras after
		// the detail opens.
		started[0] = nextStarted(activity);
		assertEquals(OrderDetailActivity.class.getName(), started[0].getComponent().getClassName());
		return detail(started[0]);
	}

	@Test
	public void commonUserOpensAnOrderFromHisListAndItsQuotes() throws Exception {
		String me = logIn(3).getString("userId");
		// The order's times, places, brand, bus count and seat count are not set here, so the
		// values asserted below come from order's defaults.
		int id = order(me, "春游包车", "rentOrderNumber", "YT2030001", "needInvoice", "1", "invoiceTitle", "优途公司",
				"invoiceAddress", "北京市海淀区");
		orderBus(id, "501", 100, 900);
		OrderActivity activity = orders();
		loaded(activity, 0, 1);
		Intent[] started = new Intent[1];
		OrderDetailActivity detail = tap(activity, 0, started);
		assertEquals(id, started[0].getIntExtra("rentOrderId", -1));
		// Tab 0 of a common user passes mCurrentType 0.
		assertEquals(0, started[0].getIntExtra("mCurrentType", -1));

		assertEquals(text(R.string.order_detail), shown(detail, R.id.tv_title));
		assertEquals("春游包车", shown(detail, R.id.tv_order_title));
		assertEquals("订单号：YT2030001", shown(detail, R.id.tv_order_id));
		assertEquals("2030-05-01 08:00:00", shown(detail, R.id.detail_start_time));
		assertEquals("北京市", shown(detail, R.id.detail_start_place));
		assertEquals("2030-05-03 18:00:00", shown(detail, R.id.detail_end_time));
		assertEquals("天津市", shown(detail, R.id.detail_end_place));
		assertEquals(text(R.string.no_have), shown(detail, R.id.tv_remark));
		assertEquals("宇通", shown(detail, R.id.orderdetail_bus_brand));
		assertEquals("2辆", shown(detail, R.id.orderdetail_car_num));
		assertEquals("45座", shown(detail, R.id.orderdetail_seat_num));
		assertEquals(text(R.string.m_useTypestring), shown(detail, R.id.orderdetail_car_type));
		// needInvoice "1" shows need, and the common user also sees the invoice title and address.
		assertEquals(text(R.string.need), shown(detail, R.id.ll_invoice_no_need));
		assertEquals("优途公司", shown(detail, R.id.tv_invoice_title_driver));
		assertEquals("北京市海淀区", shown(detail, R.id.tv_invoice_address_driver));
		// Each expense is followed by a space, giving a trailing space after the last one.
		assertEquals("油费 停车费 ", shown(detail, R.id.tv_driver_expense));
		assertEquals(text(R.string.see_quote_list), shown(detail, R.id.tv_bottom));

		click(detail, R.id.rl_bottom);
		Intent next = nextStarted(detail);
		assertEquals(ChooseBusActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(id, next.getIntExtra("rentOrderId", -1));
		assertEquals(0, next.getIntExtra("mCurrentType", -1));
		// busCount 2 matches the "2辆" shown above.
		assertEquals(2, next.getIntExtra("busCount", -1));
		assertEquals("2030-05-01 08:00:00", next.getStringExtra("mStartTimeStr"));
		assertEquals("2030-05-03 18:00:00", next.getStringExtra("mEndTimeStr"));
		assertEquals(1, next.getIntExtra("flag", 0));

		click(detail, R.id.ll_remark);
		AlertDialog remark = (AlertDialog) ShadowDialog.getLatestDialog();
		// With no remark the dialog shows the same no_have text as the field.
		assertEquals(text(R.string.no_have), shadowOf(remark).getMessage().toString());
	}

	@Test
	public void driverOpensAnOrderFromHisListAndFromTheSearch() throws Exception {
		String me = logIn(2).getString("userId");
		// An order owned by user "701", to which this driver's bus is then added.
		int chosen = order("701", "选了车的单", "needInvoice", "1", "invoiceTitle", "优途公司");
		orderBus(chosen, me, 101, 700, "busId", QuoteTest.seedBus(me, "宇通", 45, 1));
		OrderActivity activity = orders();
		loaded(activity, 1, 1);
		Intent[] started = new Intent[1];
		OrderDetailActivity detail = tap(activity, 1, started);
		assertEquals(chosen, started[0].getIntExtra("rentOrderId", -1));
		assertEquals(1, started[0].getIntExtra("mCurrentType", -1));
		assertEquals(text(R.string.need), shown(detail, R.id.ll_invoice_no_need));
		// A driver sees that an invoice is needed but not its title or address.
		assertEquals(View.GONE, detail.findViewById(R.id.lv_invoice_title_driver).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lv_invoice_address_driver).getVisibility());
		assertEquals(text(R.string.see_vehicle), shown(detail, R.id.tv_bottom));
		click(detail, R.id.rl_bottom);
		Intent next = nextStarted(detail);
		assertEquals(BusQuotedActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(chosen, next.getIntExtra("rentOrderId", -1));
		assertEquals(1, next.getIntExtra("mCurrentType", -1));
		// From tab 1 the bottom button opens the quoted buses with mCurrentType 1 and type 1.
		assertEquals(1, next.getIntExtra("type", -1));
		assertEquals(2, next.getIntExtra("busCount", -1));
		ListView buses = Robolectric.buildActivity(BusQuotedActivity.class, next).setup().get().findViewById(R.id.lv_order);
		// The quoted-buses list must show exactly the one chosen bus.
		waitFor("the chosen, unpaid bus", () -> QuoteTest.rows(buses).getCount() == 1);

		// from the search list (ui.search.OrderItemClickListener): rentOrderId and hasStop only
		int open = order("701", "找到的单", "peopleNumber", 33);
		detail = detail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("rentOrderId", open).putExtra("hasStop", 0));
		assertEquals(text(R.string.add_car), shown(detail, R.id.tv_bottom));
		click(detail, R.id.rl_bottom);
		next = nextStarted(detail);
		assertEquals(BusToQuoteActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(open, next.getIntExtra("rentOrderId", -1));
		// The search-style intent has no mCurrentType; the detail passes -1 on to the quote
		// screen.
		assertEquals(-1, next.getIntExtra("mCurrentType", 0));
		// seatNum comes from the order's peopleNumber, 33.
		assertEquals(33, next.getIntExtra("seatNum", -1));

		int stopped = order("701", "停止报价的单", "deadType", 1);
		detail = detail(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
				.putExtra("rentOrderId", stopped).putExtra("hasStop", 1));
		// hasStop 1 on a deadType 1 order hides the bottom button, so no quote can be added.
		assertEquals(View.GONE, detail.findViewById(R.id.rl_bottom).getVisibility());
	}

	@Test
	public void detailFieldRulesANotifiedOrderAndAWrongId() throws Exception {
		String me = logIn(3).getString("userId");
		// useType 2 shows m_temporary; gasoline 0 and park 0 leave no driver expenses, so no_have
		// is shown.
		int id = order(me, "临时用车的单", "rentOrderNumber", "YT2030002", "useType", 2, "gasoline", 0, "park", 0,
				"remark", "  要带矿泉水 ");
		Context app = RuntimeEnvironment.getApplication();
		// One notification is posted with the order number YT2030002 before the detail opens.
		NotificationHelper.getInstance().showNotification(app, "订单", "有新的报价", "002", 7, "YT2030002");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notifications).size());

		OrderDetailActivity detail = detail(new Intent(app, OrderDetailActivity.class).putExtra("rentOrderId", id)
				.putExtra("mCurrentType", 2));
		// The remark is shown trimmed: "  要带矿泉水 " becomes "要带矿泉水".
		assertEquals("要带矿泉水", shown(detail, R.id.tv_remark));
		assertEquals(text(R.string.m_temporary), shown(detail, R.id.orderdetail_car_type));
		assertEquals(text(R.string.do_not_need), shown(detail, R.id.ll_invoice_no_need));
		assertEquals(View.GONE, detail.findViewById(R.id.lv_invoice_title_driver).getVisibility());
		assertEquals(text(R.string.no_have), shown(detail, R.id.tv_driver_expense));
		assertEquals(text(R.string.see_vehicle_list), shown(detail, R.id.tv_bottom));
		// Opening the order's detail clears the notification, taking the count from 1 to 0.
		assertEquals(0, shadowOf(notifications).size());
		click(detail, R.id.ll_remark);
		assertEquals("要带矿泉水", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());

		// No order has id 99999: the server's refusal appears as a toast and the title stays
		// empty.
		detail = detail(new Intent(app, OrderDetailActivity.class).putExtra("rentOrderId", 99999));
		assertEquals("订单不存在", lastToast());
		assertEquals("", shown(detail, R.id.tv_order_title));
	}
}
