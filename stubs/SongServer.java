// Stand-in for the album's song host: serves the files of one folder on one port over HTTP, with
// Content-Length, and 206 for "Range: bytes=N-". Run: java stubs/SongServer.java 8765 FOLDER
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class SongServer {

	public static HttpServer start(int port, File folder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath());
			if (!file.isFile()) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			byte[] bytes = Files.readAllBytes(file.toPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			int from = 0;
			if (range != null && range.startsWith("bytes=")) {
				// Only N of "bytes=N-M" is read, so the end is ignored, unlike HTTP range serving.
				from = Integer.parseInt(range.substring(6, range.indexOf('-')));
				exchange.getResponseHeaders().set("Content-Range",
						"bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
			}
			exchange.sendResponseHeaders(range == null ? 200 : 206, bytes.length - from);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes, from, bytes.length - from);
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("serving " + args[1] + " on port " + args[0]);
	}
}
