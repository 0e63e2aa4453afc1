// Stand-in for the Google Mobile Ads request, which can't be had here: only the members that
// GameMenu and ViewProfile call. It asks for no ad.
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
