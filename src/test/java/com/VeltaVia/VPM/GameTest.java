/*
 * Tests of the Game level screen, driven through Host as a player would drive it. Each test opens
 * a level the way GameMenu does, taps faces in the three columns and clicks buttons and dialogs.
 * It then checks the score, the clock, the stored high score and status, the hint and music
 * buttons, the help strip and the profile links. Each column lists its faces in its own order, so
 * the helpers find a person's row by reading picture names rather than by position. Time moves
 * only when idle is called.
 */
package com.VeltaVia.VPM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends Host {
	/**
	 * The four person keys of region NA; the random stage is expected to deal exactly these in
	 * every column.
	 */
	private static final Set<String> NA_PERSONS = new HashSet<>(
			Arrays.asList("USlincolna0", "USmonroema0", "MXkahlofri0", "CAgretzkyw0"));

	static ListView column(Game game, int column) {
		// Columns are numbered 1 to 3, so column 0 or 4 indexes outside this array and throws.
		int[] ids = { R.id.listView_face1, R.id.listView_face2, R.id.listView_face3 };
		return game.findViewById(ids[column - 1]);
	}

	static Game.EfficientAdapter faces(Game game, int column) {
		return (Game.EfficientAdapter) column(game, column).getAdapter();
	}

	// The person of a face: its picture name less the effect character and extension.
	static String person(Game game, int column, int row) {
		String name = faces(game, column).getItemName(row);
		// With the picture name "USlincolna02.jpg" (16 characters), dropping 5 leaves
		// "USlincolna0". This relies on a one-character effect and a ".jpg" extension.
		return name.substring(0, name.length() - 5);
	}

	static int rowOf(Game game, int column, String person) {
		// There is no upper bound, so callers pass only a person known to be in the column.
		for (int row = 0;; row++) {
			if (person(game, column, row).equals(person))
				return row;
		}
	}

	static Set<String> persons(Game game, int column) {
		// A set, so a person shown twice counts once.
		Set<String> persons = new HashSet<>();
		for (int row = 0; row < faces(game, column).getCount(); row++)
			persons.add(person(game, column, row));
		return persons;
	}

	static void tap(Game game, int column, int row) {
		// getChildAt counts the rows that are laid out, not adapter positions, so this needs every
		// row of the column on screen; idle then runs the work the click posted.
		column(game, column).getChildAt(row).performClick();
		idle();
	}

	// Matches the person at the top of column 1. A level selects that face by itself at its start.
	static void matchTop(Game game, boolean selectedByLevel) {
		String top = person(game, 1, 0);
		// When the level has already selected the top face, tapping it again would drop that
		// choice, as the twice-tapped case below shows.
		if (!selectedByLevel)
			tap(game, 1, 0);
		tap(game, 2, rowOf(game, 2, top));
		tap(game, 3, rowOf(game, 3, top));
	}

	static void clearLevel(Game game) {
		// Only the first match uses the level's own selection; each later match must tap the new
		// top face, and each match removes one row from every column until column 1 is empty.
		matchTop(game, true);
		while (faces(game, 1).getCount() > 0)
			matchTop(game, false);
	}

	@Test
	public void matchScoresAndRemovesAWrongTripleCostsAndATwiceTappedFaceDrops() {
		Game game = game("NA", 1);
		String top = person(game, 1, 0);
		matchTop(game, true);
		// Stage 1 of NA starts with four rows per column; one match scores 10 and leaves three.
		assertEquals("10", text(game, R.id.textView_game_score));
		for (int column = 1; column <= 3; column++) {
			assertEquals(3, faces(game, column).getCount());
			assertFalse(persons(game, column).contains(top));
		}

		String other = person(game, 1, 1);
		tap(game, 1, 0);
		tap(game, 2, rowOf(game, 2, other));
		tap(game, 3, rowOf(game, 3, other));
		// A wrong triple takes 5 off the 10 scored.
		assertEquals("5", text(game, R.id.textView_game_score));
		int faceSize = column(game, 1).getWidth();
		for (int column = 1; column <= 3; column++) {
			for (int row = 0; row < 3; row++)
				assertEquals(faceSize, faces(game, column).getItem(row).getWidth());
		}

		// Column 1's face tapped twice is no longer chosen, so the triple is not checked.
		String third = person(game, 1, 2);
		tap(game, 1, 2);
		// A chosen face is drawn narrower than the column.
		assertTrue(faces(game, 1).getItem(2).getWidth() < faceSize);
		tap(game, 1, 2);
		assertEquals(faceSize, faces(game, 1).getItem(2).getWidth());
		tap(game, 2, rowOf(game, 2, third));
		tap(game, 3, rowOf(game, 3, third));
		assertEquals("5", text(game, R.id.textView_game_score));
		assertEquals(3, faces(game, 1).getCount());

		// Column 1's last face, chosen in a wrong triple, is chosen again with its person's faces.
		leaveAll();
		game = game("NA", 1);
		String last = person(game, 1, 3);
		String first = person(game, 1, 0);
		tap(game, 1, 3);
		tap(game, 2, rowOf(game, 2, first));
		tap(game, 3, rowOf(game, 3, first));
		tap(game, 2, rowOf(game, 2, last));
		tap(game, 3, rowOf(game, 3, last));
		tap(game, 1, 3);
		// 0 − 5 for the wrong triple + 10 for the match gives 5, which holds only if the score
		// goes below zero in between.
		assertEquals("5", text(game, R.id.textView_game_score));
		assertFalse(persons(game, 1).contains(last));
	}

	@Test
	public void clearingALevelAddsBonusSavesItAndNextOpensTheNextStage() {
		Game game = game("NA", 1);
		clearLevel(game);
		// Four matches, three unused hints and the 94 seconds left at the first tick.
		String score = "" + (4 * 10 + 3 * 10 + 94 * 6);
		Dialog clear = dialog();
		assertEquals(score, ((TextView) clear.findViewById(R.id.textView_clear_score)).getText());
		assertEquals(score, text(game, R.id.textView_game_hscore));
		DataBaseHelper db = new DataBaseHelper(app());
		assertEquals(score, "" + db.getHighScore(1, "NA"));
		assertEquals(1, db.GetLevelStatus(1, "NA"));
		// Only stage 1 of NA is marked cleared; the next stage and the same stage of SA stay at 0.
		assertEquals(0, db.GetLevelStatus(2, "NA"));
		assertEquals(0, db.GetLevelStatus(1, "SA"));
		db.close();

		// The same Game object is checked afterwards, so Next reloads the level on this screen
		// rather than starting a new one.
		click(clear, R.id.button_clear_next);
		// Stage 2 opens with Normal_2 faces in column 1.
		assertEquals(4, faces(game, 1).getCount());
		// The character before ".jpg" is the effect, 2 here.
		assertTrue(faces(game, 1).getItemName(0).endsWith("2.jpg"));
		assertEquals("00", text(game, R.id.textView_game_score));
	}

	@Test
	public void randomLevelDealsTheRegionsPersonsAndIsTheLast() {
		// Stage 8 is the level dealt from the region's persons in random order.
		Game game = game("NA", 8);
		for (int column = 1; column <= 3; column++)
			assertEquals(NA_PERSONS, persons(game, column));
		clearLevel(game);
		click(dialog(), R.id.button_clear_next);
		// Next after the last stage gives a toast and returns to GameMenu for the same region.
		assertEquals("All levels for this region are complete", ShadowToast.getTextOfLatestToast());
		Intent menu = opened(game, GameMenu.class);
		assertEquals("NA", menu.getStringExtra("Region_Abb"));
	}

	@Test
	public void firstTapStartsTheClockWhichTurnsRedAndFailsTheLevel() {
		Game game = game("NA", 1);
		TextView clock = game.findViewById(R.id.chronometer_timer);
		idle(10);
		// Ten seconds before any tap leave the clock unstarted.
		assertEquals("00:00", clock.getText().toString());
		tap(game, 2, 0);
		// The first tick comes a frame after the tap, with a little less than 95 seconds left.
		assertEquals("01 : 34", clock.getText().toString());
		// 94 − 73 leaves 21 seconds.
		idle(73);
		assertEquals("00 : 21", clock.getText().toString());
		assertEquals(game.getColor(android.R.color.white), clock.getCurrentTextColor());
		idle(1);
		// At 21 seconds left the clock is still white; one second later it is red.
		assertEquals(game.getColor(R.color.red), clock.getCurrentTextColor());
		// A tap while the warning loops; no sound is left playing once the level has failed.
		tap(game, 2, 0);
		// 21 more seconds run the clock out.
		idle(21);
		// Every player Host recorded at creation is checked, so the looped warning sound is
		// included.
		for (MediaPlayer player : players)
			assertFalse(shadowOf(player).getState() == ShadowMediaPlayer.State.STARTED);
		click(dialog(), R.id.button_fail_next);
		AlertDialog lock = ShadowAlertDialog.getLatestAlertDialog();
		// Next on the fail dialog is refused, since the failed stage is not cleared.
		assertEquals("Level Lock", shadowOf(lock).getTitle());
		assertEquals("Complete this level first", shadowOf(lock).getMessage());
	}

	@Test
	public void pauseAndRestartDialogs() {
		Game game = game("NA", 1);
		// Tapping columns 2 and 3 starts the clock; it reads 01 : 34 at the first tick.
		matchTop(game, true);
		idle(5);
		click(game, R.id.button_game_pause);
		Dialog pause = dialog();
		idle(5);
		// The pause dialog stops the clock, so five idle seconds leave it at 01 : 29.
		assertEquals("01 : 29", text(game, R.id.chronometer_timer));
		click(pause, R.id.button_pause_paly);
		idle(2);
		assertEquals("01 : 27", text(game, R.id.chronometer_timer));

		click(game, R.id.button_game_restart);
		idle(5);
		// The restart dialog also stops the clock, and No resumes it from 01 : 27.
		click(dialog(), R.id.button_restart_no);
		idle(2);
		assertEquals("01 : 25", text(game, R.id.chronometer_timer));
		click(game, R.id.button_game_restart);
		click(dialog(), R.id.button_restart_yes);
		// Yes deals the level again and resets the clock to its unstarted text.
		assertEquals(4, faces(game, 1).getCount());
		assertEquals("00:00", text(game, R.id.chronometer_timer));
		// Before the first tap, No leaves the clock stopped.
		click(game, R.id.button_game_restart);
		click(dialog(), R.id.button_restart_no);
		idle(2);
		assertEquals("00:00", text(game, R.id.chronometer_timer));

		matchTop(game, true);
		click(game, R.id.button_game_pause);
		// Restart on the pause dialog deals the level again too.
		click(dialog(), R.id.button_pause_restart);
		assertEquals(4, faces(game, 1).getCount());
		tap(game, 2, 0);
		click(game, R.id.button_game_pause);
		// The pause dialog's list button goes back to GameMenu for the region.
		click(dialog(), R.id.button_pause_list);
		Intent menu = opened(game, GameMenu.class);
		assertEquals("NA", menu.getStringExtra("Region_Abb"));
	}

	@Test
	public void hintScrollsToTheChosenPersonUntilHintsRunOut() {
		Game game = game("NA", 1);
		tap(game, 1, 0); // drops the face that the level chose
		String chosen = person(game, 1, 3);
		// Selecting the chosen person's face in column 3 is what the hint keys on.
		tap(game, 3, rowOf(game, 3, chosen));
		ListView column1 = column(game, 1);
		assertEquals(R.drawable.hint3, res(game.findViewById(R.id.button_game_hint).getBackground()));
		for (int picture : new int[] { R.drawable.hint2, R.drawable.hint1, R.drawable.hint0 }) {
			// Scrolling back to the top before each hint shows that the hint itself moves column 1
			// to row 3.
			column1.setSelection(0);
			click(game, R.id.button_game_hint);
			assertEquals(3, column1.getSelectedItemPosition());
			// Each hint used swaps the button picture down one step, from hint3 to hint0.
			assertEquals(picture, res(game.findViewById(R.id.button_game_hint).getBackground()));
		}
		// No hint is left, so nothing happens.
		column1.setSelection(0);
		click(game, R.id.button_game_hint);
		assertEquals(0, column1.getSelectedItemPosition());
		assertEquals(R.drawable.hint0, res(game.findViewById(R.id.button_game_hint).getBackground()));
	}

	@Test
	public void musicButtonTurnsMusicOffAndOnAndGameRemembersIt() {
		Game game = game("NA", 1);
		assertEquals(R.drawable.music_off, res(game.findViewById(R.id.button_game_music).getBackground()));
		click(game, R.id.button_game_music);
		// The player created last by the click is taken as the music player.
		MediaPlayer music = players.get(players.size() - 1);
		assertTrue(music.isPlaying() && music.isLooping());
		assertEquals(R.drawable.music_on, res(game.findViewById(R.id.button_game_music).getBackground()));

		leaveAll();
		game = game("NA", 1);
		music = players.get(players.size() - 1);
		// A new level starts the music again when it was left on.
		assertTrue(music.isPlaying());
		assertEquals(R.drawable.music_on, res(game.findViewById(R.id.button_game_music).getBackground()));
		click(game, R.id.button_game_music);
		// Turning it off releases the player, not merely pauses it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());

		leaveAll();
		game = game("NA", 1);
		assertFalse(players.get(players.size() - 1).isPlaying());
		assertEquals(R.drawable.music_off, res(game.findViewById(R.id.button_game_music).getBackground()));
	}

	@Test
	public void helpStripStepsBothWaysAndWrapsRound() {
		Game game = game("NA", 1);
		String[] texts = { "Limited time", "Use 3 hints", "Match the faces", "Visit celebrity", "Tap face to start" };
		int[] icons = { R.drawable.time_icon, R.drawable.hintsinst, R.drawable.faces3, R.drawable.social_icon,
				R.drawable.faces3 };
		click(game, R.id.ffd_Hints_btn); // stops the automatic turns
		// The start of the strip is read from the text shown, since the automatic turns may have
		// moved it.
		int shown = Arrays.asList(texts).indexOf(text(game, R.id.helpText));
		for (int step : new int[] { 1, 1, 1, 1, 1, -1, -1, -1, -1, -1, -1 }) {
			click(game, step > 0 ? R.id.ffd_Hints_btn : R.id.bwrd_Hints_btn);
			// Adding the length keeps the value positive before the remainder: from index 0, a
			// back step gives (0 − 1 + 5) % 5 = 4.
			shown = (shown + step + texts.length) % texts.length;
			assertEquals(texts[shown], text(game, R.id.helpText));
			assertEquals(icons[shown], res(game.findViewById(R.id.helpIconView).getBackground()));
		}
	}

	// Taps Abraham Lincoln's face in column 2 and one of his social buttons.
	Intent profile(Game game, int button) {
		// Each call taps the face again, so every button in the loop below acts on the same
		// person.
		tap(game, 2, rowOf(game, 2, "USlincolna0"));
		click(game, button);
		return opened(game, ViewProfile.class);
	}

	@Test
	public void tappedFaceShowsThePersonWhoseButtonsOpenTheirPages() {
		Game game = game("NA", 1);
		int[] buttons = { R.id.imageView_fb_icon, R.id.imageView_youtube_icon, R.id.imageView_wiki_icon,
				R.id.imageView_web_icon };
		String[] pages = { "https://www.facebook.com/search/top?q=Abraham+Lincoln",
				"https://www.youtube.com/results?search_query=Abraham+Lincoln",
				"https://en.wikipedia.org/wiki/Abraham_Lincoln", "http://www.google.com/#q=Abraham Lincoln" };
		for (int i = 0; i < buttons.length; i++) {
			Intent page = profile(game, buttons[i]);
			assertEquals(pages[i], page.getStringExtra("URL"));
			// The page carries the picture with effect 2 of the tapped face.
			assertEquals("USlincolna02.jpg", page.getStringExtra("Name"));
		}
		assertEquals("Abraham Lincoln (USA)", text(game, R.id.textView_game_name));
		// A width above zero shows the name view is laid out, not only filled.
		assertTrue(game.findViewById(R.id.textView_game_name).getWidth() > 0);
		assertEquals("Date of Birth: 1809-02-12", text(game, R.id.textView_game_country));
		assertEquals("President", text(game, R.id.textView_game_profession));
		assertEquals(R.drawable.uslincolna02,
				res(((ImageView) game.findViewById(R.id.imageView_url_image)).getDrawable()));
	}

	@Test
	public void viewProfileLoadsItsPageAndThePersonsPagesAndCloses() {
		// Starts ViewProfile from the intent that Game sent.
		ViewProfile profile = start(profile(game("NA", 1), R.id.imageView_wiki_icon), ViewProfile.class);
		WebView web = profile.findViewById(R.id.webview_view_profile);
		assertEquals("https://en.wikipedia.org/wiki/Abraham_Lincoln", shadowOf(web).getLastLoadedUrl());
		assertEquals(R.drawable.uslincolna02,
				res(((ImageView) profile.findViewById(R.id.imageView_viewp_image)).getDrawable()));
		click(profile, R.id.imageButton_viewp_fb_icon);
		assertEquals("https://www.facebook.com/search/top?q=Abraham+Lincoln", shadowOf(web).getLastLoadedUrl());
		click(profile, R.id.imageButton_viewp_youtube_icon);
		assertEquals("https://www.youtube.com/results?search_query=Abraham+Lincoln", shadowOf(web).getLastLoadedUrl());
		click(profile, R.id.imageButton_viewp_web_icon);
		assertEquals("http://www.google.com/#q=Abraham Lincoln", shadowOf(web).getLastLoadedUrl());
		click(profile, R.id.imageButton_viewp_wiki_icon);
		assertEquals("https://en.wikipedia.org/wiki/Abraham_Lincoln", shadowOf(web).getLastLoadedUrl());
		click(profile, R.id.button_viewp_exit);
		// The exit button finishes the screen.
		assertTrue(profile.isFinishing());
		ViewProfile backed = start(profile(game("NA", 1), R.id.imageView_fb_icon), ViewProfile.class);
		// The back key finishes it as well.
		backed.onBackPressed();
		assertTrue(backed.isFinishing());
	}

	@Test
	public void missingPictureOfADownloadedRegionSendsThePlayerToRegion() {
		StorageManager storage = new StorageManager(app());
		DataBaseHelper db = new DataBaseHelper(app());
		// Stores 8 by 8 bitmaps under the plain picture names, so that every EU picture but one is
		// found.
		for (String picture : db.getRegionFaces("EU")) {
			// Stage 1's first column shows Normal_1 faces; one of them is gone.
			if (!picture.equals("DEeinstein01.jpg"))
				storage.saveImageToInternalStorage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), picture);
		}
		db.close();
		Game game = game("EU", 1);
		AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("File Missing", shadowOf(missing).getTitle());
		// The positive button of the alert sends the player to Region.
		missing.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		opened(game, Region.class);

		// A region none of whose pictures are stored.
		game("SA", 1);
		// The same alert appears when no picture of the region is stored.
		assertEquals("File Missing", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}
}
