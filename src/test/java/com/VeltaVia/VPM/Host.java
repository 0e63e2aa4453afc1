package com.VeltaVia.VPM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The host's part for the tests: starting screens, moving time, reading what a screen shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public abstract class Host {
	private final List<ActivityController<?>> started = new ArrayList<>();
	final List<MediaPlayer> players = new ArrayList<>();

	@Before
	public void knowSounds() {
		// A device knows the app's sounds; Robolectric's MediaPlayer is told so.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	// Leaves every screen started so far, as the device does when the player moves on.
	@After
	public void leaveAll() {
		for (ActivityController<?> screen : started) {
			screen.pause().stop().destroy();
		}
		started.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	<T extends Activity> T start(Intent intent, Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		started.add(controller);
		idle();
		return controller.get();
	}

	<T extends Activity> T start(Class<T> screen) {
		return start(new Intent(app(), screen), screen);
	}

	// GameMenu as Region opens it.
	GameMenu menu(String region) {
		return start(new Intent(app(), GameMenu.class).putExtra("Region_Abb", region), GameMenu.class);
	}

	// A level as GameMenu opens it, the stage before it cleared.
	Game game(String region, int stage) {
		DataBaseHelper db = new DataBaseHelper(app());
		db.UpdateStatus(stage - 1, region);
		db.close();
		return level(menu(region), stage);
	}

	Game level(GameMenu menu, int stage) {
		((ListView) menu.findViewById(R.id.listView_game_menu)).getChildAt(stage - 1).performClick();
		return start(opened(menu, Game.class), Game.class);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idle(double seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
	}

	// Waits for work off the main thread, running what it hands to the main thread.
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	static Intent next(Activity screen) {
		return shadowOf(screen).getNextStartedActivity();
	}

	// What the screen started next, which must be the given screen.
	static Intent opened(Activity from, Class<? extends Activity> screen) {
		Intent intent = next(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	static void click(Dialog dialog, int id) {
		dialog.findViewById(id).performClick();
		idle();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static int res(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}
}
