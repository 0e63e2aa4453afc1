// Stand-in for the Heyzap ad SDK, which can't be had here: only the members that Game calls.
// It shows no ad.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.content.Context;

public class HeyzapAds {

	public static void start(Context context) {
	}

	public static void start(String publisherId, Activity activity) {
	}
}
