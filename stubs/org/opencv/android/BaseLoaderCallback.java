/*
 * Stand-in for OpenCV's Android base loader callback (org.opencv.android): a status other than
 * SUCCESS ends the activity it was given.
 */
package org.opencv.android;

import android.app.Activity;
import android.content.Context;

public abstract class BaseLoaderCallback implements LoaderCallbackInterface {

	protected Context mAppContext;

	public BaseLoaderCallback(Context AppContext) {
		mAppContext = AppContext;
	}

	@Override
	public void onManagerConnected(int status) {
		// Finishes at once, without the error dialog the real callback shows first.
		if (status != SUCCESS && mAppContext instanceof Activity) {
			((Activity) mAppContext).finish();
		}
	}
}
