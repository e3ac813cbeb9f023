/*
 * Checks Networker's static calls against a SongServer on port 8765 that serves a 5000-byte song
 * and a two-line text page, plus an /echo context that gzips back its request body after a prefix.
 * The tests cover reading text by GET and by POST, stream connections that start at a byte offset
 * and the sizes they report, joining URL parameters, and the network state read from shared
 * preferences and ConnectivityManager. DownloadTest's server binds the same port, so the two
 * classes' servers cannot run at the same time.
 */
package com.garvolio.series.album5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.garvolio.core.network.Networker;
import com.garvolio.core.tool.ThreeTuple;
import com.garvolio.core.tool.TwoTuple;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.client.ClientProtocolException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import stubs.SongServer;

/** Networker's public calls, on stubs/SongServer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkerTest {
	static final String HOST = "http://localhost:8765/";
	static File folder;
	static HttpServer server;
	/**
	 * The first 2500 bytes are set to 1 and the rest stay 0, so the two halves hold different
	 * bytes.
	 */
	static byte[] song = new byte[5000];

	@BeforeClass
	public static void serve() throws Exception {
		folder = Files.createTempDirectory("host").toFile();
		Arrays.fill(song, 0, 2500, (byte) 1);
		Files.write(new File(folder, "song.mp3").toPath(), song);
		Files.write(new File(folder, "page.txt").toPath(), "line one\nline two\n".getBytes("UTF-8"));
		server = SongServer.start(8765, folder);
		// Sends back "echo:" plus the request body, gzipped, with a Content-Length of the zipped
		// size and Content-Encoding gzip, so matching text shows that the body arrived and that
		// the reply was unzipped.
		server.createContext("/echo", exchange -> {
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
				out.write("echo:".getBytes("UTF-8"));
				out.write(exchange.getRequestBody().readAllBytes());
			}
			exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, zipped.size());
			exchange.getResponseBody().write(zipped.toByteArray());
			exchange.close();
		});
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	@Test
	public void httpGetAndPostReadTheBodyAndPostRefusesAnErrorStatus() throws Exception {
		// httpGet drops the line ends and joins the two lines, while httpPost below keeps them.
		assertEquals("line oneline two", Networker.httpGet(context(), HOST + "page.txt", "album5"));
		assertEquals("line one\nline two\n",
				Networker.httpPost(context(), HOST + "page.txt", "UTF-8", "<r/>", null, true, null));
		try {
			// SongServer answers a missing file with 404, and httpPost then throws
			// ClientProtocolException instead of returning a body.
			Networker.httpPost(context(), HOST + "missing.txt", "UTF-8", "<r/>", null, true, null);
			fail();
		} catch (ClientProtocolException e) {
			// a 404 is not a response
		}
	}

	@Test
	public void aPostSendsJustItsDataAndGzipAnswersComeUnzippedWhole() throws Exception {
		// A GET sends no body, so the echo holds only the prefix.
		assertEquals("echo:", Networker.httpGet(context(), HOST + "echo", "album5"));
		assertEquals("echo:<r/></c>", Networker.httpPost(context(), HOST + "echo", "UTF-8", "<r/>", null, true, null));
	}

	@Test
	public void connectionsStartAtTheByteOffsetAndAFinishedDownloadGetsNone() throws Exception {
		// Offset 2000 makes SongServer send bytes 2000 to 4999 with a 206; the count returned is
		// what remains, 5000 - 2000 = 3000.
		TwoTuple<InputStream, Integer> music = Networker.getMusicConnection(HOST + "song.mp3", context(), 2000);
		assertEquals(3000, (int) music.second);
		assertArrayEquals(Arrays.copyOfRange(song, 2000, 5000), music.first.readAllBytes());

		File part = new File(folder, "song.tmp");
		// From offset 0, with no temp file and no known length, the flag is false and the count is
		// the full 5000.
		ThreeTuple<InputStream, Boolean, Integer> whole = Networker.getDownloadUrlConnection(HOST + "song.mp3", context(), 0, part, 0);
		assertFalse(whole.second);
		assertEquals(5000, (int) whole.third);
		assertArrayEquals(song, whole.first.readAllBytes());

		// With a 2500-byte temp file and offset 2500 of a known 5000, the flag is true and the
		// count stays the total 5000, not the 2500 that remain. The stream starts at byte 2500.
		Files.write(part.toPath(), new byte[2500]);
		ThreeTuple<InputStream, Boolean, Integer> rest = Networker.getDownloadUrlConnection(HOST + "song.mp3", context(), 2500, part, 5000);
		assertTrue(rest.second);
		assertEquals(5000, (int) rest.third);
		assertArrayEquals(Arrays.copyOfRange(song, 2500, 5000), rest.first.readAllBytes());

		// An offset equal to the known length leaves nothing to fetch, and null is returned.
		assertNull(Networker.getDownloadUrlConnection(HOST + "song.mp3", context(), 5000, part, 5000));
	}

	@Test
	public void urlParamsStatesAndTheNetworkState() {
		// An & is added when a query is already there, nothing after a bare ?, and a ? when there
		// is none.
		assertEquals("a?x=1&y=2", Networker.appendUrlParam("a?x=1", "y=2"));
		assertEquals("a?y=2", Networker.appendUrlParam("a?", "y=2"));
		assertEquals("a?y=2", Networker.appendUrlParam("a", "y=2"));
		assertNull(Networker.appendUrlParam(null, "y=2"));

		// With no net_connection_type in SYSTEM_PREFERENCE, getStates gives 0; once 2 is written
		// there, it gives 2.
		assertEquals(0, Networker.getStates(context()));
		context().getSharedPreferences("SYSTEM_PREFERENCE", Context.MODE_PRIVATE).edit().putInt("net_connection_type", 2).commit();
		assertEquals(2, Networker.getStates(context()));

		ConnectivityManager connectivity = context().getSystemService(ConnectivityManager.class);
		shadowOf(connectivity).setBackgroundDataSetting(true);
		assertTrue(Networker.isNetworkerConnect(context()));
		shadowOf(connectivity).setBackgroundDataSetting(false);
		assertFalse(Networker.isNetworkerConnect(context()));
		// Background data is switched back on before the network is cleared, so the last check
		// fails only because there is no active network.
		shadowOf(connectivity).setBackgroundDataSetting(true);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(Networker.isNetworkerConnect(context()));
	}
}
