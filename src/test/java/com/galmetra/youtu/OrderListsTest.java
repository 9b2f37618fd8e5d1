package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galmetra.youtu.ui.order.OrderActivity;
import com.galmetra.youtu.ui.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The order tabs of both user types: lists by state, paging, switching tabs, deleting orders. */
public class OrderListsTest extends AppTestCase {

	static Map<String, Object> fields(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** An order as saveOrder keeps it (other values of its fields given as name, value pairs). */
	static int order(String userId, String title, Object... other) {
		Map<String, Object> order = fields("userId", userId, "rentOrderNumber", "YT" + System.nanoTime(),
				"title", title, "peopleNumber", 45, "busCount", 2, "brand", "宇通", "useType", 1, "gasoline", 1,
				"tolls", 0, "park", 1, "hotel", 0, "meals", 0, "startTime", "2030-05-01 08:00:00",
				"endTime", "2030-05-03 18:00:00", "startPlace", "北京市", "endPlace", "天津市", "remark", "",
				"needInvoice", "0", "invoiceTitle", "", "invoiceAddress", "", "startRegionId", "1", "endRegionId", "2",
				"status", 0, "deadType", 0);
		order.putAll(fields(other));
		return server.insert("orders", order);
	}

	static int orderBus(int rentOrderId, String driverId, int status, double price) {
		return server.insert("orderBuses", fields("rentOrderId", rentOrderId, "busId", "9", "userId", driverId,
				"price", price, "isRefund", 0, "status", status));
	}

	static OrderActivity orders() {
		return Robolectric.buildActivity(OrderActivity.class).setup().get();
	}

	static ViewPager pager(OrderActivity activity) {
		return (ViewPager) activity.findViewById("VP".hashCode());
	}

	static View page(OrderActivity activity, int tab) {
		Fragment fragment = ((FragmentStatePagerAdapter) pager(activity).getAdapter()).getItem(tab);
		return fragment.getView();
	}

	static ListView list(OrderActivity activity, int tab) {
		return (ListView) page(activity, tab).findViewById(R.id.lv_order);
	}

	/** The rows the tab's adapter holds, each as the texts it shows: title, label, badge, people, price. */
	static List<String> rows(OrderActivity activity, int tab) {
		ListView lv = list(activity, tab);
		ListAdapter rows = ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, lv);
			shown.add(text(row, R.id.tv_title) + "|" + text(row, R.id.tv_order_status_remind) + "|"
					+ text(row, R.id.tv_subscript) + "|" + text(row, R.id.tv_seat_num) + "|"
					+ text(row, R.id.tv_total_price));
		}
		return shown;
	}

	/** A view's text, or "" if it is not visible. */
	static String text(View parent, int id) {
		TextView view = (TextView) parent.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	static void loaded(OrderActivity activity, int tab, int rows) throws Exception {
		waitFor("tab " + tab + " with " + rows + " rows", () -> page(activity, tab) != null
				&& page(activity, tab).findViewById(R.id.data_load).getVisibility() == View.GONE
				&& ((HeaderViewListAdapter) list(activity, tab).getAdapter()).getWrappedAdapter().getCount() == rows);
	}

	@Test
	public void commonUserTabsListHisOrdersByState() throws Exception {
		String me = logIn(3).getString("userId");
		int open = order(me, "春游包车");
		orderBus(open, "501", 100, 900);
		orderBus(open, "502", 100, 950);
		order(me, "无人报价");
		int unpaid = order(me, "待付款的单");
		orderBus(unpaid, "501", 101, 800);
		orderBus(unpaid, "502", 101, 700);
		orderBus(unpaid, "503", 100, 990);
		int served = order(me, "待服务的单");
		orderBus(served, "501", 202, 600);
		orderBus(served, "502", 301, 500);
		int done = order(me, "评价过的单");
		orderBus(done, "501", 400, 300);
		server.insert("comments", fields("rentOrderId", done, "busId", "9", "userId", me, "content", "很好"));
		int refunded = order(me, "退款完成的单");
		orderBus(refunded, "501", 402, 200);
		order("88888", "别人的单");
		order(me, "删掉的单", "status", 1);

		OrderActivity activity = orders();
		assertEquals(text(R.string.order), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(4, pager(activity).getAdapter().getCount());
		loaded(activity, 0, 2);
		assertEquals(Arrays.asList("无人报价|||45人|", "春游包车||2|45人|"), rows(activity, 0));
		loaded(activity, 1, 1);
		assertEquals(Arrays.asList("待付款的单|||45人|" + activity.getString(R.string.single_order_total_pay, 1500.0)),
				rows(activity, 1));
		loaded(activity, 2, 1);
		assertEquals(Arrays.asList("待服务的单||!|45人|" + activity.getString(R.string.single_order_total_pay, 1100.0)),
				rows(activity, 2));
		loaded(activity, 3, 2);
		assertEquals(Arrays.asList(
				"退款完成的单|" + text(R.string.no_comment) + "||45人|" + activity.getString(R.string.single_order_total_pay, 200.0),
				"评价过的单|" + text(R.string.have_comment) + "||45人|" + activity.getString(R.string.single_order_total_pay, 300.0)),
				rows(activity, 3));
	}
}
