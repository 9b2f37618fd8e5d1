/*
 * Walks a common user from ticking quoted buses in ChooseBusActivity to PaymentActivity and a pay
 * SDK's answer, checking server tables after each step. quotedOrder seeds an order with three
 * quotes from two drivers through QuoteTest's seed helpers. The test ticks child rows of the
 * expandable list, confirms the pay dialog, and builds the payment screen from the intent the
 * chooser started. payWith builds the SDK activity from the intent the payment screen started and
 * feeds its result back through receiveResult, as a return from that activity would. Pay order and
 * quote statuses, toasts, broadcasts and finishing are then checked.
 */
package com.galmetra.youtu;

import static com.galmetra.youtu.QuoteTest.quotesOf;
import static com.galmetra.youtu.QuoteTest.seedBus;
import static com.galmetra.youtu.QuoteTest.seedOrder;
import static com.galmetra.youtu.QuoteTest.seedQuote;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmetra.youtu.adapter.BusExpandableAdapter;
import com.galmetra.youtu.entity.OrderRecord;
import com.galmetra.youtu.ui.order.ChooseBusActivity;
import com.galmetra.youtu.ui.order.OrderActivity;
import com.galmetra.youtu.ui.order.OrderDetailActivity;
import com.galmetra.youtu.ui.order.PaymentActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A common user picks quoted buses of his order and pays for them. */
public class PaymentTest extends AppTestCase {

	/**
	 * The Robolectric application, used to build intents and to read the broadcasts it recorded.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Passes the extras a common user's order detail passes; the trip times match the ones
	 * seedOrder stores.
	 */
	private ChooseBusActivity openChooseBus(int rentOrderId, int busCount) {
		// as the order detail's bottom button starts it for a common user (his order in the "no selected" tab)
		Intent intent = new Intent(app, ChooseBusActivity.class).putExtra("rentOrderId", rentOrderId)
				.putExtra("mCurrentType", 0).putExtra("busCount", busCount).putExtra("flag", 1)
				.putExtra("mStartTimeStr", "2027-04-01 08:00:00").putExtra("mEndTimeStr", "2027-04-02 18:00:00");
		return Robolectric.buildActivity(ChooseBusActivity.class, intent).setup().get();
	}

	/**
	 * Builds the child view anew, with no convertView, and clicks its outer check box, so the
	 * child need not be on screen.
	 */
	private static void tick(ExpandableListView list, int group, int child) {
		BusExpandableAdapter adapter = (BusExpandableAdapter) list.getExpandableListAdapter();
		adapter.getChildView(group, child, false, null, list).findViewById(R.id.tv_checkbox_outside).performClick();
	}

	/**
	 * Returns the first row whose idKey value matches id as text, so an Integer id also finds a
	 * stored Long or String; returns null if none matches.
	 */
	private static Map<String, Object> row(String table, String idKey, Object id) {
		for (Map<String, Object> row : server.rows(table)) {
			if (String.valueOf(id).equals(String.valueOf(row.get(idKey)))) {
				return row;
			}
		}
		return null;
	}

	/** Plays the pay SDK the payment screen started and hands its answer back to the screen. */
	private static void payWith(Class<? extends Activity> sdk, PaymentActivity payment) throws Exception {
		// A one-element array lets the polling lambda keep the intent that nextStarted returned.
		Intent[] started = new Intent[1];
		waitFor("pay SDK started", () -> (started[0] = nextStarted(payment)) != null);
		assertEquals(sdk.getName(), started[0].getComponent().getClassName());
		// The SDK activity is only created; the result it has set by then is what receiveResult
		// hands to the payment screen.
		Activity standIn = Robolectric.buildActivity(sdk, started[0]).create().get();
		shadowOf(payment).receiveResult(started[0], shadowOf(standIn).getResultCode(), shadowOf(standIn).getResultIntent());
	}

	/** An order with three quotes of two drivers; returns {order, bus ids of the quotes}. */
	private static int[] quotedOrder(String owner, int busCount) {
		// 40 people. The first driver quotes two buses at 1500 and 1800 and the second quotes one
		// at 1600, all at status 100. The array holds the order id, then the three orderBuses row
		// ids in that order.
		int order = seedOrder(owner, busCount, 40);
		String first = addUser(newPhone(), "pass123", 2), second = addUser(newPhone(), "pass123", 2);
		return new int[] { order, seedQuote(order, seedBus(first, "宇通", 45, 1), first, 1500, 100),
				seedQuote(order, seedBus(first, "金龙", 49, 1), first, 1800, 100),
				seedQuote(order, seedBus(second, "海格", 45, 1), second, 1600, 100) };
	}

