/*
 * Hides the given view once a banner ad finishes loading.
 */
package com.valvaRix.presbyt;

import android.view.View;

import com.google.android.gms.ads.AdListener;

public class AdLoadedListener extends AdListener{

	private View view;

	public AdLoadedListener(View view) {
		this.view = view;
	}

	@Override
	public void onAdLoaded (){

		view.setVisibility(View.GONE);

	}

}
