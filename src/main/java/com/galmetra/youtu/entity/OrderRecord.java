/*
 * Holds one order transaction record parsed from JSON, with ids, order numbers, status and price.
 * It implements Serializable so it can be passed as a serialized value. Only the transaction order
 * number is exposed through a getter.
 */
package com.galmetra.youtu.entity;

import java.io.Serializable;

import org.json.JSONObject;

public class OrderRecord  implements Serializable{
	private String createTime;

	private Double price;

	private int whether;

	private int rentOrderId;

	private String rentOrderNumber;

	private int status;

	private int transactionOrderId;

	private String transactionOrderNumber;

	private int type;

	private String userId;

	/**
	 * Absent keys give 0 for ints, "" for strings and NaN for price. A null json throws
	 * NullPointerException.
	 */
	public OrderRecord(JSONObject json) {
		this.createTime=json.optString("createTime");
		this.price=json.optDouble("price");
		this.whether=json.optInt("whether");
		this.rentOrderId=json.optInt("rentOrderId");
		this.rentOrderNumber=json.optString("rentOrderNumber");
		this.status=json.optInt("status");
		this.transactionOrderId=json.optInt("transactionOrderId");
		this.transactionOrderNumber=json.optString("transactionOrderNumber");
		this.type=json.optInt("type");
		this.userId=json.optString("userId");
	}

	public String getTransactionOrderNumber() {
		return transactionOrderNumber;
	}

}
