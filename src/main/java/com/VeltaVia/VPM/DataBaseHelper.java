package com.VeltaVia.VPM;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Scanner;

/**
 * The game's database: stages, face effects, persons, their face pictures and the scores of each
 * stage and region. Schema and data ship as one script in assets, run when the database is first
 * created.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "vpm.db";
	private static final String DB_SCRIPT = "vpm.sql";
	// The stage column that a caller names: "Face1", "Face2" or "Face3".
	private static final String FACE_COLUMN = "CASE ? WHEN 'Face1' THEN Face1 "
			+ "WHEN 'Face2' THEN Face2 WHEN 'Face3' THEN Face3 END";
	// The pictures of a region's persons.
	private static final String REGION_FACES = "SELECT f.Name FROM Faces f"
			+ " JOIN Persons p ON p.Key = f.Person WHERE p.Region = ?";
	private Context context;

	public DataBaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement of the script ends with a semicolon at the end of a line.
		try {
			InputStream in = context.getAssets().open(DB_SCRIPT);
			Scanner script = new Scanner(in, "UTF-8").useDelimiter(";\\s*\n");
			while (script.hasNext()) {
				String statement = script.next().trim();
				if (statement.length() > 0)
					db.execSQL(statement);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("Cannot read " + DB_SCRIPT, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// First column of every row of the query.
	private ArrayList<String> strings(String sql, String... args) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = getReadableDatabase().rawQuery(sql, args);
		while (cursor.moveToNext()) {
			list.add(cursor.getString(0));
		}
		cursor.close();
		return list;
	}

	// First column of the first row, or null when there is no row.
	private String string(String sql, String... args) {
		ArrayList<String> list = strings(sql, args);
		return list.isEmpty() ? null : list.get(0);
	}

	// First column of the first row as a number, or 0 when there is no row.
	private int number(String sql, String... args) {
		String value = string(sql, args);
		return value == null ? 0 : Integer.parseInt(value);
	}

	// ---------------Stages and effects-------------------
	public String getFaceName(int stage, String column) {
		return string("SELECT " + FACE_COLUMN + " FROM Stages WHERE Stage = ?", column, "" + stage);
	}

	// The effect names of one column for every stage, in stage order.
	public ArrayList<String> getFaces(String column) {
		return strings("SELECT " + FACE_COLUMN + " FROM Stages ORDER BY Stage", column);
	}

	public int getEffectID(String name) {
		return number("SELECT ID FROM Effects WHERE Name = ?", name);
	}

	public String getEffectName(int id) {
		return string("SELECT Name FROM Effects WHERE ID = ?", "" + id);
	}

	// ---------------Persons-------------------
	public String getPersonName(String key) {
		return string("SELECT Name FROM Persons WHERE Key = ?", key);
	}

	public String getPersonProfession(String key) {
		return string("SELECT Profession FROM Persons WHERE Key = ?", key);
	}

	public String getPersonDOB(String key) {
		return string("SELECT DOB FROM Persons WHERE Key = ?", key);
	}

	public String getCountry(String key) {
		return string("SELECT Country FROM Persons WHERE Key = ?", key);
	}

	public String getPersonWikiURL(String key) {
		return string("SELECT WikiURL FROM Persons WHERE Key = ?", key);
	}

	public String getPersonYoutubeURL(String key) {
		return string("SELECT YoutubeURL FROM Persons WHERE Key = ?", key);
	}

	public String getPersonFbURL(String key) {
		return string("SELECT FbURL FROM Persons WHERE Key = ?", key);
	}

	// ---------------Face pictures-------------------
	/**
	 * The pictures of effect effectId of the region's persons who have pictures for f1, f2 and f3,
	 * in random order, so that the three columns of a level don't line up.
	 */
	public ArrayList<String> getAllFaces(int f1, int f2, int f3, int effectId, String region) {
		String hasEffect = " AND f.Person IN (SELECT Person FROM Faces WHERE Effect = ?)";
		return strings(REGION_FACES + " AND f.Effect = ?" + hasEffect + hasEffect + hasEffect
				+ " ORDER BY RANDOM()", region, "" + effectId, "" + f1, "" + f2, "" + f3);
	}

	// Every picture of a region, for its download.
	public ArrayList<String> getRegionFaces(String region) {
		return strings(REGION_FACES + " ORDER BY f.Name", region);
	}

	public ArrayList<String> RandomLevelPersons(String region) {
		return strings("SELECT Key FROM Persons WHERE Region = ? ORDER BY RANDOM()", region);
	}

	// For each person in turn, the picture of a random effect.
	public ArrayList<String> RandomFace1(ArrayList<String> persons) {
		ArrayList<String> faces = new ArrayList<String>();
		for (String person : persons) {
			faces.add(string("SELECT Name FROM Faces WHERE Person = ? ORDER BY RANDOM() LIMIT 1",
					person));
		}
		return faces;
	}

	// Two columns of random faces of the persons, each column in its own random order.
	public ArrayList<Object> RandomFace2(ArrayList<String> persons) {
		ArrayList<Object> columns = new ArrayList<Object>();
		for (int i = 0; i < 2; i++) {
			ArrayList<String> shuffled = new ArrayList<String>(persons);
			Collections.shuffle(shuffled);
			columns.add(RandomFace1(shuffled));
		}
		return columns;
	}

	// ---------------Scores-------------------
	public int getHighScore(int stage, String region) {
		return number("SELECT Score FROM Scores WHERE Stage = ? AND Region = ?", "" + stage, region);
	}

	public int GetPK(int stage, String region) {
		return number("SELECT PK FROM Scores WHERE Stage = ? AND Region = ?", "" + stage, region);
	}

	public void UpdateScore(int pk, int stage, int score, String region) {
		getWritableDatabase().execSQL(
				"UPDATE Scores SET Score = ? WHERE PK = ? AND Stage = ? AND Region = ?",
				new Object[] { score, pk, stage, region });
	}

	// Marks the stage cleared.
	public void UpdateStatus(int stage, String region) {
		getWritableDatabase().execSQL("UPDATE Scores SET Status = 1 WHERE Stage = ? AND Region = ?",
				new Object[] { stage, region });
	}

	// 1 when the stage is cleared, else 0.
	public int GetLevelStatus(int stage, String region) {
		return number("SELECT Status FROM Scores WHERE Stage = ? AND Region = ?", "" + stage, region);
	}
}
