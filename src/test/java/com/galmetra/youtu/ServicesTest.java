/*
 * Starts the app's background services, crash handler, city database helper and content provider,
 * then checks what they leave behind. That covers preferences, cache files, the city database,
 * notifications, started activities and requests recorded by the base class's server. Much of this
 * work finishes off the calling thread, so results are polled with waitFor instead of asserted
 * right after the call. Tests share the application's preferences and database files.
 */
package com.galmetra.youtu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;

import com.androidquery.util.AQUtility;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.AnnouncementManager;
import com.galmetra.youtu.cache.loader.CityDatabaseHelper;
import com.galmetra.youtu.crashlog.CrashHandler;
import com.galmetra.youtu.server.db.DataProvider;
import com.galmetra.youtu.server.service.DownloadServices;
import com.galmetra.youtu.server.service.YtService;
import com.galmetra.youtu.util.FileUtility;
import com.galmetra.youtu.util.SettingsManager;

import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class ServicesTest extends AppTestCase {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startFetchesDictionariesAnnouncementsAndCopiesTheCityDatabase() throws Exception {
		// Creating YtService without any start command is enough for the dictionaries,
		// announcements and city database to arrive; each result is polled or checked below.
		Robolectric.buildService(YtService.class).create();
		SettingsManager prefs = SettingsManager.getInstance();
		// The wait ends only once all three dictionary keys hold text, so the content checks below
		// never see a key still pending.
		waitFor("dictionaries", () -> !prefs.getString(app, "bus_brand", "").isEmpty()
				&& !prefs.getString(app, "vehicle_type", "").isEmpty()
				&& !prefs.getString(app, "bus_seat_num", "").isEmpty());
		assertTrue(prefs.getString(app, "bus_brand", "").contains("宇通"));
		assertTrue(prefs.getString(app, "vehicle_type", "").contains("旅游包车"));
		assertTrue(CarDataCache.getInstance().getSeatNumbers(app).length > 0);
		assertTrue(app.getDatabasePath("chinacity.db").length() > 0);

		// An empty key set keeps the wait going, so the loop cannot pass before any announcement
		// is known; each key must then have a non-empty file of that name in the AQuery cache
		// directory.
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
		assertTrue(prefs.getString(app, "last_announcement", "").contains("appPic"));
	}

	@Test
	public void crashIsKeptAndReportedAtTheNextStart() throws Exception {
		// the host's own handling after the app's handler has run
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
		CrashHandler.getInstance().init(app);
		// The exception escapes on its own thread, and join waits for that thread to end, so the
		// uncaught path has run before the preference is read.
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in the test");
		});
		crashing.start();
		crashing.join();
		assertTrue(SettingsManager.getInstance().getString(app, "last_uncaught_exception", "").contains("boom in the test"));

		// Counting first lets the test take the report from this start by index, even when earlier
		// tests left reports behind.
		int before = server.getCrashReports().size();
		Robolectric.buildService(YtService.class).create();
		waitFor("crash report", () -> server.getCrashReports().size() > before);
		Map<String, String> report = server.getCrashReports().get(before);
		assertTrue(report.get("showContent").contains("IllegalStateException: boom in the test"));
		assertEquals("Android", report.get("platformType"));
		waitFor("kept trace cleared", () -> SettingsManager.getInstance().getString(app, "last_uncaught_exception", "").isEmpty());
	}

	@Test
	public void updateDownloadShowsProgressAndOffersTheApk() throws Exception {
		// Byte i holds i modulo 256 (index 300 holds 44), so a truncated or shifted file fails the
		// final byte comparison.
		byte[] apk = new byte[200000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server.putFile("youtu-2.0.apk", apk);
		Intent start = new Intent(app, DownloadServices.class).putExtra("downLoadUrl", server.getBaseUrl() + "/file/youtu-2.0.apk");
		ServiceController<DownloadServices> service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);
		// A second start command with the same URL arrives while the first download runs; the
		// have_load toast shows it is turned away.
		service.withIntent(start).startCommand(0, 2);
		assertEquals(text(R.string.have_load), lastToast());

		// Peeking leaves the installer intent queued, so getNextStartedActivity below still
		// returns it.
		waitFor("installer", () -> {
			Intent next = shadowOf(app).peekNextStartedActivity();
			return next != null && Intent.ACTION_VIEW.equals(next.getAction());
		});
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertArrayEquals(apk, Files.readAllBytes(new File(FileUtility.getDownloadDir(), "youtu-2.0.apk").toPath()));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).size());
	}

	@Test
	public void restartWithoutIntentStartsNoDownload() throws Exception {
		DownloadServices service = Robolectric.buildService(DownloadServices.class).create().get();
		// A restart delivers a null intent; the service must cope with it and still answer
		// START_STICKY.
		assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_RETRY, 1));
	}

	@Test
	public void cityCopyCutShortIsMadeAgain() throws Exception {
		Resources real = app.getResources();
		// the storage gives out after the first chunk of the copy
		Context failing = new ContextWrapper(app) {
			@Override
			public Resources getResources() {
				return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
					@Override
					public InputStream openRawResource(int id) {
						return new FilterInputStream(real.openRawResource(id)) {
							int reads;

							@Override
							public int read(byte[] b, int off, int len) throws IOException {
								// The first read passes and every later one throws, so the copy is
								// cut short after one chunk.
								if (++reads > 1) {
									throw new IOException("No space left on device");
								}
								return super.read(b, off, len);
							}
						};
					}
				};
			}
		};
		// Deleting first means the helper must copy afresh rather than find a database from an
		// earlier test.
		app.getDatabasePath("chinacity.db").delete();
		CityDatabaseHelper helper = new CityDatabaseHelper();
		helper.getAllCities(failing);
		// The call through the real context must notice the cut-short copy and make it again
		// before cities can be returned.
		assertTrue(helper.getAllCities(app).size() > 0);
	}

	@Test
	public void rowUriUpdatesQueriesAndDeletesOnlyItsRow() throws Exception {
		ContentProvider provider = Robolectric.setupContentProvider(DataProvider.class, "com.galmetra.youtu");
		Uri table = Uri.parse("content://com.galmetra.youtu/table_province");
		ContentValues values = new ContentValues();
		values.put("code", "110000");
		values.put("name", "北京市");
		// Only the Beijing row URI is kept, so the update, query and delete below can be checked
		// against one row while the second row must stay untouched.
		Uri beijing = provider.insert(table, values);
		values.put("code", "120000");
		values.put("name", "天津市");
		provider.insert(table, values);

		values.clear();
		values.put("name", "北京");
		// The selection is null, so a table-wide update would report 2; the count of 1 shows that
		// the id in the URI limited it.
		assertEquals(1, provider.update(beijing, values, null, null));
		try (Cursor row = provider.query(beijing, new String[] {"name"}, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals("北京", row.getString(0));
			assertEquals(1, row.getCount());
		}
		assertEquals(1, provider.delete(beijing, null, null));
		try (Cursor rest = provider.query(table, new String[] {"name"}, null, null, null)) {
			assertEquals(1, rest.getCount());
			assertTrue(rest.moveToFirst());
			assertEquals("天津市", rest.getString(0));
		}
	}
}
