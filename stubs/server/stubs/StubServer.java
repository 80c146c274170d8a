/*
 * Stand-in for the app's three web services, which can't be reached here (README): the
 * handwriting recogniser (inputtools.google.com), the dictionary's word suggestions
 * (jpdic.naver.com) and the translator (translate.kakao.com). stubs/hosts points those names at
 * this machine; the answers are computed from the tables in stubs/.
 */
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public class StubServer {
	private static boolean started = false;
	/** How long each answer takes, in milliseconds: a test may slow the network down. */
	public static volatile long delay = 0;

	/** Starts the servers on 127.0.0.1:443 and :80, once for the whole run. */
	public static synchronized void start() throws Exception {
		if (started) return;
		InetAddress loopback = InetAddress.getByName("127.0.0.1");

		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream("target/stub-tls.p12")) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "changeit".toCharArray());
		// Robolectric puts Conscrypt first among the security providers: serve TLS with it too.
		SSLContext tls = SSLContext.getInstance("TLS", org.conscrypt.Conscrypt.newProvider());
		tls.init(kmf.getKeyManagers(), null, null);
		HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls));
		https.createContext("/request", handler(StubServer::recognise));
		https.createContext("/translator/translate.json", handler(StubServer::translate));
		https.start();

		HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		http.createContext("/ac", handler(StubServer::suggest));
		http.start();
		started = true;
	}

	interface Answer {
		String answer(HttpExchange exchange) throws Exception;
	}

	static HttpHandler handler(Answer answer) {
		return exchange -> {
			byte[] body;
			try {
				body = answer.answer(exchange).getBytes(UTF_8);
				Thread.sleep(delay);
			} catch (Exception e) {
				throw new IOException(e);
			}
			// as a web server does, the body is compressed where the request accepts gzip
			String accepts = exchange.getRequestHeaders().getFirst("Accept-Encoding");
			if (accepts != null && accepts.contains("gzip")) {
				ByteArrayOutputStream zipped = new ByteArrayOutputStream();
				try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
					out.write(body);
				}
				body = zipped.toByteArray();
				exchange.getResponseHeaders().set("Content-Encoding", "gzip");
			}
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		};
	}

	static List<String> table(String name) throws IOException {
		return Files.readAllLines(Paths.get("stubs", name), UTF_8);
	}

	/** Fields of a query or form body, "a=1&b=2". */
	static Map<String, String> fields(String query) throws IOException {
		Map<String, String> fields = new HashMap<>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		return fields;
	}

	/** The recogniser: candidates are the characters of strokes.txt with as many strokes as the ink. */
	static String recognise(HttpExchange exchange) throws Exception {
		JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), UTF_8));
		int strokes = request.getJSONArray("requests").getJSONObject(0).getJSONArray("ink").length();
		JSONArray candidates = new JSONArray();
		for (String line : table("strokes.txt")) {
			String[] entry = line.split(" ");
			if (Integer.parseInt(entry[0]) == strokes) {
				entry[1].codePoints().forEach(c -> candidates.put(new String(Character.toChars(c))));
			}
		}
		JSONArray result = new JSONArray().put(new JSONArray().put("stub").put(candidates).put(new JSONArray()).put(new JSONObject()));
		return new JSONArray().put("SUCCESS").put(result).toString();
	}

	/** The suggestions: JSONP with the words of words.txt that begin with q, in the first group. */
	static String suggest(HttpExchange exchange) throws Exception {
		Map<String, String> query = fields(exchange.getRequestURI().getRawQuery());
		String q = query.get("q");
		JSONArray words = new JSONArray();
		for (String line : table("words.txt")) {
			String[] entry = line.split("\t");
			if (!q.isEmpty() && entry[0].startsWith(q)) {
				words.put(new JSONArray().put(new JSONArray().put(entry[0])).put(new JSONArray().put(entry[1])));
			}
		}
		JSONObject reply = new JSONObject().put("items", new JSONArray().put(words).put(new JSONArray()).put(new JSONArray()));
		return query.get("_callback") + "(" + reply + ")";
	}

	/** The translator: the Korean of words.txt for the whole text q, or an empty output. */
	static String translate(HttpExchange exchange) throws Exception {
		String q = fields(new String(exchange.getRequestBody().readAllBytes(), UTF_8)).get("q");
		JSONArray output = new JSONArray();
		for (String line : table("words.txt")) {
			String[] entry = line.split("\t");
			if (entry[0].equals(q)) output.put(new JSONArray().put(entry[2]));
		}
		return new JSONObject().put("result", new JSONObject().put("output", output)).toString();
	}
}
