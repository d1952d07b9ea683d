/*
 * Stand-in for Google Analytics' logger (com.google.android.gms.analytics).
 */
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}
}
