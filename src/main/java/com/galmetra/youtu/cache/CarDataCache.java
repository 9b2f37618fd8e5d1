/*
 * Caches three pick lists for vehicles: brands, vehicle types and seat counts. Each getter returns
 * its in-memory copy when non-empty. Otherwise it loads the list from the string saved in
 * SettingsManager, or from a bundled resource array when nothing is saved. The save methods
 * persist the server string and parse it into separate fields, which getSavedBrands,
 * getVehicleTypeList and getSeatNumberArray read. They leave the getter caches untouched, so a
 * getter that already holds data keeps returning it.
 */
package com.galmetra.youtu.cache;

import android.content.Context;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.DictItem;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CarDataCache {
	private static CarDataCache instance;
	private String[] peopleNumbers;
	private List brands = new ArrayList();
	private List brandCache = new ArrayList();
	private List vehicleTypes = new ArrayList();
	private List vehicleTypeCache = new ArrayList();
	private String[] seatNumsCache;

	public static CarDataCache getInstance() {
		if (instance == null) {
			instance = new CarDataCache();
		}
		return instance;
	}

	private List loadBrands(Context context) {
		String strBus = SettingsManager.getInstance().getString(context,
				"bus_brand", null);
		// On a parse failure brandCache keeps whatever it held and is returned as is.
		if (!DateUtils.isBlank(strBus, true)) {
			try {
				JSONArray arrayBus = new JSONArray(strBus);
				brandCache = DictItem.parseList(arrayBus);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			String[] defaultBuses = context.getResources().getStringArray(
					R.array.reserve_car_brand);
			brandCache.clear();
			for (int i = 0; i < defaultBuses.length; i++) {
				DictItem item = new DictItem();
				item.setItemName(defaultBuses[i]);
				// Default brands get ids counting from 1, so the third resource entry has id 3.
				item.setId(i + 1);
				brandCache.add(item);
			}
		}
		return brandCache;
	}

	private List loadVehicleTypes(Context context) {
		String strTypes = SettingsManager.getInstance().getString(context,
				"vehicle_type", null);
		if (!DateUtils.isBlank(strTypes, true)) {
			try {
				JSONArray arrayTypes = new JSONArray(strTypes);
				vehicleTypeCache = DictItem.parseList(arrayTypes);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			String[] types = context.getResources().getStringArray(
					R.array.reserve_car_use_type);
			vehicleTypeCache.clear();
			// Default types get no id, unlike default brands.
			for (int i = 0; i < types.length; i++) {
				DictItem item = new DictItem();
				item.setItemName(types[i]);
				vehicleTypeCache.add(item);
			}
		}
		return vehicleTypeCache;
	}

	private String[] loadSeatNumbers(Context context) {
		String strSeat = SettingsManager.getInstance().getString(context,
				"bus_seat_num", null);
		if (!DateUtils.isBlank(strSeat, true)) {
			// A saved value without a comma, such as "[5]", leaves peopleNumbers unchanged, so on
			// a first call null is returned.
			if (strSeat.contains(",")) {
				peopleNumbers = strSeat.split(",");
			}
		} else {
			peopleNumbers = context.getResources().getStringArray(
					R.array.car_people_number);
		}
		return peopleNumbers;
	}

	public List getBrands(Context context) {
		if (brandCache != null && brandCache.size() > 0) {
			return brandCache;
		} else {
			return loadBrands(context);
		}
	}

	public void saveBrands(Context context, String json) {
		brands.clear();
		try {
			// If the JSON fails to parse, brands stays empty, yet the raw string is still saved
			// below.
			JSONArray buses = new JSONArray(json);
			brands = DictItem.parseList(buses);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SettingsManager.getInstance().putString(context, "bus_brand", json);
	}

	public List getSavedBrands() {
		return brands;
	}

	public List getVehicleTypes(Context context) {
		if (vehicleTypeCache != null && vehicleTypeCache.size() > 0) {
			return vehicleTypeCache;
		} else {
			return loadVehicleTypes(context);
		}
	}

	public void saveVehicleTypes(Context context, String json) {
		vehicleTypes.clear();
		try {
			JSONArray array = new JSONArray(json);
			vehicleTypes = DictItem.parseList(array);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		SettingsManager.getInstance().putString(context, "vehicle_type", json);
	}

	public List getVehicleTypeList() {
		return vehicleTypes;
	}

	public void saveSeatNumbers(Context context, String strSeatNums) {
		// Only a bracketed list with at least two entries is reshaped: "[1,2,3]" becomes "1,2,3",
		// which is stored and split into {"1","2","3"}. Other input is stored unchanged, and
		// seatNumsCache keeps its old value.
		if (strSeatNums.contains("[") && strSeatNums.contains(",")) {
			strSeatNums = strSeatNums.replace("[", "").replace("]", "");
			seatNumsCache = strSeatNums.split(",");
		}
		SettingsManager.getInstance().putString(context, "bus_seat_num",
				strSeatNums);
	}

	public String[] getSeatNumbers(Context context) {
		if (peopleNumbers != null && peopleNumbers.length > 0) {
			return peopleNumbers;
		} else {
			return loadSeatNumbers(context);
		}
	}

	public String[] getSeatNumberArray() {
		return seatNumsCache;
	}

}
