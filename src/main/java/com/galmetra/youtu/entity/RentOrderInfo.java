/*
 * Wraps one rental order entry from a JSON response. The nested "rentOrder" object is parsed
 * twice, once into each of two typed views, and the top-level whether, overdue and id values are
 * kept beside them. parseList converts a whole array in order.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RentOrderInfo {
	private int whether;
	private CarOrderItem rentOrderDetail;
	private int rentOrderId;
	private RentOrderDetail rentOrderSummary;
	private int overdue;
	public RentOrderInfo(JSONObject json){
		this.whether=json.optInt("whether");
		// The "rentOrder" object is parsed twice, once here and once for rentOrderSummary. Both
		// fields are built from the same source. If the key is absent, optJSONObject passes null
		// to both constructors.
		this.rentOrderDetail=new CarOrderItem(json.optJSONObject("rentOrder"));
		this.rentOrderId=json.optInt("rentOrderId");
		this.rentOrderSummary=new RentOrderDetail(json.optJSONObject("rentOrder"));
		this.overdue=json.optInt("overdue");
	}
	/**
	 * Returns an empty list for an empty array. It keeps element order, and each element must be a
	 * JSON object.
	 */
	public static List parseList(JSONArray json){
		List list =new ArrayList<>();
		for(int i=0;i<json.length();i++){
			list.add(new RentOrderInfo(json.optJSONObject(i)));
		 }
		 return list;
	}
	public RentOrderDetail getRentOrderSummary() {
		return rentOrderSummary;
	}
	public int getWhether() {
		return whether;
	}
	public int getRentOrderId() {
		return rentOrderId;
	}
	public int getOverdue() {
		return overdue;
	}
	
}
