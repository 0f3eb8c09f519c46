// Stand-in for the app's news server (the address in model.HttpData), for runs and tests. It answers
// HttpData's {"cmd": ...} JSON posts on any path from data it keeps in memory (seeded from
// seed.json), and serves its placeholder pictures (GET /pic/<name>.png) and plain pages (GET /web/...).
// Every value it sends is a JSON string; "data" is a string holding the JSON array of rows.
// Run: java -cp <classes>:<gson> newsserver.NewsServer [port]   (default 8089, loopback only)
package newsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NewsServer {
	/** Rows per page of every list: the screens turn load-more on when page 1 holds more than 5. */
	static final int PAGE = 6;

	private final HttpServer http;
	private final String address;
	private final Map<String, List<JsonObject>> received = new HashMap<>();
	private final JsonObject seed;
	private final List<JsonObject> users, articles, humor, comments, subs, favorites;
	private final List<JsonObject> feedback = new ArrayList<>();
	private final Map<String, byte[]> avatars = new HashMap<>();
	private int nextId = 1000;

	/** A request the server refuses: answered with "10002" and the reason. */
	static class Bad extends RuntimeException {
		Bad(String msg) {
			super(msg);
		}
	}

	private NewsServer(int port) throws IOException {
		try (InputStream in = NewsServer.class.getResourceAsStream("/newsserver/seed.json")) {
			seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		}
		users = list("users");
		articles = list("articles");
		humor = list("humor");
		comments = list("comments");
		subs = list("subs");
		favorites = list("favorites");
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		address = "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public static NewsServer start(int port) {
		try {
			NewsServer server = new NewsServer(port);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getAddress() {
		return address;
	}

	public void stop() {
		http.stop(0);
	}

	/** The request bodies received with this cmd, in order. */
	public synchronized List<JsonObject> received(String cmd) {
		return new ArrayList<>(received.getOrDefault(cmd, Collections.emptyList()));
	}

	/** Publishes a new current version of the app (the "version" answer). */
	public synchronized void setVersion(String version) {
		seed.getAsJsonObject("version").addProperty("version", version);
	}

	public static void main(String[] args) throws InterruptedException {
		NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println(server.getAddress());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=UTF-8";
		int status = 200;
		if ("POST".equals(ex.getRequestMethod())) {
			String text = answer(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			out = ascii(text.replace("{base}", address)).getBytes(StandardCharsets.US_ASCII);
		} else if (path.matches("/pic/[a-z]+\\.png")) {
			try (InputStream in = NewsServer.class.getResourceAsStream("/newsserver" + path.substring(4))) {
				out = in == null ? new byte[0] : in.readAllBytes();
				status = in == null ? 404 : 200;
				type = "image/png";
			}
		} else if (path.matches("/avatar/[0-9]+\\.jpg") && avatars.containsKey(path.replaceAll("\\D", ""))) {
			out = avatars.get(path.replaceAll("\\D", ""));
			type = "image/jpeg";
		} else if (path.startsWith("/web/")) {
			out = ("<html><body><h1>" + path.substring(5).replaceAll("[^A-Za-z0-9.-]", "")
					+ "</h1></body></html>").getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=UTF-8";
		} else {
			out = new byte[0];
			status = 404;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** Non-ASCII characters as \\uXXXX, so the app reads the answer whatever its default charset. */
	private static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			b.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
		}
		return b.toString();
	}

	private synchronized String answer(String text) {
		JsonObject answer;
		try {
			JsonObject body = JsonParser.parseString(text).getAsJsonObject();
			String cmd = str(body, "cmd");
			received.computeIfAbsent(cmd, k -> new ArrayList<>()).add(body);
			answer = command(cmd, body);
		} catch (Bad e) {
			answer = code("10002");
			answer.addProperty("msg", e.getMessage());
		} catch (RuntimeException e) {
			answer = code("10002");
			answer.addProperty("msg", "bad request: " + e);
		}
		// Some screens read "result" instead ("1" = done).
		if (!answer.has("result")) {
			answer.addProperty("result", "10001".equals(s(answer, "statuses_code")) ? "1" : "0");
		}
		return answer.toString();
	}

	private JsonObject command(String cmd, JsonObject body) {
		JsonObject answer = code("10001");
		switch (cmd) {
		case "sukiadd": // the picked interests; tests read them from received("sukiadd")
			str(body, "deviceid");
			str(body, "suki");
			return answer;
		case "version":
			answer.addProperty("version", s(seed.getAsJsonObject("version"), "version"));
			answer.addProperty("url", s(seed.getAsJsonObject("version"), "url"));
			return answer;
		case "getcolumn":
			answer.addProperty("data", seed.getAsJsonArray("columns").toString());
			return answer;
		case "getcolumnlist": {
			String column = str(body, "columnid");
			if (!column.equals("0") && list("columns").stream().noneMatch(c -> s(c, "columnid").equals(column))) {
				throw new Bad("unknown columnid " + column);
			}
			answer = page(body, rows(newest(articles), r -> column.equals("0") || s(r, "columnid").equals(column), this::newsRow));
			if (column.equals("0") && str(body, "page").equals("1")) {
				answer.addProperty("header_pic_list", seed.getAsJsonArray("header_pic_list").toString());
				answer.addProperty("center_menu_list", seed.getAsJsonArray("center_menu_list").toString());
			}
			return answer;
		}
		case "newslist4": {
			String key = str(body, "key");
			return page(body, rows(newest(articles), r -> has(r.getAsJsonArray("keys"), key), this::news4Row));
		}
		case "getdetailinfo_v3_0_1": {
			JsonObject art = find(articles, "infoid", str(body, "infoid"));
			if (art == null) {
				return code("10000");
			}
			JsonObject row = newsRow(art);
			row.addProperty("author", name(user(s(art, "ttkeid"))));
			row.addProperty("content", s(art, "content"));
			answer.addProperty("data", array(Collections.singletonList(row)));
			return answer;
		}
		case "getfavorite":
			return code(favorite(body) != null ? "10001" : "10000");
		case "addfavorite":
			if (favorite(body) == null) {
				favorites.add(obj("userid", str(body, "userid"), "infoid", str(body, "infoid"), "create_time", now()));
			}
			return answer;
		case "delfavorite":
			if (!favorites.remove(favorite(body))) {
				throw new Bad("not collected");
			}
			return answer;
		case "getfavoritelist": {
			String userid = knownUser(body, "userid");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject f : newest(favorites)) {
				if (s(f, "userid").equals(userid)) {
					rows.add(newsRow(find(articles, "infoid", s(f, "infoid"))));
				}
			}
			return page(body, rows);
		}
		case "addcomment": {
			String infoid = str(body, "infoid"), userid = str(body, "userid"), text = str(body, "text").trim();
			if (find(articles, "infoid", infoid) == null && find(humor, "infoid", infoid) == null) {
				throw new Bad("unknown infoid " + infoid);
			}
			if (!userid.equals("0")) {
				knownUser(body, "userid");
			}
			if (text.isEmpty()) {
				throw new Bad("empty text");
			}
			comments.add(obj("infoid", infoid, "userid", userid, "text", text, "create_time", now()));
			return answer;
		}
		case "getcommentlist": {
			String infoid = str(body, "infoid");
			List<JsonObject> rows = rows(newest(comments), c -> s(c, "infoid").equals(infoid), this::commentRow);
			answer = page(body, rows);
			answer.addProperty("comment_count", String.valueOf(rows.size()));
			return answer;
		}
		case "specialcoverage": {
			JsonObject sc = find(list("subjects"), "sc_infoid", str(body, "sc_infoid"));
			if (sc == null) {
				return code("10000");
			}
			JsonArray points = new JsonArray();
			for (JsonElement p : sc.getAsJsonArray("points")) {
				JsonObject point = new JsonObject();
				point.addProperty("point", s(p.getAsJsonObject(), "point"));
				JsonArray news = new JsonArray();
				for (JsonElement id : p.getAsJsonObject().getAsJsonArray("list")) {
					news.add(newsRow(find(articles, "infoid", id.getAsString())));
				}
				point.add("list", news);
				points.add(point);
			}
			for (String k : new String[] { "sc_pic", "sc_text", "sc_share_url" }) {
				answer.addProperty(k, s(sc, k));
			}
			answer.addProperty("data", points.toString());
			return answer;
		}
		case "getpickedlist": {
			String key = body.has("key") ? str(body, "key") : "";
			return page(body, rows(newest(articles), r -> s(r, "picked").equals("1") && s(r, "title").contains(key),
					this::pickedRow));
		}
		case "getttkelist": {
			String type = str(body, "type");
			return page(body, rows(newest(list("ttke")), t -> s(t, "type").equals(type), this::guestRow));
		}
		case "getttkehomepic":
			answer.addProperty("data", seed.getAsJsonArray("ttke_home_pics").toString());
			return answer;
		case "ranking": {
			List<JsonObject> rank = users.stream().filter(u -> !s(u, "m_name").isEmpty())
					.sorted((x, y) -> Integer.parseInt(s(y, "money_award")) - Integer.parseInt(s(x, "money_award")))
					.collect(Collectors.toList());
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject u : rank) {
				rows.add(obj("userid", s(u, "userid"), "nickname", name(u), "headpic", pic(u), "ranking_no",
						String.valueOf(rows.size() + 1), "level", s(u, "level"), "money_award", s(u, "money_award")));
			}
			answer.addProperty("data", array(rows));
			return answer;
		}
		case "ttkeinfo": {
			String userid = str(body, "userid"), ttkeid = knownUser(body, "ttkeid");
			JsonObject t = user(ttkeid);
			answer = page(body, rows(newest(articles), r -> s(r, "ttkeid").equals(ttkeid), this::newsRow));
			if (str(body, "page").equals("1")) { // the profile comes with page 1 even with no articles
				answer.addProperty("statuses_code", "10001");
			}
			answer.addProperty("headpic", pic(t));
			answer.addProperty("nickname", name(t));
			answer.addProperty("sign", s(t, "sign"));
			answer.addProperty("subcount", String.valueOf(count(subs, "ttkeid", ttkeid)));
			answer.addProperty("sub_status", sub(userid, ttkeid) != null ? "1" : "0");
			return answer;
		}
		case "subttke": {
			String subtype = str(body, "subtype"), userid = knownUser(body, "userid"), ttkeid = knownUser(body, "ttkeid");
			JsonObject sub = sub(userid, ttkeid);
			if (subtype.equals("1") && sub == null) {
				subs.add(obj("userid", userid, "ttkeid", ttkeid, "create_time", now()));
			} else if (subtype.equals("0") && !subs.remove(sub)) {
				throw new Bad("not subscribed");
			} else if (!subtype.equals("1") && !subtype.equals("0")) {
				throw new Bad("subtype must be 1 or 0");
			}
			return answer;
		}
		case "mysub": {
			String userid = knownUser(body, "userid");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject sub : newest(subs)) {
				if (s(sub, "userid").equals(userid)) {
					JsonObject t = user(s(sub, "ttkeid"));
					rows.add(obj("ttkeid", s(t, "userid"), "nickname", name(t), "sign", s(t, "sign"), "headpic", pic(t)));
				}
			}
			return page(body, rows);
		}
		case "gethumorpiclist": {
			String type = str(body, "type");
			List<JsonObject> rows = newest(humor);
			if (type.equals("3")) {
				rows.sort((x, y) -> Integer.parseInt(s(y, "ding")) - Integer.parseInt(s(x, "ding")));
			} else if (!type.equals("1") && !type.equals("2")) {
				throw new Bad("type must be 1, 2 or 3");
			}
			String kind = type.equals("2") ? "pic" : "joke";
			return page(body, rows(rows, h -> s(h, "kind").equals(kind), this::snippetRow));
		}
		case "setpraiseorstomp": {
			JsonObject h = find(humor, "infoid", str(body, "infoid"));
			String type = str(body, "type"), key = type.equals("1") ? "ding" : type.equals("2") ? "cai" : null;
			if (h == null || key == null) {
				throw new Bad("unknown infoid or type");
			}
			h.addProperty(key, String.valueOf(Integer.parseInt(s(h, key)) + 1));
			answer.addProperty("ding", s(h, "ding"));
			answer.addProperty("cai", s(h, "cai"));
			return answer;
		}
		case "getsearchkey": {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement k : seed.getAsJsonArray("search_keys")) {
				rows.add(obj("key_name", k.getAsString()));
			}
			answer.addProperty("data", array(rows));
			return answer;
		}
		case "searchlist": {
			String key = str(body, "key").toLowerCase();
			answer = page(body, rows(newest(articles), r -> (s(r, "title") + " " + s(r, "label")).toLowerCase().contains(key),
					this::newsRow));
			for (JsonObject brand : list("brands")) {
				if (s(brand, "brandname").equalsIgnoreCase(key)) {
					for (String k : new String[] { "brandname", "brandlogo", "text", "brand_weburl" }) {
						answer.addProperty(k, s(brand, k));
					}
				}
			}
			return answer;
		}
		case "oauthlogin": {
			String open = need(body, "open_name"), uid = need(body, "oauth_uid");
			JsonObject u = null;
			for (JsonObject x : users) {
				if (uid.equals(s(x.getAsJsonObject("bindings"), open))) {
					u = x;
				}
			}
			if (u == null) {
				u = obj("userid", String.valueOf(nextId++), "nick_name", str(body, "nickname"), "headpic", str(body, "headpic"),
						"sex", str(body, "sex"), "sign", "", "m_name", "", "m_headpic", "", "guidkey", UUID.randomUUID().toString());
				u.add("bindings", obj(open, uid));
				users.add(u);
			}
			answer.addProperty("userid", s(u, "userid"));
			answer.addProperty("guidkey", s(u, "guidkey"));
			return answer;
		}
		case "getuserinfo": {
			JsonObject u = user(knownUser(body, "userid"));
			String id = s(u, "userid");
			for (String k : new String[] { "nick_name", "headpic", "m_headpic", "m_name", "sign" }) {
				answer.addProperty(k, s(u, k));
			}
			answer.addProperty("subcount", String.valueOf(count(articles, "ttkeid", id)));
			answer.addProperty("follow", String.valueOf(count(subs, "userid", id)));
			answer.addProperty("fans", String.valueOf(count(subs, "ttkeid", id)));
			return answer;
		}
		case "accountbound": {
			JsonObject u = user(knownUser(body, "userid"));
			String open = need(body, "open_name"), uid = need(body, "oauth_uid");
			for (JsonObject x : users) {
				if (x != u && uid.equals(s(x.getAsJsonObject("bindings"), open))) {
					throw new Bad("account bound to another user");
				}
			}
			u.getAsJsonObject("bindings").addProperty(open, uid);
			return answer;
		}
		case "unbound": {
			JsonObject u = user(knownUser(body, "userid"));
			if (u.getAsJsonObject("bindings").remove(need(body, "open_name")) == null) {
				throw new Bad("not bound");
			}
			return answer;
		}
		case "modifyuser": {
			JsonObject u = user(knownUser(body, "userid"));
			u.addProperty("nick_name", need(body, "nickname"));
			// the avatar comes as Base64 picture bytes: kept and served at /avatar/<userid>.jpg
			avatars.put(str(body, "userid"), Base64.getMimeDecoder().decode(str(body, "headpic")));
			u.addProperty("headpic", "{base}/avatar/" + str(body, "userid") + ".jpg");
			u.addProperty("sign", str(body, "sign"));
			return answer;
		}
		case "myedit": { // apply as contributor: the user gets a contributor name
			JsonObject u = user(knownUser(body, "userid"));
			u.addProperty("m_name", need(body, "nickname"));
			u.addProperty("m_tag", str(body, "tag"));
			if (!str(body, "headpic").isEmpty()) {
				u.addProperty("m_headpic", str(body, "headpic"));
			}
			if (!u.has("level")) {
				u.addProperty("level", "1");
				u.addProperty("money_award", "0");
			}
			return answer;
		}
		case "addhumor": {
			String userid = knownUser(body, "userid"), text = need(body, "text"), pic = str(body, "pic");
			String id = String.valueOf(nextId++);
			// a picture sent along is taken to be one of the 120x80 placeholders
			humor.add(obj("infoid", id, "kind", "joke", "userid", userid, "create_time", now(), "ding", "0", "cai", "0",
					"pic_url", pic, "width", pic.isEmpty() ? "" : "120", "height", pic.isEmpty() ? "" : "80", "text", text));
			return answer;
		}
		case "mytext": {
			String userid = knownUser(body, "userid");
			return page(body, rows(newest(humor), h -> s(h, "userid").equals(userid), this::snippetRow));
		}
		case "hydt": { // comments that others left on this user's jokes
			String userid = knownUser(body, "userid");
			return page(body, rows(newest(comments), c -> !s(c, "userid").equals(userid)
					&& userid.equals(s(find(humor, "infoid", s(c, "infoid")), "userid")), this::commentRow));
		}
		case "getapp":
			str(body, "system");
			return page(body, list("apps"));
		case "userfeedback":
			feedback.add(obj("system", str(body, "system"), "text", need(body, "text"), "create_time", now()));
			return answer;
		default:
			throw new Bad("unknown cmd " + cmd);
		}
	}

	// ---- rows in the shapes the screens read ----

	/** A news row (ApiParser.parseClientHome): title_pic is a real array inside the data text. */
	private JsonObject newsRow(JsonObject r) {
		JsonObject row = obj("infoid", s(r, "infoid"), "cornermark", s(r, "cornermark"), "title", s(r, "title"),
				"create_time", s(r, "create_time"), "comments_count", String.valueOf(count(comments, "infoid", s(r, "infoid"))),
				"label", s(r, "label"));
		JsonArray pics = new JsonArray();
		for (JsonElement p : r.getAsJsonArray("pics")) {
			pics.add(obj("pic_url", p.getAsString()));
		}
		row.add("title_pic", pics);
		return row;
	}

	/** A row of newslist4 (bean News): listtype 3 = three pictures, 2 = small picture or none. */
	private JsonObject news4Row(JsonObject r) {
		JsonArray pics = r.getAsJsonArray("pics");
		String mark = s(r, "cornermark");
		JsonObject row = obj("infoid", s(r, "infoid"), "title", s(r, "title"), "time", s(r, "create_time"),
				"typeid", mark.matches("[0-4]") ? mark : "0", "pingno", String.valueOf(count(comments, "infoid", s(r, "infoid"))),
				"listtype", pics.size() == 3 ? "3" : "2", "ttno", s(r, "ttkeid").isEmpty() ? "0" : "1",
				"logo", pics.size() > 0 ? pics.get(0).getAsString() : "");
		JsonArray list = new JsonArray();
		for (JsonElement p : pics) {
			list.add(obj("logo", p.getAsString()));
		}
		row.add("imagelist", list);
		return row;
	}

	/** A picked article (bean GoodArticle): title_pic is one address here. */
	private JsonObject pickedRow(JsonObject r) {
		JsonArray pics = r.getAsJsonArray("pics");
		JsonObject u = user(s(r, "ttkeid"));
		return obj("infoid", s(r, "infoid"), "title", s(r, "title"), "title_pic", pics.size() > 0 ? pics.get(0).getAsString() : "",
				"label", s(r, "label"), "username", name(u), "user_pic", pic(u), "userid", s(r, "ttkeid"),
				"create_time", s(r, "create_time"), "comments_count", String.valueOf(count(comments, "infoid", s(r, "infoid"))));
	}

	/** A 说客 list row (bean HeadLineGuest). */
	private JsonObject guestRow(JsonObject t) {
		JsonObject u = user(s(t, "userid"));
		return obj("infoid", s(t, "infoid"), "text", s(t, "text"), "info_open_url", s(t, "info_open_url"),
				"username", name(u), "user_pic", pic(u), "userid", s(t, "userid"), "create_time", s(t, "create_time"),
				"remaining_time", s(t, "remaining_time"), "money", s(t, "money"));
	}

	/** A joke or picture (bean Snippet); userid is "" for the editors' pictures. */
	private JsonObject snippetRow(JsonObject h) {
		JsonObject u = user(s(h, "userid"));
		return obj("infoid", s(h, "infoid"), "userid", s(h, "userid"), "username", u == null ? "夜话编辑" : s(u, "nick_name"),
				"user_pic", s(u, "headpic"), "text", s(h, "text"), "pic_url", s(h, "pic_url"),
				"web_url", "{base}/web/humor-" + s(h, "infoid") + ".html", "width", s(h, "width"), "height", s(h, "height"),
				"ding", s(h, "ding"), "cai", s(h, "cai"), "comments_count", String.valueOf(count(comments, "infoid", s(h, "infoid"))),
				"create_time", s(h, "create_time"));
	}

	/** A comment (bean Comment); userid "0" is an anonymous reader. */
	private JsonObject commentRow(JsonObject c) {
		JsonObject u = user(s(c, "userid"));
		return obj("username", u == null ? "网友" : s(u, "nick_name"), "user_pic", s(u, "headpic"), "text", s(c, "text"),
				"create_time", s(c, "create_time"));
	}

	// ---- helpers ----

	/** One page of rows: "10001" with data, or "10000" past the end (page 1 still carries "[]"). */
	private JsonObject page(JsonObject body, List<JsonObject> rows) {
		int page;
		try {
			page = Integer.parseInt(str(body, "page"));
		} catch (NumberFormatException e) {
			throw new Bad("page must be a number");
		}
		if (page < 1) {
			throw new Bad("page must be 1 or more");
		}
		int from = (page - 1) * PAGE;
		if (from >= rows.size()) {
			JsonObject answer = code("10000");
			if (page == 1) {
				answer.addProperty("data", "[]");
			}
			return answer;
		}
		JsonObject answer = code("10001");
		answer.addProperty("data", array(rows.subList(from, Math.min(from + PAGE, rows.size()))));
		return answer;
	}

	private static List<JsonObject> rows(List<JsonObject> from, Predicate<JsonObject> keep,
			java.util.function.Function<JsonObject, JsonObject> shape) {
		return from.stream().filter(keep).map(shape).collect(Collectors.toList());
	}

	/** Newest first by create_time; among equal times the later added first. */
	private static List<JsonObject> newest(List<JsonObject> rows) {
		List<JsonObject> l = new ArrayList<>(rows);
		Collections.reverse(l);
		l.sort((x, y) -> s(y, "create_time").compareTo(s(x, "create_time")));
		return l;
	}

	private List<JsonObject> list(String name) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray(name)) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static String array(List<JsonObject> rows) {
		JsonArray arr = new JsonArray();
		rows.forEach(arr::add);
		return arr.toString();
	}

	private JsonObject favorite(JsonObject body) {
		String userid = knownUser(body, "userid"), infoid = str(body, "infoid");
		if (find(articles, "infoid", infoid) == null) {
			throw new Bad("unknown infoid " + infoid);
		}
		for (JsonObject f : favorites) {
			if (s(f, "userid").equals(userid) && s(f, "infoid").equals(infoid)) {
				return f;
			}
		}
		return null;
	}

	private JsonObject sub(String userid, String ttkeid) {
		for (JsonObject x : subs) {
			if (s(x, "userid").equals(userid) && s(x, "ttkeid").equals(ttkeid)) {
				return x;
			}
		}
		return null;
	}

	private JsonObject user(String id) {
		return find(users, "userid", id);
	}

	/** The field, which must name a known user. */
	private String knownUser(JsonObject body, String key) {
		String id = str(body, key);
		if (user(id) == null) {
			throw new Bad("unknown user " + id);
		}
		return id;
	}

	/** A contributor's name and picture, or the plain ones of a user who never applied. */
	private static String name(JsonObject u) {
		return s(u, "m_name").isEmpty() ? s(u, "nick_name") : s(u, "m_name");
	}

	private static String pic(JsonObject u) {
		return s(u, "m_headpic").isEmpty() ? s(u, "headpic") : s(u, "m_headpic");
	}

	private static JsonObject find(List<JsonObject> l, String key, String value) {
		for (JsonObject o : l) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	private static int count(List<JsonObject> l, String key, String value) {
		return (int) l.stream().filter(o -> s(o, key).equals(value)).count();
	}

	private static boolean has(JsonArray arr, String value) {
		for (JsonElement e : arr) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** A request field that must be there. */
	private static String str(JsonObject body, String key) {
		if (!body.has(key) || body.get(key).isJsonNull() || !body.get(key).isJsonPrimitive()) {
			throw new Bad("missing field " + key);
		}
		return body.get(key).getAsString();
	}

	/** A request field that must be there and not blank. */
	private static String need(JsonObject body, String key) {
		String v = str(body, key).trim();
		if (v.isEmpty()) {
			throw new Bad("empty field " + key);
		}
		return v;
	}

	/** A stored field, "" when absent (or when the object is null). */
	private static String s(JsonObject o, String key) {
		return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
	}

	private static JsonObject code(String code) {
		return obj("statuses_code", code);
	}

	private static JsonObject obj(String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.addProperty(kv[i], kv[i + 1]);
		}
		return o;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
