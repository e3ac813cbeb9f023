package com.garvolio.app.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.io.IOException;

/**
 * 播放歌曲：同一时间只放一首，再放同一首时从暂停处继续。
 */
public class MusicService extends Service {
	private final IBinder mBinder = new LocalBinder();
	private MediaPlayer mPlayer;
	private String mCurrentPath = "";

	public class LocalBinder extends Binder {
		public MusicService getService() {
			return MusicService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public synchronized void play(String path) {
		try {
			if (mPlayer == null || !path.equals(mCurrentPath)) {
				if (mPlayer != null) {
					mPlayer.release();
					mPlayer = null;
				}
				MediaPlayer player = new MediaPlayer();
				player.setDataSource(path);
				player.prepare();
				mPlayer = player;
				mCurrentPath = path;
			}
			mPlayer.start();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public synchronized void pause() {
		if (mPlayer != null) {
			mPlayer.pause();
		}
	}

	/** 1 播放中，0 暂停或未播放 */
	public synchronized int getState() {
		return mPlayer != null && mPlayer.isPlaying() ? 1 : 0;
	}

	public String getCurrentPath() {
		return mCurrentPath;
	}

	@Override
	public synchronized void onDestroy() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
		super.onDestroy();
	}
}
