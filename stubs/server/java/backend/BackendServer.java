// Stand-in for the school's HTTP backend: www.parentbridge.example, user.parentbridge.example and the
// image hosts (www.schoolapp.example, user.portal.example, www.portal.example). JDK only. The app
// reaches it through the JVM HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so every
// host is served by path: /index.php?r=<route> is the API, any other path is an image or upload.
// Its state is loaded from stubs/server/seed.txt (see Store) and every answer is computed from it.
// Routes, params and keys: stubs/server/README.md. Run alone: java backend.BackendServer PORT
package backend;

import static backend.Json.obj;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store.Row;

public class BackendServer {

	/** Image host the app puts in front of relative image paths (ArticleImage.setUrl). */
	static final String IMG_HOST = "http://www.schoolapp.example/";
	/** Replies earning points per parent and day; later ones are saved with errcode 7101. */
	static final int REWARDED_REPLIES_PER_DAY = 3;

	/** A refused request, answered as {"errcode":code,"message":msg}. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static final class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** One API request: query, form and multipart text fields together in params. */
	static final class Req {
		final Map<String, String> params = new HashMap<String, String>();
		final Map<String, Part> files = new HashMap<String, Part>();
		String session;
		String message = "ok";
		String setCookie;

		String getString(String k) {
			String v = params.get(k);
			if (v == null)
				throw new Fail(7051, "缺少参数 " + k);
			return v;
		}

		int getInt(String k) {
			try {
				return Integer.parseInt(getString(k).trim());
			} catch (NumberFormatException e) {
				throw new Fail(7031, "参数不是整数: " + k);
			}
		}

		int getInt(String k, int def) {
			return params.containsKey(k) && !params.get(k).trim().isEmpty() ? getInt(k) : def;
		}
	}

	interface Handler {
		Object handle(Req q);
	}

	private final Store st;
	private final HttpServer http;
	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	private boolean verbose;

	private BackendServer(int port, Path seed) throws IOException {
		st = Store.load(seed);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		routes();
	}

	public static BackendServer start(int port) throws IOException {
		return start(port, Paths.get("stubs/server/seed.txt"));
	}

	public static BackendServer start(int port, Path seed) throws IOException {
		BackendServer b = new BackendServer(port, seed);
		b.http.start();
		return b;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		BackendServer b = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.txt"));
		b.verbose = true;
		System.out.println(b.port());
	}

	// ---------------------------------------------------------------- routes

	private void route(String r, Handler h) {
		routes.put(r.toLowerCase(), h);
	}

	private void routes() {
		// accounts
		route("Classes/classes/checkcode-a", this::checkCode);
		route("Customs/customs/addparent", this::addParent);
		route("Customs/customs/login-a-h", this::login);
		route("Schools/schools/getparentgroupinfo-a", this::initInfo);
		route("Customs/customs/resetpd-a", this::resetPwd);
		route("Customs/customs/checkandsetpd-a", this::changePwd);
		route("Customs/customs/updatenamezh-a", this::changeName);
		route("Customs/customs/updatephone-a", this::changePhone);
		route("Customs/customs/updatelogo-a", this::uploadLogo);
		route("Customs/customs/updatetoken-a", this::updateToken);
		route("Apkversion/apkversion/apkinfo", this::updateInfo);
		route("Logs/logs/uploadlog", this::uploadLog);
		// articles, evaluations, replies, favourites, growth, daily summary
		route("Articles/articles/arti", this::articles);
		route("Articles/articles/artidetail", this::articleDetail);
		route("Articles/articles/reply-list", this::replyList);
		route("Articles/articles/article-reply", this::articleReply);
		route("Articles/articles/reply-reply", this::replyReply);
		route("Articles/articles/getreplybyid", this::relatedReplies);
		route("Articles/articles/moneva", q -> evaluations(q, 75));
		route("Articles/articles/termeva", q -> evaluations(q, 229));
		route("Articles/articles/fav-pic", this::favourites);
		route("Articles/articles/newgrow", this::growth);
		route("Articles/articles/newdaysummary", this::daySummary);
		route("Articles/articles/highdetail", this::imageDetail);
		route("Articles/articles/addatshare", this::share);
		// praise and thank letters
		route("Articles/articles/addpraise", this::addPraise);
		route("Articles/articles/mul-upload", this::praiseImage);
		route("Articles/articles/praise", this::praiseList);
		route("Articles/articles/praisedetail", this::praiseDetail);
		route("Articles/articles/addletter", this::addLetter);
		// notes
		route("Notes/notes/getnote", this::notes);
		route("Notes/notes/notedetail", this::noteDetail);
		route("Notes/notes/getreply", this::noteReplies);
		route("Notes/notes/reply", this::noteReply);
		// surveys
		route("Vote/vote/getvotelist", this::surveys);
		route("Vote/vote/getdetail", q -> surveyJson(survey(q.getInt("id")), true));
		route("Vote/vote/getsum", q -> votes(survey(q.getInt("vote_id")).getInt("id"), 0).size());
		route("Vote/vote/checkuservote", this::checkVote);
		route("Vote/vote/adduservoteopt", this::vote);
		// messages
		route("Message/msgsendrecieve/getmsgsr50list-twoid-a", this::messages);
		route("Message/messages/sendmsg", this::sendMessage);
		// flowers and ranking
		route("Redfl/redfl/getuserfl", q -> obj("id", q.getInt("id"), "rf", flowers(q.getInt("id"), 249).size(), "gf",
				flowers(q.getInt("id"), 248).size()));
		route("Redfl/redfl/getfldetail", this::flowersToday);
		route("Redfl/redfl/getflist", this::flowerHistory);
		route("Score/score/rankofparent", this::headRank);
		route("Score/score/rankofplforsum", q -> ranking(me(q).getInt("school")));
		route("Score/score/scoredetail", this::scoreDetail);
		route("Score/score/getdd", this::scoreTarget);
	}

