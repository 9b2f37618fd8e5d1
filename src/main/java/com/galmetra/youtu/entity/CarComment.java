/*
 * Review record read from one JSON object of a comment list reply; fromJsonArray maps a whole
 * array to a list in the same order. Missing keys fall back to org.json defaults: 0 for numbers,
 * empty strings for text and 0 for the four star scores.
 */
package com.galmetra.youtu.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.galmetra.youtu.util.DateUtils;

/**
 * 车辆评价信息，键名与 saveBusComment 提交的参数一致
 *
 */
public class CarComment implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 评价id */
	private Integer id;
	private String title;
	private String userName;
	/** 评价内容 */
	private String content;
	/** 评价时间 */
	private Date date;
	/** 车辆名称 */
	private String busName;
	private int seatCount;
	private String picture;
	/** 总体评价 */
	private float overallComments;
	/** 服务态度 */
	private float serviceAttitude;
	/** 安全系数 */
	private float safetyFactor;
	/** 车辆状况 */
	private float overallCondition;

	public CarComment(JSONObject obj) {
		// optInt gives 0 when busCommentId is missing, so id is never null here despite its
		// Integer type.
		id = obj.optInt("busCommentId");
		title = obj.optString("title");
		userName = obj.optString("userName");
		content = obj.optString("content");
		date = DateUtils.parseDateTime(obj.optString("createTime"));
		busName = obj.optString("busName");
		seatCount = obj.optInt("seatCount");
		picture = obj.optString("pictureName");
		// Each score defaults to 0 when its key is absent or not numeric, and is narrowed from
		// double to float.
		overallComments = (float) obj.optDouble("overallStart", 0);
		serviceAttitude = (float) obj.optDouble("serviceStar", 0);
		safetyFactor = (float) obj.optDouble("safeStar", 0);
		overallCondition = (float) obj.optDouble("conditionStar", 0);
	}

	public static List<CarComment> fromJsonArray(JSONArray array) {
		List<CarComment> comments = new ArrayList<CarComment>();
		for (int i = 0; i < array.length(); i++) {
			// Every element must be a JSON object: optJSONObject returns null otherwise, and the
			// constructor cannot read null. An empty array gives an empty list.
			comments.add(new CarComment(array.optJSONObject(i)));
		}
		return comments;
	}

	public Integer getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getUserName() {
		return userName;
	}

	public String getContent() {
		return content;
	}

	public Date getDate() {
		return date;
	}

	/** 列表中显示的星级即总体评价 */
	public float getRating() {
		return overallComments;
	}

	public String getPicture() {
		return picture;
	}

	public String getBusName() {
		return busName;
	}

	public int getSeatCount() {
		return seatCount;
	}

	public float getOverallComments() {
		return overallComments;
	}

	public float getServiceAttitude() {
		return serviceAttitude;
	}

	public float getSafetyFactor() {
		return safetyFactor;
	}

	public float getOverallCondition() {
		return overallCondition;
	}
}
