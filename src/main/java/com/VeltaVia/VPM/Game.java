/*
 * Runs a three-column face-matching game in which the player picks one face from each column and
 * scores when all three picks name the same person. InitialiseScreen deals a level: it reads the
 * stage's face names and effects from DataBaseHelper, builds name lists and bitmaps through
 * getImages or getRandomImages and ImageProcessing, and hands copies to one EfficientAdapter per
 * ListView. Taps in the adapters record picks in the static click1 to click3 fields and call
 * MatchPicture, which scores, removes matched rows, and on an empty board adds bonuses and opens
 * the level-clear dialog. A CountDownTimer started by the first tap keeps the remaining time in
 * total so that pauses can resume it, while a java.util.Timer rotates help text until then.
 * SharedPreferences keys "status" and "Timerstatus" carry the music setting and the running state
 * of the countdown across onPause and onRestart.
 */
package com.VeltaVia.VPM;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.heyzap.sdk.ads.HeyzapAds;
import com.heyzap.sdk.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * One onClick handles every button and social icon by switching on the view id; row taps are
 * handled by listeners built inside EfficientAdapter.
 */
public class Game extends Activity implements OnClickListener {

	/**
	 * Face1_List to Face3_List hold what each column shows, where the tapped row is a shrunk copy;
	 * the copyFace lists keep the unshrunk bitmaps at the same indices so ClearFrame and the tap
	 * handler can restore them, and the name lists run parallel by index.
	 */
	private ArrayList<Bitmap> Face1_List = new ArrayList<Bitmap>(); // ArrayList holds
																// face1
																// bitmaps
	private ArrayList<Bitmap> Face2_List = new ArrayList<Bitmap>(); // ArrayList holds
																// face2
																// bitmaps
	private ArrayList<Bitmap> Face3_List = new ArrayList<Bitmap>(); // ArrayList holds
																// face3
																// bitmaps
	private ArrayList<Bitmap> copyFace1_List = new ArrayList<Bitmap>(); // ArrayList
																// holds Face 1
																// original
																// bitmaps
	private ArrayList<Bitmap> copyFace2_List = new ArrayList<Bitmap>(); // ArrayList
																// holds Face 2
																// original
																// bitmaps
	private ArrayList<Bitmap> copyFace3_List = new ArrayList<Bitmap>(); // ArrayList
																// holds Face 3
																// original
																// bitmaps
	private ArrayList<String> Face1_List_name = new ArrayList<String>(); // ArrayList
																	// holds
																	// face 1
																	// names
	private ArrayList<String> Face2_List_name = new ArrayList<String>(); // ArrayList
																	// holds
																	// face 2
																	// names
	private ArrayList<String> Face3_List_name = new ArrayList<String>(); // ArrayList
																	// holds
																	// face 3
																	// names

	private static String click1 = null, click2 = null, click3 = null; // Click
																		// flags

	private String fbUrl, youtubeUrl, webUrl, wikiUrl, ProfilePictureName; // Social

	/**
	 * High score stored for this stage and region, loaded in InitialiseScreen; MatchPicture writes
	 * to the database only when the running score passes it, then raises it.
	 */
	private int previousHighScore;
	/**
	 * Single static player shared by short effects and the looping low-time warning; playSound,
	 * haltScreen, onPause and InitialiseScreen each stop and release it before it is replaced or
	 * dropped.
	 */
	private static MediaPlayer mp = null; // MediaPlayer for sounds
	/**
	 * Looping background music, created only when the saved "status" preference is "on"; otherwise
	 * it stays null, which is what the music button tests.
	 */
	private static MediaPlayer bgMP = null; // MediaPlayer for sounds
	private static String postLevelTagName = "VFM-Gamelevel"; // stage tag name
																// for stats
	private TextView scoreTitle, hscoreTitle, name, DateOfBirth, profession,
			score, hscore, timer, LevelDesc;// timer
	private TextView Helptext;
	private Button pauseButton, restartButton, musicButton, hintButton;
	private Button Hintsbackwrd, Hintsforwrd;
	private ListView listView1, listView2, listView3;
	private ImageView urlPicture;
	private ImageView helpIcons;
	private RelativeLayout bottomBar;
	private ImageButton fb, web, wiki, utube;
	private Typeface tf1, tf2; // Fonts
	/**
	 * True until the first row of column 1 has been auto-selected; while true, pause, restart and
	 * hint do nothing and haltScreen leaves cdTimer alone.
	 */
	private boolean isFirstClickonList = true;
	/**
	 * Static, so it outlives this activity instance; stages up to 7 use effects tied to the stage,
	 * while higher stages draw random persons for the region.
	 */
	private static int Stage;

	private CountDownTimer cdTimer;
	/**
	 * Milliseconds left on the countdown: 95000 at the start of a level, updated on every tick so
	 * that a new CountDownTimer built after a cancel resumes from the same point.
	 */
	private long total;
	/**
	 * Whole seconds left, derived from total on each tick; it drives the time bonus, the low-time
	 * warning and whether the restart dialog's No button resumes.
	 */
	private long TimerInSeconds;
	/**
	 * Set by any row tap; together with isAutoSelectPending it keeps the first-row auto-selection
	 * to once per level.
	 */
	private boolean isFaceTapped = false;
	/**
	 * True until the first tap of a level, which clears it and starts the countdown exactly once.
	 */
	private boolean checkTimer = true;
	private boolean isAutoSelectPending = true;

	/**
	 * Set after the last match so that onRestart and startScreen do not restart the countdown
	 * behind the level-clear dialog.
	 */
	private boolean isLevelClear;
	private boolean isBgMusicPlaying = true;

	private String Region_Abb;
	private String Face_1_Name, Face_2_Name, Face_3_Name;

	/**
	 * Row index of the latest pick in each column, passed to MatchPicture; a value from an earlier
	 * tap can remain until that column is tapped again.
	 */
	private int Position1, Position2, Position3;
	/**
	 * Size of the shrunk frame that marks a picked row, computed in InitialiseScreen from
	 * IMAGE_BORDER.
	 */
	private int reducedWidth, reducedHeight;
	private int ScoreToDisplay = 0, HintToDisplay = 3;
	/**
	 * Percentage cut from the face width to make the shrunk frame of a picked row.
	 */
	private int IMAGE_BORDER = 10;
	/**
	 * Full name of the last row picked in each column; picking the same name twice in a row
	 * deselects it.
	 */
	private String lastTapped1 = "", lastTapped3 = "", lastTapped2 = "";
	/**
	 * True while a pause, restart, fail or level-clear dialog is up; onRestart then does not
	 * resume the countdown.
	 */
	private boolean isDialogOn;
	private Timer Texttimer;
	private int counter = 0; // counter for Helptext msgs
	/**
	 * Modes read by changeBottomHelp: 0 rotates the help text automatically, 1 steps back and 2
	 * steps forward; after a step the mode goes back to 0.
	 */
	private int Hints_btn_id = 0, Hint_rwd_btn = 1, Hint_fwd_btn = 2;
	private TimerTask mTimerTask;

