/*
 * Exercises the reservation tab on a Robolectric main looper. The main test fills the coach order
 * form through its option dialogs, date and time pickers and address screens, submits it to the
 * test server and checks the stored row. Other tests cover the submit checks and their hints, a
 * network failure, the announcement banner and its page, and the address and city picker screens
 * on their own. Screens that the form starts are built from the intents it fires, and their
 * results are fed back with receiveResult. Each form screen is recorded in a list so its banner
 * timer can be stopped after the test.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.AnnouncementManager;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.entity.Announcement;
import com.galmetra.youtu.server.service.YtService;
import com.galmetra.youtu.ui.GoodTuTabActivity;
import com.galmetra.youtu.ui.reserve.AddressSettingActivity;
import com.galmetra.youtu.ui.reserve.AnnouncementActivity;
import com.galmetra.youtu.ui.reserve.ReserveCarActivity;
import com.galmetra.youtu.ui.reserve.SelectCityActivity;
import com.galmetra.youtu.widget.MyAdGallery;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * JUnit creates a fresh instance for each test, so the fields below start anew every time.
 */
public class ReserveTest extends AppTestCase {

	/**
	 * The application whose AQuery cache directory holds the downloaded announcement pictures.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Set by reserveTab to the logged-in user, whose userId the saved order must carry.
	 */
	private JSONObject user;
	/**
	 * Every screen reserveTab builds, kept so that stopBanners can reach each one.
	 */
	private final List<ReserveCarActivity> screens = new ArrayList<>();

	/** The banners' timers would go on scrolling into later tests. */
	@After
	public void stopBanners() {
		for (ReserveCarActivity screen : screens) {
			((MyAdGallery) screen.findViewById(R.id.adgallery)).stopAutoScroll();
		}
	}

	/** A logged-in common user's first tab, started as the tab host names it. */
	private ReserveCarActivity reserveTab() throws Exception {
		user = logIn(3);
		GoodTuTabActivity tabs = Robolectric.setupActivity(GoodTuTabActivity.class);
		// Takes the intent the host's reserve tab would start, so the screen sees the same extras
		// as it does in the app.
		Intent tab = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab_tag_reserve")).getContentAsIntent();
		ReserveCarActivity reserve = Robolectric.buildActivity(ReserveCarActivity.class, tab).setup().get();
		// the host's clock stands still while the looper runs, so a gallery scroll must take no time
		((MyAdGallery) reserve.findViewById(R.id.adgallery)).setAnimationDuration(0);
		screens.add(reserve);
		return reserve;
	}

