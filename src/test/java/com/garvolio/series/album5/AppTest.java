package com.garvolio.series.album5;

import static com.garvolio.series.album5.AlbumStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.garvolio.app.ViewManager;
import com.garvolio.app.data.BoardContainer;
import com.garvolio.app.data.Download;
import com.garvolio.app.data.Song;
import com.garvolio.app.ui.DMGallery;
import com.garvolio.core.tool.DownloadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The app's jobs from its start, through its own views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
	static final String TITLE = "林小雨:《夏日星河》";

	static String title(GarvolioAlbumMain main) {
		return ((TextView) main.findViewById(R.id.album_title)).getText().toString();
	}

	static int image(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Runs the main looper for a second, then draws the window, as a device's next frame does. */
	static void idle(GarvolioAlbumMain main) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View window = main.getWindow().getDecorView();
		window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** The tracks page, the gallery's second child. */
	static View albumView(GarvolioAlbumMain main) {
		return ((DMGallery) main.findViewById(R.id.gallery)).getChildAt(1);
	}

	static View tapSong(GarvolioAlbumMain main, int n) {
		ListView list = (ListView) main.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(n), n, n);
		return ShadowDialog.getLatestDialog().findViewById(R.id.play);
	}

	@Test
	public void startShowsTheCoverPageUnderTheAlbumTitle() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		DMGallery gallery = (DMGallery) main.findViewById(R.id.gallery);
		assertEquals(TITLE, title(main));
		assertEquals(0, gallery.getCurrentView());
		assertTrue(gallery.getChildAt(0).isShown());
		assertEquals(4, gallery.getChildCount());
		assertNotNull(main.findViewById(R.id.cover_tab).getBackground());
		assertNull(main.findViewById(R.id.album_tab).getBackground());
		assertNotNull(GarvolioAlbumMain.mService);
		assertNotNull(DownloadUtil.sService);
	}

	/** A finger dragged across the view in ten steps of 20 ms. */
	static void swipe(GarvolioAlbumMain main, View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 10; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, from + (to - from) * i / 10, 150, 0));
		}
		idle(main);
	}

	@Test
	public void tabsAndSwipesSwitchThePageTheTitleAndTheSelectedTab() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		DMGallery gallery = (DMGallery) main.findViewById(R.id.gallery);
		int[] tabs = { R.id.album_tab, R.id.download_tab, R.id.more_tab, R.id.cover_tab };
		int[] pages = { 1, 2, 3, 0 };
		String[] titles = { TITLE, "下载", "更多", TITLE };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			idle(main);
			assertEquals(pages[i], gallery.getCurrentView());
			assertEquals(pages[i] * gallery.getWidth(), gallery.getScrollX());
			assertEquals(titles[i], title(main));
			for (int tab : tabs) {
				assertEquals(tab == tabs[i], main.findViewById(tab).getBackground() != null);
			}
		}
		swipe(main, gallery, 250, 50);
		assertEquals(1, gallery.getCurrentView());
		assertEquals(gallery.getWidth(), gallery.getScrollX());
		assertNotNull(main.findViewById(R.id.album_tab).getBackground());
		assertNull(main.findViewById(R.id.cover_tab).getBackground());
		swipe(main, gallery, 50, 250);
		assertEquals(0, gallery.getCurrentView());
		assertEquals(TITLE, title(main));
		swipe(main, gallery, 50, 250);
		assertEquals(0, gallery.getCurrentView());
	}

	@Test
	public void tracksPageListsTheSongsAndItsTabsShowTheAlbumAndTheSinger() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		main.findViewById(R.id.album_tab).performClick();
		idle(main);
		ListView list = (ListView) main.findViewById(R.id.listview);
		assertEquals(4, list.getCount());
		View row = list.getChildAt(2);
		assertEquals("03.", ((TextView) row.findViewById(R.id.num)).getText().toString());
		assertEquals("海边的信", ((TextView) row.findViewById(R.id.song_name)).getText().toString());
		assertEquals(4.5f, ((RatingBar) row.findViewById(R.id.song_value)).getRating(), 0);
		assertEquals("作词：林小雨　作曲：林小雨", ((TextView) row.findViewById(R.id.author)).getText().toString());
		BoardContainer.instance().getSongs().set(2, new Song("503", "海边的信", "Ke$ha", "A\\B", "9", "", "", ""));
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		idle(main);
		assertEquals("作词：Ke$ha　作曲：A\\B", ((TextView) list.getChildAt(2).findViewById(R.id.author)).getText().toString());

		View album = albumView(main);
		View albumTab = album.findViewById(R.id.album_tab);
		albumTab.performClick();
		idle(main);
		assertFalse(list.isShown());
		assertTrue(album.findViewById(R.id.album_layout_content).isShown());
		assertEquals(" 歌　　手：林小雨", ((TextView) album.findViewById(R.id.album_desc2)).getText().toString());
		assertTrue(((TextView) album.findViewById(R.id.album_desc)).getText().toString().startsWith("《夏日星河》"));
		assertEquals(main.getResources().getColor(R.drawable.tab_text_s),
				((TextView) album.findViewById(R.id.album_tab_name)).getCurrentTextColor());
		assertEquals(albumTab.getLeft(), ballAt(album));

		album.findViewById(R.id.singer_tab).performClick();
		idle(main);
		assertTrue(album.findViewById(R.id.singer_layout_content).isShown());
		assertFalse(album.findViewById(R.id.album_layout_content).isShown());
		assertEquals(" 星座：双子座", ((TextView) album.findViewById(R.id.singer_desc5)).getText().toString());

		album.findViewById(R.id.song_tab).performClick();
		idle(main);
		assertTrue(list.isShown());
		assertEquals(0, ballAt(album));
	}

	/** Where the tab ball is drawn: the first column of the ball view that it colours. */
	static int ballAt(View album) {
		View ball = album.findViewById(R.id.thumb);
		Bitmap bitmap = Bitmap.createBitmap(ball.getWidth(), ball.getHeight(), Bitmap.Config.ARGB_8888);
		ball.draw(new Canvas(bitmap));
		for (int x = 0; x < bitmap.getWidth(); x++) {
			if (bitmap.getPixel(x, ball.getHeight() / 2) != 0) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void theAlbumAndSingerPicturesOpenBigAndClose() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		View album = albumView(main);
		int[] pictures = { R.id.album_image, R.id.singer_image };
		int[] big = { R.drawable.album_big, R.drawable.singer_big };
		for (int i = 0; i < pictures.length; i++) {
			album.findViewById(pictures[i]).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(dialog.isShowing());
			assertEquals(big[i], image(dialog.getWindow().getDecorView(), R.id.big_image));
			dialog.findViewById(R.id.close).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void playStartsTheSongAndPlayAgainPausesIt() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		main.findViewById(R.id.album_tab).performClick();
		idle(main);
		ListView list = (ListView) main.findViewById(R.id.listview);
		View play = tapSong(main, 1);
		assertEquals(R.drawable.play, image((View) play.getParent(), R.id.play));
		play.performClick();
		waitFor(() -> GarvolioAlbumMain.mService.getState() == 1);
		assertEquals("http://localhost:8765/02.mp3", GarvolioAlbumMain.mService.getCurrentPath());
		idle(main);
		assertTrue(list.getChildAt(1).findViewById(R.id.play).isShown());
		assertEquals(R.drawable.play_icon, image(list.getChildAt(1), R.id.play));
		assertFalse(list.getChildAt(0).findViewById(R.id.play).isShown());

		play = tapSong(main, 1);
		assertEquals(R.drawable.pause, image((View) play.getParent(), R.id.play));
		play.performClick();
		waitFor(() -> GarvolioAlbumMain.mService.getState() == 0);
		idle(main);
		assertEquals(R.drawable.pause_icon, image(list.getChildAt(1), R.id.play));
	}

	@Test
	public void morePageLoadsTheAlbumsPageAndRefreshReloadsIt() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		main.findViewById(R.id.more_tab).performClick();
		WebView web = (WebView) main.findViewById(R.id.webview);
		assertEquals("https://wap.albums.example?/i=860000000000005&v=ALB1.0_5", shadowOf(web).getLastLoadedUrl());
		main.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(web).getReloadInvocations());
	}

	@Test
	public void backAsksToQuitAndDestroyStopsTheServicesWithTasksPaused() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(main);
		assertFalse(quit.isShowing());
		assertFalse(main.isFinishing());

		// No song host runs here: the download stays connecting.
		DownloadTest.download(main, 0);
		waitFor(() -> DownloadTest.task(0) != null && DownloadTest.task(0).getState() == Download.DOWNLOADING);
		AlbumStart.app.destroy();
		assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertEquals("com.garvolio.app.download.DownloadService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		assertEquals("com.garvolio.app.media.MusicService",
				shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
		AlbumStart.downloadService.destroy();
		assertEquals(Download.DOWNLOAD_PAUSE, DownloadTest.stored().get(0).getState());
	}

	@Test
	public void viewManagerGoesToViewsByNameAndHandlesWindowRequests() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		ViewManager manager = ViewManager.instance(main);
		assertFalse(manager.goToView("com.garvolio.app.ui.NoSuchView"));
		assertTrue(manager.goToView("com.garvolio.app.ui.MultiView"));
		idle(main);
		assertTrue(main.findViewById(R.id.gallery).isShown());

		manager.handleMsg(Message.obtain(null, ViewManager.ViewOp.REQUEST_FULLSCREEN));
		main.getWindow().getDecorView().setBackgroundColor(0xFFFFFFFF);
		manager.handleMsg(Message.obtain(null, ViewManager.ViewOp.REQUEST_BACKGROUND));
		idle(main);
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(0xFF000000, ((ColorDrawable) main.getWindow().getDecorView().getBackground()).getColor());
	}
}