	// ---------------------------------------------------------------- accounts

	private Object checkCode(Req q) {
		String code = q.getString("code").trim();
		for (Row c : st.rows("class"))
			if (c.getString("code").equals(code))
				return gradeJson(c);
		throw new Fail(7037, "班级代码不存在");
	}

	private Object addParent(Req q) {
		String phone = q.getString("phone").trim();
		String name = q.getString("name_zh").trim();
		if (phone.isEmpty())
			throw new Fail(7010, "手机号未填写");
		if (name.isEmpty())
			throw new Fail(7002, "姓名未填写");
		if (!st.where("user", u -> u.getString("phone").equals(phone)).isEmpty())
			throw new Fail(9008, "此号码已经注册");
		Row c = st.byId("class", q.getInt("class_id"));
		if (c == null || c.getInt("school") != q.getInt("school_id"))
			throw new Fail(7026, "班级不存在");
		Row u = st.add("user", new Row().set("role", 209).set("name", name).set("phone", phone)
				.set("md5", q.getString("password")).set("school", c.getInt("school")).set("class", c.getInt("id")).set("isout", 212));
		return userJson(u);
	}

	private Object login(Req q) {
		String phone = q.getString("phone").trim();
		String hash = q.getString("password");
		int role = q.getInt("cat_default_id", 209);
		for (Row u : st.rows("user")) {
			if (u.getString("phone").equals(phone) && u.getInt("role") == role && u.getString("md5").equalsIgnoreCase(hash)) {
				// An expired account (isout 211) gets its user, which the app refuses, but no session.
				if (u.getInt("isout") != 211) {
					String sid = UUID.randomUUID().toString().replace("-", "");
					st.sessions.put(sid, u.getInt("id"));
					q.setCookie = "PBSESSID=" + sid + "; Path=/";
				}
				return userJson(u);
			}
		}
		throw new Fail(7020, "没有此用户或者密码错误");
	}

	private Object initInfo(Req q) {
		Row u = me(q);
		Row c = st.byId("class", u.getInt("class"));
		List<Object> masters = map(st.where("user", s -> s.getInt("role") == 207 && s.getInt("school") == u.getInt("school")), this::userJson);
		List<Row> teachers = st.where("user", s -> s.getInt("role") == 208 && (s.getInt("class") == u.getInt("class") || s.getInt("id") == c.getInt("teacher")));
		// the class teacher goes first: the app keeps teachers[0]
		teachers.sort(Comparator.comparing(s -> s.getInt("id") == c.getInt("teacher") ? 0 : 1));
		return obj("school", schoolJson(st.byId("school", u.getInt("school"))), "grade", gradeJson(c),
				"masters", masters, "teachers", map(teachers, this::userJson));
	}

	private Object resetPwd(Req q) {
		user(q.getInt("id")).set("md5", Store.md5("123456"));
		return "";
	}

	private Object changePwd(Req q) {
		Row u = user(q.getInt("id"));
		if (!u.getString("md5").equalsIgnoreCase(q.getString("former_pd")))
			throw new Fail(7053, "原密码不对");
		u.set("md5", q.getString("new_pd"));
		return "";
	}

	private Object changeName(Req q) {
		String name = q.getString("name_zh").trim();
		if (name.isEmpty())
			throw new Fail(7002, "姓名未填写");
		user(q.getInt("id")).set("name", name);
		return "";
	}

	private Object changePhone(Req q) {
		Row u = user(q.getInt("id"));
		String phone = q.getString("phone").trim();
		if (phone.isEmpty())
			throw new Fail(7010, "手机号未填写");
		if (!st.where("user", o -> o.getString("phone").equals(phone) && o != u).isEmpty())
			throw new Fail(7035, "此号码已被使用");
		u.set("phone", phone);
		return "";
	}

	/** The avatar goes where User.getUserLogo() looks: user.portal.example//headpic/h<id>.jpg. */
	private Object uploadLogo(Req q) {
		Row u = user(q.getInt("id"));
		Part f = q.files.get("logo");
		if (f == null || f.data.length == 0)
			throw new Fail(7022, "没有头像文件");
		String path = "headpic/h" + u.getInt("id") + ".jpg";
		st.files.put(path, f.data);
		return path;
	}

	private Object updateToken(Req q) {
		user(q.getInt("id")).set("token", q.getString("token"));
		return "";
	}

	private Object updateInfo(Req q) {
		Row up = st.rows("update").get(0);
		return obj("primary_version", up.getString("version"), "sub_version", up.getInt("code"), "url", up.getString("url"),
				"describe", up.getString("describe"), "ismust_update", up.getInt("must"));
	}

