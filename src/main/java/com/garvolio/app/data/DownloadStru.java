/*
 * Defines the SQLite "downloads" table in one place: its name, its column names, each column's
 * position, the CREATE TABLE statement built from those names, and a default sort order. The class
 * has a private constructor and only static constants, so it is never instantiated. The index
 * constants follow the column order in DATABASE_CREATE and must change together with it.
 */
package com.garvolio.app.data;

public class DownloadStru {

	private DownloadStru() {
	}

	public static final String DOWNLOADS_TABLE = "downloads";

	/**
	 * Android's CursorAdapter requires a column named "_id", so this name should be kept.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_UID = "uid";
	public static final String KEY_SID = "sid";
	public static final String KEY_DATE = "date";
	public static final String KEY_DOWNLOADURL = "downloadUrl";
	public static final String KEY_AUDITIONURL = "auditionUrl";
	public static final String KEY_LOWQUALURL = "lowQualUrl";	
	public static final String KEY_DOWNLOAD_PERCENT = "percent";
	public static final String KEY_WHOLL_SIZE = "wsize";
	public static final String KEY_DOWN_SIZE = "dsize";
	public static final String KEY_LOCAL_PATH = "path";
	public static final String KEY_ORIGIN_NAME = "oname";
	public static final String KEY_SINGER = "singer";
	public static final String KEY_STATUS = "status";
	public static final String KEY_LAST_DATE = "lst";
	public static final String KEY_TYPE = "type";
	public static final String KEY_DURATIONTIME = "durationtime";
	public static final String KEY_LIKEMUSICFLAG = "likemusicflag";
	public static final String KEY_POPINDEX = "popindex";
	public static final String KEY_STYLE = "style";
	public static final String KEY_KBPS = "kbps";

	/**
	 * These are column positions in DATABASE_CREATE order. They are valid only for a cursor that
	 * selects every column in table order, such as SELECT *. For example, idx_KEY_STATUS = 13 is
	 * the fourteenth column, status. Inserting or reordering a column means renumbering everything
	 * after it.
	 */
	public static final int idx_KEY_ID = 0;
	public static final int idx_KEY_UID = 1;
	public static final int idx_KEY_SID = 2;
	public static final int idx_KEY_DATE = 3;
	public static final int idx_KEY_DOWNLOADURL = 4;
	public static final int idx_KEY_AUDITIONURL = 5;
	public static final int idx_KEY_LOWQUALURL = 6;
	public static final int idx_KEY_DOWNLOAD_PERCENT = 7;
	public static final int idx_KEY_WHOLL_SIZE = 8;
	public static final int idx_KEY_DOWN_SIZE = 9;
	public static final int idx_KEY_LOCAL_PATH = 10;
	public static final int idx_KEY_ORIGIN_NAME = 11;
	/**
	 * Pairs with KEY_SINGER even though the names differ.
	 */
	public static final int idx_KEY_SINGER_NAME = 12;
	public static final int idx_KEY_STATUS = 13;
	public static final int idx_KEY_LAST_DATE = 14;
	public static final int idx_KEY_TYPE = 15;
	public static final int idx_KEY_DURATIONTIME = 16;
	public static final int idx_KEY_LIKEMUSICFLAG = 17;
	public static final int idx_KEY_POPINDEX = 18;
	public static final int idx_KEY_STYLE = 19;
	public static final int idx_KEY_KBPS = 20;

	/**
	 * AUTOINCREMENT keeps _id values growing and never reuses them. SQLite accepts LONG as a type
	 * name and gives those columns NUMERIC affinity.
	 */
	public static final String DATABASE_CREATE = "create table "
			+ DownloadStru.DOWNLOADS_TABLE + " (" + DownloadStru.KEY_ID
			+ " INTEGER primary key autoincrement, " + DownloadStru.KEY_UID
			+ " TEXT, " + DownloadStru.KEY_SID + " TEXT, "
			+ DownloadStru.KEY_DATE + " TEXT, " + DownloadStru.KEY_DOWNLOADURL
			+ " TEXT, " + DownloadStru.KEY_AUDITIONURL + " TEXT, " 
			+ DownloadStru.KEY_LOWQUALURL + " TEXT, "
			+ DownloadStru.KEY_DOWNLOAD_PERCENT + " INTEGER, " 
			+ DownloadStru.KEY_WHOLL_SIZE + " LONG, " 
			+ DownloadStru.KEY_DOWN_SIZE + " LONG, "
			+ DownloadStru.KEY_LOCAL_PATH + " TEXT, " + DownloadStru.KEY_ORIGIN_NAME
			+ " TEXT, " + DownloadStru.KEY_SINGER + " TEXT, " + DownloadStru.KEY_STATUS
			+ " INTEGER, " + DownloadStru.KEY_LAST_DATE + " TEXT, "
			+ DownloadStru.KEY_TYPE + " TEXT, " + DownloadStru.KEY_DURATIONTIME 
			+ " INTEGER, " + DownloadStru.KEY_LIKEMUSICFLAG 
			+ " INTEGER, " + DownloadStru.KEY_POPINDEX
			+ " INTEGER, " + DownloadStru.KEY_STYLE
			+ " TEXT, " + DownloadStru.KEY_KBPS + " TEXT);";
	

	/**
	 * Lists the newest rows first, because autoincrement ids grow with each insert.
	 */
	public static final String DEFAULT_SORT_ORDER = KEY_ID + " DESC";
}
