package com.galmetra.youtu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galmetra.youtu.ui.order.CarDetailForCommonActivity;
import com.galmetra.youtu.widget.MyAdGallery;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** A driver's bus in a common user's order, seeded on the server, and the bus detail screen that shows it. */
public abstract class OrderBusTestCase extends AppTestCase {

	/**
	 * These same times go into both the order row and the detail intent, so the two agree.
	 */
	static final String START = "2030-01-01 08:00:00", END = "2030-01-02 18:00:00";
	String driverPhone, driverId;
	JSONObject user;
	int busId, orderId, obId;

	/**
	 * Arguments are alternating key/value pairs, with String keys. An odd count throws on the last
	 * key. A repeated key keeps its last value.
	 */
	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** A driver's bus with these pictures, chosen into an order of a new common user (logged in) at this status. */
	void seed(int status, int isRefund, String... pictures) throws Exception {
		// The driver is added first and the common user logs in afterwards, so the session is the
		// common user's.
		driverPhone = newPhone();
		driverId = addUser(driverPhone, "pass123", 2);
		user = logIn(3);
		// busId has to be set before picture() runs, because each picture row refers to it.
		busId = server.insert("buses", row("userId", Integer.parseInt(driverId), "brand", "宇通", "plateNumber", "京A12345",
				"seatCount", 45, "buyTime", "2020-05-01 00:00:00", "ownerName", "王师傅", "ownerPhone", "13800000000",
				"company", "北京客运", "insuranceEffectiveDate", "2026-03-01", "workLicense", "1", "roadTransport", "0",
				"provincialTourist", "1", "carTv", "1", "waterDispenser", "0", "fridge", "1", "toilet", "0", "microphone", "1",
				"remark", "USB充电", "status", 1));
		for (String p : pictures) {
			// Every picture passed to seed goes into slot 0.
			picture(0, p);
		}
		orderId = server.insert("orders", row("userId", user.getInt("userId"), "title", "公司春游", "startTime", START,
				"endTime", END, "status", 0));
		// This row ties together the order, the bus and the driver. obId is how orderBus() finds
		// it again.
		obId = server.insert("orderBuses", row("rentOrderId", orderId, "busId", busId, "userId", Integer.parseInt(driverId),
				"price", 3000.0, "isRefund", isRefund, "status", status));
	}

	/** A picture of the bus in the slot of this type (0 front, 4 and 5 the driver's papers), its file served. */
	void picture(int type, String name) {
		// The image file is served before the row that names it.
		server.putFile(name, StubServer.png(40, 30, 0x3366cc));
		server.insert("busPics", row("busId", busId, "type", type, "pictureName", name));
	}

	Object orderBus(String field) {
		for (Map<String, Object> ob : server.rows("orderBuses")) {
			// Returns null when no row has this obId.
			if (ob.get("rentOrderBusId").equals(obId)) {
				return ob.get(field);
			}
		}
		return null;
	}

	/** The bus detail as an order's bus list starts it; the server answers once the screen is laid out, as over a network. */
	CarDetailForCommonActivity detail(int status, int type, int whether, int isRefund) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarDetailForCommonActivity.class)
				.putExtra("busId", String.valueOf(busId)).putExtra("rentOrderId", orderId).putExtra("rentOrderBusId", obId)
				.putExtra("orderBusStatus", status).putExtra("mCurrentType", type).putExtra("whether", whether)
				.putExtra("isRefund", isRefund).putExtra("mStartTimeStr", START).putExtra("mEndTimeStr", END);
		CarDetailForCommonActivity a;
		// While setup holds the server's lock, replies wait on it, so they arrive after the screen
		// is laid out.
		synchronized (server) {
			a = Robolectric.buildActivity(CarDetailForCommonActivity.class, intent).setup().get();
		}
		MyAdGallery gallery = a.findViewById(R.id.adgallery);
		// Loading is done only when the plate, the gallery adapter and the comments section are
		// all present.
		waitFor("bus detail", () -> text(a, R.id.tv_plate_number).length() > 0 && gallery.getAdapter() != null
				&& a.findViewById(R.id.users_overall_comments).getVisibility() == View.VISIBLE);
		// stopped as the screen's pause stops it: a gallery's fling never ends on the host's frozen clock
		gallery.stopAutoScroll();
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean shown(Activity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

}