	@Test
	public void userChoosesQuotedBusesAndPays() throws Exception {
		String owner = logIn(3).getString("userId");
		int[] quoted = quotedOrder(owner, 2);
		ChooseBusActivity choose = openChooseBus(quoted[0], 2);
		ExpandableListView list = choose.findViewById(R.id.bus_info);
		BusExpandableAdapter adapter = (BusExpandableAdapter) list.getExpandableListAdapter();
		// Groups are drivers: two of them, the first with both of his buses.
		waitFor("drivers and their buses", () -> adapter.getGroupCount() == 2);
		assertEquals(2, adapter.getChildrenCount(0));
		assertEquals("金龙", adapter.getBus(0, 1).getBrand());

		// each tick updates the total and offers to pay
		tick(list, 0, 0);
		TextView total = choose.findViewById(R.id.tv_bottom);
		// One tick already shows a total of 1500 and a pay dialog, which the next line declines.
		assertEquals(String.format(text(R.string.order_total_pay), 1500d), total.getText().toString());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Adding the second driver's bus gives 1500 + 1600 = 3100, and this time the dialog is
		// confirmed.
		tick(list, 1, 0);
		assertEquals(String.format(text(R.string.order_total_pay), 3100d), total.getText().toString());
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.confirm_pay), shadowOf(confirm).getTitle().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		Intent[] started = new Intent[1];
		waitFor("payment screen", () -> (started[0] = nextStarted(choose)) != null);
		assertEquals(PaymentActivity.class.getName(), started[0].getComponent().getClassName());
		OrderRecord payOrder = (OrderRecord) started[0].getSerializableExtra("payOrderInfo");
		// The payOrderInfo extra carries the transaction number that keys the stored pay order.
		Map<String, Object> stored = row("payOrders", "transactionOrderNumber", payOrder.getTransactionOrderNumber());
		// Before paying, the pay order has status 0 and price 3100, the two ticked quotes are at
		// 101, the unticked 1800 quote stays at 100, and the order's deadType is 1.
		assertEquals(0, stored.get("status"));
		assertEquals(3100.0, (Double) stored.get("price"), 0);
		assertEquals(101, row("orderBuses", "rentOrderBusId", quoted[1]).get("status"));
		assertEquals(100, row("orderBuses", "rentOrderBusId", quoted[2]).get("status"));
		assertEquals(101, row("orderBuses", "rentOrderBusId", quoted[3]).get("status"));
		assertEquals(1, row("orders", "rentOrderId", quoted[0]).get("deadType"));

		// the pay way rows check their radio
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get();
		RadioGroup payWays = payment.findViewById(R.id.rg_pay_way);
		click(payment, R.id.ll_china_unionpay);
		assertEquals(R.id.rb_china_unionpay, payWays.getCheckedRadioButtonId());
		click(payment, R.id.ll_alipay);
		assertEquals(R.id.rb_alipay, payWays.getCheckedRadioButtonId());

