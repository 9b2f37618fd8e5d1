/*
 * Tests the driver's car screens under Robolectric against a stub server. It covers the car list
 * (paging, pull-to-refresh, swipe-to-delete, empty and error views), the car detail, the image
 * pager screen and the zoomable gallery. Tests seed rows into the server's "buses" and "busPics"
 * tables and store picture bytes under matching names, then log in, start an activity from an
 * intent and wait for its asynchronous loads before asserting on views. Gestures are built from
 * synthetic MotionEvents, and the main looper is idled so posted callbacks and settle animations
 * run. The row helpers read the list through its adapter, which wraps the bus rows in one header
 * and one footer.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galmetra.youtu.ui.center.CarDetailForDriverActivity;
import com.galmetra.youtu.ui.center.CarManagementActivity;
import com.galmetra.youtu.ui.center.CenterActivity;
import com.galmetra.youtu.ui.photo.GalleryActivity;
import com.galmetra.youtu.ui.photo.ShowImagesActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The static helpers below use the inherited server field, which must therefore be static in
 * AppTestCase for them to compile.
 */
public class CarsTest extends AppTestCase {

	/** A bus of the driver as saveBus stores it, with a front picture; returns its busId. */
	static int seedBus(String userId, String brand, int seats, int status) {
		Map<String, Object> bus = new HashMap<>();
		// The log-in JSON gives userId as a string, but the row stores it as an Integer, the same
		// type the other numeric columns use.
		bus.put("userId", Integer.valueOf(userId));
		bus.put("brand", brand);
		bus.put("plateNumber", "京A12345");
		bus.put("seatCount", seats);
		bus.put("ownerName", "王师傅");
		bus.put("ownerPhone", "13900001111");
		bus.put("emergencyPhone", "13800002222");
		bus.put("company", "京城客运");
		bus.put("buyTime", "2018-01-01");
		bus.put("insuranceEffectiveDate", "2019-01-01");
		bus.put("status", status);
		// Only a not-passed bus (status -1) gets a check remark; every other status gets an empty
		// one.
		bus.put("checkRemark", status == -1 ? "照片不清楚" : "");
		// A fixed creation time; the list row shows its date part with slashes in place of dashes.
		bus.put("createTime", "2026-03-05 10:20:30");
		// insert returns the generated busId, which links the picture row below to this bus.
		int busId = server.insert("buses", bus);
		Map<String, Object> pic = new HashMap<>();
		pic.put("busId", busId);
		// Type 0 is the front slot; the detail test places type 0 in the third slot.
		pic.put("type", 0);
		pic.put("pictureName", "file/front" + busId + ".png");
		server.insert("busPics", pic);
		// The stored file name equals pictureName, so the picture row resolves to real PNG bytes
		// when the screen fetches it.
		server.putFile("file/front" + busId + ".png", stubserver.StubServer.png(40, 30, 0x3366aa));
		return busId;
	}

