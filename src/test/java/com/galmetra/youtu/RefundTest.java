/*
 * Drives the order-bus refund flow through RefundActivity screens opened from the bus detail
 * screen, checking both the views and the rows the test server keeps. The assertions pin how the
 * order bus's status moves: 202 to 300 when the user asks, 300 to 302 or 301 when the driver
 * agrees or refuses, then 402 when the user confirms or 303 when customer service is asked. The
 * test switches between driver and user by logging in again between screens. The refunds table
 * carries the request from one screen to the next.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.galmetra.youtu.ui.order.CarDetailForCommonActivity;
import com.galmetra.youtu.ui.order.ChooseBusActivity;
import com.galmetra.youtu.ui.order.RefundActivity;
import com.galmetra.youtu.ui.order.UserCommentActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** Asking a refund, the driver's answer, the user's confirmation or customer service. */
public class RefundTest extends OrderBusTestCase {

	/** The refund screen as the bus detail's button starts it, its data loaded. */
	RefundActivity refundFrom(CarDetailForCommonActivity detail, int button) throws Exception {
		// Clicks the given button on the detail screen and takes the intent it started; the class
		// check fails early if the button opened anything else.
		click(detail, button);
		Intent intent = nextStarted(detail);
		assertEquals(RefundActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the whole lifecycle, but the refund data arrives later, so the helper waits
		// until the car name is filled before handing the screen back.
		RefundActivity r = Robolectric.buildActivity(RefundActivity.class, intent).setup().get();
		waitFor("refund data", () -> text(r, R.id.tv_car_name).length() > 0);
		return r;
	}

	/**
	 * Returns the most recently inserted refund row. Callers use it only after a refund exists,
	 * because an empty table would make the index -1 and throw.
	 */
	Map<String, Object> lastRefund() {
		List<Map<String, Object>> refunds = server.rows("refunds");
		return refunds.get(refunds.size() - 1);
	}

	/**
	 * Puts the order in the state a user's request leaves: status 300, plus a refund row of type 0
	 * with amount 1000.0 and an empty reply. The driver scenarios can then start without going
	 * through the user's screen.
	 */
	void asRefundAsked() throws Exception {
		seed(300, 1);
		server.insert("refunds", row("rentOrderBusId", obId, "refundPrice", 1000.0, "refundContent", "行程取消了一半，申请部分退款",
				"type", 0, "reply", ""));
	}

	@Test
	public void userAsksARefundOfAPaidBus() throws Exception {
		seed(202, 0, "bus_front.png");
		RefundActivity r = refundFrom(detail(202, 2, 0, 0), R.id.tv_apply_for_a_refund);
		assertEquals(text(R.string.apply_for_a_refund), text(r, R.id.tv_title));
		assertEquals("宇通", text(r, R.id.tv_car_name));
		assertEquals("45" + text(R.string.zuo), text(r, R.id.tv_seat_num));
		assertEquals(text(R.string.amount_units) + "3000.0", text(r, R.id.tv_price));
		assertEquals("公司春游", text(r, R.id.tv_order_title));
		assertTrue(shown(r, R.id.rl_bottom));

		((TextView) r.findViewById(R.id.et_refund_amount)).setText("1500");
		((TextView) r.findViewById(R.id.et_refund_reason)).setText("行程提前结束，只用了一天的车");
		click(r, R.id.rl_bottom);
		// Finishing signals that the server accepted the request; the toast and the started
		// ChooseBusActivity come from that same success path.
		waitFor("refund sent", () -> r.isFinishing());
		assertEquals(text(R.string.commit_success), lastToast());
		assertEquals(ChooseBusActivity.class.getName(), nextStarted(r).getComponent().getClassName());
		assertEquals(300, orderBus("status"));
		assertEquals(1, orderBus("isRefund"));
		Map<String, Object> refund = lastRefund();
		assertEquals(obId, refund.get("rentOrderBusId"));
		// The typed text 1500 is stored as the double 1500.0, and type 0 marks a request still
		// awaiting the driver.
		assertEquals(1500.0, refund.get("refundPrice"));
		assertEquals("行程提前结束，只用了一天的车", refund.get("refundContent"));
		assertEquals(0, refund.get("type"));
	}

	@Test
	public void refundChecksShowTheirHintsAndSendNothing() throws Exception {
		seed(202, 0);
		RefundActivity r = refundFrom(detail(202, 2, 0, 0), R.id.tv_apply_for_a_refund);
		int before = server.rows("refunds").size();
		TextView amount = r.findViewById(R.id.et_refund_amount), reason = r.findViewById(R.id.et_refund_reason);
		// Each case is amount, reason and expected hint. The cases are an empty amount, a reason
		// of two spaces, a four-character reason under the minimum of 10, and 141 copies of one
		// character, one over the maximum of 140.
		String[][] cases = { { "", "行程提前结束，只用了一天的车", text(R.string.pls_input_refund_amount) },
				{ "100", "  ", text(R.string.pls_input_refund_reason) },
				{ "100", "不想坐了", r.getString(R.string.please_input_not_less, 10) },
				{ "100", new String(new char[141]).replace('\0', '退'), r.getString(R.string.please_input_not_more, 140) } };
		for (String[] k : cases) {
			amount.setText(k[0]);
			reason.setText(k[1]);
			click(r, R.id.rl_bottom);
			assertEquals(k[2], lastToast());
		}
		// Every case was stopped on the screen, so no row reached the server.
		assertEquals(before, server.rows("refunds").size());

		// the server refuses more than the bus's price
		amount.setText("5000");
		reason.setText("行程提前结束，只用了一天的车");
		click(r, R.id.rl_bottom);
		// Unlike the local checks, this hint comes back from the server, so the test waits for it;
		// afterwards no row has been added and the status is still 202.
		waitFor("refused", () -> "退款金额应大于0且不超过车辆价格".equals(lastToast()));
		assertEquals(before, server.rows("refunds").size());
		assertEquals(202, orderBus("status"));
	}

	@Test
	public void driverAgreesAndTheUserConfirmsTheRefundDone() throws Exception {
		asRefundAsked();
		// bus_front.png is the value the comment screen later receives as its picture extra.
		picture(4, "certificate.png");
		picture(0, "bus_front.png");
		loggedInAs(loginElsewhere(driverPhone, "pass123"));
		RefundActivity d = refundFrom(detail(300, 1, 0, 1), R.id.refund_status);
		assertEquals("行程取消了一半，申请部分退款", text(d, R.id.et_refund_reason));
		assertEquals("1000.0", text(d, R.id.et_refund_amount));
		assertTrue(shown(d, R.id.driver_agree_refuse_refund));
		((TextView) d.findViewById(R.id.et_refund_reply_content)).setText("同意退款，三日内退回");
		// For the driver, tv_refund_left agrees: the refund row gets type 1 and the typed reply,
		// and the status becomes 302.
		click(d, R.id.tv_refund_left);
		waitFor("agreed", () -> d.isFinishing());
		assertEquals(302, orderBus("status"));
		assertEquals(1, lastRefund().get("type"));
		assertEquals("同意退款，三日内退回", lastRefund().get("reply"));

		// the user sees the driver's answer and confirms the refund done: the comment screen opens
		loggedInAs(user);
		RefundActivity u = refundFrom(detail(302, 2, 0, 1), R.id.refund_status);
		assertEquals(text(R.string.agree_to_a_refund), text(u, R.id.refuse_from_driver));
		assertEquals("同意退款，三日内退回", text(u, R.id.et_refund_reply_content));
		assertEquals(text(R.string.refund_completed), text(u, R.id.tv_refund_left));
		// The tap opens a confirmation dialog, and its neutral button is the one that confirms.
		click(u, R.id.tv_refund_left);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("refund done", () -> u.isFinishing());
		assertEquals(text(R.string.confirm_completed), lastToast());
		assertEquals(402, orderBus("status"));
		Intent comment = nextStarted(u);
		assertEquals(UserCommentActivity.class.getName(), comment.getComponent().getClassName());
		// The comment screen receives the action "issue", the bus id as a string and the picture
		// name.
		assertEquals("issue", comment.getStringExtra("action"));
		assertEquals(String.valueOf(busId), comment.getStringExtra("busId"));
		assertEquals("bus_front.png", comment.getStringExtra("picture"));
	}

	@Test
	public void driverRefusesWithAReasonAndTheUserAsksCustomerService() throws Exception {
		asRefundAsked();
		loggedInAs(loginElsewhere(driverPhone, "pass123"));
		RefundActivity d = refundFrom(detail(300, 1, 0, 1), R.id.refund_status);
		TextView reply = d.findViewById(R.id.et_refund_reply_content);
		// An empty reply is refused first. A 141-character reply then fails the 140 limit on both
		// the refuse and the agree button, and the status stays 300 throughout.
		click(d, R.id.tv_refund_right);
		assertEquals(text(R.string.pls_input_grounds_for_refusal), lastToast());
		reply.setText(new String(new char[141]).replace('\0', '拒'));
		click(d, R.id.tv_refund_right);
		assertEquals(d.getString(R.string.please_input_not_more, 140), lastToast());
		click(d, R.id.tv_refund_left);
		assertEquals(d.getString(R.string.please_input_not_more, 140), lastToast());
		assertEquals(300, orderBus("status"));
		reply.setText("车辆已按约定出发，不能退款");
		click(d, R.id.tv_refund_right);
		waitFor("refused", () -> d.isFinishing());
		assertEquals(301, orderBus("status"));
		// A refusal records type 2 and status 301.
		assertEquals(2, lastRefund().get("type"));

		// the user sees the refusal and asks customer service
		loggedInAs(user);
		RefundActivity u = refundFrom(detail(301, 2, 0, 1), R.id.refund_status);
		assertEquals(text(R.string.refused_to_refund), text(u, R.id.refuse_from_driver));
		assertEquals("车辆已按约定出发，不能退款", text(u, R.id.et_refund_reply_content));
		// The user can read the driver's reply but cannot edit it.
		assertFalse(u.findViewById(R.id.et_refund_reply_content).isEnabled());
		click(u, R.id.tv_refund_right);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		waitFor("customer service", () -> u.isFinishing());
		assertEquals(text(R.string.server_have_received), lastToast());
		assertEquals(303, orderBus("status"));
	}

	@Test
	public void aLoneDecimalPointAsAmountAsksForTheAmountAgain() throws Exception {
		seed(202, 0);
		RefundActivity r = refundFrom(detail(202, 2, 0, 0), R.id.tv_apply_for_a_refund);
		((TextView) r.findViewById(R.id.et_refund_amount)).setText(".");
		((TextView) r.findViewById(R.id.et_refund_reason)).setText("行程提前结束，只用了一天的车");
		click(r, R.id.rl_bottom);
		// A lone decimal point counts as no amount: the amount hint shows, and the screen stays
		// open instead of sending.
		assertEquals(text(R.string.pls_input_refund_amount), lastToast());
		assertFalse(r.isFinishing());
	}
}
