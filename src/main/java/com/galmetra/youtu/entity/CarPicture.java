/*
 * Holds one vehicle picture record, built empty, from explicit values or from a JSON object. Only
 * the picture id, picture name and type can be read back afterwards.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

public class CarPicture {
	private String busId;
	private int busPicId;
	private String createTime;
	private String pictureName;
	/**
	 * 图片类型
	 */
	private int type;
	
	/**
	 * Leaves the strings null and the numbers 0. The JSON constructor instead gives empty strings
	 * for missing keys.
	 */
	public CarPicture(){};
	
	public CarPicture(String busId, int busPicId, String createTime, String pictureName, int type) {
		this.busId = busId;
		this.busPicId = busPicId;
		this.createTime = createTime;
		this.pictureName = pictureName;
		this.type = type;
	}
	
	public CarPicture(JSONObject obj){
		this.busId = obj.optString("busId");
		this.busPicId = obj.optInt("busPicId");
		this.createTime = obj.optString("createTime");
		this.pictureName = obj.optString("pictureName");
		this.type = obj.optInt("type");
	}

	public int getBusPicId() {
		return busPicId;
	}

	public String getPictureName() {
		return pictureName;
	}

	public int getType() {
		return type;
	}
	
	
	
	
}