	/**
	 * Binds views before InitialiseScreen needs them, reads Region_Abb and Stage from the intent,
	 * deals the first level, starts music per the saved preference, and wires the listeners and
	 * the ad SDKs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game);
		Helptext = (TextView) findViewById(R.id.helpText);
		helpIcons = (ImageView) findViewById(R.id.helpIconView);
		Hintsbackwrd = (Button) findViewById(R.id.bwrd_Hints_btn);
		Hintsforwrd = (Button) findViewById(R.id.ffd_Hints_btn);
		Texttimer = new Timer();
		// Texttimer was just created, so this only builds and schedules the help task;
		// InitialiseScreen then replaces both through stopTimer and startTimer.
		startTimer();

		// Read Region Name and Stage which are passed as extras
		Bundle extras = getIntent().getExtras();
		// Without extras, Region_Abb stays null and Stage keeps whatever static value it last
		// held.
		if (extras != null) {
			Region_Abb = extras.getString("Region_Abb");
			// The stage arrives as a string extra; Integer.parseInt throws NumberFormatException
			// if it is not a whole number.
			Stage = Integer.parseInt(extras.getString("Stage"));
		}

		HeyzapAds.start(this); // Heyzap
		HeyzapAds.start("YOUR_HEYZAP_PUBLISHER_ID", this); // Initialise Heyzap

		// Textviews and Buttons
		scoreTitle = (TextView) findViewById(R.id.textView_game_scoretitle);
		hscoreTitle = (TextView) findViewById(R.id.textView_game_hscoretitle);
		name = (TextView) findViewById(R.id.textView_game_name);
		DateOfBirth = (TextView) findViewById(R.id.textView_game_country);
		profession = (TextView) findViewById(R.id.textView_game_profession);
		LevelDesc = (TextView) findViewById(R.id.textView_level_desc);
		fb = (ImageButton) findViewById(R.id.imageView_fb_icon);
		web = (ImageButton) findViewById(R.id.imageView_web_icon);
		wiki = (ImageButton) findViewById(R.id.imageView_wiki_icon);
		utube = (ImageButton) findViewById(R.id.imageView_youtube_icon);
		urlPicture = (ImageView) findViewById(R.id.imageView_url_image);
		bottomBar = (RelativeLayout) findViewById(R.id.game_bottom);

		// Font Type assignment
		tf1 = Typeface.createFromAsset(getAssets(), "CHERI.TTF");
		tf2 = Typeface.createFromAsset(getAssets(), "DIGITAL.TTF");

		// Textviews and Buttons
		score = (TextView) findViewById(R.id.textView_game_score);
		hscore = (TextView) findViewById(R.id.textView_game_hscore);
		timer = (TextView) findViewById(R.id.chronometer_timer);
		pauseButton = (Button) findViewById(R.id.button_game_pause);
		restartButton = (Button) findViewById(R.id.button_game_restart);
		musicButton = (Button) findViewById(R.id.button_game_music);
		hintButton = (Button) findViewById(R.id.button_game_hint);
		listView1 = (ListView) findViewById(R.id.listView_face1);
		listView2 = (ListView) findViewById(R.id.listView_face2);
		listView3 = (ListView) findViewById(R.id.listView_face3);

		// Setting fonts and sizes
		scoreTitle.setTypeface(tf1);
		hscoreTitle.setTypeface(tf1);
		LevelDesc.setTypeface(tf1);
		Helptext.setTextSize(15);
		score.setTypeface(tf2);
		hscore.setTypeface(tf2);
		timer.setTypeface(tf2);

		// Must run after the findViewById calls above, since it writes to bottomBar, LevelDesc,
		// hscore, score, timer and the three ListViews.
		InitialiseScreen(); // Start of the game

		// BG MP is created
		String mpStatus = LoadbgMpStatus("status");
		// LoadbgMpStatus returns "" for a key never saved, so on a first run music starts off
		// until the button turns it on.
		if (mpStatus.equalsIgnoreCase("on")) {
			bgMP = MediaPlayer.create(this, R.raw.game_bg_sound);
			int position = bgMP.getCurrentPosition();
			bgMP.seekTo(position);

			bgMP.start();
			bgMP.setLooping(true);
			musicButton.setBackgroundResource(R.drawable.music_on);
		} else {
			bgMP = null;
			musicButton.setBackgroundResource(R.drawable.music_off);
		}

		// Setting onClick Listeners
		fb.setOnClickListener(this);
		web.setOnClickListener(this);
		wiki.setOnClickListener(this);
		utube.setOnClickListener(this);
		pauseButton.setOnClickListener(this);
		restartButton.setOnClickListener(this);
		musicButton.setOnClickListener(this);
		hintButton.setOnClickListener(this);
		Hintsbackwrd.setOnClickListener(this);
		Hintsforwrd.setOnClickListener(this);

		// Setting adaptors
		listView1.setAdapter(new EfficientAdapter(this, Face1_List,
				Face1_List_name, 1));
		listView2.setAdapter(new EfficientAdapter(this, Face2_List,
				Face2_List_name, 2));
		listView3.setAdapter(new EfficientAdapter(this, Face3_List,
				Face3_List_name, 3));

		// Start Chartboost session
		Chartboost.startWithAppId(this, "YOUR_CHARTBOOST_APP_ID",
				"YOUR_CHARTBOOST_APP_SIGNATURE");
		// Notify the beginning of the user session.
		Chartboost.onCreate(this);
	}

	/**
	 * Initialising screen
	 */
	public void InitialiseScreen() {
		// Mode 0 puts the help banner back into automatic rotation for the new level.
		setHints_btn_id(0);
		// A cancelled Timer or task cannot schedule again, so startTimer makes fresh ones for each
		// level once stopTimer has dropped the old ones.
		stopTimer();
		startTimer();
		Face1_List.clear();
		Face2_List.clear();
		Face3_List.clear();
		Face1_List_name.clear();
		Face2_List_name.clear();
		Face3_List_name.clear();
		copyFace1_List.clear();
		copyFace2_List.clear();
		copyFace3_List.clear();
		// Stops any sound still playing from the previous level, including the looping low-time
		// warning.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		isLevelClear = false;
		isDialogOn = false;
		bottomBar.setVisibility(View.INVISIBLE);
		LevelDesc.setVisibility(View.VISIBLE);
		hintButton = (Button) findViewById(R.id.button_game_hint);
		hintButton.setBackgroundResource(R.drawable.hint3);
		HintToDisplay = 3;
		// One helper serves the whole setup and is closed on both exits, the early return for
		// missing files and the normal end.
		DataBaseHelper myDbHelper = new DataBaseHelper(Game.this);
		// These flags are reset so that the new level auto-selects its first row again and its
		// first tap starts a fresh countdown.
		isFirstClickonList = true;
		checkTimer = true;
		isAutoSelectPending = true;
		isFaceTapped = false;
		Face_1_Name = myDbHelper.getFaceName(Stage, "Face1");
		Face_2_Name = myDbHelper.getFaceName(Stage, "Face2");
		Face_3_Name = myDbHelper.getFaceName(Stage, "Face3");
		// Up to stage 7 the face names map to effect ids, and getImages fills each name list as a
		// side effect; above 7, RandomFace2 returns two lists packed in one, index 0 for column 2
		// and index 1 for column 3.
		if (Stage <= 7) {
			int Face_1_id = GetEffectIds(Face_1_Name);
			int Face_2_id = GetEffectIds(Face_2_Name);
			int Face_3_id = GetEffectIds(Face_3_Name);
			Face1_List = getImages(Face_1_id, Face_2_id, Face_3_id, 1);
			Face2_List = getImages(Face_1_id, Face_2_id, Face_3_id, 2);
			Face3_List = getImages(Face_1_id, Face_2_id, Face_3_id, 3);
		} else {
			ArrayList<String> require_person_List = myDbHelper
					.RandomLevelPersons(Region_Abb);

			Face1_List_name = myDbHelper.RandomFace1(require_person_List);
			ArrayList<Object> requiredFaceA_and_Bnames = myDbHelper
					.RandomFace2(require_person_List);
			Face2_List_name = (ArrayList<String>) requiredFaceA_and_Bnames
					.get(0);
			Face3_List_name = (ArrayList<String>) requiredFaceA_and_Bnames
					.get(1);

			getRandomImages();
		}

		// A picture that could not be read leaves its face list short of its names; FilesMissing
		// is showing then, and no level is dealt.
		if (Face1_List.size() < Face1_List_name.size() || Face2_List.size() < Face2_List_name.size()
				|| Face3_List.size() < Face3_List_name.size()) {
			// Emptying the face lists here leaves the old adapters, which hold copies, untouched,
			// and skips setting score, timer and high score for this level.
			Face1_List.clear();
			Face2_List.clear();
			Face3_List.clear();
			myDbHelper.close();
			return;
		}
		/** Copying the original bitmaps backup */
		for (int i = 0; i < Face1_List.size(); i++) {
			// ArrayList.add stores references, so the copy lists share the same Bitmap objects;
			// the loop uses column 1's size for all three columns, so they are expected to be
			// equal in length.
			copyFace1_List.add(Face1_List.get(i));
			copyFace2_List.add(Face2_List.get(i));
			copyFace3_List.add(Face3_List.get(i));
		}
		// Every face is scaled to the same square side in ImageProcessing, so the first bitmap
		// gives the size for all of them.
		Bitmap bitmapTemp = Face1_List.get(0);
		// With a 270-pixel face, 270 - 270*10/100 = 243; the height uses the width as well, which
		// gives the same result for square faces.
		reducedWidth = bitmapTemp.getWidth() - (bitmapTemp.getWidth() * IMAGE_BORDER) / 100;
		reducedHeight = bitmapTemp.getHeight() - (bitmapTemp.getWidth() * IMAGE_BORDER) / 100;

		LevelDesc.setText("Visit Social Pages for more info about celebrities.");
		previousHighScore = myDbHelper.getHighScore(Stage, Region_Abb);
		hscore.setText(String.valueOf(previousHighScore));
		myDbHelper.close();
		score.setText("00");
		ScoreToDisplay = 0;
		// The countdown does not start here; the first tap starts it from this value.
		total = 95000L; // 95 seconds
		// Zero seconds left means no time bonus can be added before the countdown has ticked.
		TimerInSeconds = 0;
		timer.setText("00:00");
		timer.setTextColor(getResources().getColor(android.R.color.white));
		// Each column is only as wide as one face, so three columns of device width / 4 fit side
		// by side.
		listView1.setLayoutParams(new RelativeLayout.LayoutParams(bitmapTemp
				.getWidth(), LayoutParams.WRAP_CONTENT));
		listView2.setLayoutParams(new RelativeLayout.LayoutParams(bitmapTemp
				.getWidth(), LayoutParams.WRAP_CONTENT));
		listView3.setLayoutParams(new RelativeLayout.LayoutParams(bitmapTemp
				.getWidth(), LayoutParams.WRAP_CONTENT));
		// EfficientAdapter copies the lists it is given, so the code sets a new adapter after
		// every change to the face lists rather than notifying the old one.
		listView1.setAdapter(new EfficientAdapter(this, Face1_List,
				Face1_List_name, 1));
		listView2.setAdapter(new EfficientAdapter(this, Face2_List,
				Face2_List_name, 2));
		listView3.setAdapter(new EfficientAdapter(this, Face3_List,
				Face3_List_name, 3));

	} // End of Initialise Screen

