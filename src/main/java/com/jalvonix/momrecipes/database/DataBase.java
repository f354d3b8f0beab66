package com.jalvonix.momrecipes.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The recipes database bundled in assets, copied to the app's database folder on first run and
 * read and written there.
 */
public class DataBase {

	private static final String DB_NAME = "MomRecipes.sqlite";

	Context context;
	SQLiteDatabase myDataBase;

	public DataBase(Context context) {
		this.context = context;
	}

	/**
	 * Copies the bundled database into place unless an earlier run did, so favourites marked
	 * since are kept.
	 */
	public void createDataBase() throws IOException {
		File dbFile = context.getDatabasePath(DB_NAME);
		if (dbFile.exists())
			return;

		dbFile.getParentFile().mkdirs();
		InputStream in = context.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		byte[] buffer = new byte[1024];
		int length;
		while ((length = in.read(buffer)) > 0) {
			out.write(buffer, 0, length);
		}
		out.close();
		in.close();
	}

	/**
	 * Runs the statement at once, so an UPDATE sent here takes effect even when its cursor is
	 * closed untouched.
	 */
	public Cursor selectQuery(String query) {
		if (myDataBase == null)
			myDataBase = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
					SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = myDataBase.rawQuery(query, null);
		cursor.getCount();
		return cursor;
	}

	public void close() {
		if (myDataBase != null)
			myDataBase.close();
	}
}
