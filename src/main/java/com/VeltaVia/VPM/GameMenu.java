/*
 * Builds the level-selection screen for one region, whose key arrives in the "Region_Abb" extra.
 * onCreate reads three face-name lists from DataBaseHelper and hands the first to
 * EfficientAdapter, which draws one row per level. The adapter's constructor fills lockImages
 * through DisplayLevelStatus before any row is drawn. Each row shows stage, face and lock-state
 * images plus the stored high score, and a tap either starts Game for that stage or shows a lock
 * dialog, depending on whether the previous stage is cleared in the database.
 */
package com.VeltaVia.VPM;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/*
 * This is game menu class that is reflect game levels & data. 
 */

public class GameMenu extends Activity {

	// Variable Declaration
	ArrayList<String> Face1_List = new ArrayList<String>();
	/**
	 * Face2_List and Face3_List are read at the same row position as Face1_List, so each must hold
	 * at least as many entries as Face1_List, whose size alone sets the row count.
	 */
	ArrayList<String> Face2_List = new ArrayList<String>();
	ArrayList<String> Face3_List = new ArrayList<String>();

	private ListView listView;

	private ImageView titleImage;
	/**
	 * Static, so it is shared by every instance and reassigned on each onCreate; rows read tf2 in
	 * getView.
	 */
	private static Typeface tf1, tf2;
	private TextView levelTitle;
	private TextView rankTitle;
	private TextView scoreTitle;
	private TextView complexityTitle;

