/*
 * Mutable holder that pairs a Notification with an int id and a name, all filled through setters.
 * A new instance holds id 0 and null values until they are set.
 */
package com.galmetra.youtu.entity;

import android.app.Notification;

/**
 * 通知类信息
 *
 */
public class NotificationInfo {

	/**id*/
	private int id;
	/**通知对象*/
	private Notification notification;
	/**名称*/
	private String name;
	
	
	public Notification getNotification() {
		return notification;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNotification(Notification notification) {
		this.notification = notification;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	
	
}