	private Object uploadLog(Req q) {
		Part f = q.files.get("log");
		if (f == null)
			throw new Fail(7033, "没有日志文件");
		Row log = st.add("log", new Row().set("time", Store.now()));
		String path = "logs/" + log.getInt("id") + "_" + f.filename;
		log.set("path", path);
		st.files.put(path, f.data);
		return path;
	}

	// ---------------------------------------------------------------- articles

	private Object articles(Req q) {
		Row u = me(q);
		List<Row> l = newest(st.where("article", a -> a.getInt("kind") == 73 && a.getInt("school") == u.getInt("school")
				&& (a.getInt("target") == 0 || a.getInt("target") == u.getInt("class"))));
		return map(page(l, q.getInt("page", 1), 10), this::articleJson);
	}

	private Object articleDetail(Req q) {
		return articleJson(article(q.getInt("id")));
	}

	private Object replyList(Req q) {
		int aid = article(q.getInt("id")).getInt("id");
		return map(newest(st.where("reply", r -> r.getInt("article") == aid && r.getInt("link") == 0)), this::replyJson);
	}

	private Object articleReply(Req q) {
		Row a = article(q.getInt("article_id"));
		return addReply(q, "reply", "article", a, 0, a.getInt("author"), q.getString("content"), 2, a.getInt("kind"));
	}

	/** id (link) 0 with reply_id 0 is a comment on the article itself. */
	private Object replyReply(Req q) {
		Row a = article(q.getInt("article_id"));
		int link = q.getInt("id", 0);
		int to = q.getInt("reply_id", 0);
		if (link != 0) {
			Row l = st.byId("reply", link);
			if (l == null || l.getInt("article") != a.getInt("id"))
				throw new Fail(7052, "回复不存在");
			link = l.getInt("link") != 0 ? l.getInt("link") : link;
			to = to != 0 ? to : l.getInt("from");
		}
		return addReply(q, "reply", "article", a, link, to != 0 ? to : a.getInt("author"), q.getString("content"), 2, a.getInt("kind"));
	}

	/** Replies to the session user on the given article ids (a reply's own id matches too). */
	private Object relatedReplies(Req q) {
		Row u = me(q);
		Set<Integer> ids = new HashSet<Integer>();
		for (String s : q.getString("id").split(","))
			if (s.trim().matches("\\d+"))
				ids.add(Integer.parseInt(s.trim()));
		int kind = q.getInt("pri_type_id", 0);
		List<Row> l = newest(st.where("reply", r -> r.getInt("to") == u.getInt("id") && (ids.contains(r.getInt("article")) || ids.contains(r.getInt("id")))
				&& (kind == 0 || st.byId("article", r.getInt("article")).getInt("kind") == kind)));
		return map(l, r -> obj("id", r.getInt("id"), "article_id", r.getInt("article"), "contents", r.getString("contents"),
				"createtime", r.getString("time"), "sender_name", name(r.getInt("from")), "receiver_name", name(r.getInt("to"))));
	}

	private Object evaluations(Req q, int kind) {
		int uid = q.getInt("user_id");
		List<Row> l = newest(st.where("article", a -> a.getInt("kind") == kind && a.getInt("target") == uid));
		return map(page(l, q.getInt("page", 1), q.getInt("size", 10)), a -> obj("id", a.getInt("id"), "title", a.getString("title"),
				"contents", a.getString("contents"), "createtime", a.getString("time")));
	}

	private Object favourites(Req q) {
		Row u = me(q);
		List<Row> l = newest(st.where("fav", f -> f.getInt("user") == u.getInt("id")));
		return map(page(l, q.getInt("page", 1), 10), f -> {
			Row t = st.byId("att", f.getInt("att"));
			return obj("id", f.getInt("id"), "article_id", t.getInt("article"), "url", t.getString("path"), "thumb", t.getString("path"),
					"name", f.getString("name"), "desc", f.getString("desc"), "createtime", f.getString("time"));
		});
	}

	private Object growth(Req q) {
		int uid = q.getInt("user_id");
		List<Row> l = newest(st.where("article", a -> a.getInt("kind") == 222 && a.getInt("target") == uid));
		return map(page(l, q.getInt("page", 1), q.getInt("size", 10)), a -> obj("id", a.getInt("id"), "title", a.getString("title"),
				"date", a.getString("time").substring(0, 10), "att_list", map(atts(a), this::attJson)));
	}

	private Object daySummary(Req q) {
		Row u = me(q);
		String date = q.getString("date");
		return map(st.where("summary", s -> s.getInt("class") == u.getInt("class") && s.getString("date").equals(date)),
				s -> obj("eat", s.getString("eat"), "lessons", s.getString("lessons"), "homework", s.getString("homework"), "sleep", s.getString("sleep"),
						"outdoor", s.getString("outdoor"), "cook_book", obj("breakfast", s.getString("breakfast"), "addone", s.getString("addone"),
								"lunch", s.getString("lunch"), "addtwo", s.getString("addtwo"), "dinner", s.getString("dinner")),
						"att_list", new ArrayList<Object>()));
	}

	private Object imageDetail(Req q) {
		Row t = st.byId("att", q.getInt("id"));
		if (t == null)
			throw new Fail(7055, "没有此图片");
		return attJson(t);
	}

