/*
 * Holds the logged-in user's account and notification preferences parsed from a JSON object. These
 * include the access token, ids, push and reminder flags, the do-not-disturb period and the
 * region. All values are set once in the constructor and read through getters.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

public class UserInfo{
	
	private String accessToken;
	private String userName;
	private String password;
	private Integer orgId;
	private String createdate;
	private String loginName;
	private String userId;
	private Integer isNotDisturb;
	private Integer isPush;
	private String notDisturb;
	private Integer remindTime;
	private String regionName;
	private Integer isRemind;
	
	/**
	 * optInt results are boxed into the Integer fields, so orgId and the flag fields are never
	 * null. A missing key reads as 0, so getters cannot tell an absent flag from an explicit 0.
	 */
	public UserInfo(JSONObject json){
		this.accessToken=json.optString("accessToken");
		this.userName=json.optString("userName");
		this.password=json.optString("password");
		this.orgId=json.optInt("orgId");
		this.createdate=json.optString("createdate");
		this.loginName=json.optString("loginName");
		this.userId=json.optString("userId");
		this.isNotDisturb=json.optInt("isNotDisturb");
		this.isPush=json.optInt("isPush");
		this.isRemind=json.optInt("isRemind");
		this.notDisturb=json.optString("notDisturb");//免扰时段
		this.remindTime=json.optInt("remindTime");//超期提醒
		this.regionName=json.optString("regionName");
		this.status=json.optInt("status");
	}
	/**
	 * Declared after the constructor but assigned inside it, so it is set before any getter can
	 * run.
	 */
	private Integer status;
	
	public String getAccessToken() {
		return accessToken;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getUserId() {
		return userId;
	}

	public Integer getIsNotDisturb() {
		return isNotDisturb;
	}

	public Integer getIsPush() {
		return isPush;
	}

	public String getNotDisturb() {
		return notDisturb;
	}

	public Integer getRemindTime() {
		return remindTime;
	}

	public String getRegionName() {
		return regionName;
	}

	public Integer getIsRemind() {
		return isRemind;
	}

}
