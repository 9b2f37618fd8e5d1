/*
 * Represents one dictionary entry, such as a code and display name with its parent code. It can be
 * parsed from a JSON object, or built empty and filled through setters. parseList turns a JSON
 * array into a list of entries.
 */
package com.galmetra.youtu.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictItem {
	private String flag1;
	private int id;
	private String itemCode;
	private String itemName;
	private int orderby;
	private String parentCode;
	private String parentNmae;
	private int status;
	public DictItem(JSONObject json){
		this.flag1=json.optString("flag1");
		this.id=json.optInt("id");
		this.itemCode=json.optString("itemCode");
		this.itemName=json.optString("itemName");
		this.orderby=json.optInt("orderby");
		this.parentCode=json.optString("parentCode");
		this.parentNmae=json.optString("parentNmae");
		this.status=json.optInt("status");
	}
	/**
	 * Leaves every field at its Java default until setId and setItemName are called. That means 0
	 * for ints and null for strings, unlike the JSON constructor, which gives "".
	 */
	public DictItem(){
		
	}
	
	/**
	 * Walks the array in index order and keeps that order. An empty array yields an empty list. An
	 * element that is not an object makes optJSONObject return null, and the constructor then
	 * throws NullPointerException.
	 */
	public static List parseList(JSONArray json){
		List list =new ArrayList<>();
		for(int i=0;i<json.length();i++){
			list.add(new DictItem(json.optJSONObject(i)));
		 }
		 return list;
	}
	
	public String getItemName() {
		return itemName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
}