	/**
	 * Counts a share of an article's picture (id = article id) and gives the sharer a point whose
	 * entry opens the article's first picture. Always OK, since the app retries until it is.
	 */
	private Object share(Req q) {
		Row u = me(q);
		int id = q.getInt("id");
		st.add("share", new Row().set("user", u.getInt("id")).set("article", id).set("time", Store.now()));
		Row a = st.byId("article", id);
		if (a != null && !atts(a).isEmpty())
			award(u, 6, 222, 1, atts(a).get(0).getInt("id"), "分享图片");
		return st.where("share", s -> s.getInt("article") == id).size();
	}

	// ---------------------------------------------------------------- praise and letters

	/** user = "<schoolId>-<classId>-<targetUserId>"; the author is the session user. */
	private Object addPraise(Req q) {
		Row u = me(q);
		int[] to = target(q.getString("user"));
		String text = text(q.getString("contents"));
		String today = Store.day(0);
		if (!st.where("article", a -> a.getInt("kind") == 225 && a.getInt("author") == u.getInt("id") && a.getString("time").startsWith(today)).isEmpty())
			throw new Fail(7103, "本日您已发过鼓励，不能再发！");
		Row a = st.add("article", new Row().set("kind", 225).set("school", to[0]).set("target", to[2]).set("author", u.getInt("id"))
				.set("title", q.params.getOrDefault("title", "")).set("contents", text).set("time", Store.now()));
		Part img = q.files.get("images");
		if (img != null && img.data.length > 0)
			addAtt(a, img);
		award(u, 1, 225, 2, a.getInt("id"), a.getString("title"));
		q.message = String.valueOf(a.getInt("id"));
		return a.getInt("id");
	}

	/** A further picture for the session user's own praise; 7100 for an image too small to use. */
	private Object praiseImage(Req q) {
		Row u = me(q);
		Row a = st.byId("article", q.getInt("article_id"));
		if (a == null || a.getInt("kind") != 225 || a.getInt("author") != u.getInt("id"))
			throw new Fail(7055, "没有此鼓励");
		Part img = q.files.get("images");
		if (img == null || img.data.length < 100)
			throw new Fail(7100, "图片过小");
		return addAtt(a, img).getInt("id");
	}

	private Object praiseList(Req q) {
		int uid = q.getInt("user_id");
		List<Row> l = newest(st.where("article", a -> a.getInt("kind") == 225 && a.getInt("target") == uid));
		return map(page(l, q.getInt("page", 1), q.getInt("size", 20)), this::articleJson);
	}

	private Object praiseDetail(Req q) {
		Row a = article(q.getInt("id"));
		if (a.getInt("kind") != 225)
			throw new Fail(7055, "没有此鼓励");
		return articleJson(a);
	}

	/** One letter per author and recipient in a calendar month (7103 otherwise). */
	private Object addLetter(Req q) {
		Row u = me(q);
		int[] to = target(q.getString("user"));
		Row staff = user(to[2]);
		String text = text(q.getString("contents"));
		String month = Store.day(0).substring(0, 7);
		if (!st.where("article", a -> a.getInt("kind") == 226 && a.getInt("author") == u.getInt("id") && a.getInt("target") == staff.getInt("id")
				&& a.getString("time").startsWith(month)).isEmpty())
			throw new Fail(7103, "本月已发过感谢信，不能再发");
		Row a = st.add("article", new Row().set("kind", 226).set("school", to[0]).set("target", staff.getInt("id"))
				.set("author", u.getInt("id")).set("role", q.params.getOrDefault("role", "")).set("title", q.params.getOrDefault("title", ""))
				.set("contents", text).set("time", Store.now()));
		award(u, 1, 226, 2, a.getInt("id"), a.getString("title"));
		return a.getInt("id");
	}

	// ---------------------------------------------------------------- notes

	private Object notes(Req q) {
		Row u = me(q);
		List<Row> l = st.where("note", n -> n.getInt("class") == u.getInt("class") || n.getInt("class") == 0);
		l.sort(Comparator.comparing((Row n) -> n.getString("start")).thenComparing(n -> n.getInt("id")).reversed());
		return map(page(l, q.getInt("page", 1), q.getInt("size", 10)), this::noteJson);
	}

	private Object noteDetail(Req q) {
		return noteJson(note(q.getInt("id")));
	}

	/** Paged by top-level replies (10 a page), each followed by its replies. */
	private Object noteReplies(Req q) {
		int nid = note(q.getInt("note_id")).getInt("id");
		List<Object> out = new ArrayList<Object>();
		for (Row top : page(newest(st.where("notereply", r -> r.getInt("note") == nid && r.getInt("link") == 0)), q.getInt("page", 1), 10)) {
			out.add(noteReplyJson(top));
			for (Row child : oldest(st.where("notereply", r -> r.getInt("link") == top.getInt("id"))))
				out.add(noteReplyJson(child));
		}
		return out;
	}

	/** Without receiver_id/link_id (or with 0/0) a reply to the note itself. */
	private Object noteReply(Req q) {
		Row n = note(q.getInt("note_id"));
		int link = q.getInt("link_id", 0);
		int to = q.getInt("receiver_id", 0);
		if (link != 0) {
			Row l = st.byId("notereply", link);
			if (l == null || l.getInt("note") != n.getInt("id"))
				throw new Fail(7052, "回复不存在");
			link = l.getInt("link") != 0 ? l.getInt("link") : link;
			to = to != 0 ? to : l.getInt("from");
		}
		return addReply(q, "notereply", "note", n, link, to != 0 ? to : n.getInt("author"), q.getString("contents"), 13, 252);
	}

