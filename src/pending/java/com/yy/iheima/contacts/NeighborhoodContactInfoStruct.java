/*
 * A contact found nearby. It carries the coordinates, region, accuracy, last ping time and
 * attribute map from a UserCoordinateAndLastPing, and setBaseInfo adds the base contact fields
 * later.
 */
package com.yy.iheima.contacts;

import sg.bigo.xhalolib.sdk.protocol.userinfo.UserCoordinateAndLastPing;

import java.util.HashMap;
import java.util.Map;

public final class NeighborhoodContactInfoStruct extends ContactInfoStruct {
	public int coordX;
	public int coordY;
	public int lastPingTime;
	public int coordRegion;
	public int coordAccuracy;

	public Map<String, String> attributes;

	// 是否在线
	public boolean isOnline = false;

	public NeighborhoodContactInfoStruct() {
		attributes = new HashMap<String, String>();
	}

	/**
	 * The attributes are copied into a new map, so later changes to the source map do not reach
	 * this contact. A null source map makes putAll throw.
	 */
	public NeighborhoodContactInfoStruct(UserCoordinateAndLastPing userLastPing) {
		coordX = userLastPing.coordX;
		coordY = userLastPing.coordY;
		lastPingTime = userLastPing.lastPingTime;
		coordRegion = userLastPing.coordRegion;
		coordAccuracy = userLastPing.coordAccuracy;

		this.attributes = new HashMap<String, String>();
		attributes.clear();
		attributes.putAll(userLastPing.attributes);
	}

	public void setBaseInfo(ContactInfoStruct contactInfo) {
		this.copyFrom(contactInfo);
	}
}
