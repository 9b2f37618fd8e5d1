/*
 * Wraps one refund entry from JSON: a requested-refund flag, the order id and the nested rentOrder
 * parsed as a CarOrderItem. parseList maps an array of entries in order.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RefundOrder {
	//是否请求退款
	private int requestRefund;

	private CarOrderItem rentOrder;
	
	//租赁订单id
	private int rentOrderId;
	
	public RefundOrder(JSONObject obj) {
		this.requestRefund = obj.optInt("requestRefund");
		// Requires rentOrder to be a JSON object, since a null from optJSONObject would reach the
		// CarOrderItem constructor. rentOrderId is read from the outer object, independently of
		// the nested order's own rentOrderId.
		this.rentOrder = new CarOrderItem(obj.optJSONObject("rentOrder"));
		this.rentOrderId = obj.optInt("rentOrderId");
	}

	public static List parseList(JSONArray array) {
		List rentOrderItemsForOrders = new ArrayList();
		for (int i = 0; i < array.length(); i++) {
			JSONObject obj = array.optJSONObject(i);
			RefundOrder refundOrder = new RefundOrder(obj);
			rentOrderItemsForOrders.add(refundOrder);
		}
		return rentOrderItemsForOrders;
	}

	public int getRequestRefund() {
		return requestRefund;
	}

	public CarOrderItem getRentOrder() {
		return rentOrder;
	}

	public int getRentOrderId() {
		return rentOrderId;
	}
	
	
}
