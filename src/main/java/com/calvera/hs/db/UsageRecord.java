/*
 * Describes one row of the usage table: its column names, the SQL that creates it and the fields
 * the database helper copies in and out.
 */
package com.calvera.hs.db;

public class UsageRecord {
	/**
	 * AUTOINCREMENT makes SQLite keep issuing higher ids and never reuse those of deleted rows.
	 */
	public static final String DATABASE_CREATE_USAGE_TABLE = "create table "
			+ UsageRecord.USAGE_TABLE + " (" + UsageRecord.USAGE_TABLE_ID_FIELD
			+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ UsageRecord.USAGE_TABLE_DATATIME_FIELD + " INTEGER,"
			+ UsageRecord.USAGE_TABLE_RECORDTYPE_FIELD + " INTEGER,"
			+ UsageRecord.USAGE_TABLE_PARAMSTRING_FIELD + " TEXT " + ")";

	public static final String USAGE_TABLE = "usage";

	public static final String USAGE_TABLE_ID_FIELD = "_id";

	public static final String USAGE_TABLE_DATATIME_FIELD = "dateTime";

	public static final String USAGE_TABLE_RECORDTYPE_FIELD = "recordType";

	public static final String USAGE_TABLE_PARAMSTRING_FIELD = "paramString";

	/**
	 * Values stored in recordType to mark a start or an end.
	 */
	public static final int RECORD_TYPE_START = 1;

	public static final int RECORD_TYPE_END = 2;

	public String gmt;
	public String imei;
	public long startTime;
	public long duration;
	public String packageName;

	public long _id;

	public long dateTime;
	public int recordType;
	public String paramString = "";
}
