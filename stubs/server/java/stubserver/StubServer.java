// Stand-in for the app's backend API (api/*.java): state in memory, content from seed.json, placeholder PNGs.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StubServer {
    static final int FEED_PAGE = 4, PAGE = 5, MATCH_PAGE = 4;
    static final String OPERATOR = "sportsstub", PASSWORD = "stub-upload-secret", BUCKET = "sports-avatars";
    static final String JSON = "application/json; charset=utf-8";
    static final Charset UTF8 = StandardCharsets.UTF_8;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Seed {
        Map<String, String[]> leagues;
        Map<String, String[][]> feedTabs, matchTabs, injuries;
        Map<String, Map<String, int[]>> tables;
        String surnames, given;
        String[][] channels, matches, tv, results, users, comments, system;
        Art[] articles;
    }

    static class Art {
        String id, lg, ti, d, src, sport;
        String[] b;
        boolean v, top;
        long heat, ago, time, seq;
        List<Cmt> comments = new ArrayList<>();
    }

    static class Cmt {
        String id, text;
        User user;
        Art art;
        Cmt parent;
        long time, seq, likes;
        List<Cmt> replies = new ArrayList<>();
    }

    static class Mt {
        String id, lg, sport, home, away, round, title, sub;
        long start, key;
        int hs, as;
        boolean tv, past;
    }

    static class Msg {
        long seq, time;
        String text, image, link;
        Cmt reply;
    }

    static class User {
        String id, phone, name, avatar, province = "", city = "", type = "all";
        Set<String> liked = new HashSet<>();
        Map<String, long[]> favs = new HashMap<>(), history = new HashMap<>();
        List<Msg> msgs = new ArrayList<>();
    }

    static class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Seed seed;
    private final SecureRandom random = new SecureRandom();
    private final List<Art> articles = new ArrayList<>();
    private final List<Mt> matches = new ArrayList<>();
    private final List<Msg> system = new ArrayList<>();
    private final Map<String, Cmt> comments = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>(), sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>(), regTokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long seq;
    private HttpServer http;
    private String base;
    private User me;
    private HttpExchange ex;
    private Map<String, String> query, form;

    StubServer() throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json")) {
            seed = GSON.fromJson(new InputStreamReader(in, UTF8), Seed.class);
        }
        long now = now(), day0 = day0();
        for (String[] u : seed.users) {
            User user = addUser(u[0], u[1], null);
            user.province = u[2];
            user.city = u[3];
        }
        articles.addAll(Arrays.asList(seed.articles));
        articles.sort(Comparator.comparingLong(a -> a.ago));
        for (Art a : articles) {
            a.sport = seed.leagues.get(a.lg)[1];
            // Seed articles carry ages in minutes, so their times are set relative to startup.
            // After the sort by age, seq gives the newest article the highest number: with 10
            // articles, the newest gets 10 and the oldest 1.
            a.time = now - a.ago * 60;
            a.seq = seed.articles.length - articles.indexOf(a);
        }
        seq = articles.size();
        List<Cmt> seeded = new ArrayList<>();
        User[] seedUsers = users.values().toArray(new User[0]);
        for (String[] c : seed.comments) {
            Cmt parent = c.length > 4 ? seeded.get(Integer.parseInt(c[4])) : null;
            // Seed comments are spaced 780 s apart, the last one 780 s before startup. A fifth
            // column names the index of an earlier row as parent, so replies must follow their
            // parent in the seed.
            seeded.add(addComment(art(c[0]), parent, seedUsers[Integer.parseInt(c[1])], c[2], now - 780 * (seed.comments.length - seeded.size())));
            seeded.get(seeded.size() - 1).likes = Long.parseLong(c[3]);
        }
        for (String[] s : seed.system) system.add(msg(s[0], "img/sys" + system.size() + ".png", s[1], null));
        for (String[] r : seed.matches) {
            Mt m = match(r[0], r[1], r[2], r[3], r[8], r[6], r[7]);
            // Rows marked live start 2400 s (football) or 3600 s before now, but never before
            // today's midnight. This keeps them in progress whenever the server starts, since
            // status() counts a game as living for 7200 or 9000 s.
            m.start = r[5].equals("live") ? Math.max(day0, now - (m.sport.equals("zuqiu") ? 2400 : 3600)) : at(day0, r[4], r[5]);
        }
        for (String[] r : seed.tv) {
            Mt m = match(r[0], null, null, null, "", "0", "0");
            m.tv = true;
            m.title = r[1];
            m.sub = r[2];
            m.start = at(day0, r[3], r[4]);
        }
        for (String[] r : seed.results) {
            Mt m = match("h" + matches.size(), r[0], r[1], r[2], "", r[4], r[5]);
            m.past = true;
            m.start = at(day0, r[3], "19:30");
        }
        for (int i = 0; i < matches.size(); i++) matches.get(i).key = matches.get(i).start * 100 + i;
        matches.sort(Comparator.comparingLong(m -> m.key));
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer();
            s.http = HttpServer.create(new InetSocketAddress(port), 0);
            s.http.createContext("/", s::handle);
            Thread daemon = new Thread(s.http::start);
            daemon.setDaemon(true);
            daemon.start();
            daemon.join();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Returns the latest code sent to a phone. Unlike codes, lastCodes is never cleared by
     * verify(), so callers can still read the code after it has been used.
     */
    public synchronized String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(Integer.parseInt(System.getProperty("stub.port", "8080")));
        System.out.println("[stub] API stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange x) {
        try {
            String path = x.getRequestURI().getPath().substring(1), host = x.getRequestHeaders().getFirst("Host");
            byte[] body = readAll(x.getRequestBody());
            Object[] r;
            synchronized (this) {
                base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/";
                ex = x;
                if (path.startsWith("v1/")) {
                    r = new Object[]{200, JSON, envelope(path.substring(3).split("/", -1), body)};
                } else if (x.getRequestMethod().equals("POST")) {
                    r = upload(path, body);
                } else if (path.startsWith("pages/")) {
                    String html = webPage(path.substring(6).split("/"));
                    r = new Object[]{html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html};
                } else {
                    r = file(path);
                }
            }
            byte[] out = r[2] instanceof byte[] ? (byte[]) r[2] : String.valueOf(r[2]).getBytes(UTF8);
            x.getResponseHeaders().set("Content-Type", (String) r[1]);
            x.sendResponseHeaders((Integer) r[0], out.length == 0 ? -1 : out.length);
            x.getResponseBody().write(out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            x.close();
        }
    }

    private String envelope(String[] path, byte[] body) throws IOException {
        query = parse(ex.getRequestURI().getRawQuery());
        form = parse(new String(body, UTF8));
        me = sessions.get(cookie("SESSION"));
        Map<String, Object> env = m("status", 200, "message", "ok");
        try {
            env.put("data", api(ex.getRequestMethod(), path));
        } catch (Fail f) {
            env = m("status", f.status, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            env = m("status", 500, "message", "服务器错误");
        }
        return GSON.toJson(env);
    }

    private Object[] file(String path) throws IOException {
        int bang = path.indexOf('!');
        String stem = bang < 0 ? path : path.substring(0, bang);
        if (files.containsKey(stem)) return new Object[]{200, "image/png", files.get(stem)};
        if (!stem.startsWith("img/")) return new Object[]{404, "text/plain", "not found"};
        Matcher m = Pattern.compile("/(\\d+)x(\\d+)").matcher(bang < 0 ? "" : path.substring(bang));
        boolean sized = m.find() && Integer.parseInt(m.group(1)) > 0 && Integer.parseInt(m.group(2)) > 0;
        int w = sized ? Math.min(1000, Integer.parseInt(m.group(1))) : 240, h = sized ? Math.min(1000, Integer.parseInt(m.group(2))) : 160;
        // Uploaded files are served first, as image/png whatever they hold. Any other img/ path
        // gets a solid-colour PNG, 240x160 unless a WxH size follows '!', with each side capped at
        // 1000. The colour comes from the hash of the part before '!', so a path always looks the
        // same. Example: img/a3.png!/300x200 gives 300x200.
        return new Object[]{200, "image/png", png(w, h, 0x303030 + (stem.hashCode() & 0x9f9f9f))};
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static Map<String, String> parse(String s) throws IOException {
        Map<String, String> r = new HashMap<>();
        for (String kv : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
            int i = kv.indexOf('=');
            r.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return r;
    }

    private String cookie(String name) {
        String all = ex.getRequestHeaders().getFirst("Cookie");
        for (String c : all == null ? new String[0] : all.split(";")) {
            if (c.trim().startsWith(name + "=")) return c.trim().substring(name.length() + 1);
        }
        return null;
    }

    private Object api(String method, String[] s) {
        String id = null;
        if (s.length >= 2 && (s[0].equals("articles") || s[0].equals("comments") || s[0].equals("matches") && !s[1].equals("tabs"))) {
            id = s[1];
            s[1] = "*";
        } else if (s.length == 3 && s[1].equals("tabs") && !s[2].isEmpty()) {
            id = s[2];
            s[2] = "*";
        }
        switch (method + " " + String.join("/", s)) {
            case "GET feeds/tabs":
                return tabs(seed.feedTabs.get(type()));
            case "GET feeds/tabs/*":
                return page(feed(id, type()), FEED_PAGE, true, a -> a.seq, this::highlight);
            case "GET home":
                return home(type());
            case "GET articles/*":
                return article(art(id));
            case "POST articles/*/fav":
                user().favs.put(art(id).id, new long[]{++seq, now()});
                return m();
            case "POST articles/*/unfav":
                user().favs.remove(art(id).id);
                return m();
            case "GET articles/*/comments":
                return page(art(id).comments, PAGE, false, c -> c.seq, this::comment);
            case "GET articles/*/comments/hot":
                return hot(art(id));
            case "POST articles/*/comment":
                addComment(art(id), null, user(), need("text", "评论内容不能为空"), now());
                return m();
            case "GET comments/*/comments":
                return page(cmt(id).replies, PAGE, false, c -> c.seq, this::comment);
            case "POST comments/*/like":
                if (user().liked.add(cmt(id).id)) cmt(id).likes++;
                return m();
            case "POST comments/*/report":
                System.out.println("[stub] comment " + cmt(id).id + " reported: " + cmt(id).text);
                return m();
            case "POST comments/*/delete":
                return deleteComment(cmt(id));
            case "POST comments/*/comment":
                return reply(cmt(id));
            case "GET user/favs":
                return marked(user().favs);
            case "GET matches/tabs/":
                return tabs(seed.matchTabs.get(type()));
            case "GET matches/tabs/*":
                return matchPage(id, cursor(), "1".equals(query.get("down")));
            case "GET matches/*":
                return m("match", matchJson(mt(id)), "tabs", matchTabs(mt(id)));
            case "GET matches/*/analyze":
                return analyze(mt(id));
            case "GET matches/*/news":
                return m("cursor", 0, "list", matchNews(mt(id)).stream().map(this::highlight).collect(Collectors.toList()));
            case "GET matches/*/lineup":
                return lineup(mt(id));
            case "GET matches/*/stats":
                return mt(id).sport.equals("zuqiu") ? footballStats(mt(id)) : basketballStats(mt(id));
            case "GET matches/*/match":
                return outcome(mt(id));
            case "POST user/send_code/":
                return sendCode(need("phone", "请输入手机号"));
            case "POST user/verify_phone/":
                return verify(need("phone", "请输入手机号"), need("code", "请输入验证码"));
            case "GET upyun/auth":
                return uploadAuth(query.get("save_path"));
            case "POST user/register":
                return register();
            case "POST user/name":
                user().name = need("name", "请输入用户名");
                return m();
            case "POST user/avatar":
                user().avatar = need("avatar", "头像地址为空");
                return m();
            case "POST user/type/":
                user().type = typeOf(need("type", "请选择类型"));
                return m();
            case "POST user/city":
                user().province = need("province", "请选择省份");
                me.city = need("city", "请选择城市");
                return m();
            case "GET user":
                return userJson(user(), true);
            case "GET user/history":
                return marked(user().history);
            case "POST user/history/delete":
                return unmark(user().history);
            case "POST user/unfav":
                return unmark(user().favs);
            case "GET messages/comment":
                return page(filter(user().msgs, x -> x.reply != null), PAGE, false, x -> x.seq, this::replyMessage);
            case "GET messages/system":
                List<Msg> all = filter(user().msgs, x -> x.reply == null);
                all.addAll(system);
                return page(all, PAGE, false, x -> x.seq, x -> m("text", x.text, "image", abs(x.image), "createdAt", x.time, "link", x.link));
            case "GET stats/tabs":
                return statsTabs(type());
            case "POST user/logout":
                sessions.remove(cookie("SESSION"));
                ex.getResponseHeaders().add("Set-Cookie", "SESSION=; Path=/; Max-Age=0");
                return m();
            default:
                throw new Fail(404, "接口不存在");
        }
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static long day0() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis() / 1000;
    }

    static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toList());
    }

    private String abs(String p) {
        return p == null || p.startsWith("http") ? p : base + p;
    }

    private User user() {
        if (me == null) throw new Fail(401, "请先登录");
        return me;
    }

    private String need(String key, String message) {
        String v = form.get(key);
        if (v == null || v.trim().isEmpty()) throw new Fail(400, message);
        return v.trim();
    }

    private long cursor() {
        String c = query.get("cursor");
        return c == null || !c.matches("\\d+") ? 0 : Long.parseLong(c);
    }

    private String type() {
        return typeOf(query.get("type"));
    }

    static String typeOf(String t) {
        return "zuqiu".equals(t) || "lanqiu".equals(t) ? t : "all";
    }

    private Art art(String id) {
        return articles.stream().filter(a -> a.id.equals(id)).findFirst().orElseThrow(() -> new Fail(404, "文章不存在"));
    }

    private Cmt cmt(String id) {
        if (!comments.containsKey(id)) throw new Fail(404, "评论不存在或已删除");
        return comments.get(id);
    }

    private Mt mt(String id) {
        return matches.stream().filter(x -> x.id.equals(id) && !x.past && !x.tv).findFirst().orElseThrow(() -> new Fail(404, "比赛不存在"));
    }

    private <T> Map<String, Object> page(List<T> list, int n, boolean echo, Function<T, Long> key, Function<T, Object> json) {
        long cursor = cursor(), last = cursor;
        List<T> rows = new ArrayList<>(list);
        rows.sort((a, b) -> Long.compare(key.apply(b), key.apply(a)));
        rows.removeIf(r -> cursor > 0 && key.apply(r) >= cursor);
        List<Object> out = new ArrayList<>();
        for (T r : rows.subList(0, Math.min(n, rows.size()))) {
            out.add(json.apply(r));
            last = key.apply(r);
        }
        return m("cursor", rows.size() > n || echo ? last : 0, "list", out);
    }

    static Object tabs(String[][] rows) {
        List<Object> out = new ArrayList<>();
        for (String[] t : rows) out.add(m("title", t[0], "name", t[1], "active", out.isEmpty(), "home", t[1].equals("home")));
        return m("list", out);
    }

    private String league(String lg) {
        return lg == null ? "" : seed.leagues.get(lg)[0];
    }

    private List<Art> feed(String tab, String type) {
        return filter(articles, a -> (type.equals("all") || a.sport.equals(type))
                && (tab.equals("home") || tab.equals(a.sport) || tab.equals(a.lg) || tab.equals("video") && a.v));
    }

    private Map<String, Object> highlight(Art a) {
        return m("type", "article", "target", a.id, "attrs", a.top ? new String[]{"top"} : new String[0], "category", a.v ? "video" : "news",
                "title", a.ti, "topic", league(a.lg), "description", a.d, "image", abs("img/a" + a.id + ".png"), "time", a.time,
                "heat", a.heat, "link", "articles/" + a.id);
    }

    private Object home(String type) {
        List<Art> top = feed("home", type);
        top.sort((a, b) -> Long.compare(b.heat, a.heat));
        List<Object> banners = new ArrayList<>();
        for (Art a : top.subList(0, Math.min(3, top.size()))) {
            banners.add(m("title", a.ti, "image", abs("img/b" + a.id + ".png"), "link", "articles/" + a.id));
        }
        long now = now();
        List<Mt> cards = filter(matches, x -> !x.past && !x.tv && (type.equals("all") || x.sport.equals(type)));
        cards.sort(Comparator.comparingLong(x -> (status(x).equals("living") ? 0 : 1L << 40) + Math.abs(x.start - now)));
        return m("banner", banners, "matches", cards.stream().limit(2).map(x -> matchJson(x)).collect(Collectors.toList()));
    }

    private Object article(Art a) {
        a.heat++;
        if (me != null) me.history.put(a.id, new long[]{++seq, now()});
        List<Object> content = new ArrayList<>(), tags = new ArrayList<>();
        for (String p : a.b) {
            content.add(m("type", 1, "content", p));
            if (content.size() == 1) content.add(m("type", 2, "w", 640, "h", 360, "content", abs("img/a" + a.id + ".png")));
        }
        if (a.v) content.add(m("type", 3, "content", "<video controls width='320' height='240' poster='" + abs("img/v" + a.id + ".png") + "'></video>"));
        tags.add(m("name", a.lg, "title", league(a.lg)));
        tags.add(m("name", a.sport, "title", a.sport.equals("zuqiu") ? "足球" : "篮球"));
        int count = a.comments.size();
        for (Cmt c : a.comments) count += c.replies.size();
        Object article = m("title", a.ti, "time", a.time, "content", content, "source", a.src, "tags", tags,
                "commentCount", count, "myFav", me != null && me.favs.containsKey(a.id) ? 1 : 0);
        return m("article", article, "comments", hot(a).get("list"),
                "recommends", articles.stream().filter(o -> o.lg.equals(a.lg) && o != a).limit(3).map(this::highlight).collect(Collectors.toList()));
    }

    private Map<String, Object> hot(Art a) {
        List<Cmt> hot = filter(a.comments, c -> c.likes >= 5);
        hot.sort((x, y) -> Long.compare(y.likes, x.likes));
        return m("cursor", 0, "list", hot.stream().limit(3).map(this::comment).collect(Collectors.toList()));
    }

    private Object comment(Cmt c) {
        return m("id", c.id, "commenter", userJson(c.user, false), "time", c.time, "text", c.text, "likeCount", c.likes,
                "replyCount", c.replies.size(), "myLike", me != null && me.liked.contains(c.id) ? 1 : 0);
    }

    private Cmt addComment(Art a, Cmt parent, User u, String text, long time) {
        Cmt c = new Cmt();
        c.id = "c" + (c.seq = ++seq);
        c.art = a;
        c.parent = parent;
        c.user = u;
        c.text = text;
        c.time = time;
        (parent == null ? a.comments : parent.replies).add(c);
        comments.put(c.id, c);
        return c;
    }

    private Object deleteComment(Cmt c) {
        if (user() != c.user) throw new Fail(403, "只能删除自己的评论");
        (c.parent == null ? c.art.comments : c.parent.replies).remove(c);
        comments.remove(c.id);
        for (Cmt r : c.replies) comments.remove(r.id);
        return m();
    }

    private Object reply(Cmt parent) {
        Cmt c = addComment(parent.art, parent, user(), need("text", "回复内容不能为空"), now());
        if (parent.user != me) parent.user.msgs.add(msg(null, null, "articles/" + parent.art.id, c));
        return m();
    }

    private Msg msg(String text, String image, String link, Cmt reply) {
        Msg x = new Msg();
        x.seq = ++seq;
        x.time = reply != null ? reply.time : now();
        x.text = text;
        x.image = image;
        x.link = link;
        x.reply = reply;
        return x;
    }

    private Object replyMessage(Msg x) {
        Cmt c = x.reply;
        return m("target", m("text", c.parent.text, "link", x.link), "user", userJson(c.user, false), "content", "《" + c.art.ti + "》",
                "time", c.time, "text", c.text, "link", x.link);
    }

    private Object marked(Map<String, long[]> marks) {
        return page(filter(articles, a -> marks.containsKey(a.id)), 10, false, a -> marks.get(a.id)[0], a -> {
            Map<String, Object> h = highlight(a);
            h.put("visit", marks.get(a.id)[1]);
            return h;
        });
    }

    private Object unmark(Map<String, long[]> marks) {
        String ids = need("ids", "请选择要删除的条目");
        for (String id : GSON.fromJson(ids, String[].class)) marks.remove(id);
        return m();
    }

    private User addUser(String phone, String name, String avatar) {
        User u = new User();
        u.id = "u" + (users.size() + 1);
        u.phone = phone;
        u.name = name;
        u.avatar = avatar != null && !avatar.isEmpty() ? avatar : "img/" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private Object userJson(User u, boolean self) {
        return m("name", u.name, "avatar", abs(u.avatar), "phone", self ? u.phone : null, "province", u.province, "city", u.city);
    }

    private User byPhone(String phone) {
        return users.values().stream().filter(u -> phone.equals(u.phone)).findFirst().orElse(null);
    }

    private Object login(User u) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, u);
        ex.getResponseHeaders().add("Set-Cookie", "SESSION=" + token + "; Path=/; Max-Age=2592000; HttpOnly");
        return m("token", token, "user", userJson(u, true));
    }

    /**
     * No text message is sent: the code is only printed and stored. %04d keeps leading zeros (42
     * becomes 0042), and any 11-digit number starting with 1 passes the format check.
     */
    private Object sendCode(String phone) {
        if (!phone.matches("1\\d{10}")) throw new Fail(400, "手机号格式不正确");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        lastCodes.put(phone, code);
        System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
        return m();
    }

    private Object verify(String phone, String code) {
        if (!code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
        codes.remove(phone);
        User owner = byPhone(phone);
        if (me != null && owner != null && owner != me) throw new Fail(400, "该手机号已绑定其他账号");
        if (me != null) me.phone = phone;
        if (me != null) return m("token", cookie("SESSION"), "user", userJson(me, true));
        if (owner != null) return login(owner);
        String token = "reg" + Long.toHexString(random.nextLong());
        regTokens.put(token, phone);
        return m("token", token);
    }

    private Object register() {
        String phone = regTokens.get(form.get("token"));
        if (phone == null || byPhone(phone) != null) throw new Fail(400, "注册信息已失效，请重新验证手机号");
        String name = need("name", "请输入用户名");
        regTokens.remove(form.get("token"));
        User u = addUser(phone, name, form.get("avatar"));
        u.msgs.add(msg("欢迎加入24体育，" + name + "！", "img/welcome.png", "about", null));
        return login(u);
    }

    private Object uploadAuth(String savePath) {
        if (savePath == null || savePath.isEmpty()) throw new Fail(400, "缺少 save_path");
        String policy = Base64.getEncoder().encodeToString(GSON.toJson(m("bucket", BUCKET, "save-key", savePath, "expiration", now() + 1800)).getBytes(UTF8));
        return m("policy", policy, "operator", OPERATOR, "authorization", sign(BUCKET, policy));
    }

    static String sign(String bucket, String policy) {
        try {
            StringBuilder key = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(PASSWORD.getBytes(UTF8))) key.append(String.format("%02x", b));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toString().getBytes(UTF8), "HmacSHA1"));
            return Base64.getEncoder().encodeToString(mac.doFinal(("POST&/" + bucket + "&" + policy).getBytes(UTF8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Form upload handler. It returns 401 for a missing policy or file, a bucket other than the
     * request path, an authorization that does not equal sign() of that policy, or an expired
     * policy. Otherwise it keeps the file bytes in memory under save-key with leading slashes
     * removed, so uploads are lost on restart.
     */
    private Object[] upload(String bucket, byte[] body) {
        Map<String, byte[]> parts = multipart(ex.getRequestHeaders().getFirst("Content-Type"), body);
        String policy = new String(parts.getOrDefault("policy", new byte[0]), UTF8);
        String auth = new String(parts.getOrDefault("authorization", new byte[0]), UTF8);
        Map<?, ?> p;
        try {
            p = GSON.fromJson(new String(Base64.getDecoder().decode(policy), UTF8), Map.class);
        } catch (RuntimeException e) {
            p = null;
        }
        String error = p == null || !parts.containsKey("file") ? "policy or file missing"
                : !bucket.equals(p.get("bucket")) ? "bucket mismatch"
                : !("UPYUN " + OPERATOR + ":" + sign(bucket, policy)).equals(auth) ? "signature error"
                : !(p.get("expiration") instanceof Number) || ((Number) p.get("expiration")).longValue() < now() ? "policy expired" : null;
        if (error != null) return new Object[]{401, JSON, GSON.toJson(m("code", 401, "message", error))};
        String key = String.valueOf(p.get("save-key")).replaceFirst("^/+", "");
        files.put(key, parts.get("file"));
        System.out.println("[stub] stored upload " + key + " (" + parts.get("file").length + " bytes)");
        return new Object[]{200, JSON, GSON.toJson(m("code", 200, "message", "ok", "url", abs(key), "time", now()))};
    }

    /**
     * Example for a today row at 14:00 (50400 s after midnight): a 20:30 row becomes 73800 + 50400
     * - 73200 = 51000 s, which is 14:10 and still ten minutes ahead. Rows for other days keep
     * their listed time on day0 plus the day offset.
     */
    private static long at(long day0, String day, String hm) {
        long t = Integer.parseInt(hm.substring(0, 2)) * 3600 + Integer.parseInt(hm.substring(3)) * 60;
        // today's rows keep the distance to now they have at 20:20, within today, so each keeps its state
        if (day.equals("0")) t = Math.max(0, Math.min(86399, t + now() - day0 - 73200));
        return day0 + Long.parseLong(day) * 86400 + t;
    }

    private Mt match(String id, String lg, String home, String away, String round, String hs, String as) {
        Mt m = new Mt();
        m.id = id;
        m.lg = lg;
        m.sport = lg == null ? "tv" : seed.leagues.get(lg)[1];
        m.home = home;
        m.away = away;
        m.round = round;
        m.hs = Integer.parseInt(hs);
        m.as = Integer.parseInt(as);
        matches.add(m);
        return m;
    }

    String status(Mt x) {
        long now = now();
        if (x.past) return "closed";
        return x.start > now ? "not_started" : now < x.start + (x.tv ? 3600 : x.sport.equals("zuqiu") ? 7200 : 9000) ? "living" : "closed";
    }

    private Object matchJson(Mt x) {
        String st = status(x), lt = league(x.lg), pic = abs("img/" + x.id + ".png");
        boolean scored = !st.equals("not_started");
        List<Object> lives = new ArrayList<>();
        for (String[] c : seed.channels) lives.add(m("title", c[0], "free", Boolean.parseBoolean(c[1]), "announcer", c[2], "link", abs("pages/live/" + x.id)));
        return m("id", x.id, "type", x.tv ? "tv" : "match", "sportType", x.sport, "status", st,
                "startTime", x.start, "leagueName", lt, "round", x.round,
                "homeId", x.home, "homeName", x.home, "homeLogo", logo(x.home), "homeScore", scored ? x.hs : 0,
                "awayId", x.away, "awayName", x.away, "awayLogo", logo(x.away), "awayScore", scored ? x.as : 0,
                "lives", lives, "routePath", "matches/" + x.id,
                "title", x.tv ? x.title : x.home + " vs " + x.away, "subtitle", x.tv ? x.sub : lt + " " + x.round, "cover", pic);
    }

    private String logo(String team) {
        return team == null ? null : abs("img/team" + (team.hashCode() & 0xffffff) + ".png");
    }

    private Object matchPage(String tab, long cursor, boolean down) {
        List<Mt> list = filter(matches, x -> !x.past && (tab.equals("all") || tab.equals("tv") && x.tv || tab.equals(x.sport) || tab.equals(x.lg)));
        long pivot = cursor != 0 ? cursor + (down ? 1 : 0) : day0() * 100;
        int i = 0;
        while (i < list.size() && list.get(i).key < pivot) i++;
        int from = down ? i : Math.max(0, i - MATCH_PAGE), to = down ? Math.min(list.size(), i + MATCH_PAGE) : i;
        // a page holds whole days, as the app titles each page's days itself
        while (down && to > from && to < list.size() && day(list.get(to)) == day(list.get(to - 1))) to++;
        while (!down && to > from && from > 0 && day(list.get(from - 1)) == day(list.get(from))) from--;
        List<Mt> rows = list.subList(from, to);
        return m("cursorUp", from > 0 && to > from ? rows.get(0).key : 0, "cursorDown", to < list.size() && to > from ? rows.get(rows.size() - 1).key : 0,
                "list", rows.stream().map(x -> matchJson(x)).collect(Collectors.toList()));
    }

    private static long day(Mt x) {
        return Math.floorDiv(x.start - day0(), 86400);
    }

    private List<Object> matchTabs(Mt x) {
        List<Object> t = new ArrayList<>(Arrays.asList(m("title", "分析", "name", "analyze"), m("title", "阵容", "name", "lineup")));
        if (x.sport.equals("zuqiu")) t.add(m("title", "赛况", "name", "match"));
        t.addAll(Arrays.asList(m("title", "统计", "name", "stats"), m("title", "新闻", "name", "news"), m("title", "直播", "link", abs("pages/live/" + x.id))));
        return t;
    }

    private List<Mt> recent(Predicate<Mt> which) {
        List<Mt> r = filter(matches, x -> !x.tv && status(x).equals("closed") && which.test(x));
        Collections.reverse(r);
        return r.subList(0, Math.min(5, r.size()));
    }

    private List<String> ranking(String lg) {
        Map<String, int[]> table = seed.tables.get(lg);
        List<String> teams = new ArrayList<>(table.keySet());
        teams.sort(Comparator.comparingInt((String t) -> -points(lg, table.get(t))).thenComparingInt(t -> table.get(t)[5] - table.get(t)[4]));
        return teams;
    }

    private int points(String lg, int[] v) {
        return seed.leagues.get(lg)[1].equals("zuqiu") ? 3 * v[1] + v[2] : 2 * v[1] + v[3];
    }

    private Object analyze(Mt x) {
        Map<String, Object> brief = m(), ranks = m(), out = m(), recent = m();
        for (String side : new String[]{"home", "away"}) {
            String team = side.equals("home") ? x.home : x.away;
            List<Mt> rec = recent(o -> team.equals(o.home) || team.equals(o.away));
            int[] wdl = new int[3], v = seed.tables.get(x.lg).get(team);
            for (Mt o : rec) wdl[(int) Math.signum(team.equals(o.home) ? o.as - o.hs : o.hs - o.as) + 1]++;
            int rank = ranking(x.lg).indexOf(team) + 1;
            brief.put(side, Arrays.asList(m("label", "近期战绩", "content", "近" + rec.size() + "场 " + wdl[0] + "胜" + (x.sport.equals("zuqiu") ? wdl[1] + "平" : "") + wdl[2] + "负"),
                    m("label", "联赛排名", "content", league(x.lg) + "第" + rank + "名，积" + points(x.lg, v) + "分")));
            ranks.put(side, Collections.singletonList(m("title", "全场", "rank", rank, "matches", v[0], "wins", v[1], "draws", v[2], "losses", v[3],
                    "points", points(x.lg, v), "goalsScored", v[4], "goalsAgainst", v[5], "goalsDifference", v[4] - v[5])));
            List<Object> sick = new ArrayList<>();
            for (String[] s : seed.injuries.getOrDefault(team, new String[0][])) sick.add(m("name", s[0], "reason", s[1]));
            out.put(side, sick);
            recent.put(side, rec.stream().map(o -> matchJson(o)).collect(Collectors.toList()));
        }
        List<Object> meetings = new ArrayList<>();
        for (Mt o : recent(o -> x.home.equals(o.home) && x.away.equals(o.away) || x.home.equals(o.away) && x.away.equals(o.home))) {
            meetings.add(m("id", o.id, "competitionName", league(o.lg), "time", o.start, "homeId", o.home, "homeName", o.home, "homeIcon", logo(o.home),
                    "homeScore", o.hs, "awayId", o.away, "awayName", o.away, "awayIcon", logo(o.away), "awayScore", o.as));
        }
        return m("meetings", meetings, "rank", ranks, "brief", brief, "suspended", out, "matches", recent);
    }

    private List<Art> matchNews(Mt x) {
        List<Art> news = filter(articles, a -> a.ti.contains(x.home) || a.ti.contains(x.away));
        for (Art a : filter(articles, a -> a.lg.equals(x.lg) && !news.contains(a))) {
            if (news.size() < 6) news.add(a);
        }
        return news;
    }

    /**
     * Invented names. A Random seeded by the team name's hash picks one surname and one or two
     * given-name characters per player from the seed strings. A team therefore gets the same list
     * on every call, shared by lineup, timeline and stats.
     */
    private String[] players(String team, int n) {
        Random r = new Random(team.hashCode());
        String[] p = new String[n];
        for (int i = 0; i < n; i++) {
            p[i] = seed.surnames.charAt(r.nextInt(seed.surnames.length())) + "" + seed.given.charAt(r.nextInt(seed.given.length()))
                    + (r.nextBoolean() ? seed.given.charAt(r.nextInt(seed.given.length())) : "");
        }
        return p;
    }

    /**
     * Formation is fixed per team by the parity of its name's hash.
     */
    private static String formation(String team) {
        return (team.hashCode() & 1) == 0 ? "4-4-2" : "4-3-3";
    }

    private Object lineup(Mt x) {
        boolean fb = x.sport.equals("zuqiu");
        Map<String, Object> lead = m(), bench = m();
        for (String side : new String[]{"home", "away"}) {
            String team = side.equals("home") ? x.home : x.away;
            String[] p = players(team, fb ? 16 : 10);
            int starters = fb ? 11 : 5, mid = formation(team).charAt(2) - '0';
            // before a football kick-off the away side has named only seven of its starters
            int named = fb && side.equals("away") && status(x).equals("not_started") ? 7 : starters;
            List<Object> a = new ArrayList<>(), b = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                if (i >= named && i < starters) continue;
                int pos = !fb || i == 0 || i >= starters ? 0 : i <= 4 ? 1 : i <= 4 + mid ? 2 : 4;
                (i < starters ? a : b).add(m("position", pos, "name", p[i], "number", String.valueOf(i + 1)));
            }
            lead.put(side, a);
            bench.put(side, b);
        }
        return m("formation", fb ? m("home", formation(x.home), "away", formation(x.away)) : null, "leadings", lead, "backups", bench);
    }

    /**
     * Invented football events, none before kick-off or for basketball. Each goal in the stored
     * score gets a scorer and an assist, and each side gets zero to two yellow cards and, once
     * play passes minute 60, one substitution. While live, minutes run from 1 to the elapsed time,
     * capped at 90. They come from a Random seeded by the match id, so repeated calls, the stats
     * card count and the live page agree.
     */
    private List<Map<String, Object>> timeline(Mt x) {
        List<Map<String, Object>> t = new ArrayList<>();
        String st = status(x);
        if (st.equals("not_started") || !x.sport.equals("zuqiu")) return t;
        int max = st.equals("living") ? (int) Math.max(1, Math.min(90, (now() - x.start) / 60)) : 90;
        Random r = new Random(x.id.hashCode());
        for (int side = 0; side < 2; side++) {
            String[] p = players(side == 0 ? x.home : x.away, 16);
            boolean home = side == 0;
            for (int g = 0; g < (home ? x.hs : x.as); g++) t.add(event(1 + r.nextInt(max), home, 1, "进球 " + p[6 + r.nextInt(5)], 101, "助攻 " + p[2 + r.nextInt(8)]));
            for (int k = r.nextInt(3); k > 0; k--) t.add(event(1 + r.nextInt(max), home, 3, "黄牌 " + p[1 + r.nextInt(10)], 0, null));
            if (max > 60) t.add(event(56 + r.nextInt(max - 55), home, 111, "换上 " + p[11 + r.nextInt(5)], 11, "换下 " + p[6 + r.nextInt(5)]));
        }
        t.sort(Comparator.comparingInt(e -> (Integer) e.get("time")));
        return t;
    }

    private static Map<String, Object> event(int minute, boolean home, int type, String text, int type2, String text2) {
        List<Object> events = new ArrayList<>(Collections.singletonList(m("type", type, "content", text)));
        if (text2 != null) events.add(m("type", type2, "content", text2));
        return m("home", home, "time", minute, "events", events);
    }

    private Object outcome(Mt x) {
        List<Object> hl = new ArrayList<>();
        for (Art a : matchNews(x).stream().limit(status(x).equals("not_started") ? 0 : 4).collect(Collectors.toList())) {
            hl.add(m("id", a.seq, "title", a.ti, "image", abs("img/a" + a.id + ".png"), "link", "articles/" + a.id, "articleId", a.id, "createdAt", a.time));
        }
        return m("timeline", timeline(x), "highlights", hl);
    }

    /**
     * Invented figures from a Random seeded by the match id times 31, so they stay fixed per
     * match. Shots on target are at least the goals scored and possession splits 35 to 65 percent.
     * Yellow cards are counted from timeline(), so both views agree.
     */
    private Object footballStats(Mt x) {
        if (status(x).equals("not_started")) return m("team", new ArrayList<>());
        Random r = new Random(x.id.hashCode() * 31L);
        int[] cards = new int[2];
        for (Map<String, Object> e : timeline(x)) {
            if (((Map<?, ?>) ((List<?>) e.get("events")).get(0)).get("type").equals(3)) cards[(Boolean) e.get("home") ? 0 : 1]++;
        }
        int poss = 35 + r.nextInt(31);
        List<Object> attack = Arrays.asList(row("射门", x.hs + 4 + r.nextInt(10), x.as + 4 + r.nextInt(10)), row("射正", x.hs + r.nextInt(4), x.as + r.nextInt(4)),
                row("角球", r.nextInt(10), r.nextInt(10)), row("越位", r.nextInt(5), r.nextInt(5)));
        List<Object> other = Arrays.asList(m("title", "控球率", "home", poss + "%", "away", (100 - poss) + "%"),
                row("犯规", 6 + r.nextInt(12), 6 + r.nextInt(12)), row("黄牌", cards[0], cards[1]));
        return m("team", Arrays.asList(m("title", "进攻", "stats", attack), m("title", "综合", "stats", other)));
    }

    private static Map<String, Object> row(String title, int home, int away) {
        return m("title", title, "home", String.valueOf(home), "away", String.valueOf(away));
    }

    /**
     * Invented box score: a live game shows three quarters and a finished one four. split()
     * divides each final score across the quarters and across ten players, so quarter and player
     * points add up to the stored score. The other columns are random, with larger ranges for the
     * first five players.
     */
    private Object basketballStats(Mt x) {
        if (status(x).equals("not_started")) return m();
        Random r = new Random(x.id.hashCode());
        int quarters = status(x).equals("living") ? 3 : 4;
        int[] hq = split(x.hs, quarters, r), aq = split(x.as, quarters, r);
        List<Object> score = new ArrayList<>(), team = new ArrayList<>();
        for (int i = 0; i < quarters; i++) score.add(row("第" + (i + 1) + "节", hq[i], aq[i]));
        score.add(row("总分", x.hs, x.as));
        String[] titles = {"得分", "篮板", "助攻", "抢断", "盖帽"};
        Map<String, Object> player = m("titles", titles);
        int[][] sums = new int[2][titles.length];
        for (int side = 0; side < 2; side++) {
            String[] p = players(side == 0 ? x.home : x.away, 10);
            int[] pts = split(side == 0 ? x.hs : x.as, p.length, r);
            List<Object> rows = new ArrayList<>();
            for (int i = 0; i < p.length; i++) {
                int[] v = {pts[i], r.nextInt(i < 5 ? 12 : 5), r.nextInt(i < 5 ? 9 : 4), r.nextInt(3), r.nextInt(3)};
                String[] s = new String[v.length];
                for (int k = 0; k < v.length; k++) sums[side][k] += v[k];
                for (int k = 0; k < v.length; k++) s[k] = String.valueOf(v[k]);
                rows.add(m("name", p[i], "stats", s));
            }
            player.put(side == 0 ? "home" : "away", rows);
        }
        for (int k = 0; k < titles.length; k++) team.add(row(titles[k], sums[0][k], sums[1][k]));
        return m("score", score, "player", player, "team", team);
    }

    /**
     * Splits total into n non-negative parts that sum to total. Each of the first n-1 parts gets
     * total/n plus a random -4 to 4, clamped between 0 and what remains, and the last takes the
     * rest. Example: total 100 and n 4 give parts near 25, such as 27, 22, 29 and 22.
     */
    private static int[] split(int total, int n, Random r) {
        int[] out = new int[n];
        int rest = total;
        for (int i = 0; i < n - 1; i++) rest -= out[i] = Math.max(0, Math.min(rest, total / n + r.nextInt(9) - 4));
        out[n - 1] = rest;
        return out;
    }

    private Object statsTabs(String type) {
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, String[]> l : seed.leagues.entrySet()) {
            if (!type.equals("all") && !type.equals(l.getValue()[1])) continue;
            out.add(m("title", l.getValue()[0] + (l.getValue()[1].equals("zuqiu") ? "积分榜" : "排名"), "name", l.getKey(),
                    "active", out.isEmpty(), "home", false, "link", abs("pages/table/" + l.getKey())));
        }
        return m("list", out);
    }

    private String webPage(String[] p) {
        StringBuilder b = new StringBuilder();
        String title;
        Mt x = p.length != 2 ? null : matches.stream().filter(o -> o.id.equals(p[1]) && !o.tv).findFirst().orElse(null);
        if (p.length == 2 && p[0].equals("table") && seed.tables.containsKey(p[1])) {
            title = league(p[1]) + " 排名";
            b.append("<table><tr><th>排名</th><th>球队</th><th>赛</th><th>胜</th><th>平</th><th>负</th><th>积分</th></tr>");
            List<String> teams = ranking(p[1]);
            for (String t : teams) {
                int[] v = seed.tables.get(p[1]).get(t);
                b.append(String.format("<tr><td>%d</td><td>%s</td><td>%d</td><td>%d</td><td>%d</td><td>%d</td><td>%d</td></tr>",
                        teams.indexOf(t) + 1, t, v[0], v[1], v[2], v[3], points(p[1], v)));
            }
            b.append("</table>");
        } else if (p[0].equals("live") && x != null) {
            String st = status(x);
            title = x.home + " vs " + x.away;
            b.append("<h2>").append(x.home).append(st.equals("not_started") ? " vs " : " " + x.hs + ":" + x.as + " ").append(x.away).append("</h2><p>")
                    .append(st.equals("living") ? "直播中" : st.equals("closed") ? "已结束" : "开赛 " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(x.start * 1000))).append("</p>");
            List<Map<String, Object>> t = timeline(x);
            Collections.reverse(t);
            for (Map<String, Object> e : t) {
                b.append("<p>").append(e.get("time")).append("' ").append((Boolean) e.get("home") ? x.home : x.away);
                for (Object ev : (List<?>) e.get("events")) b.append(" ").append(((Map<?, ?>) ev).get("content"));
                b.append("</p>");
            }
        } else {
            return null;
        }
        return "<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + b + "</body></html>";
    }

    /**
     * Writes a minimal 8-bit RGB PNG: every scanline is filter byte 0 followed by the same colour
     * repeated, all deflated into one IDAT chunk between IHDR and IEND.
     */
    static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int i = 0; i < w * 3; i++) row[1 + i] = (byte) (rgb >> (16 - 8 * (i % 3)));
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) z.write(row);
        }
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        d.writeInt((int) crc.getValue());
    }

    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return parts;
        byte[] sep = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1), all = new byte[body.length + 2];
        all[0] = '\r';
        all[1] = '\n';
        System.arraycopy(body, 0, all, 2, body.length);
        for (int pos = indexOf(all, sep, 0), head; pos >= 0; pos = head < 0 ? -1 : indexOf(all, sep, head + 4)) {
            int start = pos + sep.length;
            head = indexOf(all, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = head < 0 ? -1 : indexOf(all, sep, head + 4);
            Matcher n = Pattern.compile("\\bname=\"([^\"]*)\"").matcher(head < 0 ? "" : new String(all, start, head - start, UTF8));
            if (end > 0 && n.find()) parts.put(n.group(1), Arrays.copyOfRange(all, head + 4, end));
        }
        return parts;
    }

    static int indexOf(byte[] a, byte[] p, int from) {
        outer:
        for (int i = from; i <= a.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) {
                if (a[i + j] != p[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
