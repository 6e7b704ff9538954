/*
 * Keeps scores in an app-private SQLite table that the constructor creates if it is absent, so a
 * new manager on the same activity reads rows that earlier ones stored. AddName_Editview puts the
 * name field on the layout from the UI thread, and newScore then reads that field, inserts a row
 * and removes the field, so the two must be called in that order. A second newScore without a new
 * field stores defaultName. load_localscores reads back the best rows and onDestroy closes the
 * database; the other lifecycle hooks do nothing.
 */
package com.beltaria.nudge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

/** The name field of the game-over screen, the scores kept on the device, and sharing a score. */
public class HighScoreManager
{
	public static class Highscore
	{
		public String hiscorename;
		public int highscore;
	}

	static final int SHARE_REQUEST = 1;
	Activity activity;
	ViewGroup layout;
	EditText name_field;
	SQLiteDatabase db;

	public HighScoreManager(Activity activity, Bundle savedInstanceState, ViewGroup layout) {
		this.activity = activity;
		this.layout = layout;
		db = activity.openOrCreateDatabase("highscores.db", Context.MODE_PRIVATE, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS highscores (name TEXT, score INTEGER)");
	}

	/** Adds a one-line field holding name, width px wide, centred, top px down. */
	public void AddName_Editview(final int width, final String name, final int top) {
		// Views may only be touched on the UI thread, so the field is built there; name_field is
		// set only once this runs, and a newScore before that finds null and stores defaultName.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				name_field = new EditText(activity);
				name_field.setSingleLine();
				name_field.setText(name);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
				params.topMargin = top;
				layout.addView(name_field, params);
			}
		});
	}

	/** Stores the score under the field's name, or defaultName when it is empty, and removes the field. */
	public void newScore(int score, String defaultName) {
		// Trimming turns "  Ann " into Ann and makes an all-space name count as empty.
		String name = name_field==null ? "" : name_field.getText().toString().trim();
		if (name.length()==0){name = defaultName;}
		// Bound arguments keep the typed name out of the SQL text, so quotes in a name are stored
		// as typed.
		db.execSQL("INSERT INTO highscores (name, score) VALUES (?, ?)", new Object[]{name, score});
		// name_field is cleared at once, before the posted removal runs, so the Runnable needs its
		// own final reference to the field.
		final EditText field = name_field;
		name_field = null;
		if (field!=null){
			activity.runOnUiThread(new Runnable() {
				public void run() { layout.removeView(field); }
			});
		}
	}

	/** The stored scores, best first, at most the 5 rows the screen has room for. */
	public Highscore[] load_localscores() {
		Cursor cursor = db.rawQuery("SELECT name, score FROM highscores ORDER BY score DESC LIMIT 5", null);
		// Sized from the cursor's row count, 0 to 5; an empty table gives an empty array, never
		// null.
		Highscore[] list = new Highscore[cursor.getCount()];
		for (int i=0;cursor.moveToNext();i++){
			list[i] = new Highscore();
			list[i].hiscorename = cursor.getString(0);
			list[i].highscore = cursor.getInt(1);
		}
		cursor.close();
		return list;
	}

	/** Hands the share to the Facebook app, for result; with no such app, toasts errorText. */
	public void postToFacebook(String title, String link, String description, String pictureUrl, String errorText) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		// The intent can go only to that package; when it is not installed, startActivityForResult
		// throws and the catch shows the toast.
		share.setPackage("com.facebook.katana");
		share.putExtra(Intent.EXTRA_SUBJECT, title);
		share.putExtra(Intent.EXTRA_TEXT, title+"\n"+description+"\n"+link+"\n"+pictureUrl);
		try {
			// SHARE_REQUEST returns as the requestCode of onActivityResult, which in this class
			// does nothing with it.
			activity.startActivityForResult(share, SHARE_REQUEST);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, errorText, Toast.LENGTH_LONG).show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) { }

	public void onResume() { }

	public void onSaveInstanceState(Bundle outState) { }

	public void onPause() { }

	/**
	 * After this the database is closed, so no further newScore or load_localscores calls can
	 * work.
	 */
	public void onDestroy() { db.close(); }
}
