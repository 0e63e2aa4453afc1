// Stand-in for the Chartboost ad SDK, which can't be had here: only the members that Game calls.
// It shows no ad; no interstitial is ever on screen.
package com.chartboost.sdk;

import android.app.Activity;

public class Chartboost {

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
	}

	public static void onCreate(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}

	public static void onDestroy(Activity activity) {
	}

	public static void cacheInterstitial(String location) {
	}

	public static void showInterstitial(String location) {
	}

	// No interstitial is on screen to close, so the back key is never taken.
	public static boolean onBackPressed() {
		return false;
	}
}
