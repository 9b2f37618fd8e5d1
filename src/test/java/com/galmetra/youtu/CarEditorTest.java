/*
 * Exercises the driver's car editor, reached from the car list and from the car detail. It covers
 * adding a bus, editing one, filling picture slots from the gallery or the camera, and the ordered
 * save checks. The helpers act as a user would: a tile tap opens the picture dialog, a dialog
 * button starts an activity for result, and the test answers through the shadow with a file it
 * wrote to external storage. MediaScanner is registered under MediaStore's authority so the camera
 * and document paths have a provider to call and query. Outcomes are checked against the stub
 * server's buses and busPics tables and the bytes it serves for each stored picture.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.ui.center.AddOrUpdateCarActivity;
import com.galmetra.youtu.ui.center.CarDetailForDriverActivity;
import com.galmetra.youtu.ui.center.CarManagementActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class CarEditorTest extends AppTestCase {

	/** The host's media provider: at the app's target a camera intent's file output is scanned through it. */
	public static class MediaScanner extends android.content.ContentProvider {
		/** The id and the path of the one picture its image table holds. */
		static String[] picture = { "", "" };

		@Override
		public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
			android.os.Bundle out = new android.os.Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only a query whose first selection argument equals the stored id gets a row, holding
			// the stored path; MatrixCursor accepts that one-value row only if the projection has
			// exactly one column. Any other query gets an empty cursor.
			if (args != null && picture[0].equals(args[0])) {
				cursor.addRow(new Object[] { picture[1] });
			}
			return cursor;
		}

		/**
		 * The write methods change nothing and return null or 0.
		 */
		@Override
		public Uri insert(Uri uri, android.content.ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	@Before
	public void freshCarCache() throws Exception {
		clearStatic(CarDataCache.class, "instance");
		// the device's storage is there (the app asks before it takes or picks a picture)
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** A picture file on the device: small (kept as is) or a large noisy one (to be compressed). */
	static File pictureFile(String name, boolean large) throws Exception {
		File file = new File(android.os.Environment.getExternalStorageDirectory(), name);
		// The large picture is 500×400 seeded random colours. Noise compresses poorly as PNG, so
		// the file ends up over 150 KB, and seed 7 gives the same bytes on every run. The small
		// one comes from StubServer.png with the name's hash masked to 24 bits, so different names
		// give different bytes.
		if (large) {
			BufferedImage image = new BufferedImage(500, 400, BufferedImage.TYPE_INT_RGB);
			Random random = new Random(7);
			for (int x = 0; x < 500; x++) {
				for (int y = 0; y < 400; y++) {
					image.setRGB(x, y, random.nextInt(0xffffff));
				}
			}
			ImageIO.write(image, "png", file);
		} else {
			Files.write(file.toPath(), stubserver.StubServer.png(60, 40, name.hashCode() & 0xffffff));
		}
		return file;
	}

	static View tile(AddOrUpdateCarActivity editor, int slot) {
		// Slot n is the nth child of the selected-image row, so slot order follows the layout's
		// child order.
		return ((LinearLayout) editor.findViewById(R.id.selected_image_layout)).getChildAt(slot);
	}

	static boolean tileHasPicture(AddOrUpdateCarActivity editor, int slot) {
		View tile = tile(editor, slot);
		// A slot holds a picture when its tip text is GONE. A missing child, meaning a slot past
		// the row's end, counts as empty.
		return tile != null && tile.findViewById(R.id.tv_tip).getVisibility() == View.GONE;
	}

	/** The last activity the screen started with this action (for a result). */
	static Intent startedForResult(Activity activity, String action) {
		Intent found = null;
		// Drains every intent started for a result and keeps the last one whose action matches, so
		// earlier starts don't confuse the lookup. The shadow's queue is empty afterwards.
		for (org.robolectric.shadows.ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null;) {
			found = action.equals(r.intent.getAction()) ? r.intent : found;
		}
		assertTrue("started " + action, found != null);
		return found;
	}

	/** Tile tap, the picture dialog's gallery button, and the picker's answer with the file. */
	static void pickFromGallery(AddOrUpdateCarActivity editor, int slot, File file) {
		tile(editor, slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.get_pic_from_location).performClick();
		Intent pick = startedForResult(editor, Intent.ACTION_GET_CONTENT);
		assertEquals("image/*", pick.getType());
		// receiveResult matches the pick intent to its request and calls the editor's
		// onActivityResult with a file Uri of the written picture.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Tile tap, the dialog's camera button, the camera writing its picture where asked, and its answer. */
	static void takeWithCamera(AddOrUpdateCarActivity editor, int slot, File picture) throws Exception {
		// Registered before the tap so the provider is already in place when the editor handles
		// the camera's answer.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		tile(editor, slot).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.get_pic_from_camera).performClick();
		Intent capture = startedForResult(editor, MediaStore.ACTION_IMAGE_CAPTURE);
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The test plays the camera: it copies the picture to the EXTRA_OUTPUT path the editor
		// chose and answers RESULT_OK with null data, so the editor has to read the file it named.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** Taps a field that opens a ChoiceDialog and picks the item with this text. */
	static void choose(AddOrUpdateCarActivity editor, int field, String item) throws Exception {
		click(editor, field);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		GridView grid = (GridView) shadowOf(dialog).getView();
		// Each cell is bound afresh from the adapter, and the one whose itemText matches is
		// clicked by position; if none matches, the test fails.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (item.equals(((TextView) cell.findViewById(R.id.itemText)).getText().toString())) {
				grid.performItemClick(cell, i, i);
				return;
			}
		}
		throw new AssertionError("no item " + item);
	}

	/** Taps a date field and then a day in the picker it opens. */
	static void pickDate(AddOrUpdateCarActivity editor, int field, int year, int month, int day) throws Exception {
		click(editor, field);
		// The first idle lets the click's fragment transaction commit so the "datepicker" fragment
		// can be found, and the second runs what the pick posts. Months go in 1-based and reach
		// the picker 0-based: month 4 shows as 2019/04/10.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) editor.getSupportFragmentManager().findFragmentByTag("datepicker");
		picker.onDayOfMonthSelected(year, month - 1, day);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	static void enter(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String shown(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static List<Map<String, Object>> picturesOf(Object busId) {
		List<Map<String, Object>> pics = server.rows("busPics");
		// Pictures of other buses are dropped by comparing ids as strings, so an Integer id and a
		// String id still match.
		pics.removeIf(p -> !String.valueOf(p.get("busId")).equals(String.valueOf(busId)));
		return pics;
	}

	static byte[] served(Object pictureName) throws Exception {
		// Reads the stored picture back from the stub server's /file/ path so its content can be
		// compared byte for byte.
		try (java.io.InputStream in = new java.net.URL(server.getBaseUrl() + "/file/" + pictureName).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void addedCarIsStoredWithItsPicturesAndListed() throws Exception {
		String userId = logIn(2).getString("userId");
		int earlier = CarsTest.seedBus(userId, "宇通", 45, 1);
		String certificate = CarsTest.seedPicture(earlier, 4);
		// The controller is kept so the list can be paused and resumed around the editor.
		ActivityController<CarManagementActivity> list = Robolectric.buildActivity(CarManagementActivity.class).setup();
		CarManagementActivity cars = list.get();
		// With one bus the adapter counts 3: one item precedes the buses (the new bus later
		// appears at position 1) and one follows them.
		waitFor("list", () -> ((android.widget.ListView) cars.findViewById(R.id.lv_order)).getAdapter().getCount() == 3);
		click(cars, R.id.layout_right);
		Intent add = nextStarted(cars);
		// An action extra of 0 opens the editor to add a bus; the edit path opens it from the
		// detail screen instead.
		assertEquals(0, add.getIntExtra("action", -1));
		// The list is paused while the editor runs; resuming it afterwards is what brings the
		// fourth item.
		list.pause();
		AddOrUpdateCarActivity editor = Robolectric.buildActivity(AddOrUpdateCarActivity.class, add).setup().get();

		// the basics: the company and the operation certificate of the driver's earlier bus
		waitFor("basics", () -> tileHasPicture(editor, 0) && !shown(editor, R.id.et_owned_company).isEmpty());
		assertEquals("京城客运", shown(editor, R.id.et_owned_company));

		pickFromGallery(editor, 1, pictureFile("licence.png", false));
		waitFor("licence", () -> tileHasPicture(editor, 1));
		File large = pictureFile("side.png", true);
		// Over 150 KB, so the stored copy is checked against the same 150 KB bound below.
		assertTrue(large.length() > 150 * 1024);
		// the side view (slot 4), the front and oblique slots between stay empty
		takeWithCamera(editor, 4, large);
		waitFor("side", () -> tileHasPicture(editor, 4));
		assertFalse(tileHasPicture(editor, 2));

		enter(editor, R.id.et_owners, "张三");
		enter(editor, R.id.et_owned_company, "北京客运");
		enter(editor, R.id.et_phone_owners, "13900001234");
		enter(editor, R.id.et_emergency_contact, "13900005678");
		enter(editor, R.id.et_plate_number, "京B12345");
		choose(editor, R.id.tv_brand, "金龙");
		assertEquals("金龙", shown(editor, R.id.tv_brand));
		choose(editor, R.id.tv_reserve_car_people_num, "39");
		// The field shows 39 followed by the seat suffix, while the bus stores the number 39.
		assertEquals("39座", shown(editor, R.id.tv_reserve_car_people_num));
		pickDate(editor, R.id.tv_date_of_purchase, 2019, 4, 10);
		assertEquals("2019/04/10", shown(editor, R.id.tv_date_of_purchase));
		pickDate(editor, R.id.tv_liability_insurance_effective_date, 2020, 1, 2);
		((CheckBox) editor.findViewById(R.id.cb_car_tv)).setChecked(true);
		((CheckBox) editor.findViewById(R.id.cb_fridge)).setChecked(true);
		// The other-equipment text stays disabled until its checkbox is checked.
		assertFalse(editor.findViewById(R.id.tv_other).isEnabled());
		((CheckBox) editor.findViewById(R.id.cb_other)).setChecked(true);
		click(editor, R.id.tv_other);
		AlertDialog other = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) other.findViewById(R.id.mark_edit)).setText("无线网络和充电插座齐全");
		// The remark dialog keeps at most 10 characters: the 11-character text is cut to its first
		// 10.
		assertEquals("无线网络和充电插座齐", ((EditText) other.findViewById(R.id.mark_edit)).getText().toString());
		other.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idle so the work the positive button posts runs before tv_other is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("无线网络和充电插座齐", shown(editor, R.id.tv_other));
		editor.findViewById(R.id.rb_appointment_card_have).performClick();
		editor.findViewById(R.id.rb_road_transport_permits_no_have).performClick();
		editor.findViewById(R.id.rb_provincial_tourism_have).performClick();

		int before = server.rows("buses").size();
		click(editor, R.id.onclick_make_sure);
		waitFor("saved", () -> text(R.string.car_save_success).equals(lastToast()));
		assertTrue(editor.isFinishing());
		// Rows are appended, so the row at the old table size is the new bus.
		Map<String, Object> bus = server.rows("buses").get(before);
		assertEquals(Integer.valueOf(userId), bus.get("userId"));
		// buyTime carries a midnight time while insuranceEffectiveDate is a bare date. The flags
		// are "1"/"0" strings, and each radio pair maps to them: have gives 1, no_have gives 0.
		String[][] fields = { { "ownerName", "张三" }, { "company", "北京客运" }, { "ownerPhone", "13900001234" },
				{ "emergencyPhone", "13900005678" }, { "plateNumber", "京B12345" }, { "brand", "金龙" },
				{ "buyTime", "2019-04-10 00:00:00" }, { "insuranceEffectiveDate", "2020-01-02" }, { "carTv", "1" },
				{ "waterDispenser", "0" }, { "fridge", "1" }, { "toilet", "0" }, { "microphone", "0" },
				{ "remark", "无线网络和充电插座齐" }, { "workLicense", "1" }, { "roadTransport", "0" },
				{ "provincialTourist", "1" } };
		for (String[] f : fields) {
			assertEquals(f[0], f[1], bus.get(f[0]));
		}
		assertEquals(39, bus.get("seatCount"));
		// Status 3 goes with the list's waiting-for-audit text for this bus below.
		assertEquals(3, bus.get("status"));
		List<Map<String, Object>> pics = picturesOf(bus.get("busId"));
		// Slots 0, 1 and 4 are stored as types 4, 5 and 2. Type 4 serves the same bytes as the
		// earlier bus's certificate, type 5 the small licence unchanged, and type 2 the camera
		// picture compressed to at most 150 KB.
		assertEquals(3, pics.size());
		assertEquals(4, pics.get(0).get("type"));
		assertArrayEquals(served(certificate), served(pics.get(0).get("pictureName")));
		assertEquals(5, pics.get(1).get("type"));
		assertArrayEquals(Files.readAllBytes(new File(android.os.Environment.getExternalStorageDirectory(), "licence.png").toPath()),
				served(pics.get(1).get("pictureName")));
		assertEquals(2, pics.get(2).get("type"));
		assertTrue(served(pics.get(2).get("pictureName")).length <= 150 * 1024);

		// back in the list, the new bus comes first, waiting for audit
		list.resume();
		waitFor("listed", () -> ((android.widget.ListView) cars.findViewById(R.id.lv_order)).getAdapter().getCount() == 4);
		android.widget.ListView lv = (android.widget.ListView) cars.findViewById(R.id.lv_order);
		// Position 1 is the first bus row, and the new bus takes it ahead of the earlier one.
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("金龙", ((TextView) row.findViewById(R.id.tv_bus_brand)).getText().toString());
		assertEquals(text(R.string.car_wait_check), ((TextView) row.findViewById(R.id.tv_bus_status)).getText().toString());
	}

	@Test
	public void editedCarAndItsPicturesAreStored() throws Exception {
		String userId = logIn(2).getString("userId");
		int busId = CarsTest.seedBus(userId, "宇通", 45, -1);
		CarsTest.seedPicture(busId, 4);
		CarsTest.seedPicture(busId, 5);
		// The seeded front picture, type 0, is the bus's first picture; it fills slot 2, while the
		// two documents fill slots 0 and 1.
		Map<String, Object> front = picturesOf(busId).get(0);
		assertEquals(0, front.get("type"));

		ActivityController<CarDetailForDriverActivity> detailController = Robolectric.buildActivity(
				CarDetailForDriverActivity.class, new Intent().putExtra("busId", String.valueOf(busId))).setup();
		CarDetailForDriverActivity detail = detailController.get();
		waitFor("detail", () -> "王师傅".equals(shown(detail, R.id.tv_owners)));
		click(detail, R.id.layout_right);
		// The detail starts the editor for a result with request code 414. The same intent builds
		// the editor and later carries the detail's answer.
		org.robolectric.shadows.ShadowActivity.IntentForResult edit = shadowOf(detail).getNextStartedActivityForResult();
		assertEquals(414, edit.requestCode);
		AddOrUpdateCarActivity editor = Robolectric.buildActivity(AddOrUpdateCarActivity.class, edit.intent).setup().get();

		// the form and the slots from the server
		waitFor("form", () -> "王师傅".equals(shown(editor, R.id.et_owners)) && tileHasPicture(editor, 2));
		assertEquals("京城客运", shown(editor, R.id.et_owned_company));
		assertEquals("13900001111", shown(editor, R.id.et_phone_owners));
		assertEquals("京A12345", shown(editor, R.id.et_plate_number));
		assertEquals("宇通", shown(editor, R.id.tv_brand));
		assertEquals("45座", shown(editor, R.id.tv_reserve_car_people_num));
		// Slots 0 to 2 are filled from the server's three pictures, and slots 3 to 5 are empty.
		boolean[] filled = { true, true, true, false, false, false };
		for (int i = 0; i < filled.length; i++) {
			assertEquals("slot " + i, filled[i], tileHasPicture(editor, i));
		}

		// a slot with a picture: replaced on the server
		File replacement = pictureFile("front2.png", false);
		// Picking into a filled slot replaces that picture at once, before any save: the busPicId
		// stays the same and the served bytes are the new file's.
		pickFromGallery(editor, 2, replacement);
		waitFor("replaced", () -> text(R.string.car_modify_success).equals(lastToast()));
		Map<String, Object> replaced = picturesOf(busId).get(0);
		assertEquals(front.get("busPicId"), replaced.get("busPicId"));
		assertArrayEquals(Files.readAllBytes(replacement.toPath()), served(replaced.get("pictureName")));

		// an empty slot (oblique 45°, type 1): a new picture of the bus, and the slots reload
		pickFromGallery(editor, 3, pictureFile("oblique.png", false));
		waitFor("added", () -> text(R.string.car_add_image_success).equals(lastToast()) && tileHasPicture(editor, 3));
		// Now four pictures, and the one just added is last.
		assertEquals(4, picturesOf(busId).size());
		assertEquals(1, picturesOf(busId).get(3).get("type"));

		// the fields: updateBus, back to audit, and the detail closes
		enter(editor, R.id.et_owners, "王五");
		enter(editor, R.id.et_plate_number, "京C54321");
		pickDate(editor, R.id.tv_date_of_purchase, 2018, 5, 6);
		pickDate(editor, R.id.tv_liability_insurance_effective_date, 2019, 5, 6);
		// Saving an edit updates the bus and finishes the editor with RESULT_OK. seatCount keeps
		// 45 although it was never touched.
		click(editor, R.id.onclick_make_sure);
		waitFor("updated", () -> editor.isFinishing());
		assertEquals(text(R.string.car_modify_success), lastToast());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		// busId is an int, boxed to Integer for equals, so the stored busId must be an Integer to
		// be found.
		Map<String, Object> bus = server.rows("buses").stream().filter(b -> b.get("busId").equals(busId)).findAny().get();
		assertEquals("王五", bus.get("ownerName"));
		assertEquals("京C54321", bus.get("plateNumber"));
		assertEquals("2018-05-06 00:00:00", bus.get("buyTime"));
		assertEquals(45, bus.get("seatCount"));
		assertEquals(3, bus.get("status"));
		// Answering the detail's request with RESULT_OK finishes the detail too.
		shadowOf(detail).receiveResult(edit.intent, Activity.RESULT_OK, null);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void aDocumentNamedByItsBareIdFillsItsSlot() throws Exception {
		logIn(2);
		AddOrUpdateCarActivity editor = Robolectric.buildActivity(AddOrUpdateCarActivity.class,
				new Intent().putExtra("action", 0)).setup().get();
		// Waits until the latest dialog, shown while the basics load, is no longer showing.
		waitFor("basics", () -> !ShadowDialog.getLatestDialog().isShowing());
		// the host's documents provider names a gallery picture by its media id alone
		String documents = "com.android.providers.media.documents";
		// DocumentsContract.isDocumentUri accepts an authority only if a provider for
		// PROVIDER_INTERFACE declares it, so this ResolveInfo is what makes the returned Uri count
		// as a document Uri.
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = documents;
		provider.providerInfo.packageName = "com.android.providers.media";
		provider.providerInfo.name = "MediaDocumentsProvider";
		provider.providerInfo.applicationInfo = new ApplicationInfo();
		shadowOf(editor.getPackageManager()).addResolveInfoForIntent(
				new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// The document Uri carries only the id, so the slot fills only if the editor queries
		// MediaStore and gets back this path.
		MediaScanner.picture = new String[] { "1234", pictureFile("document.png", false).getPath() };
		tile(editor, 1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.get_pic_from_location).performClick();
		Intent pick = startedForResult(editor, Intent.ACTION_GET_CONTENT);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(DocumentsContract.buildDocumentUri(documents, "1234")));
		waitFor("picture", () -> tileHasPicture(editor, 1));
	}

	/**
	 * A step that may throw, so the lambdas can call pickFromGallery, choose and pickDate, which
	 * declare Exception; Runnable could not hold them.
	 */
	interface Step {
		void run() throws Exception;
	}

	@Test
	public void saveChecksRunInOrderAndSendNothing() throws Exception {
		logIn(2);
		AddOrUpdateCarActivity editor = Robolectric.buildActivity(AddOrUpdateCarActivity.class,
				new Intent().putExtra("action", 0)).setup().get();
		waitFor("basics", () -> !ShadowDialog.getLatestDialog().isShowing());
		// The table size before the checks; it must be unchanged after every refused save.
		int stored = server.rows("buses").size();
		// Each row holds a step and the toast the save after it must raise, so each step fixes the
		// previous failure and exposes the next, proving the checks' order. A 7-digit phone, an
		// emergency phone equal to the owner's, and the plate 12345AB each fail their field's
		// rule. Purchase 2021-03-01 after insurance 2020-03-01 fails the date comparison.
		Object[][] steps = {
				{ (Step) () -> { }, text(R.string.car_please_select) + text(R.string.car_operation_certificate) + "图片" },
				{ (Step) () -> {
					pickFromGallery(editor, 0, pictureFile("certificate.png", false));
					waitFor("certificate", () -> tileHasPicture(editor, 0));
				}, text(R.string.car_please_select) + text(R.string.car_license) + "图片" },
				{ (Step) () -> {
					pickFromGallery(editor, 1, pictureFile("licence.png", false));
					waitFor("licence", () -> tileHasPicture(editor, 1));
				}, text(R.string.input_bus_owner_name) },
				{ (Step) () -> enter(editor, R.id.et_owners, "张三"), text(R.string.input_bus_company_name) },
				{ (Step) () -> enter(editor, R.id.et_owned_company, "北京客运"), text(R.string.input_bus_owner_phone) },
				{ (Step) () -> enter(editor, R.id.et_phone_owners, "1390000"), text(R.string.input_rignt_phone_numbers) },
				{ (Step) () -> enter(editor, R.id.et_phone_owners, "13900001234"), text(R.string.input_emergency_contact_phone) },
				{ (Step) () -> enter(editor, R.id.et_emergency_contact, "13900001234"), text(R.string.hint_emergency_rignt_phone_equal) },
				{ (Step) () -> enter(editor, R.id.et_emergency_contact, "13900005678"), text(R.string.input_brand_name) },
				{ (Step) () -> choose(editor, R.id.tv_brand, "海格"), text(R.string.input_plate_number) },
				{ (Step) () -> enter(editor, R.id.et_plate_number, "12345AB"), text(R.string.input_plate_number) },
				{ (Step) () -> enter(editor, R.id.et_plate_number, "沪A88888"), text(R.string.input_seat_number) },
				{ (Step) () -> choose(editor, R.id.tv_reserve_car_people_num, "45"), text(R.string.input_purchase_date) },
				{ (Step) () -> pickDate(editor, R.id.tv_date_of_purchase, 2021, 3, 1), text(R.string.input_three_risk_effective_date) },
				{ (Step) () -> pickDate(editor, R.id.tv_liability_insurance_effective_date, 2020, 3, 1), text(R.string.input_workLicense) },
				{ (Step) () -> editor.findViewById(R.id.rb_appointment_card_no_have).performClick(), text(R.string.input_roadTransport) },
				{ (Step) () -> editor.findViewById(R.id.rb_road_transport_permits_have).performClick(), text(R.string.input_provincialTourist) },
				{ (Step) () -> editor.findViewById(R.id.rb_provincial_tourism_no_have).performClick(),
						text(R.string.compare_buytime_insuranceEffectiveDate) } };
		for (Object[] step : steps) {
			((Step) step[0]).run();
			// click clears the fast-click time before each save, so repeated saves aren't
			// swallowed.
			click(editor, R.id.onclick_make_sure);
			assertEquals(step[1], lastToast());
		}
		// a phone longer than 11 digits is cut, with the hint
		enter(editor, R.id.et_phone_owners, "139000012345");
		assertEquals("13900001234", shown(editor, R.id.et_phone_owners));
		assertEquals(text(R.string.input_rignt_phone_numbers), lastToast());
		// Idle so anything posted would have run; the table is unchanged and the editor is still
		// open.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(stored, server.rows("buses").size());
		assertFalse(editor.isFinishing());

		// with the dates in order the car is saved
		pickDate(editor, R.id.tv_liability_insurance_effective_date, 2021, 3, 1);
		click(editor, R.id.onclick_make_sure);
		waitFor("saved", () -> editor.isFinishing());
		assertEquals(stored + 1, server.rows("buses").size());
	}
}
