/*
 * Wraps one order entry from JSON: a whether flag, the order id and the nested rentOrder object
 * parsed as a CarOrderItem. parseList maps an array of entries in order.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderItem {

	private int whether;

	private CarOrderItem rentOrder;

	private int rentOrderId;

	public OrderItem(JSONObject obj) {
		this.whether = obj.optInt("whether");
		// rentOrder must be present as a JSON object. Otherwise optJSONObject returns null and the
		// CarOrderItem constructor dereferences it.
		this.rentOrder = new CarOrderItem(obj.optJSONObject("rentOrder"));
		this.rentOrderId = obj.optInt("rentOrderId");
	}

	public static List parseList(JSONArray array) {
		List orderItems = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			OrderItem orderItem = new OrderItem(obj);
			orderItems.add(orderItem);
		}
		return orderItems;
	}

	public int getWhether() {
		return whether;
	}

	public CarOrderItem getRentOrder() {
		return rentOrder;
	}

	public int getRentOrderId() {
		return rentOrderId;
	}

}
