/*
 * Holds one bus order record read from a JSON object, including its price, refund, review text and
 * reply text. The constructor copies each key into a private field once. Getters then expose most
 * of those fields read-only. There are no setters, so an instance never changes after
 * construction.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

public class BusOrderDetail {
	private int star;
	private String busName;
	private Double price;
	private String busId;
	private String buyTime;
	private String createTime;
	private String title;
	private Double refundPrice;
	private String pictureName;
	private String refundContent;
	private int rentOrderBusId;
	private int contentId;
	private String reply;
	private int seatCount;
	private String replyContent;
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
	public String getBusId() {
		return busId;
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
	public int getType() {
		return type;
	}
	public String getRefundContent() {
		return refundContent;
	}
	public String getReplyContent() {
		return replyContent;
	}
	/**
	 * Missing keys do not throw here: optInt yields 0, optString yields an empty string and
	 * optDouble yields NaN, which is boxed into Double, so price and refundPrice are never null. A
	 * null json argument throws NullPointerException on the first call.
	 */
	public BusOrderDetail(JSONObject json){
		this.star=json.optInt("star");
		this.busName=json.optString("busName");
		this.price=json.optDouble("price");
		this.refundPrice=json.optDouble("refundPrice");
		this.type=json.optInt("type");
		this.replyContent=json.optString("replyContent");
		this.busId=json.optString("busId");
		this.reply=json.optString("reply");
		this.contentId=json.optInt("contentId");
		this.seatCount=json.optInt("seatCount");
		this.refundContent=json.optString("refundContent");
		this.rentOrderBusId=json.optInt("rentOrderBusId");
		this.pictureName=json.optString("pictureName");
		this.createTime=json.optString("createTime");
		this.buyTime=json.optString("buyTime");
		this.title=json.optString("title");
	}
}
