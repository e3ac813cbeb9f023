/*
 * SQLite helper for the downloads table in album.db, which records each song download's ids, URLs,
 * sizes, progress, status and track metadata. Writes either pass a few raw columns or turn a
 * Download into ContentValues, and reads turn each row back into a Download by fixed column index.
 * Rows are matched by sid for deletes, existence checks and full updates, but by downloadUrl for
 * progress updates. Each method opens the helper's database itself, so callers need no setup
 * beyond constructing it.
 */
package com.garvolio.app.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garvolio.core.tool.CommonTimeUtil;
import com.garvolio.core.tool.Log;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class AlbumDB extends SQLiteOpenHelper {

	private final static String DATABASE_NAME = "album.db";
	/**
	 * Raising this makes onUpgrade drop and recreate the table, erasing every stored download.
	 */
	private final static int DATABASE_VERSION = 1;
	/**
	 * Pattern used to stamp the date and lst columns with the current time.
	 */
	public final static String FORMAT_TIME = "yyyy-MM-dd HH:mm:ss";

	public AlbumDB(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column order here defines the indexes getDownloadByDb reads through DownloadStru, since
		// queries request all columns; adding or reordering a column means updating those indexes
		// too.
		db.execSQL("create table downloads (_id INTEGER primary key autoincrement, uid TEXT, sid TEXT, date TEXT, downloadUrl TEXT, auditionUrl TEXT, lowQualUrl TEXT, percent INTEGER, wsize LONG, dsize LONG, path TEXT, oname TEXT, singer TEXT, status INTEGER, lst TEXT, type TEXT, durationtime INTEGER, likemusicflag INTEGER, popindex INTEGER, style TEXT, kbps TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion,
			int newVersion) {
		sqLiteDatabase.execSQL("DROP TABLE IF EXISTS downloads");
		onCreate(sqLiteDatabase);
	}

	/**
	 * @param songId
	 *            歌曲id
	 * @param downloadUrl
	 *            下载地址
	 * @param wholeSize
	 *            总大小
	 * @param downSize
	 *            已下载部分大小
	 * @param path
	 *            路径
	 * @param songName
	 *            歌曲名
	 * @param status
	 *            下载状态
	 * @param durationTime
	 *            时长
	 * **/
	public long insert(String songId, String downloadUrl, long wholeSize,
			long downSize, String path, String songName, int status,
			int durationTime) {
		// Writes only eight columns; the rest, such as uid, date, percent, singer and the URLs
		// other than downloadUrl, stay null.
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("sid", songId);
		values.put("downloadUrl", downloadUrl);
		values.put("wsize", wholeSize);
		values.put("dsize", downSize);
		values.put("path", path);
		values.put("oname", songName);
		values.put("status", status);
		values.put("durationtime", durationTime);
		// Returns the new row id, or -1 if SQLite rejects the insert.
		return sqLiteDatabase.insert("downloads", null, values);
	}

	public void delete(String songId) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Removes every row with this song id, not just one.
		sqLiteDatabase.delete("downloads", "sid=? ", new String[] { songId });
	}
	
	public void deleteAll() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		sqLiteDatabase.delete("downloads", null,  null);
	}

	public ArrayList<Download> query() {
		ArrayList<Download> list = new ArrayList<Download>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cur = sqLiteDatabase.query("downloads", null, null, null, null,
				null, null);
		try {
			// moveToFirst is false on an empty result, so the method then returns an empty list
			// rather than null.
			if (cur != null && cur.moveToFirst()) {
				do {
					list.add(this.getDownloadByDb(cur));
				} while (cur.moveToNext());
			}
		} finally {
			// Closing in finally releases the cursor even when building a Download throws.
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	/***
	 * 查询下载(列表）
	 * */
	public ArrayList<Download> queryDownload() {
		ArrayList<Download> list = new ArrayList<Download>();
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		// Keeps every row whose status is not DOWNLOADED.
		Cursor cur = sqLiteDatabase.query("downloads", null, "status<>? ",
				new String[] { String.valueOf(Download.DOWNLOADED) }, null, null, null);
		try {
			if (cur != null && cur.moveToFirst()) {
				do {
					list.add(this.getDownloadByDb(cur));
				} while (cur.moveToNext());
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return list;
	}

	public boolean queryIsExist(String sid) {
		SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();
		Cursor cur = sqLiteDatabase.query("downloads", null, "sid=? ",
				new String[] { sid }, null, null, null);
		try {
			// One matching row is enough; the finally block still closes the cursor before true is
			// returned.
			if (cur != null && cur.moveToFirst()) {
				return true;
			}
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return false;
	}

	public void update(String downloadUrl, long downSize, int status) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("dsize", downSize);
		values.put("status", status);

		// Matches by downloadUrl rather than sid, so every row sharing that URL gets the same size
		// and status.
		sqLiteDatabase.update("downloads", values, "downloadUrl=? ",
				new String[] { downloadUrl });
	}
	/*** 全放置为暂停状态 ***/
	public void updatePauseAll() {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Moves every waiting row to paused; rows in other states are left alone.
		values.put("status", Download.DOWNLOAD_PAUSE);
		sqLiteDatabase.update("downloads", values, "status=? ",
				new String[] { String.valueOf(Download.DOWNLOAD_WAITING) });
	}

	public void insertData(Download mdownload) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		// Passing 0 makes getValueFromDownload stamp date with the current time, marking when the
		// download was first recorded.
		ContentValues values = this.getValueFromDownload(mdownload, 0);
		sqLiteDatabase.insert("downloads", null, values);
	}

	public void updateData(Download mdownload) {
		SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
		ContentValues values = this.getValueFromDownload(mdownload, 1);
		// Updates all rows with this song id; passing 1 keeps the date already held by the
		// Download.
		sqLiteDatabase.update("downloads", values, "sid=? ",
				new String[] { mdownload.getSongID() });
	}

	/** 将数据库取出的数据转换为Download实体类 **/
	private Download getDownloadByDb(Cursor cur) {
		int id = cur.getInt(DownloadStru.idx_KEY_ID);
		String date_download = cur.getString(DownloadStru.idx_KEY_DATE);
		cur.getString(DownloadStru.idx_KEY_UID);
		String downloadUrl = cur.getString(DownloadStru.idx_KEY_DOWNLOADURL);
		String auditionUrl = cur.getString(DownloadStru.idx_KEY_AUDITIONURL);
		String lowqualurl = cur.getString(DownloadStru.idx_KEY_LOWQUALURL);
		String oname = cur.getString(DownloadStru.idx_KEY_ORIGIN_NAME);
		String singer = cur.getString(DownloadStru.idx_KEY_SINGER_NAME);
		String date_last_update = cur.getString(DownloadStru.idx_KEY_LAST_DATE);
		String path = cur.getString(DownloadStru.idx_KEY_LOCAL_PATH);
		String songID = cur.getString(DownloadStru.idx_KEY_SID);
		String ntype = cur.getString(DownloadStru.idx_KEY_TYPE);
		int durationTime = cur.getInt(DownloadStru.idx_KEY_DURATIONTIME);
		int size_download = cur.getInt(DownloadStru.idx_KEY_DOWN_SIZE);
		int size_total = cur.getInt(DownloadStru.idx_KEY_WHOLL_SIZE);
		int percent = cur.getInt(DownloadStru.idx_KEY_DOWNLOAD_PERCENT);
		int state = cur.getInt(DownloadStru.idx_KEY_STATUS);
		// getValueFromDownload stores this flag as 1 or 0; any nonzero value reads back as true.
		boolean likeMusicFlag=cur.getInt(DownloadStru.idx_KEY_LIKEMUSICFLAG)!=0;
		String popIndex=cur.getString(DownloadStru.idx_KEY_POPINDEX);
		String style=cur.getString(DownloadStru.idx_KEY_STYLE);
		String kbps=cur.getString(DownloadStru.idx_KEY_KBPS);
		Download mdown = new Download(id, songID, downloadUrl, auditionUrl,
				lowqualurl, ntype, durationTime, likeMusicFlag, oname, singer,
				state, size_download, size_total, percent, date_download,
				date_last_update, path, popIndex, style, kbps);
		Log.d("DownloadsDao",
				"query db is :[" + id + " ][ " + date_download + "][ "
						+ downloadUrl + "]" + cur.toString()
						+ cur.getColumnCount());
		return mdown;
	}

	/**
	 * 将Download对象封装到ContentValues
	 * 
	 * @param download
	 *            下载对象
	 * @param dataType
	 *            1为更新（保留原下载日期），其他为新增
	 * */
	private ContentValues getValueFromDownload(Download download, int dataType) {
		ContentValues values = new ContentValues();
		if (dataType == 1) {
			values.put("date", download.getDateDownload());
		} else {
			// If formatting throws, the date key is left out, so an insert stores null and an
			// update leaves the old value.
			try {
				values.put("date", CommonTimeUtil.toStrDateFromUtilDateByFormat(
						new Date(), FORMAT_TIME));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		values.put("dsize", download.getSizeDownloaded());
		values.put("percent", download.getPercent());
		// lst is restamped with the current time on every insert and update.
		try {
			values.put("lst", CommonTimeUtil.toStrDateFromUtilDateByFormat(
					new Date(), FORMAT_TIME));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		values.put("durationtime", download.getDurationTime());
		values.put("sid", download.getSongID());
		values.put("type", download.getType());
		// Converts the boolean to 1 or 0 for the INTEGER column.
		if (download.getLikeMusicFlag()) {
			values.put("likemusicflag", 1);
		} else {
			values.put("likemusicflag", 0);
		}

		values.put("path", download.getPath());
		values.put("oname", download.getName());
		values.put("status", download.getState());
		values.put("singer", download.getSingerName());
		values.put("downloadUrl", download.getDownloadUrl());
		values.put("auditionUrl", download.getAuditionUrl());
		values.put("lowQualUrl", download.getLowqualUrl());
		values.put("wsize", download.getSizeTotal());
		values.put("popindex", download.getPopindex());
		values.put("style", download.getStyle());
		values.put("kbps", download.getKbps());
		return values;
	}

}
