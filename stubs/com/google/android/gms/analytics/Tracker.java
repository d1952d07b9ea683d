/*
 * Stand-in for Google Analytics' tracker (com.google.android.gms.analytics): send keeps the hit,
 * with the app's name and id, for the next dispatch.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

	private final GoogleAnalytics analytics;
	private final Map<String, String> app = new HashMap<String, String>();

	Tracker(GoogleAnalytics analytics) {
		this.analytics = analytics;
	}

	public void setAppName(String name) {
		app.put("appName", name);
	}

	public void setAppId(String id) {
		app.put("appId", id);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(app);
		all.putAll(hit);
		analytics.queue(all);
	}
}
