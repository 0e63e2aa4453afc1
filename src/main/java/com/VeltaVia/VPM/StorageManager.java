package com.VeltaVia.VPM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Storage Management Class 
 * 
 * This class looks up pictures on the
 * readable sdcard. If sdcard is not there
 * than use internal storage
 */
public class StorageManager {

	// variable declaration
	private Context context;

	// class constructor
	public StorageManager(Context context) {
		this.context = context;
	}

	// check image is downloaded to storage or not.
	public boolean isImagePresent(String finalImageName) {

		try {
			// A read-only mount counts as available because this path only reads. While media is
			// mounted, the SD folder is checked first, then internal storage, where images are saved.
			if (isSdAvailable()) {
				File SD_CARD = Environment.getExternalStorageDirectory();
				File SD_CARD_PATH = new File(SD_CARD.getAbsolutePath()
						+ "/vip_facematch/");
				File file = new File(SD_CARD_PATH, finalImageName);
				if (!file.exists() && !context.getFileStreamPath(finalImageName).exists()) {
					return false;
				}
			} else {
				File file = context.getFileStreamPath(finalImageName);
				if (!file.exists()) {
					return false;
				}
			}
		} catch (Exception e) {
			// Any failure while checking is reported as "not present".
			return false;
		}

		return true;
	}

	// save image to  internal storage
	public boolean saveImageToInternalStorage(Bitmap image,
			String finalImageName) {
		try {
			FileOutputStream fos = context.openFileOutput(finalImageName,
					Context.MODE_PRIVATE);
			// The PNG format is lossless, so the quality value 100 is ignored. The file is always
			// written to internal storage, never to the SD card.
			image.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();

			return true;
		} catch (Exception e) {
			Log.e("saveToInternalStorage()", e.getMessage());
			return false;
		}
	}

	// Check if SD is present or not 
	public boolean isSdAvailable() {

		boolean mExternalStorageAvailable = false;
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			mExternalStorageAvailable = true;
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			// We can only read the media
			mExternalStorageAvailable = true;
		} else {
			// Something else is wrong. It may be one of many other states, but
			// all we need to know is we can neither read nor write
			mExternalStorageAvailable = false;
		}
		return mExternalStorageAvailable;
	}

	// Get image from memory.
	public Bitmap getImagefromMemory(String filename) {

		Bitmap thumbnail = null;

		try {
			// The SD card is tried first. A missing or undecodable file leaves thumbnail null,
			// which triggers the internal-storage attempt below.
			if (isSdAvailable()) {
				File SD_CARD = Environment.getExternalStorageDirectory();
				File SD_CARD_PATH = new File(SD_CARD.getAbsolutePath()
						+ "/vip_facematch/");
				thumbnail = BitmapFactory.decodeFile(SD_CARD_PATH + "/"
						+ filename);
			}
		} catch (Exception ex) {
			Log.e("getThumbnail() on external storage", ex.getMessage());
		}

		// if thumbnail in not found in external storage, try to load it from
		// internal storage
		if (thumbnail == null) {
			try {
				File filePath = context.getFileStreamPath(filename);
				FileInputStream fi = new FileInputStream(filePath);
				thumbnail = BitmapFactory.decodeStream(fi);
				fi.close();
			} catch (Exception ex) {
				Log.e("getThumbnail() on internal storage", ex.getMessage());
			}
		}
		// Null when neither location yields a decodable image.
		return thumbnail;
	}
}
