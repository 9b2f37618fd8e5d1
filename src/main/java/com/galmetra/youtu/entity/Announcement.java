/*
 * Builds an announcement from a JSON object and keeps only the file name from its picture URL. The
 * read flag and the local picture path are not taken from JSON. They are held as mutable state
 * that is changed through setters.
 */
package com.galmetra.youtu.entity;

import org.json.JSONObject;

public class Announcement {
	private String announcementId;
	private String picName;
	private String content;
	private String announUrl;
	/**
	 * Starts false for every new instance, whatever the JSON holds.
	 */
	private Boolean read = false;
	private String title;
	/**
	 * Not read from JSON; stays null until setPicturePath is called.
	 */
	private String picturePath;
	
	public Announcement(JSONObject obj) {
		announcementId = obj.optString("announcementId");
		String appPic = obj.optString("appPic");
		// Keeps the text after the last '/', so "img/ads/a.png" gives "a.png". With no '/',
		// lastIndexOf returns -1, the start index becomes 0 and the whole string is kept. A
		// missing appPic key gives an empty name.
		picName = appPic.substring(appPic.lastIndexOf("/") + 1, appPic.length());
		content = obj.optString("content");
		announUrl = obj.optString("announUrl");
		title = obj.optString("title");
	}
	
	public Boolean getRead() {
		return read;
	}

	public void setRead(Boolean read) {
		this.read = read;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getTitle() {
		return title;
	}

	public String getAnnounUrl() {
		return announUrl;
	}

	public String getPicturePath() {
		return picturePath;
	}

	public String getAnnouncementId() {
		return announcementId;
	}
	
	public String getPicName() {
		return picName;
	}
}
