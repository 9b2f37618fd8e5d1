/*
 * Holds one bus review record parsed from a JSON object. It carries the same order fields as the
 * order detail type, plus a single review content string. The constructor fills every field once,
 * and the getters read them back. With no setters, an instance stays fixed after it is built.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

public class BusReview {
	private int star;
	private String busName;
	private Double price;
	private String busId;
	private String buyTime;
	private String createTime;
	private String title;
	private Double refundPrice;
	private String pictureName;
	/**
	 * Review text read from the "content" key. It is an empty string, not null, when the key is
	 * absent.
	 */
	private String content;
	private int rentOrderBusId;
	private int contentId;
	private int seatCount;
	private int type;
	public int getSeatCount() {
		return seatCount;
	}
	public int getStar() {
		return star;
	}
	public String getBusName() {
		return busName;
	}
	public Double getPrice() {
		return price;
	}
	
	public String getBuyTime() {
		return buyTime;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getTitle() {
		return title;
	}
	public String getPictureName() {
		return pictureName;
	}
	public Double getRefundPrice() {
		return refundPrice;
	}
	
	public String getContent() {
		return content;
	}

	/**
	 * Each opt call supplies a default instead of failing. Absent ints become 0, absent strings
	 * become "" and an absent price or refundPrice becomes NaN. Callers doing arithmetic on price
	 * should check Double.isNaN first.
	 */
	public BusReview(JSONObject json){
		this.star=json.optInt("star");
		this.busName=json.optString("busName");
		this.price=json.optDouble("price");
		this.refundPrice=json.optDouble("refundPrice");
		this.type=json.optInt("type");
		this.content=json.optString("content");
		this.busId=json.optString("busId");
		this.contentId=json.optInt("contentId");
		this.seatCount=json.optInt("seatCount");
		this.rentOrderBusId=json.optInt("rentOrderBusId");
		this.pictureName=json.optString("pictureName");
		this.createTime=json.optString("createTime");
		this.buyTime=json.optString("buyTime");
		this.title=json.optString("title");
	}
}