	/** A tap on submit that the checks refuse with this hint: no confirm dialog opens. */
	private static void refused(ReserveCarActivity screen, int hint) throws Exception {
		// The hint must be the last toast. The latest dialog, if any, must not be the confirm
		// dialog titled commit_order_ok; a dialog left from an earlier step of another kind does
		// not fail the check.
		click(screen, R.id.rl_submit_order);
		assertEquals(text(hint), lastToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog
				&& text(R.string.commit_order_ok).equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
	}

	/** The picture that is shown: the index of the selected dot. */
	private static int selectedDot(LinearLayout dots) {
		for (int i = 0; i < dots.getChildCount(); i++) {
			// The selected dot is the one whose background was created from ic_bule_dot. With
			// three dots and the second blue the result is 1, and it is -1 when none is blue.
			if (shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.ic_bule_dot) {
				return i;
			}
		}
		return -1;
	}

	private static String shown(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps the field, then the item with this text in the option dialog it opened. */
	private static void choose(Activity screen, int field, String item) throws Exception {
		click(screen, field);
		// The field opens an AlertDialog whose content is a GridView. Each cell is built through
		// the adapter to read its itemText, and clicking the match must also close the dialog.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		GridView grid = (GridView) shadowOf(dialog).getView();
		ListAdapter items = grid.getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			View cell = items.getView(i, null, grid);
			if (((TextView) cell.findViewById(R.id.itemText)).getText().toString().equals(item)) {
				grid.performItemClick(cell, i, i);
				assertFalse(dialog.isShowing());
				return;
			}
		}
		// No cell matched, so the option list lacked the item.
		throw new AssertionError("no item " + item);
	}

	/** Taps the time field, picks the day in the date picker, then the time in the time picker it opens. */
	private static void pickTime(ReserveCarActivity screen, int field, Calendar when) throws Exception {
		click(screen, field);
		// The picker appears through a fragment transaction, so the main looper must run before
		// the date picker can be found by its tag.
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog date = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("datepicker");
		// The date picker's range ends at next year.
		assertEquals(Calendar.getInstance().get(Calendar.YEAR) + 1, date.getMaxYear());
		date.onDayOfMonthSelected(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		date.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		// The done tap opens the time picker, which again needs the looper to run before it can be
		// found.
		shadowOf(Looper.getMainLooper()).idle();
		TimePickerDialog time = (TimePickerDialog) screen.getSupportFragmentManager().findFragmentByTag("timepicker");
		((RadialPickerLayout) time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.time_picker))
				.setTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
		time.getDialog().findViewById(com.fourmob.datetimepicker.R.id.done_button).performClick();
		// A final idle lets the chosen time reach the form's field.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills the address screen that the tap on this field opened (city from the picker, typed detail) and hands back its result. */
	private static void enterAddress(ReserveCarActivity screen, int field, String city, String detail) throws Exception {
		click(screen, field);
		Intent open = nextStarted(screen);
		AddressSettingActivity address = Robolectric.buildActivity(AddressSettingActivity.class, open).setup().get();
		click(address, R.id.address_city_layout);
		// The address screen's city tap starts the picker, whose answer is fed back with result
		// code 101 and a cityName extra, the same code the real picker returns.
		shadowOf(address).receiveResult(nextStarted(address), 101, new Intent().putExtra("cityName", city));
		((EditText) address.findViewById(R.id.address_detail_edittext)).setText(detail);
		click(address, R.id.address_submit_layout);
		// The address screen's own result code and intent are handed back against the original
		// request intent, so the form handles them as a real return.
		shadowOf(screen).receiveResult(open, shadowOf(address).getResultCode(), shadowOf(address).getResultIntent());
	}

	/**
	 * Only the day, hour and minute are set; seconds keep the current clock, which the checked
	 * formats drop. For example, at(1, 0, 0) is tomorrow at 00:00.
	 */
	private static Calendar at(int daysFromNow, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, daysFromNow);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return c;
	}

	@Test
	public void commonUserReservesACoach() throws Exception {
		ReserveCarActivity reserve = reserveTab();
		// The trailing space in the pattern separates the day from the default times appended
		// below.
		SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd ");
		// The defaults are tomorrow at 08:00 and the day after at 18:00.
		assertEquals(day.format(at(1, 0, 0).getTime()) + "08:00", shown(reserve, R.id.start_time_tv));
		assertEquals(day.format(at(2, 0, 0).getTime()) + "18:00", shown(reserve, R.id.end_time_tv));
		assertEquals("不限", shown(reserve, R.id.reserve_car_brand));

		// the dialogs show the server's lists (fetched when the screen opened)
		waitFor("dictionaries", () -> !CarDataCache.getInstance().getSavedBrands().isEmpty());
		choose(reserve, R.id.reserve_car_people_num, "33");
		choose(reserve, R.id.reserve_car_num, "2");
		choose(reserve, R.id.reserve_car_brand, "宇通");
		choose(reserve, R.id.reserve_car_use_type, "商务接待");
		assertEquals("宇通", shown(reserve, R.id.reserve_car_brand));

		((EditText) reserve.findViewById(R.id.et_reserve_car_title)).setText("公司春游");
		// The remark dialog holds an EditText with the id mark_edit, and its positive button
		// stores the typed text.
		click(reserve, R.id.reserve_car_mark);
		AlertDialog mark = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(mark).getView().findViewById(R.id.mark_edit)).setText("带饮用水");
		mark.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Start is three days ahead at 07:30 and end four days ahead at 19:15, so the end falls
		// after the start.
		pickTime(reserve, R.id.start_time_layout, at(3, 7, 30));
		pickTime(reserve, R.id.end_time_layout, at(4, 19, 15));
		enterAddress(reserve, R.id.start_place_layout, "广东广州", "天河路1号");
		// Setting the start place also fills the end place with the same text, before the end is
		// changed next.
		assertEquals("广东广州天河路1号", shown(reserve, R.id.end_place_detail));
		enterAddress(reserve, R.id.end_place_layout, "广东深圳", "南山区科技园");

		// Choosing to need an invoice reveals the invoice fields. The title is then filled through
		// the same mark_edit dialog, and the address through the address screen.
		reserve.findViewById(R.id.rb_need).performClick();
		assertEquals(View.VISIBLE, reserve.findViewById(R.id.ll_invoice_message).getVisibility());
		click(reserve, R.id.lv_invoice_title);
		AlertDialog head = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(head).getView().findViewById(R.id.mark_edit)).setText("某某公司");
		head.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		enterAddress(reserve, R.id.lv_invoice_address, "北京", "朝阳路2号");

