/*
 * Read-only view over one server JSON reply; the opt getters give 0 or an empty string when a key
 * is missing.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

/**
 * 服务器返回: code 1 为成功, data 为 JSON 文本
 */
public class ApiResponse {

	private JSONObject json;

	public ApiResponse(JSONObject json) {
		this.json = json;
	}

	public int getCode() {
		return json.optInt("code");
	}

	public String getData() {
		return json.optString("data");
	}

	public String getMessage() {
		return json.optString("message");
	}
}
