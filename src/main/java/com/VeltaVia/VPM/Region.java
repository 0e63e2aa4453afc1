package com.VeltaVia.VPM;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/*
 * Lets the player choose a region, then opens GameMenu for it. Region NA's pictures ship with
 * the app; every other region's pictures are fetched from the data server into storage first.
 */
public class Region extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.region);
		findViewById(R.id.button_region_na).setOnClickListener(this);
		findViewById(R.id.button_region_sa).setOnClickListener(this);
		findViewById(R.id.button_region_eu).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button's tag is its region abbreviation.
		String Region_Abb = (String) v.getTag();
		if (Region_Abb.equals("NA")) {
			openGameMenu(Region_Abb);
		} else {
			downloadRegion(Region_Abb);
		}
	}

	private void openGameMenu(String Region_Abb) {
		Intent intent = new Intent(this, GameMenu.class);
		intent.putExtra("Region_Abb", Region_Abb);
		startActivity(intent);
	}

	// Fetches the region's pictures off the main thread, then opens GameMenu, or shows a short
	// message and stays here when the download fails.
	private void downloadRegion(final String Region_Abb) {
		DataBaseHelper myDbHelper = new DataBaseHelper(this);
		final ArrayList<String> pictures = myDbHelper.getRegionFaces(Region_Abb);
		myDbHelper.close();
		new Thread(new Runnable() {
			public void run() {
				final boolean done = fetchMissing(Region_Abb, pictures);
				runOnUiThread(new Runnable() {
					public void run() {
						if (done) {
							openGameMenu(Region_Abb);
						} else {
							Toast.makeText(Region.this, "Download failed, please try again",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	// Stores each picture that StorageManager does not find, under the name that Game and
	// ViewProfile read it by; true when every picture is there.
	private boolean fetchMissing(String Region_Abb, ArrayList<String> pictures) {
		StorageManager sManager = new StorageManager(getBaseContext());
		String server = getString(R.string.data_server_url) + Region_Abb + "/";
		try {
			for (String picture : pictures) {
				// Region "sa" files carry ".jpg" twice, as Game.ImageProcessing reads them.
				String fileName = Region_Abb.equals("SA") ? picture + ".jpg" : picture;
				if (!sManager.isImagePresent(fileName)) {
					InputStream in = new URL(server + picture).openStream();
					Bitmap bmp = BitmapFactory.decodeStream(in);
					in.close();
					if (bmp == null || !sManager.saveImageToInternalStorage(bmp, fileName)) {
						return false;
					}
				}
			}
			return true;
		} catch (Exception e) {
			Log.e("Region download", "" + e);
			return false;
		}
	}
}
