// Stand-in for the game's gift (exchange code) server, which can't be had: a small HTTP server on this machine
// answering MenuScene's GET /?act=gitbag.exchange&...&code=CODE from its own table of codes. A code is answered
// once with its items and "ret" 1, after that with "ret" 0; an unknown code gets an answer without "ret".
// The game's address (api.exchange.example, port 80) reaches it through the JVM hosts file stubs/gift/hosts.
package gift;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GiftServer {

	/** The codes and the items each grants, as {item, num}: items 1-7 cars, 8 coins, 9 the gift bag. */
	public static final Map<String, int[][]> CODES = new LinkedHashMap<String, int[][]>();
	static {
		CODES.put("CAR4GO", new int[][] {{3, 1}});
		CODES.put("COINS2000", new int[][] {{8, 2000}});
		CODES.put("GIFTBAG", new int[][] {{9, 1}});
	}

	/** Every code asked for, in order. */
	public final List<String> asked = new ArrayList<String>();
	private final Set<String> _used = new HashSet<String>();
	private final HttpServer _server;

	private GiftServer() throws IOException {
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		_server.createContext("/", this::handle);
		_server.start();
	}

	/** Starts listening on 127.0.0.1:80. */
	public static GiftServer start() throws IOException {
		return new GiftServer();
	}

	public void stop() {
		_server.stop(0);
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int i = pair.indexOf('=');
			q.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8),
					i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		int status = 200;
		String body;
		if (!"gitbag.exchange".equals(q.get("act")) || !q.containsKey("code")) {
			status = 404;
			body = "{\"msg\":\"no such request\"}";
		} else {
			body = answer(q.get("code"));
		}
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private synchronized String answer(String code) {
		asked.add(code);
		int[][] items = CODES.get(code);
		if (items == null) {
			return "{\"msg\":\"unknown code\"}";
		}
		if (!_used.add(code)) {
			return "{\"ret\":0,\"msg\":\"code already used\"}";
		}
		StringBuilder data = new StringBuilder();
		for (int[] item : items) {
			data.append(data.length() == 0 ? "" : ",").append("{\"item\":").append(item[0])
					.append(",\"num\":").append(item[1]).append('}');
		}
		return "{\"ret\":1,\"data\":[" + data + "]}";
	}
}