	// ---------------------------------------------------------------- surveys

	private Object surveys(Req q) {
		Row u = user(q.getInt("user_id"));
		List<Row> l = newest(st.where("survey", s -> s.getInt("class") == u.getInt("class") || s.getInt("class") == 0));
		return map(page(l, q.getInt("page", 1), q.getInt("size", 10)), s -> surveyJson(s, false));
	}

	private Object checkVote(Req q) {
		List<Row> v = votes(survey(q.getInt("vote_id")).getInt("id"), q.getInt("user_id"));
		return obj("opt", Collections.singletonList(v.isEmpty() ? 0 : v.get(0).getInt("opt")));
	}

	/** One vote per parent and survey; yesno 211 is a yes for the chosen option. */
	private Object vote(Req q) {
		Row u = me(q);
		Row s = survey(q.getInt("vote_id"));
		Row o = st.byId("opt", q.getInt("vote_opt_id"));
		if (o == null || o.getInt("survey") != s.getInt("id"))
			throw new Fail(7052, "选项不属于此调查");
		if (!votes(s.getInt("id"), u.getInt("id")).isEmpty())
			throw new Fail(9002, "您已经投过票了");
		st.add("vote", new Row().set("survey", s.getInt("id")).set("user", u.getInt("id")).set("opt", o.getInt("id"))
				.set("yesno", q.getInt("yesno", 211)).set("time", Store.now()));
		award(u, 5, 200, 2, s.getInt("id"), s.getString("title"));
		return "";
	}

	// ---------------------------------------------------------------- messages

	/** The last 50 messages between the two users, newest first. */
	private Object messages(Req q) {
		int a = q.getInt("id");
		int b = q.getInt("another_id");
		List<Row> l = newest(st.where("msg", m -> m.getInt("from") == a && m.getInt("to") == b || m.getInt("from") == b && m.getInt("to") == a));
		return map(page(l, 1, 50), m -> obj("id", m.getInt("id"), "sender_id", m.getInt("from"), "receiver_id", m.getInt("to"),
				"contents", m.getString("contents"), "createtime", m.getString("time")));
	}

	private Object sendMessage(Req q) {
		Row u = me(q);
		Row to = st.byId("user", q.getInt("reciever_id"));
		if (to == null)
			throw new Fail(7036, "没有此接收人");
		return st.add("msg", new Row().set("from", u.getInt("id")).set("to", to.getInt("id")).set("contents", text(q.getString("contents")))
				.set("time", Store.now())).getInt("id");
	}

	// ---------------------------------------------------------------- flowers and ranking

	/** Today's flowers for the child, oldest first (the app reverses them). */
	private Object flowersToday(Req q) {
		String today = Store.day(0);
		List<Row> l = oldest(st.where("flower", f -> f.getInt("to") == q.getInt("id") && f.getString("time").startsWith(today)));
		return map(l, f -> obj("id", f.getInt("id"), "author_id", f.getInt("author"), "author_name", name(f.getInt("author")),
				"pri_type_id", f.getInt("type"), "receiver_id", f.getInt("to"), "receiver_name", name(f.getInt("to")), "createtime", f.getString("time")));
	}

	/** One row per earlier day with flowers, newest first, 10 a page. */
	private Object flowerHistory(Req q) {
		String today = Store.day(0);
		TreeMap<String, int[]> days = new TreeMap<String, int[]>(Collections.reverseOrder());
		for (Row f : st.where("flower", f -> f.getInt("to") == q.getInt("id") && f.getString("time").compareTo(today) < 0)) {
			int[] n = days.computeIfAbsent(f.getString("time").substring(0, 10), d -> new int[2]);
			n[f.getInt("type") == 248 ? 1 : 0]++;
		}
		List<Object> rows = new ArrayList<Object>();
		for (Map.Entry<String, int[]> e : days.entrySet())
			rows.add(obj("createtime", e.getKey(), "rf", e.getValue()[0], "gf", e.getValue()[1]));
		return page(rows, q.getInt("page", 1), 10);
	}

	private Object headRank(Req q) {
		Row u = me(q);
		String cls = className(u);
		int inschool = 0;
		int inclass = 0;
		int points = 0;
		for (Map<String, Object> r : ranking(u.getInt("school"))) {
			if (cls.equals(r.get("class_name")))
				inclass++;
			inschool++;
			if ((Integer) r.get("id") == u.getInt("id")) {
				points = (Integer) r.get("points");
				break;
			}
		}
		return obj("inclass", inclass, "inschool", inschool, "points", points);
	}