	/**
	 * Checks if all three click are NON-NULL then picture is matched and if it
	 * is Level clear, else frames are cleared
	 * 
	 * @param position1
	 *            Listview1 index
	 * @param position2
	 *            ListView2 index
	 * @param position3
	 *            ListView3 index
	 */
	public void MatchPicture(int position1, int position2, int position3) {
		// Returns until each of the three columns has a pick.
		if (click1 == null || click2 == null || click3 == null)
			return;
		else if (click1.equals(click2) && click2.equals(click3)) {
			// Each matched triple adds 10 points; five matches give 50 before bonuses.
			ScoreToDisplay += 10;
			score.setText(String.valueOf(ScoreToDisplay));
			if (ScoreToDisplay > previousHighScore) {
				DataBaseHelper myDbHelper = new DataBaseHelper(Game.this);
				// The row key for this stage and region is looked up before the score is written.
				int PK = myDbHelper.GetPK(Stage, Region_Abb);
				myDbHelper.UpdateScore(PK, Stage, ScoreToDisplay, Region_Abb);
				previousHighScore = ScoreToDisplay;
				hscore.setText(String.valueOf(previousHighScore));
				myDbHelper.close();
			}
			// Each column is ordered independently, so each removal uses that column's own row;
			// the copy and name lists lose the same index to stay aligned.
			if (Face1_List.size() > 0) {
				Face1_List.remove(position1);
				Face2_List.remove(position2);
				Face3_List.remove(position3);
				Face1_List_name.remove(position1);
				Face2_List_name.remove(position2);
				Face3_List_name.remove(position3);
				copyFace1_List.remove(position1);
				copyFace2_List.remove(position2);
				copyFace3_List.remove(position3);
				playSound(R.raw.correct_match);
				listView1.setAdapter(new EfficientAdapter(this, Face1_List,
						Face1_List_name, 1));
				listView2.setAdapter(new EfficientAdapter(this, Face2_List,
						Face2_List_name, 2));
				listView3.setAdapter(new EfficientAdapter(this, Face3_List,
						Face3_List_name, 3));
			}
			// The board is clear when column 1 runs out; bonuses follow, for example 50 + 2 unused
			// hints × 10 + 30 seconds × 6 = 250.
			if (Face1_List.size() == 0) {
				if (HintToDisplay > 0) {
					int bonus = HintToDisplay * 10;
					ScoreToDisplay += bonus;
					score.setText(String.valueOf(ScoreToDisplay));
					/*
					 * 10 points for every unused hint
					 */
					if (ScoreToDisplay > previousHighScore) {
						DataBaseHelper myDbHelper = new DataBaseHelper(
								Game.this);
						int PK = myDbHelper.GetPK(Stage, Region_Abb);
						myDbHelper.UpdateScore(PK, Stage, ScoreToDisplay,
								Region_Abb);
						myDbHelper.UpdateStatus(Stage, Region_Abb);
						previousHighScore = ScoreToDisplay;
						hscore.setText(String.valueOf(previousHighScore));
						myDbHelper.close();
					}
				}
				if (TimerInSeconds > 0) {
					// Adding a long to the int score with += narrows the result to int implicitly.
					long bonus = TimerInSeconds * 6;
					ScoreToDisplay += bonus;
					score.setText(String.valueOf(ScoreToDisplay));
					/*
					 * 6 points for every second remaining
					 */
					if (ScoreToDisplay > previousHighScore) {
						DataBaseHelper myDbHelper = new DataBaseHelper(
								Game.this);
						int PK = myDbHelper.GetPK(Stage, Region_Abb);
						myDbHelper.UpdateScore(PK, Stage, ScoreToDisplay,
								Region_Abb);
						myDbHelper.UpdateStatus(Stage, Region_Abb);
						previousHighScore = ScoreToDisplay;
						hscore.setText(String.valueOf(previousHighScore));
						myDbHelper.close();
					}
				}
				// The stage status is updated whether or not the bonuses beat the high score, and
				// NextLevel reads it.
				DataBaseHelper myDbHelper = new DataBaseHelper(Game.this);
				myDbHelper.UpdateStatus(Stage, Region_Abb);
				myDbHelper.close();
				playSound(R.raw.game_over);
				DisplayLevelClearDialog();
				// Set after the dialog is shown; onRestart and startScreen read it.
				isLevelClear = true; // used by OnRestart() not to start
										// timer
			}
		} else {
			// A wrong triple costs 5 points, so the score can drop below zero, for example -5
			// after a first wrong try.
			ScoreToDisplay -= 5;
			score.setText(String.valueOf(ScoreToDisplay));
			playSound(R.raw.wrong_match);
			// Each column's shrunk frame is swapped back for its original before all picks are
			// cleared below.
			ClearFrame(1, position1);
			ClearFrame(2, position2);
			ClearFrame(3, position3);

		}
		// Picks are cleared after every complete triple, matched or not, so the next tap starts a
		// new triple.
		click1 = null;
		click2 = null;
		click3 = null;
	}// ****** end of **********

	/**
	 * Resetting selected frames to orignal
	 * 
	 * @param listNumber
	 *            list ID
	 * @param position
	 *            index of ListView
	 */
	public void ClearFrame(int listNumber, int position) {
		// Replaces the shrunk bitmap at position with the original from the matching copy list,
		// rebuilds that column's adapter and scrolls back to the row; position must be a valid
		// index in both lists.
		Bitmap b;
		if (listNumber == 1) {
			b = copyFace1_List.get(position);
			Face1_List.remove(position); // Remove clicked frame
			Face1_List.add(position, b); // Add original frame
			listView1.setAdapter(new EfficientAdapter(getBaseContext(),
					Face1_List, Face1_List_name, 1));
			listView1.setSelection(position);
		} else if (listNumber == 2) {
			b = copyFace2_List.get(position);
			Face2_List.remove(position); // Remove clicked frame
			Face2_List.add(position, b); // Add original frame
			listView2.setAdapter(new EfficientAdapter(getBaseContext(),
					Face2_List, Face2_List_name, 2));
			listView2.setSelection(position);
		} else if (listNumber == 3) {
			b = copyFace3_List.get(position);
			Face3_List.remove(position); // Remove clicked frame
			Face3_List.add(position, b); // Add original frame
			listView3.setAdapter(new EfficientAdapter(getBaseContext(),
					Face3_List, Face3_List_name, 3));
			listView3.setSelection(position);
		}
	}// **** end of ************

