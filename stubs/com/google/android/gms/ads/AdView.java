/*
 * Stand-in for Google Mobile Ads' banner (com.google.android.gms.ads), an ad service that is not
 * rebuilt: no network. loadAd shows a plain banner and tells the listener that it loaded.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.WHITE);
		setTextColor(Color.BLACK);
		setVisibility(GONE);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize size) {
		setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		setText("Ad: " + TextUtils.join(", ", request.keywords));
		setVisibility(VISIBLE);
		// onAdLoaded fires inside loadAd here, while the real banner fires it later.
		if (listener != null) listener.onAdLoaded();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
		setVisibility(GONE);
	}
}
