/*
 * Pairs an order id with its nested rentOrder, parsed as a RentOrderDetail. parseList drops array
 * entries whose rentOrder is missing and logs an error for each one it drops.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmetra.youtu.util.Logger;

public class RentOrderItem {
	private RentOrderDetail rentOrder;
	// 租用订单Id
	private int rentOrderId;

	public RentOrderItem(JSONObject obj) {
		// The constructor itself does not check for a missing rentOrder. Only parseList filters
		// those entries out before calling it.
		this.rentOrder = new RentOrderDetail(obj.optJSONObject("rentOrder"));
		this.rentOrderId = obj.optInt("rentOrderId");
	}

	public static List parseList(JSONArray array) {
		List rentOrderItems = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject currentOrderObj = array.optJSONObject(i);
			JSONObject rentOrderObj = currentOrderObj.optJSONObject("rentOrder");
			// Skipping here keeps the constructor from receiving a null rentOrder, so the result
			// can be shorter than the array. Each element must still be a JSON object, because
			// currentOrderObj is dereferenced before this check.
			if (rentOrderObj == null) {
				Logger.error("CompleteOrderForDriver", "rent order is null !!");
				continue;
			}
			RentOrderItem rentOrderItem = new RentOrderItem(currentOrderObj);
			rentOrderItems.add(rentOrderItem);
		}
		return rentOrderItems;
	}

	public RentOrderDetail getRentOrder() {
		return rentOrder;
	}

	public int getRentOrderId() {
		return rentOrderId;
	}

}
