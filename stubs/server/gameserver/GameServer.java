package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

/**
 * Stand-in for the game's server, on 127.0.0.1 at a port the system picks. GET apk/NAME serves the
 * file NAME from a folder (a Range "bytes=N-" gives 206 and the rest); POST CHANNEL/auth answers
 * code 0 when the form has a sid and a gameKey, else code 1. Each request is recorded as
 * "METHOD PATH RANGE". With ranges off it answers a Range with the whole file, as servers without
 * Range support do.
 */
public class GameServer {

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	public volatile boolean ranges = true;
	private final HttpServer server;

	public GameServer(final File folder) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			String range = exchange.getRequestHeaders().getFirst("Range");
			requests.add(exchange.getRequestMethod() + " " + path + " " + range);
			if (range != null) {
				synchronized (this) { // a test holds the server to keep a download running
				}
			}
			File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
			if (path.startsWith("/apk/") && file.isFile()) {
				byte[] data = Files.readAllBytes(file.toPath());
				boolean partial = ranges && range != null;
				int from = partial ? Integer.parseInt(range.replaceAll("\\D", "")) : 0;
				send(exchange, partial ? 206 : 200, Arrays.copyOfRange(data, from, data.length));
			} else if (path.endsWith("/auth") && "POST".equals(exchange.getRequestMethod())) {
				String form = "&" + new String(exchange.getRequestBody().readAllBytes(), "UTF-8") + "&";
				boolean ok = form.matches(".*&sid=[^&]+&.*") && form.matches(".*&gameKey=[^&]+&.*");
				send(exchange, 200, ("{\"code\":" + (ok ? "0" : "1") + ",\"path\":\"" + path + "\"}").getBytes("UTF-8"));
			} else {
				send(exchange, 404, new byte[0]);
			}
		});
		server.setExecutor(Executors.newCachedThreadPool()); // a held download leaves stop free to close it
		server.start();
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		} catch (IOException e) {
			// the client read only the headers
		}
	}

	/** The base URL, with its trailing slash, as Lua passes auth_url and resourceCheckUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}
}
