package com.garvolio.series.album5;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvolio.app.ViewManager;
import com.garvolio.app.download.DownloadService;
import com.garvolio.app.media.MusicService;
import com.garvolio.app.ui.AlbumView;
import com.garvolio.app.ui.MultiView;
import com.garvolio.core.tool.DownloadUtil;
import com.garvolio.core.tool.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;


/**
 * Starts the app as a device would, with Robolectric as the host: mvn -B test -Dtest=AlbumStart
 * saves the first page as target/album5.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumStart {
	public static ActivityController<GarvolioAlbumMain> app;
	public static ServiceController<DownloadService> downloadService;
	public static ServiceController<MusicService> musicService;

	/**
	 * The host's part: both services built and handed to bindService, a media-info provider for
	 * MediaPlayer, a device id; then GarvolioAlbumMain, until its first page shows.
	 */
	public static GarvolioAlbumMain start() throws Exception {
		// A device starts a new process with the app's statics at their first values; Robolectric
		// keeps them from test to test, so they are set back here.
		ViewManager.instance(null).destory();
		for (Class<?> c : new Class<?>[] { MultiView.class, AlbumView.class }) {
			Field f = c.getDeclaredField("currentView");
			f.setAccessible(true);
			f.setInt(null, 0);
		}
		Preferences.defaultDownloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/%s";
		Application application = RuntimeEnvironment.getApplication();
		downloadService = bind(application, Robolectric.buildService(DownloadService.class).create());
		musicService = bind(application, Robolectric.buildService(MusicService.class).create());
		ShadowMediaPlayer.setMediaInfoProvider(path -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(application.getSystemService(TelephonyManager.class)).setDeviceId("860000000000005");
		app = Robolectric.buildActivity(GarvolioAlbumMain.class).setup();
		GarvolioAlbumMain main = app.get();
		waitFor(() -> GarvolioAlbumMain.mService == musicService.get() && DownloadUtil.sService != null
				&& DownloadUtil.sService.asBinder() == downloadService.get().onBind(null)
				&& main.findViewById(R.id.album_title) != null);
		return main;
	}

	private static <T extends Service> ServiceController<T> bind(Application app, ServiceController<T> service) {
		Class<?> cls = service.get().getClass();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, cls),
				new ComponentName(app, cls), service.get().onBind(null));
		return service;
	}

	public interface Condition {
		boolean getAsBoolean() throws Exception;
	}

	/** Runs the main looper (its clock too) until the condition holds, for at most 20 s. */
	public static void waitFor(Condition condition) throws Exception {
		for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	/** Saves the window as a PNG and returns the texts shown on it, one a line. */
	public static String screen(View root, String png) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		StringBuilder texts = new StringBuilder();
		texts(root, texts);
		return texts.toString();
	}

	private static void texts(View view, StringBuilder texts) {
		if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	@Test
	public void run() throws Exception {
		GarvolioAlbumMain main = start();
		System.out.println(screen(main.getWindow().getDecorView(), "target/album5.png"));
	}
}
