/*
 * Drives the album's download feature end to end under Robolectric. Each test opens the app with
 * AlbumStart.start(), queues songs through the tracks list and its dialog, and checks the result
 * in three places: the download service's in-memory list (tasks), the AlbumDB rows (stored) and
 * the files on disk. A SongServer on port 8765 serves three seeded random files. Several tests
 * stop it, or put a one-shot handler in front of it, to keep a task from finishing, then restart
 * it so later tests again find a server on that port. storePaused skips the UI and plants a
 * half-done task in the database and its temp file before the service reloads.
 */
package com.garvolio.series.album5;

import static com.garvolio.series.album5.AlbumStart.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolio.app.data.AlbumDB;
import com.garvolio.app.data.Download;
import com.garvolio.core.tool.DownloadUtil;
import com.garvolio.core.tool.Preferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubs.SongServer;

/** The download jobs, from the song dialog to the download manager page, on stubs/SongServer. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	/**
	 * Holds 01.mp3 to 03.mp3 for the whole class; song(n) reads file n back as the bytes a
	 * finished download must match.
	 */
	static File songs;
	/**
	 * Reassigned by each test that restarts the server, so stop() shuts down the one started last.
	 */
	static HttpServer server;

	@BeforeClass
	public static void serve() throws Exception {
		songs = Files.createTempDirectory("songs").toFile();
		// Byte sizes of songs 1 to 3; song 2's 400000 bytes give the 390.63K total (400000 / 1024)
		// in the paused-row test.
		int[] sizes = { 300000, 400000, 200000 };
		for (int i = 0; i < sizes.length; i++) {
			byte[] bytes = new byte[sizes[i]];
			// Seeding with the index keeps each file's bytes the same from run to run yet
			// different between files, so a mix-up of songs or offsets fails the byte compare.
			new Random(i).nextBytes(bytes);
			// The single leading zero gives 01.mp3, 02.mp3 and 03.mp3, the names that
			// storePaused's URLs build the same way.
			Files.write(new File(songs, "0" + (i + 1) + ".mp3").toPath(), bytes);
		}
		// Port 8765 is the one the test URLs use, and only one server can hold it at a time.
		server = SongServer.start(8765, songs);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** Taps song row n on the tracks page, then the dialog's download button. */
	static void download(GarvolioAlbumMain main, int n) {
		// Passing the nth child view with n as both position and id imitates a tap on that row;
		// the tap is expected to open the song dialog that the next line reads.
		ListView list = (ListView) main.findViewById(R.id.listview);
		list.performItemClick(list.getChildAt(n), n, n);
		ShadowDialog.getLatestDialog().findViewById(R.id.download).performClick();
	}

	static List<Download> tasks() throws Exception {
		// The service's live list, which can differ from the database rows that stored() returns
		// while a change is still being saved.
		return DownloadUtil.sService.getDownloadList();
	}

	static Download task(int n) throws Exception {
		// Gives null until the list has n + 1 entries, so waitFor conditions can ask for a task
		// before it exists without an index error.
		return tasks().size() > n ? tasks().get(n) : null;
	}

	static View row(GarvolioAlbumMain main, int n) {
		// getChildAt counts visible child views, so n matches the list position only while every
		// row is on screen.
		return ((ListView) main.findViewById(R.id.downloadmanager_list)).getChildAt(n);
	}

	static void tapRow(GarvolioAlbumMain main, int n) {
		ListView list = (ListView) main.findViewById(R.id.downloadmanager_list);
		list.performItemClick(list.getChildAt(n), n, n);
	}

	static int stateIcon(View row) {
		ImageView state = (ImageView) row.findViewById(R.id.downloadmanager_state);
		// Robolectric records the resource id a drawable was made from, so the row's state icon
		// can be compared with R.drawable ids.
		return shadowOf(state.getDrawable()).getCreatedFromResId();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Lets the download manager page refresh its list once. */
	static void idleRefresh() {
		// Moves the paused main looper's clock on by one second and runs every message due by
		// then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static List<Download> stored() {
		// A fresh helper on each call, closed in finally even when the query throws, so repeated
		// polling leaves no database open.
		AlbumDB db = new AlbumDB(RuntimeEnvironment.getApplication());
		try {
			return db.query();
		} finally {
			db.close();
		}
	}

	static byte[] song(int n) throws Exception {
		return Files.readAllBytes(new File(songs, "0" + n + ".mp3").toPath());
	}

	static File file(Download task, String suffix) {
		// The name, a fixed text and a suffix: .tmp while bytes are still coming in, .mp3 once the
		// download is complete.
		return new File(task.getPath(), task.getName() + "_林小雨" + suffix);
	}

	/**
	 * Stores song n as a pause leaves it: paused at done bytes, which are in its temp file; then
	 * has the download service reload its list.
	 */
	static Download storePaused(int n, String name, int done) throws Exception {
		String url = "http://localhost:8765/0" + n + ".mp3";
		// Built like the app's download folder: %s is filled in and Download.path_org is appended,
		// so file(task, ...) points inside it.
		String folder = Preferences.defaultDownloadPath.replaceAll("%s", "夏日星河") + Download.path_org;
		// State DOWNLOAD_PAUSE, with done bytes out of the full song length, to match the temp
		// file written below; for example, n = 2 and done = 150000 give 150000 of 400000.
		Download task = new Download("50" + n, url, url, "", ".mp3", 0, false, name, "林小雨",
				Download.DOWNLOAD_PAUSE, done, song(n).length, 0, "", "", folder, "", "", "");
		AlbumDB db = new AlbumDB(RuntimeEnvironment.getApplication());
		db.insertData(task);
		db.close();
		new File(folder).mkdirs();
		// The temp file holds exactly the first done bytes, so a resume from byte done must
		// rebuild the whole song.
		Files.write(file(task, ".tmp").toPath(), Arrays.copyOf(song(n), done));
		// Counted before startDownload so that the wait below can tell when the reload has added
		// this task.
		int count = tasks().size();
		DownloadUtil.sService.startDownload();
		waitFor(() -> tasks().size() == count + 1);
		return task;
	}

	@Test
	public void downloadEndsInTheFolderWithTheSongsBytes() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		main.findViewById(R.id.album_tab).performClick();
		download(main, 0);
		// The queueing toast is already shown right after the tap, before any byte is fetched.
		assertEquals("已加入下载列表", ShadowToast.getTextOfLatestToast());
		waitFor(() -> task(0) != null && task(0).getState() == Download.DOWNLOADED);
		Download task = task(0);
		assertEquals("夏日星河", task.getName());
		assertArrayEquals(song(1), Files.readAllBytes(file(task, ".mp3").toPath()));
		assertFalse(file(task, ".tmp").exists());
		// The completion toast can follow the state change, so it gets its own wait; its text must
		// end with the song's folder.
		waitFor(() -> ShadowToast.getTextOfLatestToast().matches("下载完成，已保存到 .*/夏日星河"));
		assertEquals(Download.DOWNLOADED, stored().get(0).getState());

		main.findViewById(R.id.download_tab).performClick();
		// The page's rows are read only after the clock has moved on, so that its list has been
		// refreshed.
		idleRefresh();
		assertEquals(R.drawable.download_success, stateIcon(row(main, 0)));
		assertEquals("100%", text(row(main, 0), R.id.downloadmanager_percent));
		assertEquals("已完成", text(row(main, 0), R.id.downloadmanager_info));
	}

	@Test
	public void noUrlAndASecondDownloadOfTheSameSongAreRefused() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		// Row 3 has no download address, so the tap is refused with a toast and no task is made.
		download(main, 3);
		assertEquals("这首歌暂无下载地址", ShadowToast.getTextOfLatestToast());
		download(main, 2);
		// The second tap on the same row is refused; the counts below show that one task was made,
		// both in memory and in the database.
		download(main, 2);
		assertEquals("这首歌已在下载列表中", ShadowToast.getTextOfLatestToast());
		waitFor(() -> task(0) != null && task(0).getState() == Download.DOWNLOADED);
		assertEquals(1, tasks().size());
		assertEquals(1, stored().size());
	}

	@Test
	public void aDownloadCutShortGoesOnFromItsBytes() throws Exception {
		byte[] whole = song(1);
		// For this one path the /01.mp3 context wins over SongServer's root context. It removes
		// itself on the first request, so the follow-up request reaches the normal handler and its
		// Range support.
		server.createContext("/01.mp3", exchange -> {
			server.removeContext("/01.mp3");
			// Announces all 300000 bytes but sends only the first 100000 before closing, so the
			// client sees the body end early and must go on from byte 100000.
			exchange.sendResponseHeaders(200, whole.length);
			exchange.getResponseBody().write(whole, 0, 100000);
			exchange.close();
		});
		GarvolioAlbumMain main = AlbumStart.start();
		download(main, 0);
		waitFor(() -> task(0) != null && task(0).getState() == Download.DOWNLOADED);
		assertArrayEquals(whole, Files.readAllBytes(file(task(0), ".mp3").toPath()));
	}

	@Test
	public void aDownloadThatCannotWriteItsFileEndsWrong() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		// A plain file now sits at this path under the download folder, where the download would
		// write, so the task must end in DOWNLOAD_WRONG.
		new File(Preferences.defaultDownloadPath.replaceAll("%s", "夏日星河") + "/音乐").createNewFile();
		download(main, 0);
		waitFor(() -> task(0) != null && task(0).getState() == Download.DOWNLOAD_WRONG);
	}

	@Test
	public void tappingARunningTaskPausesIt() throws Exception {
		// With the server down the task stays in DOWNLOADING, which gives the tap a running task
		// to pause.
		server.stop(0);
		try {
			GarvolioAlbumMain main = AlbumStart.start();
			download(main, 0);
			waitFor(() -> task(0) != null && task(0).getState() == Download.DOWNLOADING);
			idleRefresh();
			assertEquals(R.drawable.download_loading, stateIcon(row(main, 0)));
			tapRow(main, 0);
			// Waits on the database row, then checks that the in-memory task agrees.
			waitFor(() -> stored().get(0).getState() == Download.DOWNLOAD_PAUSE);
			assertEquals(Download.DOWNLOAD_PAUSE, task(0).getState());
			idleRefresh();
			assertEquals(R.drawable.download_pause, stateIcon(row(main, 0)));
			// No bytes were read and no size was learned, so both counts show 0B.
			assertEquals("0B/0B  已暂停", text(row(main, 0), R.id.downloadmanager_info));
		} finally {
			// Done in finally, so the other tests find a server on 8765 even when an assertion
			// fails.
			server = SongServer.start(8765, songs);
		}
	}

	@Test
	public void pausingAWaitingTaskLeavesTheNextOneWaitingItsTurn() throws Exception {
		server.stop(0);
		try {
			GarvolioAlbumMain main = AlbumStart.start();
			download(main, 0);
			download(main, 1);
			download(main, 2);
			// task(2) != null makes sure that all three tasks are queued before the wait checks
			// that the first is running.
			waitFor(() -> task(2) != null && task(0).getState() == Download.DOWNLOADING);
			// Pauses the second task while it is still waiting behind the first.
			DownloadUtil.sService.pauseTask(1);
			waitFor(() -> task(1).getState() == Download.DOWNLOAD_PAUSE);
			// The third task does not take the paused one's turn; it keeps waiting while the first
			// still runs.
			assertEquals(Download.DOWNLOAD_WAITING, task(2).getState());
			server = SongServer.start(8765, songs);
			waitFor(() -> task(2).getState() == Download.DOWNLOADED);
		} finally {
			// The server was restarted above, so it is stopped here before a new one binds the
			// port.
			server.stop(0);
			server = SongServer.start(8765, songs);
		}
	}

	@Test
	public void tappingAPausedTaskResumesItWithARangeRequestToTheSameBytes() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		Download task = storePaused(2, "晚风", 150000);
		idleRefresh();
		assertEquals(R.drawable.download_pause, stateIcon(row(main, 0)));
		// 150000 of 400000 is 37.5%, and the row shows 37%.
		assertEquals("37%", text(row(main, 0), R.id.downloadmanager_percent));
		// K values are bytes / 1024 to two places: 150000 gives 146.48K and 400000 gives 390.63K.
		assertEquals("146.48K/390.63K  已暂停", text(row(main, 0), R.id.downloadmanager_info));

		tapRow(main, 0);
		// SongServer answers a Range header with 206 and the bytes from its start on, so the
		// joined file equals song 2 only if the resume asked for byte 150000 on.
		waitFor(() -> task(0).getState() == Download.DOWNLOADED);
		assertArrayEquals(song(2), Files.readAllBytes(file(task, ".mp3").toPath()));
		assertFalse(file(task, ".tmp").exists());
	}

	@Test
	public void cancelAndClearDeleteTheTasksAndTheirTempFiles() throws Exception {
		GarvolioAlbumMain main = AlbumStart.start();
		Download first = storePaused(2, "晚风", 150000);
		Download second = storePaused(3, "海边的信", 1000);
		idleRefresh();
		// Row 0 shows the first stored task, as the name left in the database afterward shows.
		row(main, 0).findViewById(R.id.downloadmanager_cancel).performClick();
		waitFor(() -> tasks().size() == 1);
		assertFalse(file(first, ".tmp").exists());
		assertEquals("海边的信", stored().get(0).getName());

		// clearList must also delete the remaining temp file and the database row, as the checks
		// below require.
		DownloadUtil.sService.clearList();
		waitFor(() -> tasks().isEmpty());
		assertFalse(file(second, ".tmp").exists());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void aFailedDownloadEndsWrongThenTheNextStartsAndATapRetriesIt() throws Exception {
		server.stop(0);
		try {
			GarvolioAlbumMain main = AlbumStart.start();
			main.findViewById(R.id.download_tab).performClick();
			download(main, 0);
			download(main, 2);
			// A failed task does not hold up the queue: the next one is already DOWNLOADING once
			// the first is DOWNLOAD_WRONG.
			waitFor(() -> task(0).getState() == Download.DOWNLOAD_WRONG);
			assertEquals(Download.DOWNLOADING, task(1).getState());
			idleRefresh();
			assertEquals(R.drawable.download_wrong, stateIcon(row(main, 0)));
			assertEquals("下载出错，点击重试", text(row(main, 0), R.id.downloadmanager_info));
			assertEquals(Download.DOWNLOAD_WRONG, stored().get(0).getState());

			server = SongServer.start(8765, songs);
			// The failed row is tapped only after the second task has left DOWNLOADING; the retry
			// then gets song 1 from the restarted server.
			waitFor(() -> task(1).getState() != Download.DOWNLOADING);
			tapRow(main, 0);
			waitFor(() -> task(0).getState() == Download.DOWNLOADED);
			assertArrayEquals(song(1), Files.readAllBytes(file(task(0), ".mp3").toPath()));
		} finally {
			server.stop(0);
			server = SongServer.start(8765, songs);
		}
	}

	@Test
	public void aCardEjectStopsTheDownloadAndStoresEveryTaskPaused() throws Exception {
		server.stop(0);
		try {
			GarvolioAlbumMain main = AlbumStart.start();
			download(main, 0);
			download(main, 2);
			waitFor(() -> task(0).getState() == Download.DOWNLOADING);
			// An eject of the card path must pause every stored task, the waiting one included, as
			// well as the running task in memory.
			RuntimeEnvironment.getApplication().sendBroadcast(
					new Intent(Intent.ACTION_MEDIA_EJECT, Uri.parse("file:///sdcard")));
			waitFor(() -> stored().stream().allMatch(stored -> stored.getState() == Download.DOWNLOAD_PAUSE));
			assertEquals(Download.DOWNLOAD_PAUSE, task(0).getState());
		} finally {
			server = SongServer.start(8765, songs);
		}
	}
}
