/*
 * Holds a region record read from JSON with upper-case keys such as REGION_NAME. parseList
 * converts an array of them in order. Missing keys become empty strings or 0.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Region {
	private String regionType;
	private String regionName;
	private String regionDesc;
	private Integer parentRegionType;
	private int regionId;

	public Region(JSONObject obj) {
		regionType = obj.optString("REGION_TYPE");
		regionId = obj.optInt("REGION_ID");
		regionName = obj.optString("REGION_NAME");
		regionDesc = obj.optString("REGION_DESC");
		// PARENT_REGION_TYPE is read as a number while REGION_TYPE is kept as a string. A missing
		// parent type reads as 0, not null.
		parentRegionType = obj.optInt("PARENT_REGION_TYPE");

	}

	public static List parseList(JSONArray array) {
		List regions = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			Region region = new Region(obj);
			regions.add(region);
		}
		return regions;
	}

	public String getRegionName() {
		return regionName;
	}

	public String getRegionDesc() {
		return regionDesc;
	}

	public int getRegionId() {
		return regionId;
	}

	/**
	 * Returns the REGION_TYPE string, not a Java type.
	 */
	public String getType() {
		return regionType;
	}

}
