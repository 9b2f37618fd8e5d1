/*
 * Reads a city table from a SQLite file, which is copied from a raw resource into the app's
 * databases folder when missing. Each query and update method first calls copyDatabase, which also
 * sets dbPath. It then opens the file, runs one statement and closes the file, so no connection is
 * kept between calls. Failures are printed and logged, and the method returns its default: null,
 * an empty string or an empty list. Rows become CityItem objects through the same five columns in
 * readCities and getCityByCode.
 */
package com.galmetra.youtu.cache.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.format.DateFormat;

import com.galmetra.youtu.R;
import com.galmetra.youtu.model.CityItem;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityDatabaseHelper {

	private final String dbName = "chinacity.db";
	/**
	 * Set true only after a successful rename. While it is false, each call checks the files
	 * again, which is a cheap existence test once the database is in place.
	 */
	private Boolean copied = false;
	private String dbPath = "";
	private String dbDir = "";

	/**
	 * read cities.
	 * @param cursor
	 * @return
	 */
	private List readCities(Cursor cursor) {
		List cities = new ArrayList();
		// A null cursor gives null, not an empty list, while a cursor with no rows gives an empty
		// list.
		if (cursor == null) {

			cities = null;

		} else {
			if (cursor.getCount() > 0) {

				Logger.log("ChinaCityDBHelper",
						"City getCount()=" + cursor.getCount());
				// Moves to the first row before reading; the do-while then reads every row until
				// moveToNext returns false.
				cursor.moveToFirst();
				do {
					CityItem item = new CityItem();

					item.setParentRegionId(cursor.getInt(cursor
							.getColumnIndex("parent_region_id")));
					item.setRegionId(cursor.getInt(cursor
							.getColumnIndex("region_id")));
					item.setTitle(cursor.getString(cursor
							.getColumnIndex("region_name")));
					item.setFirstSpell(cursor.getString(cursor
							.getColumnIndex("region_first_spell")));
					item.setSpell(cursor.getString(cursor
							.getColumnIndex("region_spell")));

					cities.add(item);
				} while (cursor.moveToNext());
			}
		}
		return cities;
	}

	public void copyDatabase(Context context) {

		if (!copied) {

			// The path is worked out once per helper and reused by every later open.
			if (DateUtils.isBlank(dbPath, true)) {
				// The app's own databases folder, e.g. "/data/data/p/databases/chinacity.db".
				dbDir = context.getDatabasePath(dbName).getParent()
						+ "/";
				dbPath = dbDir + dbName;
			}
			InputStream dbIs = null;
			FileOutputStream dbFos = null;
			try {
				File dir = new File(dbDir);
				if (!dir.exists() || !dir.isDirectory()) {
					// mkdir creates only the last folder, so this relies on the parent already
					// existing.
					dir.mkdir();
				}

				// An existing file is never overwritten, so a changed bundled database does not
				// replace one already on the device. The copy is written beside it and renamed
				// when whole; one left beside it was cut short and is made again.
				if (!(new File(dbPath)).exists() || (new File(dbPath + ".tmp")).exists()) {

					dbIs = context.getResources().openRawResource(R.raw.chinacity);

					dbFos = new FileOutputStream(dbPath + ".tmp");

					// Copies in 7168-byte chunks; read returns -1 at the end, which ends the loop.
					byte[] bs = new byte[1024 * 7];
					int byteCount;
					while ((byteCount = dbIs.read(bs)) > 0) {
						dbFos.write(bs, 0, byteCount);
					}
					dbFos.close();
					dbIs.close();
					// The rename is what makes the copy visible under the real name. If it fails,
					// copied stays false and the next call copies again, because the .tmp file
					// remains.
					copied = new File(dbPath + ".tmp").renameTo(new File(dbPath));

				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Closes streams left open when an exception cut the copy short.
				try {
					if (dbFos != null) dbFos.close();
					if (dbIs != null) dbIs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void updateRecentTime(Context context, int cityCode) {

		// Ensures the file exists and dbPath is set before it is opened.
		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);

		try {
			// Stores the time as formatted text. getRecentCities sorts on this column as text, so
			// the fixed-width, year-first form puts the newest first.
			localSQLiteDatabase
					.execSQL("update table_city set recent_time = '"
							+ DateFormat.format("yyyy-MM-dd kk:mm:ss",
									System.currentTimeMillis()).toString()
							+ "' where region_id='" + cityCode + "' ");
			localSQLiteDatabase.close();
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper", "update Recent Timee failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			localSQLiteDatabase.close();
		}
	}

	/**
	 * get the city information by the code.
	 * @param context the context
	 * @param cityCode the code of the city
	 * @return CityItem object
	 */
	public CityItem getCityByCode(Context context, int cityCode) {

		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);
		CityItem item = null;
		try {
			cursor = localSQLiteDatabase
					.rawQuery(
							"select * from table_city where region_id= '"
									+ cityCode + "' ",
							null);
			// Only the first matching row is read; with none, or on an error, null is returned.
			if (cursor.getCount() > 0) {
				Logger.log("ChinaCityDBHelper", "City getCount()="
						+ cursor.getCount());
				cursor.moveToFirst();

				item = new CityItem();
				item.setParentRegionId(cursor.getInt(cursor
						.getColumnIndex("parent_region_id")));
				item.setRegionId(cursor.getInt(cursor
						.getColumnIndex("region_id")));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex("region_name")));
				item.setFirstSpell(cursor.getString(cursor
						.getColumnIndex("region_first_spell")));
				item.setSpell(cursor.getString(cursor
						.getColumnIndex("region_spell")));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper", "get CityItem By CityCode failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			// Closes the database on every path, including after an exception.
			localSQLiteDatabase.close();
		}

		return item;
	}

	/**
	 * get all the cities.
	 * @param context the context
	 * @return list of cities
	 */
	public List getAllCities(Context context) {

		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);

		List cities = new ArrayList();
		try {
			// Only rows whose region_type equals this literal are returned.
			cursor = localSQLiteDatabase
					.rawQuery(
							"select * from table_city where region_type= '4FB'",
							null);
			// The readCities result replaces the empty list, so a null cursor yields null here.
			cities = readCities(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper", "get All City failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			localSQLiteDatabase.close();
		}

		return cities;
	}

	/**
	 * get the province name by code.
	 * @param context the context
	 * @param cityCode the code of the city
	 * @return the region name
	 */
	public String getProvinceName(Context context, int cityCode) {

		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);
		String cityName = "";

		try {
			cursor = localSQLiteDatabase
					.rawQuery(
							"select * from table_city where region_id= '"
									+ cityCode + "' ",
							null);
			// A null cursor returns null, while no matching row leaves the empty string.
			if (cursor == null) {
				return null;
			} else {

				if (cursor.getCount() > 0) {
					Logger.log("ChinaCityDBHelper", "City getCount()="
							+ cursor.getCount());
					cursor.moveToFirst();
					cityName = cursor.getString(cursor
							.getColumnIndex("region_name"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper",
					"get Province Name By ProvinceCode failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			localSQLiteDatabase.close();
		}

		return cityName;
	}

	/**
	 * get popular cities.
	 * @param context the context
	 * @return list of cities
	 */
	public List getPopularCities(Context context) {
		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);

		List cities = new ArrayList();
		try {
			// Takes the nine rows with the highest popular_index.
			cursor = localSQLiteDatabase
					.rawQuery(
							"select * from table_city ORDER BY popular_index DESC LIMIT 9 ",
							null);
			cities = readCities(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper", "get All Province failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			localSQLiteDatabase.close();
		}

		return cities;
	}

	/**
	 * get the recent cities.
	 * @param context the context
	 * @return list of cities
	 */
	public List getRecentCities(Context context) {

		copyDatabase(context);
		Cursor cursor = null;
		SQLiteDatabase localSQLiteDatabase = SQLiteDatabase
				.openOrCreateDatabase(dbPath, null);

		List cities = new ArrayList();
		try {
			// Takes the three rows with the latest recent_time, skipping cities never updated.
			cursor = localSQLiteDatabase
					.rawQuery(
							"select * from table_city where recent_time is not null ORDER BY recent_time DESC LIMIT 3 ",
							null);
			cities = readCities(cursor);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("ChinaCityDBHelper", "get Recent City failure...");
		} finally {

			if (cursor != null) {
				cursor.close();
			}

			localSQLiteDatabase.close();
		}

		return cities;
	}

}
