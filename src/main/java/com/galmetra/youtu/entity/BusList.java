/*
 * Maps one vehicle record from a JSON object into fields, and parseList turns a JSON array into a
 * list of these records in array order. Every field is read with an org.json opt method, so a
 * missing string key becomes an empty string, a missing integer becomes 0 and a missing price
 * becomes NaN. Nothing is validated, and an instance is read-only after construction.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车辆列表信息
 *
 */
public class BusList {
	private String brand;
	/** 车牌号码id */
	private String busId;
	/** 车牌号码 */
	private String plateNumber;
	/** 车辆名称 */
	private String busName;
	
	private double price;

	/** 座位数 */
	private int seatCount;

	/** 车辆状态 */
	private int status;
	private int busStatus;
	/**
	 * These "0" initial values never survive construction. The constructor assigns all three from
	 * optString, which gives an empty string when the key is absent.
	 */
	private String workLicense ="0";
	private String roadTransport = "0";
	private String provincialTourist = "0";
	
	private int rentOrderBusId;
	
	/** 是否退款 */
	private int isRefund;
	
	/**
	 * Boxed, yet never null after construction, because optInt returns 0 for a missing or
	 * non-numeric value.
	 */
	private Integer star;

	/**
	 * Filled from optInt like star, so an absent rentOrderId reads as 0, not null.
	 */
	private Integer rentOrderId;

	/** 购买日期 */
	private String buyTime;

	/** 卫星电视 */
	private String carTv;

	/** 用户id */
	private String userId;

	/** 洗手间 */
	private String toilet;

	/** 麦克风 */
	private String microphone;

	/** 备注 */
	private String remark;

	/** 饮用水 */
	private String waterDispenser;

	/** 检查记录 */
	private String checkRemark;

	/** 紧急联系人电话 */
	private String emergencyPhone;

	/** 冰箱 */
	private String fridge;

	/** 保险生效日期 */
	private String insuranceEffectiveDate;

	/** 车主 */
	private String ownerName;

	/** 车主电话 */
	private String ownerPhone;

	private String company;
	/** 上传时间 */
	private String createTime;
	/** 图片名称 */
	private String pictureName;

	/**
	 * obj must not be null. Because every key is read with an opt method, absent or mistyped
	 * values give defaults and never throw. Zero values therefore cannot be told apart from
	 * missing keys.
	 */
	public BusList(JSONObject obj) {
		isRefund = obj.optInt("isRefund");
		busId = obj.optString("busId");
		rentOrderId = obj.optInt("rentOrderId");
		busName = obj.optString("busName");
		plateNumber = obj.optString("plateNumber");
		brand = obj.optString("brand");
		seatCount = obj.optInt("seatCount");
		buyTime = obj.optString("buyTime");
		star = obj.optInt("star");
		userId = obj.optString("userId");
		carTv = obj.optString("carTv");
		waterDispenser = obj.optString("waterDispenser");
		fridge = obj.optString("fridge");
		toilet = obj.optString("toilet");
		microphone = obj.optString("microphone");
		remark = obj.optString("remark");
		ownerName = obj.optString("ownerName");
		ownerPhone = obj.optString("ownerPhone");
		emergencyPhone = obj.optString("emergencyPhone");
		company = obj.optString("company");
		insuranceEffectiveDate = obj.optString("insuranceEffectiveDate");
		workLicense = obj.optString("workLicense");
		roadTransport = obj.optString("roadTransport");
		provincialTourist = obj.optString("provincialTourist");
		status = obj.optInt("status");
		busStatus = obj.optInt("busStatus");
		checkRemark = obj.optString("checkRemark");
		createTime = obj.optString("createTime");
		rentOrderBusId = obj.optInt("rentOrderBusId");
		pictureName = obj.optString("pictureName");
		// optDouble gives NaN when price is absent or not numeric. Code that formats or sums
		// prices will see NaN rather than 0.
		price = obj.optDouble("price");
	}

	/**
	 * Returns a raw List of BusList in array order, and an empty array gives an empty list. Each
	 * element must be a JSON object: optJSONObject returns null otherwise, and the constructor
	 * then dereferences that null.
	 */
	public static List parseList(JSONArray array) {
		List busLists = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			BusList busList = new BusList(obj);
			busLists.add(busList);
		}
		return busLists;
	}

	public double getPrice() {
		return price;
	}

	public Integer getRentOrderId() {
		return rentOrderId;
	}

	public int getIsRefund() {
		return isRefund;
	}

	public String getBrand() {
		return brand;
	}

	public String getBusId() {
		return busId;
	}

	public String getBusName() {
		return busName;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getCarTv() {
		return carTv;
	}

	public String getWaterDispenser() {
		return waterDispenser;
	}

	public String getFridge() {
		return fridge;
	}

	public String getToilet() {
		return toilet;
	}

	public String getMicrophone() {
		return microphone;
	}

	public String getRemark() {
		return remark;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getOwnerPhone() {
		return ownerPhone;
	}

	public String getEmergencyPhone() {
		return emergencyPhone;
	}

	public String getCompany() {
		return company;
	}

	public String getInsuranceEffectiveDate() {
		return insuranceEffectiveDate;
	}

	public String getWorkLicense() {
		return workLicense;
	}

	public String getRoadTransport() {
		return roadTransport;
	}

	public String getProvincialTourist() {
		return provincialTourist;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public int getStatus() {
		return status;
	}

	public String getCheckRemark() {
		return checkRemark;
	}

	public String getCreateTime() {
		return createTime;
	}

	public int getRentOrderBusId() {
		return rentOrderBusId;
	}

	public String getPictureName() {
		return pictureName;
	}

}