	/**
	 * Region key used both in drawable names and as the filter for every database query on this
	 * screen.
	 */
	private String Region_Abb;
	/**
	 * One drawable name per row, "lock" or "unlock", indexed like Face1_List.
	 */
	private String lockImages[];

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_menu);

		AdView adView = (AdView) this.findViewById(R.id.adlayout);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			Region_Abb = extras.getString("Region_Abb");
		}

		DataBaseHelper myDbHelper;
		myDbHelper = new DataBaseHelper(this);
		Face1_List = myDbHelper.getFaces("Face1");
		Face2_List = myDbHelper.getFaces("Face2");
		Face3_List = myDbHelper.getFaces("Face3");
		myDbHelper.close();

		titleImage = (ImageView) findViewById(R.id.imageView_gamemenu_imagetilte);
		levelTitle = (TextView) findViewById(R.id.textView_level);
		rankTitle = (TextView) findViewById(R.id.textView_rank);
		scoreTitle = (TextView) findViewById(R.id.textView_score);
		complexityTitle = (TextView) findViewById(R.id.textView_complexity);

		tf1 = Typeface.createFromAsset(getAssets(), "CHERI.TTF");
		tf2 = Typeface.createFromAsset(getAssets(), "DIGITAL.TTF");

		levelTitle.setTypeface(tf1);
		rankTitle.setTypeface(tf1);
		scoreTitle.setTypeface(tf1);
		complexityTitle.setTypeface(tf1);

		Resources res = getResources();
		// Without a "Region_Abb" extra the field is null and toLowerCase throws here; with it, a
		// key "NA" resolves the drawable "na_title".
		int id = res.getIdentifier(Region_Abb.toLowerCase() + "_title",
				"drawable", getPackageName());
		titleImage.setImageResource(id);
		listView = (ListView) findViewById(R.id.listView_game_menu);

		// The adapter constructor runs DisplayLevelStatus, so lockImages is sized and filled
		// before the ListView asks for rows.
		listView.setAdapter(new EfficientAdapter(this, Face1_List));
		DisplayLevelStatus();

	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and starts Region anew instead of returning to whatever is below in
		// the back stack.
		finish();
		Intent i = new Intent(this, Region.class);
		startActivity(i);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// Rebuilds the level list when the user comes back to this screen.
	@Override
	protected void onRestart() {
		super.onRestart();
		// A new adapter reruns DisplayLevelStatus and re-reads high scores as rows bind, so stages
		// cleared in Game show up.
		listView.setAdapter(new EfficientAdapter(this, Face1_List));
	}

	// This method converts String into its respective Drawable ID.
	public int ImageToID(String imageName, String prefix) {
		Resources res = getResources();
		// The drawable name is the prefix plus the lowercased name, e.g. ("3", "stage") looks up
		// "stage3"; a name with no match yields 0.
		int resourceId = res.getIdentifier(prefix
				+ imageName.toLowerCase(), "drawable", getPackageName());
		return resourceId;
	}

	// Checks level status from database.
	public void DisplayLevelStatus() {
		DataBaseHelper myDbHelper;
		myDbHelper = new DataBaseHelper(this);
		lockImages = new String[Face1_List.size()];
		for (int i = 0; i < Face1_List.size(); i++) {
			// The first level needs no database lookup and is always open.
			if (i == 0) {
				lockImages[i] = "unlock";
			} else {
				// Row i shows stage i+1, which opens when stage i is cleared; e.g. i = 2 asks
				// about stage 2 for the stage 3 row.
				int sc = myDbHelper.GetLevelStatus((i), Region_Abb);
				if (sc == 1) {
					lockImages[i] = "unlock";
				} else if (sc == 0) {
					lockImages[i] = "lock";
				}
			}
		}
		myDbHelper.close();
	}

	// Displays an alert dialog if the level is locked.
	public void LevelLockDialog(String title, String message) {

		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setIcon(R.drawable.lock);
		// The dialog reference is final so this listener can reach it; OK only dismisses.
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
			}
		});
		alertDialog.show();
	}

	/**
	 * Inner class, so rows read the outer activity's face lists, lockImages, tf2 and Region_Abb
	 * directly.
	 */
	public class EfficientAdapter extends BaseAdapter {

		// Class Variable Declaration
		private String TAG = EfficientAdapter.class.getSimpleName();
		private LayoutInflater mInflater;
		private Context context;
		private List<String> data = new ArrayList<String>();

		/**
		 * Leaves data empty, so getCount returns 0 and no rows are drawn.
		 */
		public EfficientAdapter(Context c) {
			mInflater = LayoutInflater.from(c);
			context = c;
		}

		public EfficientAdapter(Context context, List<String> data) {
			mInflater = LayoutInflater.from(context);
			this.context = context;
			// Copies the entries, so the row count is fixed at construction time.
			this.data.addAll(data);
			DisplayLevelStatus();
		}

		public int getCount() {

			return data.size();
		}

		public String getItem(int position) {

			return data.get(position);
		}

		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A ViewHolder keeps references to children views to avoid
			// unneccessary calls
			ViewHolder holder;
			// A view is inflated only when no recycled row is offered; recycled rows reuse the
			// holder stored in their tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.game_menu_row, parent,
						false);
				holder = new ViewHolder();
				holder.level = (ImageView) convertView
						.findViewById(R.id.imageView_level);
				holder.status = (ImageView) convertView
						.findViewById(R.id.imageView_gamemenu_status);
				holder.score = (TextView) convertView
						.findViewById(R.id.textView_gamemenu_row_score);
				holder.face1 = (ImageView) convertView
						.findViewById(R.id.imageView_face1);
				holder.face2 = (ImageView) convertView
						.findViewById(R.id.imageView_face2);
				holder.face3 = (ImageView) convertView
						.findViewById(R.id.imageView_face3);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			// Stage numbers are 1-based: position 0 is stage 1, drawn with "stage1".
			final int p1 = (position + 1);

			holder.level.setImageResource(ImageToID((p1 + ""), "stage"));

			holder.face1.setImageResource(ImageToID(Face1_List.get(position),
					""));
			holder.face2.setImageResource(ImageToID(Face2_List.get(position),
					""));
			holder.face3.setImageResource(ImageToID(Face3_List.get(position),
					""));

			holder.score.setTypeface(tf2);

			DataBaseHelper myDbHelper;
			myDbHelper = new DataBaseHelper(GameMenu.this);
			// Opens and closes a database connection each time a row is bound.
			final int StageScore = myDbHelper.getHighScore(p1, Region_Abb);
			myDbHelper.close();
			holder.score.setText("" + StageScore);
			Log.d("TAG", "status ids " + lockImages[position]);

			// Picks the "lock" or "unlock" drawable computed for this row.
			holder.status.setImageResource(ImageToID(lockImages[position], ""));

			// Replaced on every bind, so a recycled view launches the stage it currently shows.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// Game receives the region and the stage number as a string extra.
					if (position == 0) {
						Intent intent = new Intent(GameMenu.this, Game.class);
						intent.putExtra("Region_Abb", Region_Abb);
						intent.putExtra("Stage", p1 + "");
						startActivity(intent);
					} else if (position > 0) {
						// Reads the previous stage's status at tap time instead of the cached
						// lockImages entry.
						DataBaseHelper myDbHelper = new DataBaseHelper(
								GameMenu.this);
						int previousStageStatus = myDbHelper.GetLevelStatus(
								(position), Region_Abb);
						myDbHelper.close();
						if (previousStageStatus == 1) {
							Intent intent = new Intent(GameMenu.this,
									Game.class);
							intent.putExtra("Region_Abb", Region_Abb);
							intent.putExtra("Stage", p1 + "");
							startActivity(intent);
						} else {
							// The message names the previous stage; tapping position 2 (stage 3)
							// asks the player to clear level 2.
							LevelLockDialog("Level Lock",
									"To unlock this level clear level "
											+ (position));
						}
					}
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView status;
			TextView score;
			ImageView level;
			ImageView face1;
			ImageView face2;
			ImageView face3;
		}
	}

}