	/**
	 * Handles various click events
	 */
	@Override
	public void onClick(View v) {
		Intent nextScreen;
		// Social buttons act only after UpdateURL has filled their URL fields; control buttons act
		// only once the game has started.
		switch (v.getId()) {
		case R.id.button_game_pause:
			// Cancelling keeps total at the time left, so the dialog's Play button can resume
			// through startScreen.
			if (!isFirstClickonList && cdTimer != null) {
				cdTimer.cancel();
				cdTimer = null;
				Chartboost.cacheInterstitial("Default"); 
				Chartboost.showInterstitial("Default");
				DisplayPauseDialog();
			}
			break;
		case R.id.button_game_restart:
			// The sound is stopped here; DisplayRestartDialog then halts the countdown and help
			// timer through haltScreen.
			if (!isFirstClickonList) {
				if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
				DisplayRestartDialog();
			}
			break;
		case R.id.button_game_music:
			// Toggles the music and saves "status", which onCreate and onRestart read to decide
			// whether to play.
			if (bgMP != null) {
				bgMP.stop();
				bgMP.release();
				bgMP = null;
				musicButton.setBackgroundResource(R.drawable.music_off);
				isBgMusicPlaying = false;
				SavebgMpStatus("status", "off");
			} else {
				bgMP = MediaPlayer.create(Game.this, R.raw.game_bg_sound);
				bgMP.seekTo(0);

				bgMP.start();
				bgMP.setLooping(true);
				musicButton.setBackgroundResource(R.drawable.music_on);
				isBgMusicPlaying = true;
				SavebgMpStatus("status", "on");
			}
			break;
		case R.id.button_game_hint:
			// only while hints are left and the game has started
			if (HintToDisplay > 0 && !isFirstClickonList) {
				playSound(R.raw.hint);
				// The first column with a pick leads the hint; when no column has a pick the sound
				// still plays but no hint is spent.
				if (click1 != null)
					GetHint(click1, click2, click3, Face2_List_name,
							Face3_List_name, listView2, listView3);
				else if (click2 != null)
					GetHint(click2, click1, click3, Face1_List_name,
							Face3_List_name, listView1, listView3);
				else if (click3 != null)
					GetHint(click3, click1, click2, Face1_List_name,
							Face2_List_name, listView1, listView2);
			}
			break;
		case R.id.bwrd_Hints_btn:
			// Sets the step mode and runs the banner at once instead of waiting for the next timer
			// run.
			setHints_btn_id(Hint_rwd_btn);
			changeBottomHelp();
			break;
		case R.id.ffd_Hints_btn:
			setHints_btn_id(Hint_fwd_btn);
			changeBottomHelp();
			break;

		case R.id.imageView_fb_icon:// Facebook click
			// The extras tell ViewProfile which URL to open and which person and region it belongs
			// to.
			if (fbUrl != null) {
				nextScreen = new Intent(this, ViewProfile.class);
				nextScreen.putExtra("URL", fbUrl);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Name", ProfilePictureName);
				startActivity(nextScreen);
			}
			break;
		case R.id.imageView_youtube_icon:// YouTube click
			if (youtubeUrl != null) {
				nextScreen = new Intent(this, ViewProfile.class);
				nextScreen.putExtra("URL", youtubeUrl);
				nextScreen.putExtra("Name", ProfilePictureName);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				startActivity(nextScreen);
			}
			break;
		case R.id.imageView_web_icon:// Web click
			if (webUrl != null) {
				nextScreen = new Intent(this, ViewProfile.class);
				nextScreen.putExtra("URL", webUrl);
				nextScreen.putExtra("Name", ProfilePictureName);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				startActivity(nextScreen);
			}
			break;
		case R.id.imageView_wiki_icon:// Wiki click
			if (wikiUrl != null) {
				nextScreen = new Intent(this, ViewProfile.class);
				nextScreen.putExtra("URL", wikiUrl);
				nextScreen.putExtra("Name", ProfilePictureName);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				startActivity(nextScreen);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Handle hardware backpress
	 */
	@Override
	public void onBackPressed() {

		// If an interstitial is on screen, close it.
		if (Chartboost.onBackPressed()){
			return;
		}
		else {
			
			// The click fields are static and would outlive this activity, so they are cleared
			// before finishing.
			if (bgMP != null) {
				bgMP.stop();
				bgMP.release();
				bgMP = null;
			}
			click1 = null;
			click2 = null;
			click3 = null;
			haltScreen();
			finish();
		}
	}

	@Override
	protected void onRestart() {
		// Called when the activity returns after onPause; it restores the warning sound, the music
		// and, when no dialog or cleared level blocks it, the countdown.
		super.onRestart();
		// With 0 to 20 seconds left, for example total 15000, the looping warning is restarted,
		// but only if the countdown was running when the activity paused.
		if (total < 20000 && total > 0) {
			if (LoadbgMpStatus("Timerstatus").equalsIgnoreCase("start")) {
				mp = MediaPlayer.create(this, R.raw.time_near_to_finish);
				mp.seekTo(0);
				mp.start();
				mp.setLooping(true);
			}
		}

		String mpStatus = LoadbgMpStatus("status");

		if (mpStatus.equalsIgnoreCase("on")) {
			// The music comes back only if the preference is "on" and it was playing before the
			// pause.
			if (isBgMusicPlaying) {
				bgMP = MediaPlayer.create(Game.this, R.raw.game_bg_sound);
				bgMP.seekTo(0);
				bgMP.start();
				bgMP.setLooping(true);
				musicButton.setBackgroundResource(R.drawable.music_on);
				isBgMusicPlaying = true;
			}
		} else
			musicButton.setBackgroundResource(R.drawable.music_off);

		// "Timerstatus" was saved by onPause as "start" only when the countdown had been running.
		if (!isLevelClear && !isDialogOn) {

			String timerStatus = LoadbgMpStatus("Timerstatus");

			if (timerStatus.equalsIgnoreCase("start")) {
				startCountDownTimer();
			}
			// onPause dropped the help Timer through stopTimer, so this builds a new one.
			startTimer();
		}
	}

	@Override
	public void onPause() {
		// When music is playing it is released without saving "off", so the "on" preference stays
		// and onRestart restarts it; when no music is playing, "off" is saved.
		if (bgMP != null) {
			bgMP.stop();
			bgMP.release();
			bgMP = null;
			musicButton.setBackgroundResource(R.drawable.music_off);
		} else
			SavebgMpStatus("status", "off");

		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		click1 = null;
		click2 = null;
		click3 = null;
		// Saves whether the countdown was running; cancelling keeps total, so onRestart can resume
		// from the same second.
		if (!isFirstClickonList && cdTimer != null) {
			cdTimer.cancel();
			cdTimer = null;
			SavebgMpStatus("Timerstatus", "start");
		} else {
			SavebgMpStatus("Timerstatus", "stop");
		}
		if (Texttimer != null) {
			stopTimer();
		}
		// Stops whatever the steps above left running; it runs before super.onPause.
		haltScreen(); // stopping all sound and timers
		super.onPause();
		Chartboost.onPause(this);
		
	}

	/**
	 * Converts Face Names to Effect IDs Specific to Face IDs in Database
	 * 
	 * @param Face_Name
	 * @return Effect_ID
	 */
	public int GetEffectIds(String Face_Name) {
		// "Mirror" and "Rotate" both fetch the id of "Normal_2"; the visual transform is applied
		// later in ImageProcessing from the face name, not from this id.
		DataBaseHelper myDbHelper = new DataBaseHelper(Game.this);
		int face_id = 0;
		if (Face_Name.equals("Mirror")) {
			face_id = myDbHelper.getEffectID("Normal_2");
		} else if (Face_Name.equals("Rotate")) {
			face_id = myDbHelper.getEffectID("Normal_2");
		} else if (Face_Name.equals("Random")) {
			// nextInt(8) + 1 gives an id from 1 to 8; if that id's effect is named Mirror or
			// Rotate, the "Normal_2" id is used instead, and since the face name stays "Random",
			// no transform follows.
			face_id = (new Random().nextInt(9 - 1) + 1);
			String EffectName = myDbHelper.getEffectName(face_id);
			if (EffectName.equals("Mirror")) {
				face_id = myDbHelper.getEffectID("Normal_2");
			} else if (EffectName.equals("Rotate")) {
				face_id = myDbHelper.getEffectID("Normal_2");
			}
		} else
			face_id = myDbHelper.getEffectID(Face_Name);

		myDbHelper.close();
		return face_id;
	}// ******** end of *****

	/**
	 * Calling all the methods that create image bitmaps as per face_id
	 * 
	 * @param f1
	 *            Face One Type ID
	 * @param f2
	 *            Face Two Type ID
	 * @param f3
	 *            Face Three Type ID
	 * @param FacesListNumber
	 * @return list of bitmaps
	 */
	public ArrayList<Bitmap> getImages(int f1, int f2, int f3, int FacesListNumber) {
		// Besides returning the bitmaps, sets the name list field of the chosen column; the fourth
		// id tells getAllFaces which column's effect to fetch.
		ArrayList<Bitmap> bmpList = new ArrayList<Bitmap>();
		DataBaseHelper myDbHelper = new DataBaseHelper(Game.this);

		if (FacesListNumber == 1) { // for Face1
			Face1_List_name = myDbHelper.getAllFaces(f1, f2, f3, f1, Region_Abb);
			bmpList = ImageProcessing(Face1_List_name, Face_1_Name);
		} else if (FacesListNumber == 2) { // for Face2
			Face2_List_name = myDbHelper.getAllFaces(f1, f2, f3, f2, Region_Abb);
			bmpList = ImageProcessing(Face2_List_name, Face_2_Name);
		} else if (FacesListNumber == 3) { // for Face3
			Face3_List_name = myDbHelper.getAllFaces(f1, f2, f3, f3, Region_Abb);
			bmpList = ImageProcessing(Face3_List_name, Face_3_Name);
		}
		myDbHelper.close();
		return bmpList;
	}

	/**
	 * Get images for the RANDOM levels
	 */
	public void getRandomImages() {
		// The three name lists must already hold the random persons, since this only turns names
		// into bitmaps.
		Face1_List = ImageProcessing(Face1_List_name, Face_1_Name);
		Face2_List = ImageProcessing(Face2_List_name, Face_2_Name);
		Face3_List = ImageProcessing(Face3_List_name, Face_3_Name);
	}

	/**
	 * Create a variable list of Image Bitmaps to set onto ListViews Any change
	 * in images should implement here
	 * 
	 * @param Face_List_name
	 *            image names of Face 1, Face 2 or Face 3
	 * @param Face_Name
	 * @return variable list of bitmaps
	 */

	public ArrayList<Bitmap> ImageProcessing(ArrayList<String> Face_List_name, String Face_Name) {
		// Builds one bitmap per name, loading region "na" faces from drawable resources and other
		// regions from StorageManager, then mirrors, flips or only scales each to a square one
		// quarter of the device width wide.
		ArrayList<Bitmap> bmpList = new ArrayList<Bitmap>();
		for (int i = 0; i < Face_List_name.size(); i++) {
			Bitmap bmp;
			String imageName = null;
			try {
				imageName = Face_List_name.get(i);
			} catch (NullPointerException e) {
				finish();
				Intent nextScreen = new Intent(this, GameMenu.class);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Music_Status", "off");
				startActivity(nextScreen);
			}
			// For region "sa" the stored file name is the list entry with ".jpg" added once more.
			if (Region_Abb.toLowerCase().equals("sa"))
				imageName += ".jpg";

			if (Region_Abb.toLowerCase().equals("na")) {
				Resources resources = getResources();
				final String myImageName = Face_List_name.get(i); // ex: lfad.jpg
				// Drops the last four characters and lowercases the rest to get the drawable name;
				// getIdentifier returns 0 when no such resource exists.
				final int id = resources.getIdentifier(myImageName.substring(0, myImageName.length() - 4).toLowerCase(),
						"drawable", getPackageName()); // Stripping .jpg from
														// name as ima*.jpg
				bmp = BitmapFactory.decodeResource(resources, id);
			} else {
				StorageManager sManager = new StorageManager(getBaseContext());
				bmp = sManager.getImagefromMemory(imageName);
			}
			Display display = getWindowManager().getDefaultDisplay();
			int deviceWidth = display.getWidth();
			// On a 720-pixel-wide display each face becomes 180 × 180.
			int faceSide = deviceWidth / 4;
			try {
				if (Face_Name.equals("Mirror")) {
					Matrix matrix = new Matrix();
					// A horizontal scale of -1 mirrors the face left to right.
					matrix.preScale(-1.0f, 1.0f);
					Bitmap mirroredBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					Bitmap bmpPicture = Bitmap.createScaledBitmap(mirroredBitmap, faceSide, faceSide, true);
					bmpList.add(bmpPicture);
				} else if (Face_Name.equals("Rotate")) {
					Matrix matrix = new Matrix();
					// A vertical scale of -1 flips the face top to bottom.
					matrix.preScale(1.0f, -1.0f);
					Bitmap RotatedBitmap = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, false);
					Bitmap bmpPicture = Bitmap.createScaledBitmap(RotatedBitmap, faceSide, faceSide, true);
					bmpList.add(bmpPicture);
				} else {// For Normal effects
					Bitmap bmpPicture = Bitmap.createScaledBitmap(bmp, faceSide, faceSide, true);
					bmpList.add(bmpPicture);
				}
			} catch (NullPointerException e) {
				// A null bitmap lands here: the dialog is shown and this name gets no bitmap, so
				// the list comes out shorter than its names, which InitialiseScreen checks.
				FilesMissing("File Missing","Please redownload this region's data");
			}
		}
		return bmpList;
	}// **** end of *****

	/**
	 * Plays sound passed as resource id
	 * 
	 * @param sound
	 */
	public void playSound(int sound) {
		
		
		// A sound still playing, the looping time warning among them, is stopped first.
		if (mp != null) {
			mp.stop();
			mp.release();
		}
		// Each call makes a new player for the given raw resource and starts it from the
		// beginning.
		mp = MediaPlayer.create(Game.this, sound);
		mp.seekTo(0);
		mp.start();
		mp.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer player) {
				player.stop();
				player.release();
				// A newer sound may already have replaced mp, so the field is cleared only if it
				// still refers to this player.
				if (mp == player)
					mp = null;
			}
		});
	}// *******end of**********

	/**
	 * Start the countdown Timer from the remaining time and show the remaining
	 * time in TextView timer
	 */
	private void startCountDownTimer() {
		// Ticks once a second from total; on each tick it records the time left and shows it as
		// minutes and seconds, for example 94000 ms gives 94 s, shown as 01 : 34.
		cdTimer = new CountDownTimer(total, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Keeping total current is what lets pause and onRestart build a new timer that
				// continues from here.
				total = millisUntilFinished;
				TimerInSeconds = millisUntilFinished / 1000;
				long Minutes = TimerInSeconds / 60;
				long Seconds = (TimerInSeconds) % 60;
				String Sec = String.valueOf(Seconds);
				String Min = String.valueOf(Minutes);
				if (Seconds < 10)
					Sec = "0" + Seconds;
				if (Minutes < 10)
					Min = "0" + Minutes;
				timer.setText(Min + " : " + Sec);
				// if timer reaches 20 seconds left
				if (cdTimer != null && TimerInSeconds == 20) {
					// set textcolor to red
					timer.setTextColor(getResources().getColor(R.color.red));
					// Checking for exactly 20 seconds starts the looping warning once, at that
					// tick.
					mp = MediaPlayer.create(Game.this, R.raw.time_near_to_finish);
					mp.seekTo(0);
					mp.start();
					mp.setLooping(true);
				}
			}

			@Override
			public void onFinish() {
				// Time ran out: the colour returns to white, the warning stops, and the fail
				// dialog offers list, restart or next.
				timer.setTextColor(getResources().getColor(android.R.color.white));
				if (mp != null) {
					mp.stop();
					mp.release();
					mp = null;
				}
				playSound(R.raw.wrong_match);
				DisplayFailDialog();
			}
		}.start(); // Start the countdown
	}// ****** end of ******

	/**
	 * Open Pause Dialog and halt all current actions
	 */
	public void DisplayPauseDialog() {

		// The dialog cannot be dismissed by Back or by touching outside, so one of its three
		// buttons must be used; isDialogOn keeps onRestart from resuming the countdown while it
		// shows.
		final Dialog dialog = new Dialog(this, R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.pause_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		haltScreen(); // stop all sounds and stop timers
		Button pauseList = (Button) dialog.findViewById(R.id.button_pause_list);
		Button pausePlay = (Button) dialog.findViewById(R.id.button_pause_paly);
		Button pauseRestart = (Button) dialog.findViewById(R.id.button_pause_restart);
		isDialogOn = true;
		pauseList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				isDialogOn = false;
				finish();
				Intent nextScreen = new Intent(Game.this, GameMenu.class);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Music_Status", "off");
				startActivity(nextScreen);
			}
		});
		pausePlay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Resumes the countdown from total; the help timer stays cancelled.
				startScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		pauseRestart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1 = null;
				click2 = null;
				click3 = null;
				if (!isFirstClickonList && cdTimer != null) {
					cdTimer.cancel();
					cdTimer = null;
				}
				// Deals the same stage again from scratch, including a fresh countdown value and
				// three hints.
				InitialiseScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		dialog.show();
	}// **** end of ******

	/**
	 * Open Restart Dialog and halt all current actions
	 */
	public void DisplayRestartDialog() {
		// Same pattern as the pause dialog; the countdown is cancelled by haltScreen here, not
		// before the dialog opens.
		final Dialog dialog = new Dialog(Game.this, R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.restart_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		haltScreen(); // Deactivate all sounds and timers
		Button restartYes = (Button) dialog.findViewById(R.id.button_restart_yes);
		Button restartNo = (Button) dialog.findViewById(R.id.button_restart_no);
		isDialogOn = true;
		restartYes.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1 = null;
				click2 = null;
				click3 = null;
				if (!isFirstClickonList && cdTimer != null) {
					cdTimer.cancel();
					cdTimer = null;
				}
				InitialiseScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		restartNo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// TimerInSeconds is still 0 when the countdown has not ticked yet, and then No
				// resumes nothing.
				if (TimerInSeconds != 0)
					startScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		dialog.show();
	}// **** end of ******

	/**
	 * Open Fail Dialog and halt all current actions
	 */
	public void DisplayFailDialog() {
		// The Heyzap interstitial is shown first when one is loaded; the fail dialog opens either
		// way.
		if (InterstitialAd.isAvailable()) {
			InterstitialAd.display(this);
		}

		final Dialog dialog = new Dialog(Game.this, R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.fail_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		haltScreen(); // stop all sounds and timer
		Button failList = (Button) dialog.findViewById(R.id.button_fail_list);
		Button failRestart = (Button) dialog.findViewById(R.id.button_fail_restart);
		Button failNext = (Button) dialog.findViewById(R.id.button_fail_next);
		isDialogOn = true;
		failList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				dialog.cancel();
				isDialogOn = false;
				finish();
				Intent nextScreen = new Intent(Game.this, GameMenu.class);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Music_Status", "off");
				startActivity(nextScreen);
			}
		});
		failRestart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1 = null;
				click2 = null;
				click3 = null;
				if (!isFirstClickonList && cdTimer != null) {
					cdTimer.cancel();
					cdTimer = null;
				}
				InitialiseScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		failNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// NextLevel checks the stored status of the current stage, and when it is not 1 it
				// shows the lock dialog instead of advancing.
				NextLevel();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		dialog.show();
	}// ***** end of ******

	/**
	 * Open Level Clear Dialog and halt all current actions
	 */
	public void DisplayLevelClearDialog() {
		// The level-clear dialog shows the final score, bonuses included, in the digital font.
		if (InterstitialAd.isAvailable()) {
			InterstitialAd.display(this);
		}

		final Dialog dialog = new Dialog(Game.this, R.style.CustomStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.level_clear_dialog);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		Button clearList = (Button) dialog.findViewById(R.id.button_clear_list);
		Button clearRestart = (Button) dialog.findViewById(R.id.button_clear_restart);
		Button clearNext = (Button) dialog.findViewById(R.id.button_clear_next);
		TextView clearScore = (TextView) dialog.findViewById(R.id.textView_clear_score);
		isDialogOn = true;
		haltScreen(); // stop all sounds and timers
	
		clearScore.setTypeface(tf2);
		clearScore.setText(String.valueOf(ScoreToDisplay));
		clearList.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				isDialogOn = false;
				finish();
				Intent nextScreen = new Intent(Game.this, GameMenu.class);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Music_Status", "off");
				startActivity(nextScreen);
			}
		});
		clearRestart.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				click1 = null;
				click2 = null;
				click3 = null;
				if (!isFirstClickonList && cdTimer != null) {
					cdTimer.cancel();
					cdTimer = null;
				}
				InitialiseScreen();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		clearNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				NextLevel();
				dialog.dismiss();
				isDialogOn = false;
			}
		});
		dialog.show();
	}// **** end of *****

	/**
	 * Go one step closer to the target by showing hints
	 * 
	 * @param click_A
	 *            current selection
	 * @param click_B
	 *            different selection from same listView A or null
	 * @param click_C
	 *            different selection from same listView A or null
	 * @param Face_A_List_name
	 *            List which clicked item A belongs
	 * @param Face_B_List_name
	 *            List which clicked item B belongs
	 * @param listView_A
	 *            view of clicked item A
	 * @param listView_B
	 *            view of clicked item B
	 */
	public void GetHint(String click_A, String click_B, String click_C, List<String> Face_A_List_name,
			List<String> Face_B_List_name, ListView listView_A, ListView listView_B) {

		// Despite the parameter names, list A is the next column after the lead pick; with no
		// second pick, that column is scrolled to the row whose name, minus its last five
		// characters, equals the lead pick.
		if (click_B == null) {// Show best match for click_A
			String name;
			for (int i = 0; i < Face_A_List_name.size(); i++) {
				name = Face_A_List_name.get(i);
				name = name.substring(0, name.length() - 5); // Format it to
																// remove .jpg
				if (click_A.equals(name)) {
					listView_A.setSelection(i); // either from same list or
												// different list
				}
			}
		} else if (click_C == null) {
			String name;
			for (int i = 0; i < Face_B_List_name.size(); i++) {
				name = Face_B_List_name.get(i);
				name = name.substring(0, name.length() - 5); // Format it to
																// remove .jpg
				if (click_A.equals(name)) {
					listView_B.setSelection(i);
				}
			}
		}
		// A hint is spent even when no row matched; onClick only calls this while HintToDisplay is
		// above 0, so the index below runs 0 to 2, and 3 hints leave 2 and show hint2.
		HintToDisplay -= 1; // Decrement Hint count
		int hintDrawables[] = { R.drawable.hint0, R.drawable.hint1,
				R.drawable.hint2 };
		hintButton.setBackgroundResource(hintDrawables[HintToDisplay]);
	}// ****** end of *********

	/**
	 * Start next Level if a level is complete
	 */
	public void NextLevel() {
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		// Reads the stored status of the current stage and advances only when it is 1.
		int status = myDbHelper.GetLevelStatus(Stage, Region_Abb);
		myDbHelper.close();
		if (status == 1) {
			// Stage 7 goes on to 8, a random level; from stage 8 on, the region is reported
			// complete and play returns to GameMenu.
			if (Stage <= 7) {
				Stage++;
				click1 = null;
				click2 = null;
				click3 = null;
				InitialiseScreen();
			} else {
				Toast.makeText(this,
						"All levels for this region are complete",
						Toast.LENGTH_SHORT).show();
				finish();
				Intent nextScreen = new Intent(this, GameMenu.class);
				nextScreen.putExtra("Region_Abb", Region_Abb);
				nextScreen.putExtra("Music_Status", "off");
				startActivity(nextScreen);
			}
		} else {
			LevelLockDialog("Level Lock","Complete this level first");
		}
	}// ****** end of ******

	/**
	 * The OK button leaves the game for GameMenu of the same region.
	 */
	public void LevelLockDialog(String title, String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title); // Setting Dialog Title
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.lock);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						finish();
						Intent nextScreen = new Intent(Game.this,
								GameMenu.class);
						nextScreen.putExtra("Region_Abb", Region_Abb);
						nextScreen.putExtra("Music_Status", "off");
						startActivity(nextScreen);
					}
				});
		alertDialog.show();
	}

	/**
	 * The OK button returns to the Region screen; any exception from show is logged instead of
	 * thrown.
	 */
	public void FilesMissing(String title, String message) {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title); // Setting Dialog Title
		alertDialog.setMessage(message);
		alertDialog.setButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
						alertDialog.cancel();
						finish();
						Intent nextScreen = new Intent(Game.this,
								Region.class);
						nextScreen.putExtra("Music_Status", "off");
						startActivity(nextScreen);
					}
				});
		try {
			alertDialog.show();
		} catch (Exception e) {
			Log.i("Files Missing", "downloaded files are missing");
		}

	}

	/**
	 * Set URL for web page link to display
	 * 
	 * @param UrlImageName
	 *            name of the picture
	 */
	public void UpdateURL(String UrlImageName) { 
		// Fills the profile bar for the tapped face: picture, name with country, profession, birth
		// date and the four social URLs that onClick opens.
		ProfilePictureName = UrlImageName;
		// Drops the last four characters of the image name to get the base used for picture
		// lookups.
		String s = UrlImageName.substring(0, UrlImageName.length() - 4);// Removing .jpg from name
		if (Region_Abb.toLowerCase().equals("na")) {
			Resources resources = getResources();
			final int id = resources.getIdentifier(s.toLowerCase(), "drawable", getPackageName());
			urlPicture.setImageResource(id);
		} else {
			StorageManager sManager = new StorageManager(getBaseContext());
			if (Region_Abb.toLowerCase().equals("sa")) {
				// Region "sa" files are read with ".jpg" twice on the base, matching the extra
				// ".jpg" added in ImageProcessing.
				Bitmap bmp = sManager.getImagefromMemory(s + ".jpg" +".jpg");
				urlPicture.setImageBitmap(bmp);
			} else {
				Bitmap bmp = sManager.getImagefromMemory(s + ".jpg");
				urlPicture.setImageBitmap(bmp);
			}
		}
		// Trims two characters from each end to get the key for the person lookups, for example a
		// base of "abcdefghij" becomes "cdefgh".
		s = s.substring(2, s.length() - 2); // Remove Country Abbrevation from
											// name
		DataBaseHelper myDBHelper = new DataBaseHelper(this);
		String personName = myDBHelper.getPersonName(s);
		String personProfession = myDBHelper.getPersonProfession(s);
		String DOB = myDBHelper.getPersonDOB(s);
		String countryName = myDBHelper.getCountry(s);
		wikiUrl = myDBHelper.getPersonWikiURL(s);
		// The person's name goes into a search URL without encoding.
		webUrl = "http://www.google.com/#q=" + personName;
		youtubeUrl = myDBHelper.getPersonYoutubeURL(s);
		fbUrl = myDBHelper.getPersonFbURL(s);
		myDBHelper.close();
		name.setText(personName + " ("+countryName+")");
		profession.setText(personProfession);			
		try {
			// A birth date that is null or shorter than 10 characters throws into the catch, which
			// shows no date.
			DOB = DOB.substring(0, 10);			
			DateOfBirth.setText("Date of Birth: " + DOB);
			
		} catch (Exception e) {
			DateOfBirth.setText("");
			Log.e("Game exception","Please check DOB/Profession/Country");			
		}
	}// ******* end of ********

	/**
	 * Halt all current actions like sound and timers
	 */
	public void haltScreen() {

		// Stops the sound, the countdown (only once the game has started) and the help Timer; the
		// cancelled Timer stays in its field until stopTimer clears it.
		if (mp != null) {
			mp.stop();
			mp.release();
			mp = null;
		}
		if (!isFirstClickonList && cdTimer != null) {
			cdTimer.cancel();
			cdTimer = null;
		}

		if (Texttimer != null) {
			Texttimer.cancel();
		}

	}// ****** end of ****

	/**
	 * Start all current actions like sound and timers
	 */
	public void startScreen() {

		// Resumes from total unless the level is cleared; with 1 to 20 seconds left, for example
		// 12, the looping warning restarts too.
		if (!isLevelClear) {
			startCountDownTimer();
			if (TimerInSeconds > 0 && TimerInSeconds <= 20) {
				mp = MediaPlayer.create(this, R.raw.time_near_to_finish);
				mp.seekTo(0);
				mp.start();
				mp.setLooping(true);
			}
		}
	}// ****** end of *****

	public void changeBottomHelp() {
		// Called from the Timer thread as well as from button clicks, so the views are updated on
		// the UI thread; helpText and icons are paired by index, and counter is shared between
		// calls.
		runOnUiThread(new Runnable() {
			final String[] helpText = { "Limited time", "Use 3 hints",
					"Match the faces", "Visit celebrity", "Tap face to start" };
			int[] icons = { R.drawable.time_icon, R.drawable.hintsinst,
					R.drawable.faces3, R.drawable.social_icon,
					R.drawable.faces3 };

			@Override
			public void run() {
				int id = getHints_btn_id();
				// The automatic mode shows the current entry, then advances, wrapping from index 4
				// back to 0.
				if (id==0) {
					Helptext.setText(helpText[counter]);
					helpIcons.setBackgroundResource(icons[counter]);
					if (counter < helpText.length - 1)
						counter++;
					else
						counter = 0;

				} else if (id == Hint_rwd_btn) {
					// A manual step stops the automatic rotation until startTimer runs again, then
					// returns the mode to 0.
					stopTimer();
					setHints_btn_id(Hints_btn_id);
					if (counter > 0)
						counter--;
					else
						counter = helpText.length - 1;
					// After the automatic mode has shown index 2, counter is 3, so Back shows 2
					// and Forward shows 4.
					Helptext.setText(helpText[counter]);
					helpIcons.setBackgroundResource(icons[counter]);

				} else if (id == Hint_fwd_btn) {
					stopTimer();
					setHints_btn_id(Hints_btn_id);
					if (counter < helpText.length - 1)
						counter++;
					else
						counter = 0;
					Helptext.setText(helpText[counter]);
					helpIcons.setBackgroundResource(icons[counter]);

				}
			}
		});
	}

	/**
	 * Reuses an existing Timer and task when present; scheduling a task that is already scheduled,
	 * or on a cancelled Timer, throws IllegalStateException, which the catch logs.
	 */
	private void startTimer() {
		try {

			// set a new Timer
			if (Texttimer == null) {
				Texttimer = new Timer();
			}
			// initialize the TimerTask's job
			if (mTimerTask == null) {
				mTimerTask = new TimerTask() {
					public void run() {
						changeBottomHelp();
					}
				};
			}
			// schedule the timer: first run after 4 seconds, then every 4 seconds
			if (Texttimer != null && mTimerTask != null) {
				Texttimer.schedule(mTimerTask,4000, 4000);
			}

		} catch (Exception e) {
			Log.e("Game Error", "" + e.toString());
		}
	}

	/**
	 * Both fields are nulled because a cancelled Timer or TimerTask cannot be scheduled again, so
	 * the next startTimer builds new ones.
	 */
	private void stopTimer() {
		// stop the timer, if it's not already null
		if (Texttimer != null) {
			Texttimer.cancel();
			Texttimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/***************************************************************************
	 * Adapter THAT SETS ROW VIEW
	 ***************************************************************************/

	public class EfficientAdapter extends BaseAdapter {
		/**
		 * The constructor copies the lists, so later changes to the activity's face lists show
		 * only after a new adapter is set.
		 */
		private List<Bitmap> data = new ArrayList<Bitmap>();
		private List<String> data_name = new ArrayList<String>();
		private LayoutInflater mInflater;
		private Context context;
		private int listNumber;

		/**
		 * This constructor leaves both lists empty and listNumber at 0.
		 */
		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
		}

		public EfficientAdapter(Context context, List<Bitmap> data,
				List<String> data_name, int listNumber) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			this.data.addAll(data);
			this.data_name.addAll(data_name);
			this.listNumber = listNumber;
		}

		public int getCount() {
			return data.size();
		}

		public Bitmap getItem(int position) {
			return data.get(position);
		}

		public String getItemName(int position) {
			return data_name.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * One holder field per adapter, overwritten on each getView call.
		 */
		ViewHolder holder;

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row keeps the holder stored in its tag; a new row is inflated and gets
			// one.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.game_row, parent,
						false);
				holder = new ViewHolder();
				holder.faces = (ImageView) convertView.findViewById(R.id.imageView_game_row_face);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Auto-selection of list 1's first row runs once per level. isAutoSelectPending is
			// cleared here and isFaceTapped is set by any tap; InitialiseScreen resets both.
			if (position == 0 && listNumber == 1 && !isFaceTapped
					&& isAutoSelectPending) {
				// first row of list 1 is selected automatically at start
				Log.d("TAG", "At start");
				Bitmap b;
				// The first row of column 1 fills the profile bar before any tap.
				UpdateURL(getItemName(position));

				isAutoSelectPending = false;
				if (click1 == null || click2 == null || click3 == null) {
					// Showing the bottom bar and clearing isFirstClickonList marks the game as
					// started, which pause, restart and hint require.
					if (isFirstClickonList) {
						bottomBar.setVisibility(View.VISIBLE);
						LevelDesc.setVisibility(View.INVISIBLE);
						isFirstClickonList = false;
					}
					// The new adapter set below draws the shrunk frame, so this call does not set
					// the image itself, and since isAutoSelectPending is now false, the new
					// adapter will not auto-select again.
					if (listNumber == 1) {
						b = data.get(position);
						Bitmap dest = Bitmap.createScaledBitmap(b,
								reducedWidth, reducedHeight, true);
						Face1_List.remove(position);// Remove clicked frame
						Face1_List.add(position, dest); // Add reduced frame
						listView1.setAdapter(new EfficientAdapter(
								getBaseContext(), Face1_List, Face1_List_name,
								1));
						listView1.setSelection(position);
						// The pick is the row's name minus its last five characters, the same form
						// GetHint compares against.
						click1 = getItemName(position); // Set same name in
														// click1
						click1 = click1.substring(0, click1.length() - 5); // Format
																			// name
						Position1 = position;
						MatchPicture(Position1, Position2, Position3);
						// lastTapped1 holds the last name tapped in this column; selecting the
						// same name again drops the selection and restores its frame.
						if (lastTapped1.equals(data_name.get(position))) {
							click1 = null;
							ClearFrame(1, position);
							lastTapped1 = "";
						} else
							lastTapped1 = data_name.get(position);
					}
				}
			} else {
				// Rows other than the auto-selected first row simply show their bitmap.
				holder.faces.setImageBitmap(getItem(position));
			}

			convertView.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Bitmap b;
					// Any tap stops further auto-selection for this level and refreshes the
					// profile bar.
					isFaceTapped = true;
					UpdateURL(getItemName(position));
					if (click1 == null || click2 == null || click3 == null) {
						// the first click starts the countdown timer
						if (checkTimer) {
							checkTimer = false;
							// The countdown starts at the first tap, the help rotation stops, and
							// "Timerstatus" is saved as "start" for onPause and onRestart.
							startCountDownTimer();
							stopTimer();
							SavebgMpStatus("Timerstatus", "start");
						}

						if (listNumber == 1) {
							b = data.get(position);
							// The column is rebuilt from the originals so that at most one frame
							// in it is shrunk before the tapped one is.
							Face1_List.clear();
							for (int i = 0; i < copyFace1_List.size(); i++)
								Face1_List.add(copyFace1_List.get(i));
							Bitmap dest = Bitmap.createScaledBitmap(b,
									reducedWidth, reducedHeight, true);
							Face1_List.remove(position);// Remove clicked frame
							Face1_List.add(position, dest); // Add reduced
															// frame
							listView1.setAdapter(new EfficientAdapter(
									getBaseContext(), Face1_List,
									Face1_List_name, 1));
							listView1.setSelection(position);
							click1 = getItemName(position); // Set same name
															// in click1
							click1 = click1.substring(0, click1.length() - 5);// Format
																				// name
							Position1 = position;
							playSound(R.raw.click); // Play click sound
							// If this tap completes a triple, MatchPicture clears click1, so the
							// deselect check below is skipped.
							MatchPicture(Position1, Position2, Position3);
							// Tapping the same row twice in a row drops the pick and restores its
							// frame.
							if (click1 != null
									&& lastTapped1.equals(data_name.get(position))) {
								click1 = null;
								ClearFrame(1, position);
								lastTapped1 = "";
								return;
							} else
								lastTapped1 = data_name.get(position);
						} else if (listNumber == 2) {
							// Column 2 follows the same steps as column 1, using its own lists,
							// click2 and lastTapped2.
							b = data.get(position);
							Face2_List.clear();
							for (int i = 0; i < copyFace2_List.size(); i++)
								Face2_List.add(copyFace2_List.get(i));
							Bitmap dest = Bitmap.createScaledBitmap(b,
									reducedWidth, reducedHeight, true);
							Face2_List.remove(position);// Remove clicked frame
							Face2_List.add(position, dest); // Add reduced
															// frame
							listView2.setAdapter(new EfficientAdapter(
									getBaseContext(), Face2_List,
									Face2_List_name, 2));
							listView2.setSelection(position);
							click2 = getItemName(position); // Set same name
															// in click2
							click2 = click2.substring(0, click2.length() - 5);// Format
																				// name
							Position2 = position;
							playSound(R.raw.click); // Play click sound
							MatchPicture(Position1, Position2, Position3);
							if (click2 != null
									&& lastTapped2.equals(data_name
											.get(position))) {
								click2 = null;
								ClearFrame(2, position);
								lastTapped2 = "";
								return;
							} else
								lastTapped2 = data_name.get(position);
						} else if (listNumber == 3) {
							// Column 3 follows the same steps, using its own lists, click3 and
							// lastTapped3.
							b = data.get(position);
							Face3_List.clear();
							for (int i = 0; i < copyFace3_List.size(); i++)
								Face3_List.add(copyFace3_List.get(i));
							Bitmap dest = Bitmap.createScaledBitmap(b,
									reducedWidth, reducedHeight, true);
							Face3_List.remove(position);// Remove clicked frame
							Face3_List.add(position, dest); // Add reduced
															// frame
							listView3.setAdapter(new EfficientAdapter(
									getBaseContext(), Face3_List,
									Face3_List_name, 3));
							listView3.setSelection(position);
							click3 = getItemName(position); // Set same name
															// in click3
							click3 = click3.substring(0, click3.length() - 5); // Format
																				// name
							Position3 = position;
							playSound(R.raw.click); // Play click sound
							MatchPicture(Position1, Position2, Position3);
							if (click3 != null
									&& lastTapped3.equals(data_name
											.get(position))) {
								click3 = null;
								ClearFrame(3, position);
								lastTapped3 = "";
								return;
							} else
								lastTapped3 = data_name.get(position);
						}

					} else
						MatchPicture(Position1, Position2, Position3);
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView faces;
		}
	}// end of EfficientAdapter
	
	
	/**
	 * Writes to this activity's private preferences; commit writes synchronously, and the keys
	 * used are "status" with "on" or "off" and "Timerstatus" with "start" or "stop".
	 */
	private void SavebgMpStatus(String key, String value) {
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Returns "" for a key never written, so the equalsIgnoreCase checks on it are false on first
	 * use.
	 */
	private String LoadbgMpStatus(String key) {
		// Load saved members, if any
		SharedPreferences sharedPreferences = getPreferences(MODE_PRIVATE);
		return sharedPreferences.getString(key, "");
	}
	
	
	
	

	public int getHints_btn_id() {
		return Hints_btn_id;
	}

	public void setHints_btn_id(int hints_btn_id) {
		Hints_btn_id = hints_btn_id;
	}

	/**
	 * The lifecycle callbacks below forward each event to Chartboost after the superclass call.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		Chartboost.onStop(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Chartboost.onDestroy(this);
	}
	

}//end of Activity class
