/*
 * Reads album.xml from assets, binds the download and music services, and hands further setup to
 * ViewManager. The music service is started and bound on a worker thread, and its instance is
 * published through the static mService once the connection callback fires. Back asks before
 * quitting, and onDestroy unbinds and stops both services.
 */
package com.garvolio.series.album5;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;

import com.garvolio.app.ViewManager;
import com.garvolio.app.download.DownloadService;
import com.garvolio.app.media.MusicService;
import com.garvolio.core.tool.DMUtil;
import com.garvolio.core.tool.DownloadUtil;

import java.io.IOException;
import java.io.InputStream;

public class GarvolioAlbumMain extends Activity {
	private String file = "album.xml";
	/**
	 * Set only by mConnection, this stays null until the service connects and becomes null again
	 * after it disconnects.
	 */
	public static MusicService mService = null;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android rejects this request if a content view is already set, so it has to come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		parseXML();
		DownloadUtil.bindToService(this);

		bindService();
		ViewManager.instance(this).init();
	}

	private void bindService() {
		Runnable r = new Runnable() {
			public void run() {
				try {
					Intent it = new Intent();
					it.setClass(GarvolioAlbumMain.this, MusicService.class);
					startService(it);
					// With flags of 0 the bind does not create the service, so the startService
					// call just above is what brings it up.
					bindService(it, mConnection, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}

			};
		};
		new Thread(r).start();
	}

	private void parseXML() {
		try {
			// If the asset cannot be opened, the exception is printed and parsing is skipped.
			InputStream in = getResources().getAssets().open(file);
			DMUtil.doParse(in);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private ServiceConnection mConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder obj) {
			mService = ((MusicService.LocalBinder) obj).getService();
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showQuitDialog();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void showQuitDialog() {
		new AlertDialog.Builder(this).setIcon(R.drawable.icon).setTitle(
				R.string.quit_title).setMessage(
				getResources().getString(R.string.quit_message))
				.setPositiveButton(R.string.btn_ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								int pid = android.os.Process.myPid();
								// Killing the process ends the app at once, so onDestroy is not
								// reached on this path.
								android.os.Process.killProcess(pid);
							}
						}).setNegativeButton(R.string.btn_cancel, null).show();
	}

	@Override
	protected void onDestroy() {
		unbindService(mConnection);
		// mService can still be null here if the connection never completed.
		DownloadUtil.unbindFromService(mService);
		stopService(new Intent(this, DownloadService.class));
		stopService(new Intent(this, MusicService.class));
		super.onDestroy();
	}
}
