// The app's start, with Robolectric as its host: it does the host's part and no more. It launches
// the manifest's launcher activity, tells Robolectric's MediaPlayer about the app's sounds as a
// device would know them, lets the logo's delay run out and prints the screen then showing.
package com.VeltaVia.VPM;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity screen = launch(RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
		System.out.println("Launched: " + screen.getLocalClassName());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		screen = launch(shadowOf(screen).getNextStartedActivity());
		System.out.println("Showing: " + screen.getLocalClassName());
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
