/*
 * Feed host stand-in: the feed servers that the app names can't be reached from here, so this
 * small HTTP server on this machine answers them. The app reaches it as its HTTP proxy
 * (http.proxyHost / http.proxyPort), so the request carries the feed URL's host and path; the
 * answer is the file <folder>/<host><path>, with index.xml added to a path ending in "/" (the
 * query is not used), or 404 when there is no such file.
 * Start: java -cp target/classes feedhost.FeedHost <folder> <port>
 */
package feedhost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;

public class FeedHost implements HttpHandler {

	private final File folder;
	private final HttpServer server;

	public FeedHost(File folder, int port) throws IOException {
		this.folder = folder;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The file that answers uri: <folder>/<host><path>, with index.xml added to a path ending in "/". */
	public static File fileFor(File folder, URI uri) {
		String path = uri.getPath();
		return new File(folder, uri.getHost() + path + (path.endsWith("/") ? "index.xml" : ""));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = fileFor(folder, exchange.getRequestURI());
		boolean found = file.isFile();
		byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
		exchange.getResponseHeaders().set("Content-Type", "application/rss+xml");
		exchange.sendResponseHeaders(found ? 200 : 404, body.length > 0 ? body.length : -1);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static void main(String[] args) throws IOException {
		new FeedHost(new File(args[0]), Integer.parseInt(args[1]));
		System.out.println("Serving feeds from " + args[0] + " on port " + args[1]);
	}
}
