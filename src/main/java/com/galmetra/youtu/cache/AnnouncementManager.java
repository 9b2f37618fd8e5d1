/*
 * Keeps announcements in two keyed groups, active and inactive, each held as a map from key to
 * item plus a list of keys in insertion order, behind one eagerly created shared instance. Readers
 * get one group through getKeys and getMap, and the group is chosen again on every call by
 * checking whether every active item is marked read.
 */
package com.galmetra.youtu.cache;

import com.galmetra.youtu.entity.Announcement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AnnouncementManager {

	private String tag = "AnnouncementManager";
	public static AnnouncementManager instance = new AnnouncementManager();
	private HashMap activeMap = new HashMap();
	private HashMap inactiveMap = new HashMap();
	private List activeKeys = new ArrayList();
	private List inactiveKeys = new ArrayList();

	public static ArrayList items = new ArrayList();
	private List pendingItems = new ArrayList();

	public static AnnouncementManager getInstance() {
		return instance;
	}

	/** 
	 * is all read.
	 */
	private Boolean isAllRead() {
		// Stays false for an empty active map, so with no active items getKeys and getMap give the
		// inactive group.
		boolean allRead = false;
		if (!activeMap.isEmpty()) {
			allRead = true;
			Iterator iter = activeMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Announcement item = (Announcement) entry.getValue();
				if (!item.getRead()) {
					allRead = false;
					break;
				}
			}
		}
		return allRead;
	}

	/**
	 * Adding a key twice lists it twice in activeKeys while the map holds only the latest value.
	 */
	public void addActive(String key, Announcement value) {
		activeMap.put(key, value);
		activeKeys.add(key);
	}

	public void updateState(String key, Boolean isRead) {
		// Keys not in the active map are ignored; inactive items are never updated here.
		if (activeMap.containsKey(key)) {
			Announcement item = (Announcement) activeMap.get(key);
			item.setRead(isRead);
			activeMap.put(key, item);
		}
	}

	public List getPendingItems() {
		return pendingItems;
	}

	public void addInactive(String key, Announcement value) {
		inactiveMap.put(key, value);
		inactiveKeys.add(key);
	}

	public List getKeys() {
		return isAllRead() ? activeKeys : inactiveKeys;
	}

	public void clearActive() {
		activeMap.clear();
		activeKeys.clear();
	}

	public void clearInactive() {
		inactiveMap.clear();
		inactiveKeys.clear();
	}

	public HashMap getMap() {
		return isAllRead() ? activeMap : inactiveMap;
	}

}