	/** All parents of the school by total points (ties by id); week is today and the 6 days before. */
	private List<Map<String, Object>> ranking(int school) {
		String today = Store.day(0);
		String yesterday = Store.day(-1);
		String weekStart = Store.day(-6);
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Row u : st.where("user", p -> p.getInt("role") == 209 && p.getInt("school") == school)) {
			int[] sum = new int[4];
			for (Row e : st.where("score", e -> e.getInt("user") == u.getInt("id"))) {
				String d = e.getString("time").substring(0, 10);
				sum[0] += d.equals(today) ? e.getInt("score") : 0;
				sum[1] += d.equals(yesterday) ? e.getInt("score") : 0;
				sum[2] += d.compareTo(weekStart) >= 0 && d.compareTo(today) <= 0 ? e.getInt("score") : 0;
				sum[3] += e.getInt("score");
			}
			rows.add(obj("id", u.getInt("id"), "name_zh", u.getString("name"), "class_name", className(u), "today", sum[0],
					"yesterday", sum[1], "week", sum[2], "points", sum[3], "num", 0));
		}
		rows.sort(Comparator.comparing((Map<String, Object> r) -> -(Integer) r.get("points")).thenComparing(r -> (Integer) r.get("id")));
		for (int i = 0; i < rows.size(); i++)
			rows.get(i).put("num", i + 1);
		return rows;
	}

	/** Score entries of user id with start <= date <= end; an empty bound is open. */
	private Object scoreDetail(Req q) {
		int uid = q.getInt("id");
		String start = q.params.getOrDefault("start", "").trim();
		String end = q.params.getOrDefault("end", "").trim();
		List<Row> l = newest(st.where("score", e -> {
			String d = e.getString("time").substring(0, 10);
			return e.getInt("user") == uid && (start.isEmpty() || d.compareTo(start) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
		}));
		return map(l, e -> obj("id", e.getInt("id"), "pri_type_id", e.getInt("pri"), "p_s_type_id", e.getInt("ps"), "sub_type_id", e.getInt("sub"),
				"createtime", e.getString("time"), "score", e.getInt("score"), "coin", e.getInt("coin"), "related_id", e.getInt("related"),
				"contents", e.getString("contents")));
	}

	/** For a reply entry (pri 2 / 13) the article or note replied to; otherwise its own target. */
	private Object scoreTarget(Req q) {
		Row e = st.byId("score", q.getInt("id"));
		int id = 0;
		if (e != null && e.getInt("pri") == 2) {
			Row r = st.byId("reply", e.getInt("related"));
			id = r == null ? 0 : r.getInt("article");
		} else if (e != null && e.getInt("pri") == 13) {
			Row r = st.byId("notereply", e.getInt("related"));
			id = r == null ? 0 : r.getInt("note");
		} else if (e != null) {
			id = e.getInt("related");
		}
		return obj("id", id);
	}

	// ---------------------------------------------------------------- shared pieces

	private Row me(Req q) {
		Integer uid = q.session == null ? null : st.sessions.get(q.session);
		if (uid == null)
			throw new Fail(9006, "请先登录");
		return user(uid);
	}

	private Row user(int id) {
		Row u = st.byId("user", id);
		if (u == null)
			throw new Fail(7020, "没有此用户");
		return u;
	}

	private Row article(int id) {
		Row a = st.byId("article", id);
		if (a == null)
			throw new Fail(7055, "没有此文章");
		return a;
	}

	private Row note(int id) {
		Row n = st.byId("note", id);
		if (n == null)
			throw new Fail(7055, "没有此通知");
		return n;
	}

	private Row survey(int id) {
		Row s = st.byId("survey", id);
		if (s == null)
			throw new Fail(7055, "没有此调查");
		return s;
	}

	private String name(int uid) {
		Row u = st.byId("user", uid);
		return u == null ? "" : u.getString("name");
	}

	private String className(Row u) {
		Row c = st.byId("class", u.getInt("class"));
		return c == null ? "" : c.getString("name");
	}

	private static String text(String s) {
		if (s.trim().isEmpty())
			throw new Fail(6002, "内容为空");
		return s.trim();
	}

	private static int[] target(String user) {
		String[] f = user.split("-");
		if (f.length != 3 || !user.matches("\\d+-\\d+-\\d+"))
			throw new Fail(7052, "user 参数错误");
		return new int[] { Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]) };
	}

	private List<Row> atts(Row a) {
		return oldest(st.where("att", t -> t.getInt("article") == a.getInt("id")));
	}

	private Row addAtt(Row a, Part img) {
		String name = img.filename == null ? "" : img.filename;
		String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
		Row t = st.add("att", new Row().set("article", a.getInt("id")).set("des", "").set("time", Store.now()));
		String path = "upload/" + a.getInt("id") + "_" + t.getInt("id") + ext;
		t.set("path", path);
		st.files.put(path, img.data);
		return t;
	}

	private List<Row> votes(int survey, int user) {
		return st.where("vote", v -> v.getInt("survey") == survey && (user == 0 || v.getInt("user") == user));
	}

	private List<Row> flowers(int to, int type) {
		return st.where("flower", f -> f.getInt("to") == to && f.getInt("type") == type);
	}

	private void award(Row u, int pri, int sub, int score, int related, String contents) {
		st.add("score", new Row().set("user", u.getInt("id")).set("pri", pri).set("sub", sub).set("ps", 0).set("score", score)
				.set("coin", score).set("related", related).set("contents", contents).set("time", Store.now()));
	}

	/**
	 * Stores a reply from the session user; it earns a point unless the day's rewarded replies are
	 * used up, in which case it is still saved and answered with 7101.
	 */
	private Object addReply(Req q, String table, String parentKey, Row parent, int link, int to, String contents, int pri, int sub) {
		Row u = me(q);
		String text = text(contents);
		String today = Store.day(0);
		boolean reward = st.where("score", e -> e.getInt("user") == u.getInt("id") && (e.getInt("pri") == 2 || e.getInt("pri") == 13)
				&& e.getString("time").startsWith(today)).size() < REWARDED_REPLIES_PER_DAY;
		Row r = st.add(table, new Row().set(parentKey, parent.getInt("id")).set("link", link).set("from", u.getInt("id")).set("to", to)
				.set("contents", text).set("time", Store.now()).set("sys_p", reward ? 1 : 0));
		if (!reward)
			throw new Fail(7101, "回复成功，今日回复积分已满");
		award(u, pri, sub, 1, r.getInt("id"), "回复: " + parent.getString("title"));
		return r.getInt("id");
	}

	// ---------------------------------------------------------------- JSON shapes

	private Map<String, Object> userJson(Row u) {
		Row s = st.byId("school", u.getInt("school"));
		return obj("id", u.getInt("id"), "school_id", u.getInt("school"), "school_name", s == null ? "" : s.getString("name"),
				"class_id", u.getInt("class"), "class_name", className(u), "cat_default_id", u.getInt("role"), "name_zh", u.getString("name"),
				"password", u.getString("md5"), "phone", u.getString("phone"), "logo", "headpic/h" + u.getInt("id") + ".jpg", "isout", u.getInt("isout"),
				"redflower", flowers(u.getInt("id"), 249).size(), "token", u.getString("token"));
	}

	private Map<String, Object> schoolJson(Row s) {
		return obj("id", s.getInt("id"), "code", s.getInt("code"), "master_id", s.getInt("master"), "name_zh", s.getString("name"), "tel", s.getString("tel"),
				"phone", s.getString("phone"), "createtime", s.getString("created"), "starttime", s.getString("start"), "endtime", s.getString("end"),
				"ispassed", 211, "isdeleted", 212, "isout", s.getInt("isout"), "address", s.getString("address"));
	}

	private Map<String, Object> gradeJson(Row c) {
		return obj("id", c.getInt("id"), "school_id", c.getInt("school"), "teacher_id", c.getInt("teacher"), "name_zh", c.getString("name"),
				"code", c.getInt("code"));
	}

	private Map<String, Object> articleJson(Row a) {
		Row au = st.byId("user", a.getInt("author"));
		List<Row> atts = atts(a);
		Map<String, Object> m = obj("id", a.getInt("id"), "title", a.getString("title"), "contents", a.getString("contents"), "createtime", a.getString("time"),
				"author_id", a.getInt("author"), "author_name", au == null ? "" : au.getString("name"), "author_role_id", au == null ? 0 : au.getInt("role"),
				"article_type_id", a.getInt("kind"), "cus_p", a.getInt("cus_p"), "sys_p", a.getInt("sys_p"), "att_list", map(atts, this::attJson));
		if (!atts.isEmpty())
			m.put("thumb", atts.get(0).getString("path"));
		return m;
	}

	/** url is relative (the app adds the image host), url_thumb carries the host. */
	private Map<String, Object> attJson(Row t) {
		return obj("id", t.getInt("id"), "article_id", t.getInt("article"), "url", t.getString("path"), "url_thumb", IMG_HOST + t.getString("path"),
				"img_des", t.getString("des"), "createtime", t.getString("time"));
	}

	/** repliers_* is the author of the reply, reply_* the one it answers. */
	private Map<String, Object> replyJson(Row r) {
		Row from = st.byId("user", r.getInt("from"));
		Row to = st.byId("user", r.getInt("to"));
		Map<String, Object> m = obj("id", r.getInt("id"), "article_id", r.getInt("article"), "link_id", r.getInt("link"), "contents", r.getString("contents"),
				"createtime", r.getString("time"), "repliers_id", r.getInt("from"), "repliers_name", from == null ? "" : from.getString("name"),
				"repliers_role_id", from == null ? 0 : from.getInt("role"), "reply_id", r.getInt("to"), "reply_name", to == null ? "" : to.getString("name"),
				"reply_role_id", to == null ? 0 : to.getInt("role"), "cus_p", 0, "sys_p", r.getInt("sys_p"));
		if (r.getInt("link") == 0)
			m.put("reply_list", map(oldest(st.where("reply", c -> c.getInt("link") == r.getInt("id"))), this::replyJson));
		return m;
	}

	private Map<String, Object> noteJson(Row n) {
		return obj("id", n.getInt("id"), "title", n.getString("title"), "contents", n.getString("contents"), "starttime", n.getString("start"),
				"endtime", n.getString("end"), "author_id", n.getInt("author"), "cus_p", n.getInt("cus_p"), "sys_p", n.getInt("sys_p"));
	}

	private Map<String, Object> noteReplyJson(Row r) {
		Row from = st.byId("user", r.getInt("from"));
		Row to = st.byId("user", r.getInt("to"));
		return obj("id", r.getInt("id"), "note_id", r.getInt("note"), "contents", r.getString("contents"), "createtime", r.getString("time"),
				"sender_id", r.getInt("from"), "sender_name", from == null ? "" : from.getString("name"), "sender_role_id", from == null ? 0 : from.getInt("role"),
				"receiver_id", r.getInt("to"), "receiver_name", to == null ? "" : to.getString("name"), "receiver_role_id", to == null ? 0 : to.getInt("role"),
				"link_id", r.getInt("link"), "cus_p", 0, "sys_p", r.getInt("sys_p"));
	}

	private Map<String, Object> surveyJson(Row s, boolean withOptions) {
		Map<String, Object> m = obj("id", s.getInt("id"), "author_id", s.getInt("author"), "title", s.getString("title"), "contents", s.getString("contents"),
				"createtime", s.getString("time"), "yes", votes(s.getInt("id"), 0).size(), "no", 0);
		if (withOptions)
			m.put("opt", map(st.where("opt", o -> o.getInt("survey") == s.getInt("id")), o -> {
				Map<String, Object> om = obj("id", o.getInt("id"), "parent_id", o.getInt("survey"), "contents", o.getString("contents"),
						"yes", st.where("vote", v -> v.getInt("opt") == o.getInt("id")).size(), "no", 0);
				if (!o.getString("image").isEmpty())
					om.put("url", o.getString("image"));
				return om;
			}));
		return m;
	}

	// ---------------------------------------------------------------- list helpers

	private static <T> List<T> page(List<T> l, int page, int size) {
		int from = Math.max(page - 1, 0) * size;
		return from >= l.size() ? new ArrayList<T>() : new ArrayList<T>(l.subList(from, Math.min(from + size, l.size())));
	}

	private static List<Object> map(List<Row> rows, Function<Row, Object> f) {
		List<Object> out = new ArrayList<Object>();
		for (Row r : rows)
			out.add(f.apply(r));
		return out;
	}

	private static List<Row> newest(List<Row> l) {
		l.sort(Comparator.comparing((Row r) -> r.getString("time")).thenComparing(r -> r.getInt("id")).reversed());
		return l;
	}

	private static List<Row> oldest(List<Row> l) {
		l.sort(Comparator.comparing((Row r) -> r.getString("time")).thenComparing(r -> r.getInt("id")));
		return l;
	}

	// ---------------------------------------------------------------- HTTP

	private void serve(HttpExchange x) throws IOException {
		try {
			String path = x.getRequestURI().getPath().replaceAll("/+", "/");
			if (path.equals("/index.php"))
				api(x);
			else
				file(x, path.substring(1));
		} catch (Exception e) {
			e.printStackTrace();
			send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			x.close();
		}
	}

	private void file(HttpExchange x, String path) throws IOException {
		byte[] data = st.files.get(path);
		if (data == null) {
			send(x, 404, "text/plain", ("not found: " + path).getBytes(StandardCharsets.UTF_8));
			return;
		}
		boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		boolean jpg = data.length > 1 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8;
		send(x, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", data);
	}

	private void api(HttpExchange x) throws IOException {
		Req q = new Req();
		String raw = x.getRequestURI().getRawQuery();
		if (raw != null)
			for (String kv : raw.split("&"))
				if (!kv.isEmpty())
					q.params.put(percentDecode(kv.substring(0, (kv + "=").indexOf('='))),
							percentDecode(kv.contains("=") ? kv.substring(kv.indexOf('=') + 1) : ""));
		String route = q.params.remove("r");
		byte[] body = x.getRequestBody().readAllBytes();
		String type = x.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data"))
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q);
		else if (body.length > 0)
			for (String kv : new String(body, StandardCharsets.UTF_8).split("&"))
				if (!kv.isEmpty())
					q.params.put(formDecode(kv.substring(0, (kv + "=").indexOf('='))),
							formDecode(kv.contains("=") ? kv.substring(kv.indexOf('=') + 1) : ""));
		String cookies = x.getRequestHeaders().getFirst("Cookie");
		Matcher m = Pattern.compile("PBSESSID=([0-9a-f]+)").matcher(cookies == null ? "" : cookies);
		q.session = m.find() ? m.group(1) : null;

		Handler h = route == null ? null : routes.get(route.toLowerCase());
		if (h == null) {
			send(x, 404, "text/plain", ("no route: " + route).getBytes(StandardCharsets.UTF_8));
			return;
		}
		Map<String, Object> reply;
		synchronized (st) {
			try {
				Object content = h.handle(q);
				reply = obj("errcode", 0, "message", q.message, "content", content == null ? "" : content);
			} catch (Fail f) {
				reply = obj("errcode", f.code, "message", f.getMessage());
			}
		}
		if (verbose)
			System.out.println(x.getRequestMethod() + " " + route + " " + q.params.keySet() + " -> " + reply.get("errcode"));
		if (q.setCookie != null)
			x.getResponseHeaders().add("Set-Cookie", q.setCookie);
		send(x, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange x, int status, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length);
		x.getResponseBody().write(body);
	}

	/** The app appends GET params unencoded (OkHttp escapes only what it must), so '+' stays '+'. */
	private static String percentDecode(String s) {
		return formDecode(s.replace("+", "%2B"));
	}

	private static String formDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	/** multipart/form-data: text parts into q.params, file parts into q.files. */
	private static void multipart(byte[] body, String boundary, Req q) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (next < 0 || headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			String filename = attr(head, "filename");
			if (filename != null)
				q.files.put(name, new Part(filename, data));
			else if (name != null)
				q.params.put(name, new String(data, StandardCharsets.UTF_8));
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
