package com.galmetra.youtu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.androidquery.util.AQUtility;
import com.galmetra.youtu.cache.CarDataCache;
import com.galmetra.youtu.cache.RegionManager;
import com.galmetra.youtu.crashlog.CrashHandler;
import com.galmetra.youtu.server.service.DownloadServices;
import com.galmetra.youtu.server.service.YtService;
import com.galmetra.youtu.util.FileUtility;
import com.galmetra.youtu.util.SettingsManager;

import java.io.File;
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
		Robolectric.buildService(YtService.class).create();
		SettingsManager prefs = SettingsManager.getInstance();
		waitFor("dictionaries", () -> !prefs.getString2(app, "bus_brand", "").isEmpty()
				&& !prefs.getString2(app, "vehicle_type", "").isEmpty()
				&& !prefs.getString2(app, "bus_seat_num", "").isEmpty());
		assertTrue(prefs.getString2(app, "bus_brand", "").contains("宇通"));
		assertTrue(prefs.getString2(app, "vehicle_type", "").contains("旅游包车"));
		assertTrue(CarDataCache.getInstance().getSeatNumbers(app).length > 0);
		assertTrue(app.getDatabasePath("chinacity.db").length() > 0);

		waitFor("announcement pictures", () -> {
			if (RegionManager.getInstance().getKeys().isEmpty()) {
				return false;
			}
			for (Object name : RegionManager.getInstance().getKeys()) {
				if (new File(AQUtility.getCacheDir(app), (String) name).length() == 0) {
					return false;
				}
			}
			return true;
		});
		assertTrue(prefs.getString2(app, "last_announcement", "").contains("appPic"));
	}

	@Test
	public void crashIsKeptAndReportedAtTheNextStart() throws Exception {
		// the host's own handling after the app's handler has run
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> { });
		CrashHandler.getInstance().init(app);
		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("boom in the test");
		});
		crashing.start();
		crashing.join();
		assertTrue(SettingsManager.getInstance().getString2(app, "last_uncaught_exception", "").contains("boom in the test"));

		int before = server.getCrashReports().size();
		Robolectric.buildService(YtService.class).create();
		waitFor("crash report", () -> server.getCrashReports().size() > before);
		Map<String, String> report = server.getCrashReports().get(before);
		assertTrue(report.get("showContent").contains("IllegalStateException: boom in the test"));
		assertEquals("Android", report.get("platformType"));
		waitFor("kept trace cleared", () -> SettingsManager.getInstance().getString2(app, "last_uncaught_exception", "").isEmpty());
	}

	@Test
	public void updateDownloadShowsProgressAndOffersTheApk() throws Exception {
		byte[] apk = new byte[200000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		server.putFile("youtu-2.0.apk", apk);
		Intent start = new Intent(app, DownloadServices.class).putExtra("downLoadUrl", server.getBaseUrl() + "/file/youtu-2.0.apk");
		ServiceController<DownloadServices> service = Robolectric.buildService(DownloadServices.class, start).create().startCommand(0, 1);
		service.withIntent(start).startCommand(0, 2);
		assertEquals(text(R.string.have_load), lastToast());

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
}
