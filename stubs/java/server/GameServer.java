/*
 * Replacement for the game's two servers, which can't be had here, on one port: the stats server,
 * which counts the visits posted with load=1 to /plgf/autovisit_plgf_andr_mi.php and answers the
 * count, and the push server, which answers a post of loadPushNews=1 to /app/m_pushnews_andr_mi.php
 * with the push news that the push admin keeps in a JSON file (stubs/pushnews.json), read anew for
 * each request.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class GameServer {

	public final AtomicInteger visits = new AtomicInteger();
	private final HttpServer http;

	public GameServer(int port, final Path newsFile) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/plgf/autovisit_plgf_andr_mi.php", exchange -> {
			int count = visits.get();
			if ("1".equals(readForm(exchange).get("load"))) {
				count = visits.incrementAndGet();
				System.out.println("stats server: visit " + count + " counted");
			}
			answer(exchange, String.valueOf(count));
		});
		http.createContext("/app/m_pushnews_andr_mi.php", exchange -> {
			String news = "{}";
			if ("1".equals(readForm(exchange).get("loadPushNews"))) {
				news = new String(Files.readAllBytes(newsFile), StandardCharsets.UTF_8);
			}
			answer(exchange, news);
		});
		http.start();
	}

	/** The address of this server, such as http://127.0.0.1:8080. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2) {
				form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
			}
		}
		return form;
	}

	private static void answer(HttpExchange exchange, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
