package com.garvolio.core.tool;

import android.app.Activity;
import android.text.Html;
import android.util.Xml;

import com.garvolio.app.data.Album;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.app.data.Song;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DMUtil {

	/**
	 * 解析专辑文件：一个 album 元素（专辑的18个字段为其属性），其下每个 song 元素为一首歌，按文件顺序。
	 */
	public static void doParse(InputStream in) throws IOException {
		ArrayList<Song> songs = new ArrayList<Song>();
		try {
			XmlPullParser p = Xml.newPullParser();
			p.setInput(in, "utf-8");
			for (int type = p.getEventType(); type != XmlPullParser.END_DOCUMENT; type = p.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				if (p.getName().equals("album")) {
					BoardContainer.instance().setAlbum(new Album(attr(p, "coverUrl"), attr(p, "albumId"),
							attr(p, "albumName"), attr(p, "albumType"), attr(p, "albumPicUrl"),
							attr(p, "albumSingerName"), attr(p, "singerPicUrl"), attr(p, "singerNickName"),
							attr(p, "singerBirth"), attr(p, "singerAstro"), attr(p, "singerBloodType"),
							attr(p, "singerNativePlace"), attr(p, "albumProvider"), attr(p, "issueTime"),
							attr(p, "language"), attr(p, "albumDesc"), attr(p, "singerDesc"), attr(p, "linkMoreUrl")));
				} else if (p.getName().equals("song")) {
					songs.add(new Song(attr(p, "id"), attr(p, "name"), attr(p, "authors"), attr(p, "compose"),
							attr(p, "value"), attr(p, "playUrl"), attr(p, "downloadUrl"), attr(p, "lowQualUrl")));
				}
			}
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
		BoardContainer.instance().setSongs(songs);
	}

	private static String attr(XmlPullParser p, String name) {
		return p.getAttributeValue(null, name);
	}

	/** 1023 → "1023B"，2048 → "2.0K"，3145728 → "3.0M" */
	public static String formatSize(int bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		} else if (bytes < 1024 * 1024) {
			return getFloat2(bytes / 1024f) + "K";
		}
		return getFloat2(bytes / 1048576f) + "M";
	}

	/** 保留两位小数 */
	public static float getFloat2(float f) {
		return Math.round(f * 100) / 100f;
	}

	/** 已完成的百分比；总数未知（0）时为 0 */
	public static int getPercent(int done, int total) {
		return total <= 0 ? 0 : (int) (done * 100L / total);
	}

	public static int getWindowswidth(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getWidth();
	}

	public static int getWindowHeight(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getHeight();
	}

	/** 还原歌名中的转义字符，如 "&amp;" → "&" */
	public static String characterDecode(String str) {
		return Html.fromHtml(str).toString();
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
