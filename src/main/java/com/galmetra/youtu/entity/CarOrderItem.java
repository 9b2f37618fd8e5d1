/*
 * Represents one rental order as sent in JSON, with trip places and times, extra costs, invoice
 * details and status. parseList turns an array of such objects into a list in array order.
 * OrderItem and RefundOrder build one from their nested rentOrder object. It implements
 * Serializable, and all its fields are strings, numbers or boxed numbers, so standard Java
 * serialization can write every field.
 */
package com.galmetra.youtu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车单
 *
 */
public class CarOrderItem implements Serializable {
	private String title;

	/**
	 * Boxed from optDouble, so an absent or non-numeric price is NaN, not null.
	 */
	private Double price;

	/** 车辆数 */
	private Integer busCount;

	/** 加油数 */
	private String gasoline;

	/** 用户id */
	private String userId;

	/** 发票抬头 */
	private String invoiceTitle;
	private String invoiceAddress;
	private String needInvoice;

	/** 创建日期 */
	private String createTime;

	/** 用膳 */
	private String meals;

	/** 备注 */
	private String remark;

	/** 上车地点 */
	private String startPlace;

	/** 开始时间 */
	private String startTime;

	/** 路桥费 */
	private String tolls;

	/** 状态 */
	private Integer status;

	/** 下车地点 */
	private String endPlace;

	/** 租车订单id */
	private Integer rentOrderId;

	/** 租车订单编号 */
	private String rentOrderNumber;
	/** 停车费 */
	private String park;

	/** 乘坐人数 */
	private Integer peopleNumber;

	private int deadType;

	/** 使用类型 */
	private int useType;

	/** 使用类型 */
	private Integer useTypeCode;

	/** 结束时间 */
	private String endTime;

	/** 品牌 */
	private String brand;

	/** 酒店 */ 
	private String hotel;
	/**
	 * Read from the count key, separately from busCount. The two values can differ.
	 */
	private int count;
	
	/**
	 * obj must be non-null. Callers that pass a nested optJSONObject result need that key to be
	 * present as an object.
	 */
	public CarOrderItem(JSONObject obj) {
		this.price = obj.optDouble("price");
		this.count = obj.optInt("count");
		this.busCount = obj.optInt("busCount");
		this.gasoline = obj.optString("gasoline");
		this.userId = obj.optString("userId");
		this.createTime = obj.optString("createTime");
		this.meals = obj.optString("meals");
		this.remark = obj.optString("remark");
		this.startPlace = obj.optString("startPlace");
		this.startTime = obj.optString("startTime");
		this.tolls = obj.optString("tolls");
		this.status = obj.optInt("status");
		this.endPlace = obj.optString("endPlace");
		this.rentOrderId = obj.optInt("rentOrderId");
		this.rentOrderNumber = obj.optString("rentOrderNumber");
		this.invoiceAddress = obj.optString("invoiceAddress");
		this.invoiceTitle = obj.optString("invoiceTitle");
		// Kept as the raw string from JSON, not converted to a boolean.
		this.needInvoice = obj.optString("needInvoice");
		this.park = obj.optString("park");
		this.peopleNumber = obj.optInt("peopleNumber");
		// useTypeCode and useType, set below, both come from the same useType key, so they always
		// hold the same number. Only useType has a getter.
		this.useTypeCode = obj.optInt("useType");
		this.endTime = obj.optString("endTime");
		this.brand = obj.optString("brand");
		this.hotel = obj.optString("hotel");
		this.title = obj.optString("title");
		this.useType= obj.optInt("useType");
		// Read from the deadType key. A missing key gives 0.
		this.deadType = obj.optInt("deadType");
	}

	/**
	 * Returns a raw List of CarOrderItem in array order, and an empty array gives an empty list.
	 * Each element must be a JSON object, because a null from optJSONObject would reach the
	 * constructor.
	 */
	public static List parseList(JSONArray array) {
		List carOrderItems = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			carOrderItems.add(new CarOrderItem(obj));
		}
		return carOrderItems;
	}

	public int getDeadType() {
		return deadType;
	}

	public int getUseType() {
		return useType;
	}

	public int getCount() {
		return count;
	}

	public Double getPrice() {
		return price;
	}

	public Integer getBusCount() {
		return busCount;
	}

	public String getGasoline() {
		return gasoline;
	}

	public String getMeals() {
		return meals;
	}

	public String getRemark() {
		return remark;
	}

	public String getStartPlace() {
		return startPlace;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTolls() {
		return tolls;
	}

	public Integer getStatus() {
		return status;
	}

	public String getEndPlace() {
		return endPlace;
	}

	public Integer getRentOrderId() {
		return rentOrderId;
	}

	public String getRentOrderNumber() {
		return rentOrderNumber;
	}

	public String getPark() {
		return park;
	}

	public Integer getPeopleNumber() {
		return peopleNumber;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getBrand() {
		return brand;
	}

	public String getHotel() {
		return hotel;
	}

	public String getTitle() {
		return title;
	}

	public String getInvoiceAddress() {
		return invoiceAddress;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public String getNeedInvoice() {
		return needInvoice;
	}


}
