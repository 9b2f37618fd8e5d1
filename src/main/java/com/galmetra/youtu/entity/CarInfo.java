/*
 * Holds the readiness details of one vehicle, copied field by field from a JSON object in the
 * constructor and only read after that. There is no array parser, so each instance comes from a
 * single object that the caller extracts. Absent string keys become empty strings and absent
 * numeric keys become 0. Values are stored exactly as received, with no trimming or format checks.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

// 车辆整备信息
public class CarInfo {
	// 车牌号码
	private String plateNumber;
	// 品牌车型
	private String brand;
	// 服务车主
	private String ownerName;
	private String buyTime;
	private String busId;
	/** 卫星电视 */
	private String carTv;
	/** 道路运输证 */
	private String roadTransport;
	/**
	 * Read from the "whether" key as text. OrderItem and RentOrderDetail read a key of the same
	 * name as an int.
	 */
	private String whether;
	
	private String workLicense;

	/** 创建时间 */
	private String createTime;

	private String company;

	/** 饮用水 */
	private String waterDispenser;

	/** 冰箱 */
	private String fridge;

	/** 保险生效期 */
	private String insuranceEffectiveDate;

	/** 厕所 */
	private String toilet;

	/** 传声系统 */
	private String microphone;

	/** 车主-手机 */
	private String ownerPhone;

	/** 紧急联系方式 */
	private String emergencyPhone;

	// 省内外资质
	private String provincialTourist;

	/** 备注 */
	private String remark;

	/** 座位数 */
	private Integer seatCount;

	/**
	 * Boxed, but always set from optInt, so it holds 0 rather than null when star is missing.
	 */
	private Integer star;

	/** 用户id */
	private String userId;

	/** 检查记录 */
	private String checkRemark;

	/**
	 * obj must be non-null. Each JSON key maps to the field of the same name, so renaming a field
	 * here does not change which key is read.
	 */
	public CarInfo(JSONObject obj) {
		this.brand = obj.optString("brand");
		this.busId = obj.optString("busId");
		this.plateNumber = obj.optString("plateNumber");
		this.buyTime = obj.optString("buyTime");
		this.carTv = obj.optString("carTv");
		this.checkRemark = obj.optString("checkRemark");
		this.company = obj.optString("company");
		this.createTime = obj.optString("createTime");
		this.emergencyPhone = obj.optString("emergencyPhone");
		this.fridge = obj.optString("fridge");
		this.insuranceEffectiveDate = obj.optString("insuranceEffectiveDate");
		this.microphone = obj.optString("microphone");
		this.ownerName = obj.optString("ownerName");
		this.ownerPhone = obj.optString("ownerPhone");
		this.provincialTourist = obj.optString("provincialTourist");
		this.remark = obj.optString("remark");
		this.roadTransport = obj.optString("roadTransport");
		// seatCount is an Integer filled from optInt, so a missing or non-numeric count reads as
		// 0, never null.
		this.seatCount = obj.optInt("seatCount");
		this.star = obj.optInt("star");
		this.toilet = obj.optString("toilet");
		this.userId = obj.optString("userId");
		this.waterDispenser = obj.optString("waterDispenser");
		this.workLicense = obj.optString("workLicense");
		// Kept as the raw string, so an absent key gives an empty string rather than 0.
		this.whether = obj.optString("whether");
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getBrand() {
		return brand;
	}

	public String getBuyTime() {
		return buyTime;
	}

	public String getCarTv() {
		return carTv;
	}

	public String getCompany() {
		return company;
	}

	public String getFridge() {
		return fridge;
	}

	public String getInsuranceEffectiveDate() {
		return insuranceEffectiveDate;
	}

	public String getMicrophone() {
		return microphone;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getProvincialTourist() {
		return provincialTourist;
	}

	public String getRemark() {
		return remark;
	}

	public String getRoadTransport() {
		return roadTransport;
	}

	public Integer getSeatCount() {
		return seatCount;
	}

	public String getToilet() {
		return toilet;
	}

	public String getWaterDispenser() {
		return waterDispenser;
	}

	public String getWorkLicense() {
		return workLicense;
	}

	public String getWhether() {
		return whether;
	}
	
	
}
