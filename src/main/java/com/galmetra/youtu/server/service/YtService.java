/*
 * Background service that, on creation, loads the data the app needs. It copies the city database,
 * restores announcements saved by an earlier run and requests vehicle brands, types and seat
 * counts. It then resends a stored crash log and fetches current announcements. Network replies
 * arrive in callback classes that post coded messages to messageHandler, which calls back into
 * onAnnouncementReceived or stores vehicle data. An announcement with a picture counts as read
 * only once that file exists in AQuery's cache directory; missing pictures are downloaded and
 * reported back through the same handler.
 */
package com.galmetra.youtu.server.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.galmetra.youtu.api.ApiClient;
import com.galmetra.youtu.cache.AnnouncementManager;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.entity.Announcement;
import com.galmetra.youtu.entity.ApiResponse;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.DeviceInfo;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YtService extends Service {

	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * service; every callback in this package posts here.
	 */
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new MessageHandler(this);

	public boolean initialized = false;

	private final int MSG_PICTURE_READY = 1;
	private final int MSG_DOWNLOAD_FAILED = -1;
	private final int MSG_ANNOUNCEMENT = 2;
	private final int MSG_VEHICLE_BRAND = 3;
	private final int MSG_VEHICLE_SEAT = 4;
	private final int MSG_VEHICLE_TYPE = 5;

	Context context;
	private AQuery aQuery;

	private void loadLocalData() {
		CityDao.getInstance().copyDatabase(context);
		cacheAnnouncements();
		fetchVehicleBrands();
		fetchVehicleTypes();
		fetchVehicleSeats();
	}

	/**
	 * Returns an empty list for blank input, or only the entries parsed before a JSON error. As
	 * soon as the input parses as an array, it clears the active set in AnnouncementManager. The
	 * read flag is set only for entries with a picture: true when the cached file exists with
	 * nonzero length.
	 */
	private List parseAnnouncements(String jsonStr) {
		List announcements = new ArrayList();
		if (!DateUtils.isBlank(jsonStr, true)) {
			try {
				JSONArray jsonArray = new JSONArray(jsonStr);
				AnnouncementManager.getInstance().clearActive();
				Announcement announcement;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					announcement = new Announcement(jsonObject);

					String picture = announcement.getPicName();
					Logger.log("YtService", " picture: " + picture + "  "+announcement.getAnnouncementId());
							

					if (!DateUtils.isBlank(picture, true)) {
						// is the file already downloaded?
						File cacheFile = new File(AQUtility.getCacheDir(context),
								picture);
						announcement.setPicturePath(cacheFile.getAbsolutePath());
						// A zero-length file counts as missing, so a download that produced an
						// empty file is fetched again.
						if (cacheFile.exists() && cacheFile.length() > 0) {
							// file download completed
							announcement.setRead(true);
						} else {
							announcement.setRead(false);
						}
					}
					announcements.add(announcement);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return announcements;
	}

	/**
	 * Restores announcements saved by onAnnouncementReceived into the inactive set, but only while
	 * each entry's read flag is true. The first unread entry clears the set and stops. For
	 * example, with three saved entries where the second lacks its picture, none remain.
	 */
	private void cacheAnnouncements() {
		SettingsManager setting = SettingsManager.getInstance();
		String announcementStr = setting.getString(context,
				"last_announcement", null);

		List list = parseAnnouncements(announcementStr);
		if (list != null && list.size() > 0) {
			AnnouncementManager.getInstance().clearInactive();
			Announcement announcement;
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				announcement = (Announcement) iterator.next();
				AnnouncementManager.getInstance().addInactive(
						announcement.getPicName(), announcement);
				if (!announcement.getRead()) {
					// a picture is missing: drop the cached entries
					AnnouncementManager.getInstance().clearInactive();
					return;
				}
			}
		}
	}

	private void reportLastCrash() {
		SettingsManager setting = SettingsManager.getInstance();
		// A blank or absent log sends nothing; CrashReportCallback clears the stored log after a
		// successful send.
		String log = setting.getString(context, "last_uncaught_exception", "");

		if (!DateUtils.isBlank(log, true)) {
			sendCrashReport(log);
		}
	}

	private void sendCrashReport(String log) {
		DeviceInfo deviceInfo = new DeviceInfo(context);
		deviceInfo.loadDeviceInfo();
		ApiClient.saveErrorMessage("Android", deviceInfo.getAppVersion(),
				deviceInfo.getOsVersion(),
				DateUtils.formatSlashDateTime(new Date()), log,
				new CrashReportCallback(this));
	}

	// get system announcement
	private void fetchAnnouncement() {
		// The reply goes to AnnouncementCallback, then as code 2 through MessageHandler to
		// onAnnouncementReceived.
		ApiClient.getAppAnnouncement(new AnnouncementCallback(this));
	}

	// download announcement files
	private void downloadPicture(String picture) {
		String url = AppUtility.getFileUrl(picture);
		// The file is named after the picture inside AQuery's cache directory, the same path
		// parseAnnouncements checks, so a later parse marks that announcement read.
		File cacheFile = new File(AQUtility.getCacheDir(context), picture);

		aQuery.download(url, cacheFile, new FileDownloadCallback(this));
	}

	// get Brand names of vehicle
	private void fetchVehicleBrands() {
		ApiClient.getVehicleBrand(new VehicleBrandCallback(this));
	}

	// get seat numbers of vehicle
	private void fetchVehicleSeats() {
		ApiClient.getBusSeatList(new VehicleSeatCallback(this));
	}

	// get types of vehicle
	private void fetchVehicleTypes() {
		ApiClient.getVehicleType(new VehicleTypeCallback(this));
	}

	/**
	 * Runs on the handler's thread for code 2; a response code other than 1 changes nothing. It
	 * saves the raw data before parsing, so the next start can restore it in cacheAnnouncements.
	 * It then rebuilds the active set keyed by picture name and downloads each unread picture.
	 */
	public void onAnnouncementReceived(String announcementStr) {
		try {
			JSONObject jsonObject = new JSONObject(announcementStr);
			ApiResponse response = new ApiResponse(jsonObject);
			String data = response.getData();
			if (response.getCode() == 1) {
				SettingsManager setting = SettingsManager.getInstance();
				setting.putString(context, "last_announcement", data);
				List announcements = parseAnnouncements(data);
				// parseAnnouncements clears the set only when the data parses as an array;
				// clearing here also empties it when the data is blank or invalid.
				AnnouncementManager.getInstance().clearActive();
				if (announcements != null && announcements.size() > 0) {
					Iterator iterator = announcements.iterator();
					Announcement ann;
					while (iterator.hasNext()) {
						ann = (Announcement) iterator.next();
						AnnouncementManager.getInstance().addActive(
								ann.getPicName(), ann);

						if (!ann.getRead()) {
							downloadPicture(ann.getPicName());
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Set first because the database copy, settings reads and AQuery all use it.
		context = this;
		aQuery = new AQuery(context);
		loadLocalData();

		// The crash report and announcement fetch run after the local load, so cached
		// announcements are restored before fresh ones replace them.
		reportLastCrash();
		fetchAnnouncement();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
