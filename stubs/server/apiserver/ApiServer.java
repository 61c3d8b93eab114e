/* Small working replacement for the club's API server (which cannot be had): serves the JSON files in a data folder on localhost and records posted check-ins and newsletter sign-ups. */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

public class ApiServer {
	private static final List<String> FEEDS = Arrays.asList("homescreen", "facebookfeed", "twitterfeed",
			"livetweets", "youtubefeed", "teampoints", "matchresults", "news", "player", "startingxv");
	private final File dataDir;
	private final int port;
	private HttpServer server;

	public ApiServer(File dataDir, int port) {
		this.dataDir = dataDir;
		this.port = port;
	}

	public void start() {
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				String body;
				try {
					body = answer(ex);
				} catch (Exception e) {
					body = null;
				}
				byte[] out = (body == null ? "{\"error\":\"not found\"}" : body).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				ex.sendResponseHeaders(body == null ? 404 : 200, out.length);
				ex.getResponseBody().write(out);
				ex.close();
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	/** The answer body, or null for 404. */
	private String answer(HttpExchange ex) throws Exception {
		String[] p = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceAll("^/|/$", "").split("/");
		if (p.length < 2 || p.length > 3 || !p[0].equals("api")) return null;
		if (ex.getRequestMethod().equals("POST")) {
			if (p.length != 2 || !(p[1].equals("checkin") || p[1].equals("newsletter"))) return null;
			String posted = readPost(ex).toString();
			synchronized (this) {
				OutputStream o = new FileOutputStream(new File(dataDir, p[1] + ".posted"), true);
				o.write((posted + "\n").getBytes(StandardCharsets.UTF_8));
				o.close();
			}
			return posted;
		}
		File f = new File(dataDir, p[1] + ".json");
		if (!ex.getRequestMethod().equals("GET") || !FEEDS.contains(p[1]) || !f.isFile()) return null;
		String json = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
		String key = null, want = null;
		if (p.length == 3) {
			key = "id";
			want = p[2];
		} else if (p[1].equals("teampoints") && ex.getRequestURI().getRawQuery() != null) {
			want = form(ex.getRequestURI().getRawQuery()).optString("name", null);
			key = want == null ? null : "teamName";
		}
		if (key == null) return json;
		JSONArray all = new JSONArray(json);
		for (int i = 0; i < all.length(); i++) {
			JSONObject o = all.getJSONObject(i);
			if (want.equals(String.valueOf(o.opt(key)))) return o.toString();
		}
		return null;
	}

	private static JSONObject form(String s) throws Exception {
		JSONObject o = new JSONObject();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			o.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
		return o;
	}

	private static JSONObject readPost(HttpExchange ex) throws Exception {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		// ISO-8859-1 maps each byte to one char, so offsets and lengths stay byte counts.
		String body = new String(buf.toByteArray(), StandardCharsets.ISO_8859_1);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.toLowerCase().startsWith("multipart/form-data")) return form(body.trim());
		String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		JSONObject o = new JSONObject();
		for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) continue;
			String head = part.substring(0, end);
			String content = part.substring(end + 4);
			if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name == null) continue;
			if (file != null) {
				o.put(name, new JSONObject().put("name", file).put("bytes", content.length()));
			} else {
				o.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
		return o;
	}

	private static String attr(String head, String attr) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + attr + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	public static void main(String[] args) {
		File dir = new File(args.length > 0 ? args[0] : "stubs/data");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8777;
		new ApiServer(dir, port).start();
		System.out.println("ApiServer serving " + dir + " on http://localhost:" + port + "/api/");
	}
}
