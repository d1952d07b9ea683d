/*
 * Stand-in for Google Analytics (com.google.android.gms.analytics), an analytics service that is
 * not rebuilt: nothing is sent anywhere. Hits wait for the next dispatch, which writes them to the
 * log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();
	private final List<Map<String, String>> pending = new ArrayList<Map<String, String>>();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) instance = new GoogleAnalytics();
		return instance;
	}

	public void enableAutoActivityReports(Application application) {
	}

	/**
	 * Ignored: hits wait for dispatchLocalHits, unlike the real periodic dispatch.
	 */
	public void setLocalDispatchPeriod(int seconds) {
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker newTracker(int configResId) {
		return new Tracker(this);
	}

	synchronized void queue(Map<String, String> hit) {
		pending.add(hit);
	}

	public synchronized void dispatchLocalHits() {
		for (Map<String, String> hit : pending) Log.i("Analytics", hit.toString());
		pending.clear();
	}
}
