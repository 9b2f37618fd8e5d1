/*
 * Holds the detail of one rental order, combining order data such as price, start time and people
 * count with vehicle data such as plate, brand and owner. The constructor copies each field from a
 * JSON object, and parseList maps an array in order. QuotedDriver and RentOrderItem create
 * instances this way. Afterwards only createTime and title can change, through setters that the
 * constructor also uses.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 租赁订单详情
 *
 */
public class RentOrderDetail {

	// 用户Id
	private String userId;

	// 车牌号
	private String plateNumber;

	// 车名
	private String busName;

	// 车品牌
	private String brand;

	// 租赁订单Id
	private int rentOrderId;

	// 车主
	private String ownerName;

	// 车主电话
	private String ownerPhone;

	// 座位数
	private int seatCount;

	// 状态
	private int status;

	private int busStatus;

	private int whether;

	private int overdue;

	private int busUsed;

	private int delType;

	private String title;

	// 预约日期
	private String createTime;

	/**
	 * Boxed from optDouble, so an absent or non-numeric price is NaN rather than null.
	 */
	private Double price;

	private int star;

	private String busId;

	private int isRefund;

	private String startTime;

	private int peopleNumber;

	private String buyTime;

	// 用户登录名称
	private String loginName;

	private int rentOrderBusId;

	private String pictureName;

	/**
	 * obj must be non-null. Integer keys such as status, busStatus, whether, overdue and delType
	 * default to 0 when absent, so a real 0 cannot be told apart from a missing key.
	 */
	public RentOrderDetail(JSONObject obj) {
		this.isRefund = obj.optInt("isRefund");
		this.startTime = obj.optString("startTime");
		this.peopleNumber = obj.optInt("peopleNumber");
		this.star = obj.optInt("star");
		this.plateNumber = obj.optString("plateNumber");
		this.busName = obj.optString("busName");
		this.ownerName = obj.optString("ownerName");
		this.ownerPhone = obj.optString("ownerPhone");
		this.brand = obj.optString("brand");
		this.rentOrderId = obj.optInt("rentOrderId");
		this.price = obj.optDouble("price");
		this.busId = obj.optString("busId");
		this.seatCount = obj.optInt("seatCount");
		this.status = obj.optInt("status");
		this.busStatus = obj.optInt("busStatus");
		this.userId = obj.optString("userId");
		this.buyTime = obj.optString("buyTime");
		this.rentOrderBusId = obj.optInt("rentOrderBusId");
		this.loginName = obj.optString("loginName");
		this.pictureName = obj.optString("pictureName");
		this.busUsed = obj.optInt("busUsed");
		this.whether = obj.optInt("whether");
		this.overdue = obj.optInt("overdue");
		this.delType = obj.optInt("delType");

		// Uses the setters instead of assigning directly. Since the setters only store the value
		// the result is the same, but any logic added to them will also run during construction.
		this.setCreateTime(obj.optString("createTime"));
		this.setTitle(obj.optString("title"));
	}

	/**
	 * Unlike RentOrderItem.parseList, this skips nothing, so every element must be a JSON object.
	 * An empty array gives an empty list.
	 */
	public static List parseList(JSONArray array) {
		List rentOrderDetails = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			rentOrderDetails.add(new RentOrderDetail(obj));
		}
		return rentOrderDetails;
	}

	public int getIsRefund() {
		return isRefund;
	}

	/**
	 * Stores the string as given, and no date parsing happens here.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public int getPeopleNumber() {
		return peopleNumber;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getWhether() {
		return whether;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public int getBusUsed() {
		return busUsed;
	}

	public String getBrand() {
		return brand;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public String getUserId() {
		return userId;
	}

	public int getStatus() {
		return status;
	}

	public int getBusStatus() {
		return busStatus;
	}

	public int getRentOrderBusId() {
		return rentOrderBusId;
	}

	public int getStar() {
		return star;
	}

	public Double getPrice() {
		return price;
	}

	public String getBusId() {
		return busId;
	}

	public String getTitle() {
		return title;
	}

	public String getPictureName() {
		return pictureName;
	}

	public int getDelType() {
		return delType;
	}

}
