/*
 * Drives the app's screens under Robolectric and checks each hand-off: logo to splash after a
 * delay or a touch, splash play to the region picker, the NA button to the stage menu, and menu
 * rows to a game or a lock dialog. Each test starts an activity fresh and inspects the intent it
 * fired next, so a screen is judged by where it sends the user. The last test saves a small bitmap
 * through the storage helper and reads it back, with and without external storage mounted.
 */
package com.VeltaVia.VPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

public class ScreensTest extends Host {

	@Test
	public void logoStartsSplashAfterTwoSecondsOrAtATouch() {
		LogoActivity logo = start(LogoActivity.class);
		// Idling 1.9 seconds stays just under the two-second delay, so no intent may have fired
		// yet; the next 0.2 seconds crosses it.
		idle(1.9);
		assertNull(next(logo));
		idle(0.2);
		opened(logo, Splash.class);
		assertTrue(logo.isFinishing());

		LogoActivity touched = start(LogoActivity.class);
		touched.findViewById(R.id.logo_root).dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		opened(touched, Splash.class);
		// A touch opens the splash at once; idling three seconds afterwards proves the timed
		// hand-off doesn't fire a second splash.
		idle(3);
		assertNull(next(touched));
	}

	@Test
	public void splashPlayOpensRegionAndNaOpensItsMenu() {
		Splash splash = start(Splash.class);
		click(splash, R.id.button_splash_play);
		Region region = start(opened(splash, Region.class), Region.class);
		click(region, R.id.button_region_na);
		Intent menu = opened(region, GameMenu.class);
		assertEquals("NA", menu.getStringExtra("Region_Abb"));
	}

	@Test
	public void gameMenuShowsStagesAndOpensOnlyUnlockedOnes() {
		DataBaseHelper db = new DataBaseHelper(app());
		// Records a score of 50 for stage 1 of NA and updates its status; after this the table
		// below expects rows 0 and 1 to show the unlock picture and row 2 the lock.
		db.UpdateScore(db.GetPK(1, "NA"), 1, 50, "NA");
		db.UpdateStatus(1, "NA");
		db.close();
		GameMenu menu = menu("NA");
		assertEquals(R.drawable.na_title,
				res(((ImageView) menu.findViewById(R.id.imageView_gamemenu_imagetilte)).getDrawable()));
		ListView rows = menu.findViewById(R.id.listView_game_menu);
		assertEquals(8, rows.getCount());
		int[][] shown = { // row, then its stage, face, lock pictures and high score
				{ 0, R.drawable.stage1, R.drawable.normal_1, R.drawable.normal_2, R.drawable.blur, R.drawable.unlock, 50 },
				{ 1, R.drawable.stage2, R.drawable.normal_2, R.drawable.sketch, R.drawable.normal_1, R.drawable.unlock, 0 },
				{ 2, R.drawable.stage3, R.drawable.mirror, R.drawable.normal_1, R.drawable.negative, R.drawable.lock, 0 },
				{ 7, R.drawable.stage8, R.drawable.random, R.drawable.random, R.drawable.random, R.drawable.lock, 0 } };
		int[] views = { R.id.imageView_level, R.id.imageView_face1, R.id.imageView_face2, R.id.imageView_face3,
				R.id.imageView_gamemenu_status };
		for (int[] row : shown) {
			View rowView = rows.getChildAt(row[0]);
			for (int v = 0; v < views.length; v++) {
				// Columns 1 to 5 of each table row line up with the five view ids, so v + 1 skips
				// the row index; column 6 is checked separately as the score text.
				assertEquals(row[v + 1], res(((ImageView) rowView.findViewById(views[v])).getDrawable()));
			}
			assertEquals("" + row[6], ((TextView) rowView.findViewById(R.id.textView_gamemenu_row_score)).getText());
		}

		rows.getChildAt(1).performClick();
		Intent game = opened(menu, Game.class);
		assertEquals("NA", game.getStringExtra("Region_Abb"));
		// Clicking row index 1 sends stage "2", so the stage extra is the row index plus one.
		assertEquals("2", game.getStringExtra("Stage"));

		rows.getChildAt(2).performClick();
		// A locked row fires no intent and shows the lock dialog instead.
		assertNull(next(menu));
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Level Lock", shadowOf(lock).getTitle());
		assertEquals("To unlock this level clear level 2", shadowOf(lock).getMessage());

		menu.onBackPressed();
		opened(menu, Region.class);
		// Back opens the region picker and also finishes the menu.
		assertTrue(menu.isFinishing());
	}

	@Test
	public void storageFindsAndReadsBackAStoredPicture() {
		StorageManager storage = new StorageManager(app());
		Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		assertTrue(storage.saveImageToInternalStorage(picture, "BRpeleedso01.jpg.jpg"));
		assertTrue(storage.isImagePresent("BRpeleedso01.jpg.jpg"));
		// Reading pixel (2, 2) of the 4-by-4 red picture checks that the image content survived
		// the round trip, not just that a file exists.
		assertEquals(Color.RED, storage.getImagefromMemory("BRpeleedso01.jpg.jpg").getPixel(2, 2));
		assertFalse(storage.isImagePresent("BRpeleedso02.jpg.jpg"));
		assertNull(storage.getImagefromMemory("BRpeleedso02.jpg.jpg"));
		// With an SD card mounted, the picture saved to internal storage is still found.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		assertTrue(storage.isImagePresent("BRpeleedso01.jpg.jpg"));
		assertFalse(storage.isImagePresent("BRpeleedso02.jpg.jpg"));
	}
}