		int before = server.rows("orders").size();
		// Submit opens a confirm dialog first, and its neutral button sends the order.
		click(reserve, R.id.rl_submit_order);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.commit_order_ok), shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor("saved", () -> text(R.string.commit_success).equals(lastToast()));

		// The saved row keeps numbers as strings. For example, the chosen use type is stored as
		// "2", and gasoline, which the form never touched, is "1".
		List<Map<String, Object>> orders = server.rows("orders");
		assertEquals(before + 1, orders.size());
		Map<String, Object> order = orders.get(orders.size() - 1);
		assertEquals(user.getString("userId"), order.get("userId"));
		assertEquals("公司春游", order.get("title"));
		assertEquals("33", order.get("peopleNumber"));
		assertEquals("2", order.get("busCount"));
		assertEquals("宇通", order.get("brand"));
		assertEquals("2", order.get("useType"));
		assertEquals("1", order.get("gasoline"));
		// Seconds are written as 00, whatever the clock's seconds were.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(at(3, 7, 30).getTime()), order.get("startTime"));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:00").format(at(4, 19, 15).getTime()), order.get("endTime"));
		assertEquals("广东广州天河路1号", order.get("startPlace"));
		assertEquals("广东深圳南山区科技园", order.get("endPlace"));
		assertEquals("带饮用水", order.get("remark"));
		assertEquals("1", order.get("needInvoice"));
		assertEquals("某某公司", order.get("invoiceTitle"));
		assertEquals("北京朝阳路2号", order.get("invoiceAddress"));
		assertEquals(0, order.get("status"));

		// the form is back to its defaults
		assertEquals("", shown(reserve, R.id.et_reserve_car_title));
		assertEquals("", shown(reserve, R.id.start_place_detail));
		assertEquals("不限", shown(reserve, R.id.reserve_car_brand));
		assertEquals(View.GONE, reserve.findViewById(R.id.ll_invoice_message).getVisibility());
	}

	@Test
	public void failingChecksShowTheirHintAndSendNothing() throws Exception {
		ReserveCarActivity reserve = reserveTab();
		// The checks fail in this order, each showing only its own hint: title, start place, start
		// before end, invoice title.
		int before = server.rows("orders").size();
		refused(reserve, R.string.input_title);
		((EditText) reserve.findViewById(R.id.et_reserve_car_title)).setText("周末出游");
		refused(reserve, R.string.select_start_place);
		enterAddress(reserve, R.id.start_place_layout, "北京", "西单");
		// An end today at 06:00 falls before the default start of tomorrow at 08:00.
		pickTime(reserve, R.id.end_time_layout, at(0, 6, 0));
		refused(reserve, R.string.start_time_late_end_time);
		pickTime(reserve, R.id.end_time_layout, at(5, 9, 0));
		reserve.findViewById(R.id.rb_need).performClick();
		refused(reserve, R.string.input_invoice_head);
		assertEquals(before, server.rows("orders").size());

		// with the checks passed, a network failure shows the network hint
		reserve.findViewById(R.id.rb_no_need).performClick();
		// Binding port 0 gets a free local port. The socket closes at the end of the block, so
		// nothing listens there and the request fails to connect.
		try (ServerSocket socket = new ServerSocket(0)) {
			ApiClient.BASE_URL = "http://127.0.0.1:" + socket.getLocalPort();
		}
		click(reserve, R.id.rl_submit_order);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor("network hint", () -> "请检查网络连接!".equals(lastToast()));
		// A failed submit keeps the form as typed, unlike the reset after a successful one.
		assertEquals("周末出游", shown(reserve, R.id.et_reserve_car_title));
	}

	@Test
	public void bannerShowsTheAnnouncementsAndOpensTheirPage() throws Exception {
		// none fetched: the four local pictures, and a tap opens nothing
		AnnouncementManager.instance = new AnnouncementManager();
		ReserveCarActivity reserve = reserveTab();
		MyAdGallery gallery = (MyAdGallery) reserve.findViewById(R.id.adgallery);
		assertEquals(4, ((LinearLayout) reserve.findViewById(R.id.ll_dot)).getChildCount());
		gallery.performItemClick(gallery.getSelectedView(), gallery.getSelectedItemPosition(), 0);
		assertNull(nextStarted(reserve));

		// After the service is created, the test waits until the manager has keys and each key
		// names a non-empty file in the AQuery cache directory.
		Robolectric.buildService(YtService.class).create();
		waitFor("announcement pictures", () -> {
			if (AnnouncementManager.getInstance().getKeys().isEmpty()) {
				return false;
			}
			for (Object name : AnnouncementManager.getInstance().getKeys()) {
				if (new File(AQUtility.getCacheDir(app), (String) name).length() == 0) {
					return false;
				}
			}
			return true;
		});
		// A new tab is built so that its banner is made from the fetched announcements.
		reserve = reserveTab();
		MyAdGallery banner = (MyAdGallery) reserve.findViewById(R.id.adgallery);
		LinearLayout dots = (LinearLayout) reserve.findViewById(R.id.ll_dot);
		// Three announcements now replace the four local pictures. The first is selected at start,
		// and the timer moves to the second, which the zero animation duration makes immediate.
		assertEquals(3, dots.getChildCount());
		assertEquals(0, selectedDot(dots));
		waitFor("scrolled to the next picture", () -> selectedDot(dots) == 1);

		// The tap hits the second picture, so the page that opens belongs to the announcement
		// under key index 1.
		banner.performItemClick(banner.getSelectedView(), banner.getSelectedItemPosition(), 0);
		Intent open = nextStarted(reserve);
		Announcement second = (Announcement) AnnouncementManager.getInstance().getMap().get(AnnouncementManager.getInstance().getKeys().get(1));
		assertEquals(second.getTitle(), open.getStringExtra("title"));
		AnnouncementActivity page = Robolectric.buildActivity(AnnouncementActivity.class, open).setup().get();
		assertEquals(second.getTitle(), shown(page, R.id.tv_title));
		String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The page loads the announcement's path under the server's base URL, and fetching that
		// URL returns text that contains the title.
		assertEquals(server.getBaseUrl() + "/" + second.getAnnounUrl(), url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), "UTF-8").contains(second.getTitle()));
		}
	}

	@Test
	public void addressIsThePickedCityAndTheTypedDetail() throws Exception {
		// Opened alone, the screen has no city, so a typed detail is not enough to submit.
		AddressSettingActivity address = Robolectric.setupActivity(AddressSettingActivity.class);
		((EditText) address.findViewById(R.id.address_detail_edittext)).setText("天河路1号");
		click(address, R.id.address_submit_layout);
		assertEquals(text(R.string.input_complete_address), lastToast());
		assertFalse(address.isFinishing());

		click(address, R.id.address_city_layout);
		Intent pick = nextStarted(address);
		assertEquals(SelectCityActivity.class.getName(), pick.getComponent().getClassName());
		shadowOf(address).receiveResult(pick, 101, new Intent().putExtra("cityName", "广东广州"));
		((EditText) address.findViewById(R.id.address_detail_edittext)).setText("  ");
		// Clearing the toasts makes sure the hint checked next came from this second tap and not
		// from the first.
		ShadowToast.reset();
		click(address, R.id.address_submit_layout);
		assertEquals(text(R.string.input_complete_address), lastToast());
		assertFalse(address.isFinishing());

		((EditText) address.findViewById(R.id.address_detail_edittext)).setText("天河路1号");
		click(address, R.id.address_submit_layout);
		assertTrue(address.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(address).getResultCode());
		// The result joins city and detail with no separator between them.
		assertEquals("广东广州天河路1号", shadowOf(address).getResultIntent().getStringExtra("value"));
	}

	/** The city picker's row that shows this text (a city row, or a grid row's section title). */
	private static View row(SelectCityActivity picker, String text) {
		ListView list = (ListView) picker.findViewById(R.id.city_listview);
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView name = (TextView) row.findViewById(R.id.cityName);
			TextView section = (TextView) row.findViewById(R.id.sectionTextView);
			if ((name != null ? name : section).getText().toString().equals(text)) {
				return row;
			}
		}
		// No row shows the text.
		return null;
	}

	@Test
	public void cityPickerListsFiltersAndReturnsACity() throws Exception {
		CityDao.getInstance().copyDatabase(app);
		SelectCityActivity picker = Robolectric.setupActivity(SelectCityActivity.class);
		// No city has been picked yet, so there is no recent section.
		assertNull(row(picker, text(R.string.previous_city)));
		GridView hot = (GridView) row(picker, text(R.string.hot_city)).findViewById(R.id.city_list_gridView);
		assertEquals(9, hot.getAdapter().getCount());
		assertEquals("北京市", ((TextView) hot.getAdapter().getView(0, null, hot).findViewById(R.id.itemText)).getText().toString());
		// letter sections over the cities sorted by spelling
		View guangzhou = row(picker, "广州");
		assertEquals("G", ((TextView) guangzhou.findViewById(R.id.sectionTextView)).getText().toString());
		assertEquals(View.GONE, row(picker, "深圳").findViewById(R.id.sectionTextView).getVisibility());

		ListView list = (ListView) picker.findViewById(R.id.city_listview);
		int all = list.getAdapter().getCount();
		((EditText) picker.findViewById(R.id.select_city)).setText("sz");
		// The filtered list arrives later, so the test waits for it. Clearing the text brings back
		// the full count at once.
		waitFor("filtered", () -> list.getAdapter().getCount() == 2);
		assertNull(row(picker, text(R.string.hot_city)));
		((EditText) picker.findViewById(R.id.select_city)).setText("");
		assertEquals(all, list.getAdapter().getCount());

		// a tap returns the city with its province (a municipality alone) and keeps it as recent
		guangzhou.findViewById(R.id.cityName).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(101, shadowOf(picker).getResultCode());
		assertEquals("广东省广州", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
		// A second picker lists the earlier pick first in its recent grid.
		picker = Robolectric.setupActivity(SelectCityActivity.class);
		GridView previous = (GridView) row(picker, text(R.string.previous_city)).findViewById(R.id.city_list_gridView);
		TextView cell = (TextView) previous.getAdapter().getView(0, null, previous).findViewById(R.id.itemText);
		assertEquals("广州", cell.getText().toString());
		row(picker, "上海市").findViewById(R.id.cityName).performClick();
		assertEquals("上海市", shadowOf(picker).getResultIntent().getStringExtra("cityName"));
	}
}
