/*
 * Keeps one app-wide writable SQLite database in a static field and offers static reads and writes
 * on its usage table. init opens it through the nested SQLiteOpenHelper. That helper creates the
 * table on first run, and on a version change it drops and recreates the table, losing the old
 * rows. init must run before any other method, or _db is still null. Rows move between Cursor,
 * UsageRecord and ContentValues through the two build methods.
 */
package com.calvera.hs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

public class GameBoxDBHelper {

	protected static Context CTX = null;

	private static SQLiteDatabase _db = null;

	protected static final String DATABASE_NAME = "gamebox.db";

	private static final int DATABASE_VERSION = 2;

	protected static final String TAG = "GameBoxDBHelper";

	public static void init(Context ctx) {
		// The context is replaced on every call, but the database is opened only on the first.
		CTX = ctx;
		if (_db == null) {
			_db = new DatabaseHelper(ctx).getWritableDatabase();
		}
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(UsageRecord.DATABASE_CREATE_USAGE_TABLE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + ", which will integrade all old data.");
			db.execSQL("DROP TABLE IF EXISTS " + UsageRecord.USAGE_TABLE);
			onCreate(db);
		}
	}

	public static final UsageRecord buildUsageRecord(Cursor cursor) {

		// Columns are looked up by name, so the cursor must be positioned on a row of the usage
		// table.
		long id = cursor.getLong(cursor
				.getColumnIndex(UsageRecord.USAGE_TABLE_ID_FIELD));
		long dateTime = cursor.getLong(cursor
				.getColumnIndex(UsageRecord.USAGE_TABLE_DATATIME_FIELD));
		int recordType = cursor
				.getInt(cursor
						.getColumnIndex(UsageRecord.USAGE_TABLE_RECORDTYPE_FIELD));
		String paramString = cursor
				.getString(cursor
						.getColumnIndex(UsageRecord.USAGE_TABLE_PARAMSTRING_FIELD));

		UsageRecord record = new UsageRecord();
		record._id = id;
		record.dateTime = dateTime;
		record.recordType = recordType;
		record.paramString = paramString;
		return record;
	}

	public static final ContentValues buildUsageRecordValues(UsageRecord record) {
		// _id is left out so the insert lets SQLite assign a fresh key.
		ContentValues cv = new ContentValues();
		cv.put(UsageRecord.USAGE_TABLE_DATATIME_FIELD, record.dateTime);
		cv.put(UsageRecord.USAGE_TABLE_RECORDTYPE_FIELD, record.recordType);
		cv.put(UsageRecord.USAGE_TABLE_PARAMSTRING_FIELD, record.paramString);
		return cv;
	}

	public static List<UsageRecord> getUsageRecords() {
		List<UsageRecord> all = new LinkedList<UsageRecord>();
		Cursor c = null;
		try {
			// Ordering by _id ascending returns the records in insertion order. The finally block
			// closes the cursor even if reading a row throws.
			c = _db.query(UsageRecord.USAGE_TABLE, null, null, null, null,
					null, UsageRecord.USAGE_TABLE_ID_FIELD + " asc");
			while (c.moveToNext()) {
				UsageRecord record = buildUsageRecord(c);
				all.add(record);
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return all;
	}

	public static boolean deleteByID(final long id) {
		final int rowCount = _db
				.delete(UsageRecord.USAGE_TABLE,
						UsageRecord.USAGE_TABLE_ID_FIELD + "=?",
						new String[] { id + "" });
		// True only when exactly one row was removed; an unknown id gives false.
		return (1 == rowCount);
	}

	public static long addUsageRecord(UsageRecord record) {
		ContentValues cv = buildUsageRecordValues(record);

		// Returns the new row id, or -1 if SQLite reported an error.
		return _db.insert(UsageRecord.USAGE_TABLE, null, cv);
	}

}
