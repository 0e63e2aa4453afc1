// Stand-in for the Heyzap ad SDK's interstitial, which can't be had here: only the members that
// Game calls. No ad is ever available, so none is shown.
package com.heyzap.sdk.ads;

import android.app.Activity;

public class InterstitialAd {

	public static boolean isAvailable() {
		return false;
	}

	public static void display(Activity activity) {
	}
}
