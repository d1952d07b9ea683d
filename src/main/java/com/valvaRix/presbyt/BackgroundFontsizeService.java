/*
 * IntentService that runs the font size measurement off the UI thread. Each startService from the
 * camera activity runs onHandleIntent on a worker thread, calls LoaderCallBack.callGetFontSize,
 * and broadcasts the int array locally under INTENT_NAME with RESULT_NAME as the extra key.
 */
package com.valvaRix.presbyt;

import android.app.IntentService;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class BackgroundFontsizeService extends IntentService {

	public static String RESULT_NAME = "com.example.android.threadsample.FONT_SIZE_RESULT";
	public static String INTENT_NAME = "com.example.android.threadsample.INTENT_NAME";


	Intent localIntent = new Intent(INTENT_NAME);

	public BackgroundFontsizeService() {
		super("BackgroundFontsizeService");
	}
	public BackgroundFontsizeService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		int[] result = LoaderCallBack.callGetFontSize();

		localIntent.putExtra(RESULT_NAME, result);

		LocalBroadcastManager.getInstance(this).sendBroadcast(localIntent);

	}
}
