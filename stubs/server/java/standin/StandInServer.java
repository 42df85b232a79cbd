/*
 * Stand-in for the app's server, which can't be had here: it serves the catalogue files and the
 * REST endpoint that TingShuRESTUtil posts JSON to, on the JDK's HTTP server.
 *
 * Files: ".../cfgdl.php?fileName=NAME" answers file NAME of the data folder; any other GET or
 * HEAD answers the file at its path under the data folder, honouring "Range: bytes=N-". The
 * catalogue hosts that the app names reach it as a proxy (absolute-URI requests). The profile's
 * "{server}" marks are filled with this server's own address as it is served, and the file
 * "topicDBInit.json" is made from the topic state, as getAllTopics answers it.
 *
 * REST: a POST of JSON, dispatched on "operation"; state is kept in memory.
 *
 * By hand: java -cp <test classpath> standin.StandInServer [port] [data folder]
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class StandInServer {
	private final HttpServer server;
	private final File dataDir;
	private final String address;
	/** Per topic ("category|topic"): hot, rate sum, rate count, create date, initial hot. */
	private final Map<String, Object[]> topics = new LinkedHashMap<String, Object[]>();
	private final Map<String, List<JSONArray>> comments = new LinkedHashMap<String, List<JSONArray>>();
	private final Map<String, List<JSONArray>> feedbacks = new LinkedHashMap<String, List<JSONArray>>();
	private final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	public final Map<String, Integer> keywords = new LinkedHashMap<String, Integer>();
	private int commentId = 0;
	private static final List<String> NUMBERS = java.util.Arrays.asList("sex", "age", "gravatarId", "startTimes",
			"totalRunningSeconds", "readingStatus", "onlineStatus");

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/data");
		start(port, data);
		System.out.println("stand-in server on 127.0.0.1:" + port + ", data " + data.getAbsolutePath());
	}

	public static StandInServer start(int port, File dataDir) throws IOException {
		return new StandInServer(port, dataDir);
	}

	private StandInServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		this.address = "127.0.0.1:" + port;
		loadTopics();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", exchange -> {
			try {
				if ("POST".equals(exchange.getRequestMethod()))
					rest(exchange);
				else
					file(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** The topics of every page file that the profile names, with their counts. */
	private void loadTopics() throws IOException {
		String profile = read(new File(dataDir, "globalProfile.xml"));
		Matcher cat = Pattern.compile("<category [^>]*title=\"([^\"]*)\"[^>]*pages=\"([^\"]*)\"[^>]*pageCount=\"(\\d+)\"").matcher(profile);
		while (cat.find()) {
			for (int page = 0; page < Integer.parseInt(cat.group(3)); page++) {
				Matcher t = Pattern.compile("<topic [^>]*>").matcher(read(new File(dataDir, cat.group(2) + page + ".xml")));
				while (t.find()) {
					int rateCount = Integer.parseInt(attr(t.group(), "rateCount"));
					int hot = Integer.parseInt(attr(t.group(), "hot"));
					topics.put(cat.group(1) + "|" + attr(t.group(), "title"), new Object[] { 0,
							Integer.parseInt(attr(t.group(), "rate")) * rateCount, rateCount,
							attr(t.group(), "createDate"), hot });
				}
			}
		}
	}

	private static String attr(String tag, String name) {
		Matcher m = Pattern.compile(" " + name + "=\"([^\"]*)\"").matcher(tag);
		return m.find() ? m.group(1) : "";
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Gives a topic a new create date, as a newly published one would have. */
	public synchronized void setCreateDate(String category, String title, String createDate) {
		topics.get(category + "|" + title)[3] = createDate;
	}

	private void file(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		String name = ex.getRequestURI().getPath();
		if (query != null && query.startsWith("fileName="))
			name = URLDecoder.decode(query.substring("fileName=".length()), "UTF-8");
		byte[] generated = null;
		if (name.endsWith("globalProfile.xml"))
			generated = read(new File(dataDir, name)).replace("{server}", address).getBytes(StandardCharsets.UTF_8);
		else if (name.endsWith("topicDBInit.json"))
			generated = allTopics().toString().getBytes(StandardCharsets.UTF_8);
		File f = new File(dataDir, name);
		if (generated == null && !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			return;
		}
		long length = generated != null ? generated.length : f.length();
		long start = 0;
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			start = Long.parseLong(range.substring(6, range.indexOf('-')));
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
		}
		boolean head = "HEAD".equals(ex.getRequestMethod());
		if (head)
			ex.getResponseHeaders().set("Content-Length", String.valueOf(length - start));
		ex.sendResponseHeaders(range != null ? 206 : 200, head ? -1 : length - start);
		if (head)
			return;
		try (OutputStream out = ex.getResponseBody()) {
			if (generated != null) {
				out.write(generated, (int) start, (int) (length - start));
			} else {
				try (RandomAccessFile in = new RandomAccessFile(f, "r")) {
					in.seek(start);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
			}
		}
	}

	private void rest(HttpExchange ex) throws IOException {
		JSONObject answer;
		try (InputStream in = ex.getRequestBody()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			answer = operate(new JSONObject(body.toString("UTF-8")));
		} catch (JSONException e) {
			answer = new JSONObject();
		}
		try {
			answer.put("success", answer.length() > 0);
		} catch (JSONException e) {
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The answer's fields; none for an unknown operation (a missing field throws). */
	private synchronized JSONObject operate(JSONObject p) throws JSONException {
		JSONObject r = new JSONObject();
		String op = p.getString("operation");
		String key = p.has("topicTitle") ? p.optString("categoryTitle") + "|" + p.getString("topicTitle") : null;
		switch (op) {
		case "getAllTopics":
			return r.put("topics", allTopics());
		case "increaseHot":
		case "getHot": {
			Object[] t = topic(key);
			if (op.equals("increaseHot"))
				t[0] = (Integer) t[0] + 1;
			return r.put("hot", t[0]);
		}
		case "submitRate":
		case "getRate": {
			Object[] t = topic(key);
			if (op.equals("submitRate")) {
				t[1] = (Integer) t[1] + p.getInt("rate");
				t[2] = (Integer) t[2] + 1;
			}
			return r.put("rate", (Integer) t[1] / (Integer) t[2]);
		}
		case "submitComment": {
			topic(key);
			JSONObject u = user(p.getString("userId"));
			JSONArray row = new JSONArray().put(++commentId).put(p.getString("content")).put(now())
					.put(u.optString("userNickname", p.getString("userId"))).put(u.optInt("gravatarId"))
					.put(u.optString("deviceType")).put(u.optString("systemVersion")).put(u.optString("tingshuVersion"));
			list(comments, key).add(0, row);
			return r.put("commentId", commentId);
		}
		case "getComments":
			return page(r, list(comments, key), p, "comments");
		case "submitFeedback":
			list(feedbacks, p.getString("userId")).add(new JSONArray().put(p.getString("userId"))
					.put(p.getString("content")).put(p.getBoolean("isReply") ? 1 : 0).put(p.getString("submitTime")));
			return r.put("count", feedbacks.get(p.getString("userId")).size());
		case "getFeedbacks":
			return page(r, list(feedbacks, p.getString("userId")), p, "feedbacks");
		case "submitOneKeyword": {
			String word = p.getString("keyword");
			keywords.put(word, keywords.getOrDefault(word, 0) + 1);
			return r.put("count", keywords.get(word));
		}
		case "submitUserStatistics":
		case "submitUserInfoAndStatistics":
		case "submitUserOnline":
		case "submitOnlineUserStatus":
		case "submitUserStartReading":
		case "submitUserStopReading": {
			JSONObject u = user(p.getString("userId"));
			if (op.equals("submitUserStartReading")) {
				topic(key);
				p.put("readingStatus", 1);
			}
			for (java.util.Iterator<String> it = p.keys(); it.hasNext();) {
				String k = it.next();
				if (!k.equals("operation") && !k.equals("auth"))
					u.put(k, p.get(k));
			}
			return r.put("userId", u.getString("userId"));
		}
		case "getAllOnlineUserStatistics":
		case "getAllOnlineUserStatisticsByTopic": {
			List<JSONArray> rows = new ArrayList<JSONArray>();
			for (JSONObject u : users.values()) {
				if (u.optInt("onlineStatus") != 1 || (key != null && (u.optInt("readingStatus") != 1
						|| !key.equals(u.optString("categoryTitle") + "|" + u.optString("topicTitle")))))
					continue;
				// in the order of MiscService.UserInfoAndStatistics, as the activity hands them on
				JSONArray row = new JSONArray();
				for (String k : new String[] { "userId", "sex", "age", "userNickname", "birthday", "gravatarId",
						"userIntroduction", "userProfession", "userCity", "userLocation", "deviceType", "systemVersion",
						"tingshuVersion", "firstStartTime", "theLastStartTime", "startTimes", "totalRunningSeconds",
						"userEmail", "userQQ", "userPhone", "categoryTitle", "topicTitle", "readingStatus", "onlineStatus" })
					row.put(u.opt(k) != null ? u.get(k) : (NUMBERS.contains(k) ? (Object) 0 : ""));
				rows.add(row);
			}
			return page(r, rows, p, "info");
		}
		default:
			return r;
		}
	}

	private Object[] topic(String key) throws JSONException {
		Object[] t = key == null ? null : topics.get(key);
		if (t == null)
			throw new JSONException("no topic " + key);
		return t;
	}

	private JSONArray allTopics() {
		JSONArray all = new JSONArray();
		for (Map.Entry<String, Object[]> e : topics.entrySet()) {
			Object[] t = e.getValue();
			String[] titles = e.getKey().split("\\|");
			all.put(new JSONArray().put(titles[0]).put(titles[1]).put(t[0]).put((Integer) t[1] / (Integer) t[2])
					.put(t[2]).put(t[3]).put(t[4]));
		}
		return all;
	}

	private JSONObject user(String userId) throws JSONException {
		if (!users.containsKey(userId))
			users.put(userId, new JSONObject().put("userId", userId));
		return users.get(userId);
	}

	private static List<JSONArray> list(Map<String, List<JSONArray>> map, String key) {
		if (!map.containsKey(key))
			map.put(key, new ArrayList<JSONArray>());
		return map.get(key);
	}

	private static JSONObject page(JSONObject r, List<JSONArray> rows, JSONObject p, String name) throws JSONException {
		int offset = p.getInt("offset"), size = p.getInt("pagesize");
		JSONArray page = new JSONArray();
		for (int i = offset; i < rows.size() && i < (long) offset + size; i++)
			page.put(rows.get(i));
		return r.put("totalCount", rows.size()).put("offset", offset).put(name, page);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