	/** The car list as the driver reaches it: the centre's vehicle management row. */
	private CarManagementActivity openCarList() throws Exception {
		CenterActivity center = Robolectric.setupActivity(CenterActivity.class);
		click(center, R.id.rl_vehicle_management);
		// The list is built from the very intent the centre started, so any extras the centre adds
		// reach it.
		Intent intent = nextStarted(center);
		assertEquals(CarManagementActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(CarManagementActivity.class, intent).setup().get();
	}

	private static ListView list(CarManagementActivity activity) {
		return (ListView) activity.findViewById(R.id.lv_order);
	}

	/** Row n (from 0) of the list, made as the list makes it (the list has one header). */
	private static View row(CarManagementActivity activity, int n) {
		ListView list = list(activity);
		// Position n + 1 skips the header. A null convertView makes the adapter inflate a fresh
		// row, so this reads current data even for rows not laid out on screen.
		return list.getAdapter().getView(n + 1, null, list);
	}

	private static String rowText(View row, int id) {
		TextView view = (TextView) row.findViewById(id);
		// Text in a hidden view reads as "", so a passed bus, whose status label is not visible,
		// compares equal to "".
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	private static int rows(CarManagementActivity activity) {
		ListView list = list(activity);
		// Two adapter entries are the header and the footer. For example, a full first page of 20
		// buses gives a count of 22 and a result of 20.
		return list.getAdapter().getCount() - 2;
	}

	@Test
	public void carListShowsTheDriversBusesPagesAndRefreshes() throws Exception {
		JSONObject driver = logIn(2);
		String userId = driver.getString("userId");
		// This driver gets 18 passed buses plus three more below, 21 in all: one more than the
		// first page holds, so the second page adds exactly one.
		for (int i = 0; i < 18; i++) {
			seedBus(userId, "宇通", 45, 1);
		}
		seedBus(userId, "金龙", 33, 10001);
		seedBus(userId, "海格", 53, -1);
		seedBus(userId, "中通", 19, 3);
		// A second log-in makes another user, whose bus must stay out of this driver's list;
		// otherwise the second page would hold 22 rows.
		seedBus(logIn(2).getString("userId"), "安凯", 45, 1);
		// Makes the first driver the one the screen loads buses for again.
		loggedInAs(driver);

		CarManagementActivity cars = openCarList();
		waitFor("first page", () -> rows(cars) == 20);
		View first = row(cars, 0);
		// Rows are newest first: the last seeded bus (status 3, waiting) is row 0, followed by the
		// not-passed and then the frozen bus.
		assertEquals("中通", rowText(first, R.id.tv_bus_brand));
		assertEquals("2026/03/05", rowText(first, R.id.tv_date));
		// The seat count gets a 人 suffix, and owner name and phone are joined with one space.
		assertEquals("19人", rowText(first, R.id.tv_seat_num));
		assertEquals("王师傅 13900001111", rowText(first, R.id.tv_driver_name));
		assertEquals(text(R.string.car_wait_check), rowText(first, R.id.tv_bus_status));
		assertEquals(text(R.string.car_no_pass), rowText(row(cars, 1), R.id.tv_bus_status));
		assertEquals(text(R.string.car_has_freezed), rowText(row(cars, 2), R.id.tv_bus_status));
		assertEquals("", rowText(row(cars, 3), R.id.tv_bus_status));

		// load-more: the footer offers the 21st bus
		ListView list = list(cars);
		// The last adapter entry is the load-more footer; clicking it appends the next page
		// instead of replacing the list.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("second page", () -> rows(cars) == 21);

		// pull to refresh: back to the first page, with a bus added meanwhile
		seedBus(userId, "青年", 7, 3);
		long t = SystemClock.uptimeMillis();
		// A downward drag of 750 px in 50 px steps from near the list's top triggers
		// pull-to-refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 800; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 800, 0));
		// A refresh reloads only the first page, so the count falls back from 22 to 20 and the
		// newly seeded bus leads.
		waitFor("refreshed list", () -> rows(cars) == 20 && "青年".equals(rowText(row(cars, 0), R.id.tv_bus_brand)));
	}

	/** Swipes the list's row n (from 0) to the left, as a finger does. */
	private static void swipeOpen(ListView list, int n) {
		// Child n + 1 assumes the header is the first on-screen child, i.e. the list has not
		// scrolled.
		View row = list.getChildAt(n + 1);
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		// The finger moves left from x 300 to 60 in 20 px steps, 240 px in all, with event times
		// rising by the distance moved.
		for (int x = 280; x >= 60; x -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300 - x, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 60, y, 0));
		// Runs what the release posted, such as the swipe layout settling open, before the caller
		// checks its state.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void swipedRowDeletesItsBusAndATapClosesAnOpenRow() throws Exception {
		String userId = logIn(2).getString("userId");
		// Seeding order fixes the rows: the later bus (deleted) is row 0 and the earlier (kept) is
		// row 1.
		int kept = seedBus(userId, "宇通", 45, 1);
		int deleted = seedBus(userId, "金龙", 33, 1);
		CarManagementActivity cars = openCarList();
		waitFor("list", () -> rows(cars) == 2);
		ListView list = list(cars);

		// a tap on an open row closes it and opens nothing
		swipeOpen(list, 1);
		// Child 2 is the header plus row 1, the row just swiped open.
		View secondRow = list.getChildAt(2);
		assertTrue(((com.galmetra.youtu.widget.SwipeLayout) secondRow.findViewById(R.id.swipe)).isOpened());
		// The item position counts the header (row 1 is position 2); the id argument is 1.
		list.performItemClick(secondRow, 2, 1);
		assertFalse(((com.galmetra.youtu.widget.SwipeLayout) secondRow.findViewById(R.id.swipe)).isOpened());
		// The tap that closes an open row must not start any screen.
		assertEquals(null, nextStarted(cars));
		// a tap on a closed row opens the car detail
		list.performItemClick(secondRow, 2, 1);
		Intent detail = nextStarted(cars);
		assertEquals(CarDetailForDriverActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives busId as a string extra, not an int.
		assertEquals(String.valueOf(kept), detail.getStringExtra("busId"));

		// open the newest row and tap its delete area: confirm, the bus is gone from the server and the list
		swipeOpen(list, 0);
		list.getChildAt(1).findViewById(R.id.delete_layout).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(text(R.string.confirm_delete_the_bus), shadowOf(confirm).getTitle().toString());
		// The positive button confirms; the deletion must then remove the bus row and its picture
		// rows on the server.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("list without the bus", () -> rows(cars) == 1);
		assertEquals("宇通", rowText(row(cars, 0), R.id.tv_bus_brand));
		assertEquals(null, server.rows("buses").stream().filter(b -> b.get("busId").equals(deleted)).findAny().orElse(null));
		assertTrue(server.rows("busPics").stream().noneMatch(p -> p.get("busId").equals(deleted)));
	}

	/** A picture of the bus in the slot of this type, stored as an upload stores it; returns its name. */
	static String seedPicture(int busId, int type) {
		// The name embeds busId and type, so each slot of each bus gets a distinct file.
		String name = "file/bus" + busId + "type" + type + ".png";
		server.putFile(name, stubserver.StubServer.png(40, 30, 0x808000 + type));
		Map<String, Object> pic = new HashMap<>();
		pic.put("busId", busId);
		pic.put("type", type);
		pic.put("pictureName", name);
		server.insert("busPics", pic);
		return name;
	}

	static String shown(android.app.Activity activity, int id) {
		// The cast throws if the view with this id is not a TextView.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void carDetailShowsEveryFieldTheSlotsByTypeAndTheReason() throws Exception {
		String userId = logIn(2).getString("userId");
		Map<String, Object> bus = new HashMap<>();
		bus.put("userId", Integer.valueOf(userId));
		bus.put("brand", "海格");
		bus.put("plateNumber", "苏E88888");
		bus.put("seatCount", 53);
		bus.put("ownerName", "李四");
		bus.put("company", "苏州客运");
		bus.put("ownerPhone", "13912345678");
		bus.put("emergencyPhone", "13887654321");
		bus.put("buyTime", "2020-06-01");
		bus.put("insuranceEffectiveDate", "2021-07-02");
		// Equipment and permit flags are the strings "1" and "0"; the checkbox and radio asserts
		// below map "1" to ticked or "have".
		bus.put("carTv", "1");
		bus.put("waterDispenser", "0");
		bus.put("fridge", "1");
		bus.put("toilet", "0");
		bus.put("microphone", "1");
		bus.put("remark", "WiFi");
		bus.put("workLicense", "1");
		bus.put("roadTransport", "0");
		bus.put("provincialTourist", "1");
		// Status -1 with a remark is the case in which the detail shows its not-passed reason
		// block.
		bus.put("status", -1);
		bus.put("checkRemark", "行驶证照片不清楚");
		int busId = server.insert("buses", bus);
		// Pictures are seeded out of slot order (types 2, 4, 0, 5, 7) so the assertions prove the
		// screen orders slots by type, not by insertion.
		String side = seedPicture(busId, 2);
		String certificate = seedPicture(busId, 4);
		String front = seedPicture(busId, 0);
		String licence = seedPicture(busId, 5);
		String extra = seedPicture(busId, 7);

		Intent intent = new Intent().putExtra("busId", String.valueOf(busId));
		CarDetailForDriverActivity detail = Robolectric.buildActivity(CarDetailForDriverActivity.class,
				intent).setup().get();
		LinearLayout slots = (LinearLayout) detail.findViewById(R.id.selected_image_layout);
		// Waits for both the bus fields and the slots: six fixed slots plus one for the extra type
		// 7 picture make seven.
		waitFor("car and slots", () -> "李四".equals(shown(detail, R.id.tv_owners)) && slots.getChildCount() == 7);
		assertEquals("苏州客运", shown(detail, R.id.tv_owned_company));
		assertEquals("苏E88888", shown(detail, R.id.tv_plate_number));
		// Phone numbers are grouped 3-4-4 with spaces.
		assertEquals("139 1234 5678", shown(detail, R.id.tv_phone_owners));
		assertEquals("138 8765 4321", shown(detail, R.id.tv_emergency_contact));
		assertEquals("海格", shown(detail, R.id.tv_brand));
		assertEquals("53座", shown(detail, R.id.tv_reserve_car_people_num));
		assertEquals("2020/06/01", shown(detail, R.id.tv_date_of_purchase));
		assertEquals("2021/07/02", shown(detail, R.id.tv_liability_insurance_effective_date));
		int[] boxes = { R.id.cb_car_tv, R.id.cb_dispenser, R.id.cb_fridge, R.id.cb_bathroom, R.id.cb_microphone, R.id.cb_other };
		// The last entry is cb_other, expected ticked while the bus carries a remark.
		boolean[] ticked = { true, false, true, false, true, true };
		for (int i = 0; i < boxes.length; i++) {
			assertEquals(ticked[i], ((CheckBox) detail.findViewById(boxes[i])).isChecked());
		}
		assertEquals("WiFi", shown(detail, R.id.tv_other));
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_appointment_card_have)).isChecked());
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_road_transport_permits_no_have)).isChecked());
		assertTrue(((RadioButton) detail.findViewById(R.id.rb_provincial_tourism_have)).isChecked());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_the_reason_is_not_pass).getVisibility());
		assertEquals("行驶证照片不清楚", shown(detail, R.id.tv_the_reason_is_not_pass));
		assertEquals(text(R.string.edit), shown(detail, R.id.tv_right));
		assertTrue(detail.findViewById(R.id.layout_right).isEnabled());

		// slots by type: certificate, licence, front, oblique (empty: its title), side, inside (empty), then the rest
		String[] names = { certificate, licence, front, text(R.string.car_oblique_45degree), side,
				text(R.string.car_inside), extra };
		for (int i = 0; i < names.length; i++) {
			TextView tip = (TextView) slots.getChildAt(i).findViewById(R.id.tv_tip);
			// A filled slot shows no visible tip, so its expected text is ""; an empty slot shows
			// its title, which is the expected text.
			assertEquals(names[i].startsWith("file/") ? "" : names[i], tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "");
		}

		// a slot opens the image screen on it
		slots.getChildAt(2).performClick();
		Intent images = nextStarted(detail);
		assertEquals(ShowImagesActivity.class.getName(), images.getComponent().getClassName());
		// The image screen gets one entry per slot: stored names for filled slots and titles for
		// empty ones, in slot order.
		assertEquals(java.util.Arrays.asList(names), java.util.Arrays.asList(images.getStringArrayExtra("pics")));
		assertEquals(2, images.getIntExtra("index", -1));

		// edit opens the editor for this bus
		click(detail, R.id.layout_right);
		// Edit starts the editor for a result, carrying busId as a string and an action extra of
		// 1.
		Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(String.valueOf(busId), edit.getStringExtra("busId"));
		assertEquals(1, edit.getIntExtra("action", -1));
	}

	@Test
	public void imageScreenPagesThePicturesWithTheirIndexAndCloses() throws Exception {
		logIn(2);
		String certificate = "file/shown1.png", licence = "file/shown2.png";
		server.putFile(certificate, stubserver.StubServer.png(200, 150, 0x2080c0));
		server.putFile(licence, stubserver.StubServer.png(200, 150, 0xc08020));
		// a picture on the device (its path holds "data/", as app files on a device do)
		File local = new File(android.os.Environment.getExternalStorageDirectory(), "Android/data/com.galmetra.youtu/cached.png");
		local.getParentFile().mkdirs();
		java.nio.file.Files.write(local.toPath(), stubserver.StubServer.png(100, 100, 0x20c080));
		// The pages mix two server names, an empty-slot title and a local path; the screen opens
		// at index 1.
		String[] pics = { certificate, licence, text(R.string.car_oblique_45degree), local.getAbsolutePath() };
		Intent intent = new Intent().putExtra("pics", pics).putExtra("index", 1);
		ShowImagesActivity images = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) images.findViewById(R.id.zoom_imags);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// the label follows a drag to the previous page
		pager.setCurrentItem(3);
		long t = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
		for (int x = 280; x <= 600; x += 40) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
		}
		// Mid-drag, the label already reads one-based page 3 of 4, i.e. page 2, the one being
		// dragged in.
		assertEquals("3/4", shown(images, R.id.imags_index));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 600, 200, 0));
		// After release, one second of looper time lets the pager finish its settle scroll.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(2, pager.getCurrentItem());

		// a tap on a shown picture closes the screen
		waitFor("pictures", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (((ImageView) pager.getChildAt(i).findViewById(R.id.zoomview)).getDrawable() == null) {
					return false;
				}
			}
			return true;
		});
		View photo = pager.getChildAt(0).findViewById(R.id.zoomview);
		t = SystemClock.uptimeMillis();
		// A single short tap at one point; the one-second idle below lets any double-tap wait
		// expire before the screen must be finishing.
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, 200, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 150, 200, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertTrue(images.isFinishing());

		// back closes; ib_left hands back the resolved paths
		ShowImagesActivity again = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		// Each case uses a fresh instance, since the earlier one is already finishing.
		again.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(again.isFinishing());
		again = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		again.findViewById(R.id.ib_left).performClick();
		// ib_left returns a list of paths. Any entry without "data/" gets the server base URL and
		// "/file/" in front, the empty-slot title included; the local path comes back unchanged.
		assertEquals(java.util.Arrays.asList(server.getBaseUrl() + "/file/" + certificate, server.getBaseUrl() + "/file/" + licence,
				server.getBaseUrl() + "/file/" + text(R.string.car_oblique_45degree), local.getAbsolutePath()),
				shadowOf(again).getResultIntent().getStringArrayListExtra("dataList"));
	}

	private static float scaleOf(ImageView view) {
		float[] values = new float[9];
		// getValues fills a 3x3 matrix row by row; the X scale entry equals the zoom when scaling
		// is uniform.
		view.getImageMatrix().getValues(values);
		return values[android.graphics.Matrix.MSCALE_X];
	}

	private static MotionEvent twoFingers(long t, int action, float x0, float x1) {
		// Pointer 0 keeps the default id; pointer 1 gets id 1, so the view treats them as two
		// fingers.
		MotionEvent.PointerProperties[] props = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		props[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[0].x = x0;
		coords[0].y = 200;
		coords[1].x = x1;
		coords[1].y = 200;
		// Both downTime and eventTime are t. The fixed arguments give no meta or button state,
		// precision 1 on both axes, and device, edge flags, source and flags of 0.
		return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void galleryShowsItsPictureFittedAndZoomsByGestures() throws Exception {
		org.robolectric.android.controller.ActivityController<GalleryActivity> controller = Robolectric.buildActivity(
				GalleryActivity.class, new Intent().putExtra("index", 2));
		// the orientation the manifest asks for, as the system gives it to the screen (Robolectric does not)
		android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
				new android.content.ComponentName(RuntimeEnvironment.getApplication(), GalleryActivity.class), 0);
		controller.get().setRequestedOrientation(info.screenOrientation);
		GalleryActivity gallery = controller.setup().get();
		ImageView photo = (ImageView) gallery.findViewById(R.id.chat_photo_view_image);
		android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) photo.getDrawable()).getBitmap();
		// The gallery is expected to show a 240 by 400 picture for index 2.
		assertEquals(240, shown.getWidth());
		assertEquals(400, shown.getHeight());
		// fitted: the picture's height fills the screen
		float fit = scaleOf(photo);
		// The fit scale is screen height over picture height; on a screen 800 px high it would be
		// 2.0.
		assertEquals(gallery.getResources().getDisplayMetrics().heightPixels / 400f, fit, 0.01);

		// pinch out: two fingers 100 px apart move to 250 px apart
		long t = SystemClock.uptimeMillis();
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// The second finger goes down; pointer index 1 is encoded into the action's index bits.
		photo.dispatchTouchEvent(twoFingers(t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200));
		// The fingers move from 100 px apart to 250 px apart, a factor of 2.5 on the fitted scale.
		photo.dispatchTouchEvent(twoFingers(t + 20, MotionEvent.ACTION_MOVE, 50, 300));
		photo.dispatchTouchEvent(twoFingers(t + 30, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 300));
		photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 50, 200, 0));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(fit * 2.5f, scaleOf(photo), 0.01);

		// double tap: natural size, centred; again: fitted
		t = SystemClock.uptimeMillis();
		// Two taps 100 ms apart at one point form a double tap.
		for (int tap = 0; tap < 2; tap++) {
			photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * tap, MotionEvent.ACTION_DOWN, 160, 200, 0));
			photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * tap + 30, MotionEvent.ACTION_UP, 160, 200, 0));
		}
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Natural size means scale 1, whatever the fit was.
		assertEquals(1f, scaleOf(photo), 0.01);
		float[] values = new float[9];
		photo.getImageMatrix().getValues(values);
		// Centring puts half the spare width on the left; a 480 px wide screen would give (480 -
		// 240) / 2 = 120.
		assertEquals((gallery.getResources().getDisplayMetrics().widthPixels - 240) / 2f, values[android.graphics.Matrix.MTRANS_X], 0.01);
	}

	@Test
	public void emptyAndFailedListsShowTheirViewsAndATapReloads() throws Exception {
		String userId = logIn(2).getString("userId");
		// the screen loads twice at its start (onCreate and onResume): both fail, each with its hint
		String working = com.galmetra.youtu.api.ApiClient.BASE_URL;
		// Port 0 asks for a free port; the socket closes when the block ends, so nothing listens
		// there and each request fails to connect.
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			com.galmetra.youtu.api.ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
		}
		CarManagementActivity cars = Robolectric.buildActivity(CarManagementActivity.class).setup().get();
		View empty = cars.findViewById(R.id.empty), error = cars.findViewById(R.id.empty_error);
		// Two toasts, one for each failed start-up load, and the error view must be visible.
		waitFor("error view", () -> org.robolectric.shadows.ShadowToast.shownToastCount() == 2
				&& error.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, cars.findViewById(R.id.content_layout).getVisibility());

		// a tap on the error view loads again: no buses yet, the empty view; a tap on it loads again
		com.galmetra.youtu.api.ApiClient.BASE_URL = working;
		// With the URL restored, a tap on the error view reloads. This driver has no buses yet, so
		// the empty view shows while the content layout shows again.
		error.performClick();
		waitFor("empty list", () -> empty.getVisibility() == View.VISIBLE && cars.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
		assertEquals(0, rows(cars));
		seedBus(userId, "宇通", 45, 1);
		// A tap on the empty view also reloads and now finds the seeded bus; the error view must
		// stay hidden.
		empty.performClick();
		waitFor("reloaded", () -> rows(cars) == 1 && error.getVisibility() == View.GONE);
	}

	@Test
	public void detailOffersEditOnlyWhileWaitingOrNotPassed() throws Exception {
		String userId = logIn(2).getString("userId");
		// The bus starts waiting (status 3), the first case checked below.
		int busId = seedBus(userId, "宇通", 45, 3);
		// waiting, then the platform's audit passes it, then freezes it
		int[] statuses = { 3, 1, 10001 };
		boolean[] editable = { true, false, false };
		for (int i = 0; i < statuses.length; i++) {
			// auditBus sets the bus's status with an empty remark, as the platform's audit would.
			server.auditBus(busId, statuses[i], "");
			// Each status gets a new screen, since the detail reads the bus when it loads.
			CarDetailForDriverActivity detail = Robolectric.buildActivity(CarDetailForDriverActivity.class,
					new Intent().putExtra("busId", String.valueOf(busId))).setup().get();
			waitFor("detail", () -> "王师傅".equals(shown(detail, R.id.tv_owners)));
			// The message names the status, so a failure shows which case broke.
			assertEquals("status " + statuses[i], editable[i], detail.findViewById(R.id.layout_right).isEnabled());
			// None of these statuses is not-passed, so the reason block stays hidden.
			assertEquals(View.GONE, detail.findViewById(R.id.ll_the_reason_is_not_pass).getVisibility());
		}
	}

	@Test
	public void galleryFitsATallPictureToTheHeightWithNoOrientationAsked() throws Exception {
		// No requested orientation is set here, unlike the gesture test, and the fit must come out
		// the same.
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("index", 2)).setup().get();
		ImageView photo = (ImageView) gallery.findViewById(R.id.chat_photo_view_image);
		// 240 x 400 is narrower than the screen: its height fills the screen
		assertEquals(gallery.getResources().getDisplayMetrics().heightPixels / 400f, scaleOf(photo), 0.01);
	}

	@Test
	public void anImageScreenClosedLateLeavesTheNewOnesPictures() throws Exception {
		// No index extra is given, so the screen opens at its default page.
		Intent intent = new Intent().putExtra("pics", new String[] { "file/a.png", "file/b.png" });
		org.robolectric.android.controller.ActivityController<ShowImagesActivity> first = Robolectric.buildActivity(
				ShowImagesActivity.class, intent).setup();
		// The first screen is only paused and stopped, so it is still alive while the second sets
		// up.
		first.pause().stop();
		ShowImagesActivity second = Robolectric.buildActivity(ShowImagesActivity.class, intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Destroying the first screen after the second has loaded must not empty the second's
		// pager.
		first.destroy();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) second.findViewById(R.id.zoom_imags);
		assertEquals(2, pager.getAdapter().getCount());
	}
}
