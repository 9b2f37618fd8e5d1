/*
 * Describes a driver by login name and user id, with an optional list of RentOrderDetail entries
 * parsed from the rentOrderBus array. parseList builds drivers in array order.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuotedDriver {
	private String loginName;
	private String userId;
	private List rentOrderBus;

	public QuotedDriver(JSONObject obj) {
		this.loginName = obj.optString("loginName");
		this.userId = obj.optString("userId");
		JSONArray rentOrderBusJSONArray = obj.optJSONArray("rentOrderBus");
		// When rentOrderBus is absent or not an array, the list stays null rather than empty.
		// Callers of getRentOrderBus must check for null.
		if (rentOrderBusJSONArray != null) {
			this.rentOrderBus = RentOrderDetail.parseList(rentOrderBusJSONArray);
		}
	}

	public static List parseList(JSONArray array) {
		List drivers = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			QuotedDriver driver = new QuotedDriver(obj);
			drivers.add(driver);
		}
		return drivers;
	}

	public String getLoginName() {
		return loginName;
	}

	public List getRentOrderBus() {
		return rentOrderBus;
	}
	
	

}
