/*
 * Ad-supported variant of the camera activity, adding Google Analytics and a banner to the base
 * behaviour. After the base setup in onCreate, it switches the store url, sets is_pub, creates an
 * Analytics tracker, adds a banner AdView to pub_layout and loads it, then starts a Timer that
 * reloads the ad every minute on the UI thread. The lifecycle overrides pause, resume and reload
 * the banner and flush queued analytics hits. onDestroy cancels the timer before destroying the
 * banner. crash_track replaces the base no-op with a fatal exception report.
 */
package com.valvaRix.presbyt;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Timer;
import java.util.TimerTask;

public class AndroidCameraActivityJava_free extends AndroidCameraActivityJava { 

	private AdView 		   mAdView;
	private AdRequest  	   adRequest;
	private Timer          adsTimer;

	Tracker tracker;
	GoogleAnalytics         analytic;

	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// Must run first, because the base onCreate calls setContentView; without it the
		// findViewById calls below for pub_label and pub_layout would find nothing.
		super.onCreate(savedInstanceState);

		AndroidCameraActivityJava.url = "market://details?id=com.valvaRix.glasses_free";

		is_pub = true;

		analytic = GoogleAnalytics.getInstance(getApplicationContext());
		analytic.enableAutoActivityReports(getApplication());
		// Will dispatch all Measurement Protocol requests every 60 seconds.
		analytic.setLocalDispatchPeriod(60);

		analytic.getLogger().setLogLevel(2);
		tracker = analytic.newTracker(R.xml.global_tracker);
		tracker.setAppName("com.valvaRix.glasses_free");
		tracker.setAppId("com.valvaRix.glasses_free");

		mAdView = new AdView(this);

		mAdView.setAdUnitId("YOUR_AD_UNIT_ID");

		mAdView.setAdSize(AdSize.BANNER);

		// The listener sets pub_label to GONE as soon as a banner has loaded.
		mAdView.setAdListener(new AdLoadedListener( findViewById(R.id.pub_label) ));
		RelativeLayout layout = findViewById(com.valvaRix.glasses_free.R.id.pub_layout);
		RelativeLayout.LayoutParams layout_param = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		layout.addView(mAdView,layout_param);

		AdRequest.Builder builder = new AdRequest.Builder();
		builder.addKeyword( getString(R.string.add_keywords) );
		adRequest = builder.build();
		mAdView.loadAd(adRequest);

		adsScheduling();

	}

	private void adsScheduling(){

        // TimerTask.run executes on the Timer's own thread, so loadAd is handed to the UI thread
        // through runOnUiThread.
        TimerTask tt =  new TimerTask(){
                              public void run(){


                            	  runOnUiThread ( new Runnable (){
									public void run(){

										mAdView.loadAd(adRequest);
										
									}
                                  });
                              }
        };
        adsTimer = new Timer();
        // Reloads every 60000 ms until onDestroy cancels the Timer.
        adsTimer.scheduleAtFixedRate(tt, 60 *1000, 60 *1000 );
	}


	/**
	 * Overrides the empty base method. It sends a fatal exception hit described as
	 * "method:location", for example "onCameraViewStarted:225", then dispatches at once instead of
	 * waiting up to the 60 second period.
	 */
	public void crash_track(String method,String location){
		tracker.send(new HitBuilders.ExceptionBuilder()
		.setDescription( method + ":" + location )
		.setFatal(true)
		.build());

		GoogleAnalytics.getInstance(getApplicationContext()).dispatchLocalHits();
	}

	/**
	 * Converts density-independent pixels to pixels with the display metrics; for example, 10 dp
	 * at density 2.0 gives 20 px.
	 */
	public static float dipToPixels(Context context, float dipValue) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
	}


	@Override
	protected void onPause() {
		// The banner is paused before the base onPause stops the camera view.
		mAdView.pause();
		super.onPause();
	}


	@Override
	protected void onResume() {
		super.onResume();
		mAdView.resume();
		// A fresh ad is requested on every resume, on top of the timer reloads.
		mAdView.loadAd(adRequest);
		analytic.dispatchLocalHits();
	}

	@Override
	public void onDestroy(){
		// The timer is cancelled before the AdView is destroyed, so no later tick schedules loadAd
		// on it.
		adsTimer.cancel();
		mAdView.destroy();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		analytic.dispatchLocalHits();
		super.onStart();
	}

	@Override
	public void onStop() {
		analytic.dispatchLocalHits();       
		super.onStop();
	}
}