		// Alipay, paid: the SDK told by the test, the server by the provider's notice
		com.alipay.sdk.app.PayActivity.payNext();
		// rl_define starts the SDK of the checked pay way, here the Alipay one.
		click(payment, R.id.rl_define);
		payWith(com.alipay.sdk.app.PayActivity.class, payment);
		// After the SDK answer, the server is sent the payment notice for this transaction number.
		server.payNotice(payOrder.getTransactionOrderNumber());
		assertTrue(ShadowToast.showedToast(text(R.string.success_payment)));
		assertEquals(text(R.string.order_is_commit_into_to_be_serveice), lastToast());
		// chang_viewpager with index 2 switches the order tabs to the one that lists 202 quotes.
		assertTrue(shadowOf(app).getBroadcastIntents().stream()
				.anyMatch(i -> "chang_viewpager".equals(i.getAction()) && i.getIntExtra("index", -1) == 2));
		assertTrue(payment.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(payment).getResultCode());
		// After the notice, the pay order reads status 1, the paid quotes read 202 and the
		// unticked quote still reads 100.
		assertEquals(1, row("payOrders", "transactionOrderNumber", payOrder.getTransactionOrderNumber()).get("status"));
		assertEquals(202, row("orderBuses", "rentOrderBusId", quoted[1]).get("status"));
		assertEquals(202, row("orderBuses", "rentOrderBusId", quoted[3]).get("status"));
		assertEquals(100, row("orderBuses", "rentOrderBusId", quoted[2]).get("status"));
	}

	@Test
	public void unpaidPaymentRenewsThePayOrderAndStays() throws Exception {
		String owner = logIn(3).getString("userId");
		int[] quoted = quotedOrder(owner, 1);
		ChooseBusActivity choose = openChooseBus(quoted[0], 1);
		ExpandableListView list = choose.findViewById(R.id.bus_info);
		BusExpandableAdapter adapter = (BusExpandableAdapter) list.getExpandableListAdapter();
		waitFor("drivers and their buses", () -> adapter.getGroupCount() == 2);

		// more buses than the order needs: the hint, no pay dialog
		tick(list, 0, 0);
		AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		first.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// A second bus for an order needing one brings only the toast; the latest dialog is still
		// the first, so no new one opened.
		tick(list, 0, 1);
		assertEquals("您选择的车辆数大于订单所需的车辆数", lastToast());
		assertEquals(first, ShadowAlertDialog.getLatestAlertDialog());
		// Ticking the same bus again takes it back out and leaves one bus ticked, as the single
		// 101 quote at the end confirms.
		tick(list, 0, 1);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] started = new Intent[1];
		waitFor("payment screen", () -> (started[0] = nextStarted(choose)) != null);
		String txNo = ((OrderRecord) started[0].getSerializableExtra("payOrderInfo")).getTransactionOrderNumber();

		// UnionPay without a test's call answers unpaid: the failure toast, a renewed pay order, the screen stays
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started[0]).setup().get();
		click(payment, R.id.ll_china_unionpay);
		click(payment, R.id.rl_define);
		payWith(com.unionpay.uppay.PayActivity.class, payment);
		assertEquals(text(R.string.user_cancel_payment), lastToast());
		// Polls until the pay order's type reads 1. It keeps its transaction number and status 0,
		// and it has no tn.
		waitFor("pay order renewed", () -> Integer.valueOf(1).equals(row("payOrders", "transactionOrderNumber", txNo).get("type")));
		assertEquals(0, row("payOrders", "transactionOrderNumber", txNo).get("status"));
		assertNull(row("payOrders", "transactionOrderNumber", txNo).get("tn"));
		// Nothing else moves: the chosen quote stays at 101, the screen stays open and no tab
		// switch is broadcast.
		assertEquals(101, row("orderBuses", "rentOrderBusId", quoted[1]).get("status"));
		assertFalse(payment.isFinishing());
		assertFalse(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "chang_viewpager".equals(i.getAction())));
		assertEquals(1, quotesOf(quoted[0]).stream().filter(q -> Integer.valueOf(101).equals(q.get("status"))).count());
	}

	@Test
	public void anUnpaidOrderOpensFromItsTabOntoChooseBusAndThePaymentScreen() throws Exception {
		String owner = logIn(3).getString("userId"), driver = addUser(newPhone(), "pass123", 2);
		// Seeded through OrderListsTest with deadType 1 and one 101 quote, so the order lands in
		// the common user's tab 1.
		int order = OrderListsTest.order(owner, "没付款的单", "busCount", 1, "deadType", 1);
		seedQuote(order, seedBus(driver, "宇通", 45, 1), driver, 1500, 101);
		OrderActivity orders = OrderListsTest.orders();
		OrderListsTest.loaded(orders, 1, 1);
		OrderDetailActivity detail = OrderDetailTest.tap(orders, 1, new Intent[1]);
		// For a tab 1 order, the detail shows its bottom bar with the see_quote_list text.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_bottom).getVisibility());
		assertEquals(text(R.string.see_quote_list), OrderDetailTest.shown(detail, R.id.tv_bottom));

		click(detail, R.id.rl_bottom);
		// The chooser is built from the very intent the detail started, so it runs with the
		// detail's extras, not openChooseBus's.
		ChooseBusActivity choose = Robolectric.buildActivity(ChooseBusActivity.class, nextStarted(detail)).setup().get();
		ExpandableListView list = choose.findViewById(R.id.bus_info);
		waitFor("the chosen bus", () -> list.getExpandableListAdapter().getGroupCount() == 1);
		tick(list, 0, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] started = new Intent[1];
		waitFor("payment screen", () -> (started[0] = nextStarted(choose)) != null);
		assertEquals(PaymentActivity.class.getName(), started[0].getComponent().getClassName());
	}
}
