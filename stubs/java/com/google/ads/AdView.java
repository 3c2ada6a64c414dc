/*
 * Stand-in for the ad SDK's banner view (the real SDK is an ad service and is not rebuilt here).
 * It is an empty View that the banner containers take; loadAd fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}
}
