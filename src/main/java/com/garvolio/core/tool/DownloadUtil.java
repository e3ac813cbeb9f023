package com.garvolio.core.tool;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.garvolio.app.data.AlbumDB;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.app.data.Download;
import com.garvolio.app.data.Song;
import com.garvolio.app.download.DownloadService;
import com.garvolio.app.download.IDownloadService;
import com.garvolio.series.album5.R;

public class DownloadUtil {
	/** 绑定完成前为 null */
	public static IDownloadService sService = null;
	private static Context sContext;

	private static ServiceConnection sConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder obj) {
			sService = IDownloadService.Stub.asInterface(obj);
		}

		public void onServiceDisconnected(ComponentName className) {
			sService = null;
		}
	};

	public static void bindToService(Activity context) {
		sContext = context;
		Intent it = new Intent(context, DownloadService.class);
		context.startService(it);
		context.bindService(it, sConnection, 0);
	}

	/**
	 * Ends the binding bindToService made, through the context that made it.
	 */
	public static void unbindFromService(Context context) {
		sContext.unbindService(sConnection);
		sService = null;
	}

	/**
	 * 把歌曲加入下载列表并通知下载服务。lowQuality 为 true 时下载压缩版到压缩版目录，否则下载原版。
	 */
	public static void download(Activity context, Song song, boolean lowQuality) {
		String url = lowQuality ? song.getLowQualUrl() : song.getDownloadUrl();
		if (DMUtil.isEmpty(url)) {
			Toast.makeText(context, R.string.download_url_null, Toast.LENGTH_SHORT).show();
			return;
		}
		AlbumDB albumDB = new AlbumDB(context);
		try {
			if (albumDB.queryIsExist(song.getId())) {
				Toast.makeText(context, R.string.song_exist, Toast.LENGTH_SHORT).show();
				return;
			}
			String path = Preferences.defaultDownloadPath.replaceAll("%s", context.getString(R.string.app_name))
					+ (lowQuality ? Download.path_compact : Download.path_org);
			albumDB.insertData(new Download(song.getId(), url, song.getPlayUrl(), song.getLowQualUrl(),
					url.substring(url.lastIndexOf('.')), 0, false, song.getSongName(),
					BoardContainer.instance().getAlbum().getAlbumSingerName(), Download.DOWNLOAD_WAITING,
					0, 0, 0, "", "", path, "", "", ""));
		} finally {
			albumDB.close();
		}
		Toast.makeText(context, R.string.download_addtolist, Toast.LENGTH_SHORT).show();
		try {
			sService.startDownload();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
