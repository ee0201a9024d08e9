/*
 * Requests pass through a single handler. It collapses repeated slashes in the path and serves
 * uploaded bytes for the file paths. Otherwise it builds a Req from the query string and any
 * urlencoded body, then runs the lambda that routes() put into the routes map during construction.
 * Each route, and each upload, runs inside synchronized(store), so the cached pool serves
 * connections in parallel while changes to the Store happen one request at a time. A route refuses
 * by throwing Fail, which becomes a 200 answer with success false and the message in info; any
 * other exception becomes a 500 carrying its text. Gold always moves through pay(), and me()
 * accepts a userId only with a token that session() issued for that user.
 */
package server;

// Stands in for the app's server, which can't be had: a JDK HttpServer that answers every path the
// app calls (form or query parameters, JSON answers) from the in-memory Store, with the real work done.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import server.Store.*;

public class AppServer {
    static final int GUEST = -999;                      // the app's userId/token for a guest
    static final int MAX_UPLOAD = 10 * 1024 * 1024;     // larger uploads get 413 ("图片太大")

    public final Store store;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private final Random random = new Random();

    interface Route {
        JSONObject run(Req q) throws Exception;
    }

    /** A refusal: answered as success false with this text in info. */
    static class Fail extends RuntimeException {
        Fail(String info) {
            super(info);
        }
    }

    public static void main(String[] args) throws Exception {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("App server listening on http://127.0.0.1:" + server.port() + "/");
    }

    public static AppServer start(int port) throws Exception {
        return new AppServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private AppServer(int port) throws Exception {
        store = new Store(new JSONObject(new String(readAll(AppServer.class.getResourceAsStream("catalogue.json")), "UTF-8")));
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", ex -> {
            try {
                handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            }
        });
        http.setExecutor(pool);
        http.start();
    }

    // ---------------------------------------------------------------- HTTP

    /** The request's parameters, with typed readers that refuse what is missing or malformed. */
    static class Req {
        final Map<String, String> p = new HashMap<String, String>();

        boolean has(String k) {
            return p.get(k) != null && !p.get(k).isEmpty();
        }

        String str(String k) {
            if (!has(k)) throw new Fail("缺少参数" + k);
            return p.get(k);
        }

        String str(String k, String def) {
            return has(k) ? p.get(k) : def;
        }

        int num(String k) {
            try {
                return Integer.parseInt(str(k).trim());
            } catch (NumberFormatException e) {
                throw new Fail("参数错误" + k);
            }
        }

        int num(String k, int def) {
            return has(k) ? num(k) : def;
        }
    }

    private void handle(HttpExchange ex) throws Exception {
        // Every host of the app's URLs is this server; "//api/gift/recv-gift" and the like are normalised.
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceFirst("^/", "");
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("yoha/file/") || path.startsWith("files/")) {
            String name = URLDecoder.decode(path.substring(path.indexOf('/', 5) + 1), "UTF-8").replaceFirst("@.*", "");
            byte[] file;
            synchronized (store) {
                file = store.files.get(name);
            }
            if (file == null) send(ex, 404, "text/plain", "no such file".getBytes("UTF-8"));
            else send(ex, 200, String.valueOf(URLConnection.guessContentTypeFromName(name)), file);
            return;
        }
        Req q = new Req();
        form(ex.getRequestURI().getRawQuery(), q.p);
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, "ISO-8859-1"), q.p);
        if (path.equals("game/room")) {
            send(ex, 200, "text/html; charset=UTF-8", roomPage(q).getBytes("UTF-8"));
            return;
        }
        JSONObject answer;
        synchronized (store) {
            try {
                if (path.equals("api/common/ajaxfileupload")) {
                    answer = upload(type, body);
                    if (answer == null) {
                        send(ex, 413, "text/plain", "too large".getBytes("UTF-8"));
                        return;
                    }
                } else {
                    Route route = routes.get(path);
                    if (route == null) {
                        send(ex, 404, "application/json; charset=UTF-8", fail("没有这个接口").toString().getBytes("UTF-8"));
                        return;
                    }
                    answer = route.run(q);
                }
            } catch (Fail f) {
                answer = fail(f.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=UTF-8", answer.toString().getBytes("UTF-8"));
    }

    private static void form(String raw, Map<String, String> into) throws Exception {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length);
        OutputStream out = ex.getResponseBody();
        out.write(data);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** multipart/form-data: stores the part named "file"; null when it is too large. */
    private JSONObject upload(String type, byte[] body) throws Exception {
        int b = type.indexOf("boundary=");
        if (b < 0) throw new Fail("请选择文件");
        byte[] delim = ("\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0]).getBytes("ISO-8859-1");
        String text = new String(body, "ISO-8859-1");     // one char per byte: indexes are byte offsets
        for (int at = text.indexOf(new String(delim, "ISO-8859-1").substring(2)); at >= 0; ) {
            int head = text.indexOf("\r\n\r\n", at);
            int end = text.indexOf(new String(delim, "ISO-8859-1"), head);
            if (head < 0 || end < 0) break;
            String headers = text.substring(at, head);
            if (headers.contains("name=\"file\"")) {
                if (end - head - 4 > MAX_UPLOAD) return null;
                String original = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                String name = "f" + store.nextId() + (original.lastIndexOf('.') < 0 ? ".jpg" : original.substring(original.lastIndexOf('.')));
                byte[] data = new byte[end - head - 4];
                System.arraycopy(body, head + 4, data, 0, data.length);
                store.files.put(name, data);
                return ok("saveName", name, "name", name);
            }
            at = end + 2;
        }
        throw new Fail("请选择文件");
    }

    /** The game room page: the room belongs to the game server (not rebuilt), so it only names the room and players. */
    private String roomPage(Req q) {
        synchronized (store) {
            Room room = null;
            for (Room r : store.rooms) if (String.valueOf(r.id).equals(q.str("roomId", ""))) room = r;
            if (room == null) return "<html><body><h1>房间不存在</h1></body></html>";
            Game g = null;
            for (Game x : store.games) if (x.id == room.gameId) g = x;
            return "<html><head><meta charset=\"UTF-8\"><title>房间 " + room.id + "</title></head><body><h1>房间 " + room.id
                    + (room.closed ? "（已结束）" : "") + "</h1><p>玩家：" + esc(store.user(room.userA).username) + "，"
                    + esc(store.user(room.userB).username) + "</p><p>押注：" + g.gold + "金币</p><p>" + esc(g.message) + "</p></body></html>";
        }
    }

    private static String esc(String s) {
        return String.valueOf(s).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- JSON and helpers

    static JSONObject o(Object... kv) {
        try {
            JSONObject j = new JSONObject();
            for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
            return j;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static JSONObject ok(Object... kv) throws Exception {
        return o(kv).put("success", true);
    }

    static JSONObject fail(String info) {
        return o("success", false, "info", info);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /** The elapsed-time text of the *Str fields. */
    static String ago(long ms) {
        long s = (System.currentTimeMillis() - ms) / 1000;
        return s < 60 ? "刚刚" : s < 3600 ? s / 60 + "分钟前" : s < 86400 ? s / 3600 + "小时前" : s < 86400 * 30 ? s / 86400 + "天前" : time(ms).substring(0, 10);
    }

    /** Metres between two positions given as the app's strings; -1 when either is unknown. */
    static double metres(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
            double dl = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dl / 2), 2);
            return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    static String distance(double m) {
        return m < 0 ? "" : m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000);
    }

    static <T> List<T> page(List<T> list, Req q) {
        int from = Math.max(0, q.num("startIndex", 0)), size = q.num("pageSize", list.size());
        return new ArrayList<T>(list.subList(Math.min(from, list.size()), Math.min(list.size(), from + Math.max(0, size))));
    }

    static JSONArray arr(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (JSONObject j : list) a.put(j);
        return a;
    }

    static boolean sameCity(String a, String b) {
        return a == null || a.isEmpty() || b == null || b.isEmpty() || a.replace("市", "").equals(b.replace("市", ""));
    }

    private JSONObject item(String list, int id) throws Exception {
        JSONArray a = store.catalogue.getJSONArray(list);
        for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("id") == id) return a.getJSONObject(i);
        throw new Fail("没有这一项");
    }

    /** The caller named by userId (or another parameter), its token checked. */
    private User me(Req q, String idParam) {
        User u = store.user(q.num(idParam));
        Integer owner = store.tokens.get(q.str("token", ""));
        if (q.num(idParam) == GUEST) throw new Fail("请先登录");
        if (u == null || owner == null || owner != u.id) throw new Fail("登录已失效，请重新登录");
        u.lastActive = System.currentTimeMillis();
        return u;
    }

    private User me(Req q) {
        return me(q, "userId");
    }

    /** The caller, or null for a guest (userId -999 or none); calls that send no token name the viewer unchecked. */
    private User meOrGuest(Req q) {
        return q.num("userId", GUEST) == GUEST ? null : q.has("token") ? me(q) : store.user(q.num("userId"));
    }

    private User other(int id) {
        User u = store.user(id);
        if (u == null) throw new Fail("用户不存在");
        return u;
    }

    private Game game(int id) {
        for (Game g : store.games) if (g.id == id && g.state != 4) return g;
        throw new Fail("游戏不存在");
    }

    private void checkCode(String phone, String code) {
        if (!code.equals(store.codes.get(phone))) throw new Fail("验证码错误");
        store.codes.remove(phone);
    }

    private static int age(User u) {
        if (u.birthDay.length() < 10) return 0;
        String today = time(System.currentTimeMillis());
        int years = Integer.parseInt(today.substring(0, 4)) - Integer.parseInt(u.birthDay.substring(0, 4));
        return today.substring(5, 10).compareTo(u.birthDay.substring(5, 10)) < 0 ? years - 1 : years;
    }

    private Room roomOf(User u) {
        for (Room r : store.rooms) if (!r.closed && (r.userA == u.id || r.userB == u.id)) return r;
        return null;
    }

    private Game openGameOf(User u) {
        for (Game g : store.games) if (g.userId == u.id && g.state == 0) return g;
        return null;
    }

    private int count(int userId, boolean fans) {
        int n = 0;
        for (Follow f : store.follows) if ((fans ? f.fansUserId : f.userId) == userId) n++;
        return n;
    }

    private int unread(int userId, String kind) {
        int n = 0;
        for (Notice m : store.notices) if (m.userId == userId && !m.read && (kind == null || m.kind.equals(kind))) n++;
        return n;
    }

    private int cityId(String name) throws Exception {
        JSONArray a = store.catalogue.getJSONArray("cities");
        for (int i = 0; i < a.length(); i++)
            if (!name.isEmpty() && sameCity(a.getJSONObject(i).getString("name"), name)) return a.getJSONObject(i).getInt("id");
        return 0;
    }

    private JSONObject userJson(User u) throws Exception {
        Room room = roomOf(u);
        return o("id", u.id, "phone", u.phone, "username", u.username, "pic", u.pic, "sex", u.sex, "age", age(u),
                "birthDay", u.birthDay, "cityId", cityId(u.cityName), "cityName", u.cityName, "lat", u.lat, "lng", u.lng,
                "fans", count(u.id, true), "follow", count(u.id, false), "userWallet", u.userWallet, "frozenWallet", u.frozenWallet,
                "isGame", room != null ? 1 : 0, "state", room != null ? 4 : openGameOf(u) != null ? 1 : 0,
                "lastActiveTime", time(u.lastActive), "inviteCode", u.inviteCode, "pid", u.pid);
    }

    /** A new session: the user with a new token (earlier tokens stay valid). */
    private JSONObject session(User u) throws Exception {
        String token = UUID.randomUUID().toString().replace("-", "");
        store.tokens.put(token, u.id);
        u.lastActive = System.currentTimeMillis();
        return userJson(u).put("token", token);
    }

    private void locate(User u, Req q) {
        if (q.has("lat") && q.has("lng")) {
            u.lat = q.str("lat");
            u.lng = q.str("lng");
        }
        if (q.has("cityName")) u.cityName = q.str("cityName");
    }

    private Feed latestFeed(int userId) {
        Feed last = null;
        for (Feed f : store.feeds) if (f.userId == userId && (last == null || f.createtime >= last.createtime)) last = f;
        return last;
    }

    /** A person row (fans, teammates): the user with the text and time of the latest trend. */
    private JSONObject person(User u, Object... more) throws Exception {
        Feed f = latestFeed(u.id);
        JSONObject j = o("pic", u.pic, "username", u.username, "age", age(u), "sex", u.sex,
                "feedDesc", f == null ? "" : f.content, "feedTime", f == null ? "" : ago(f.createtime));
        for (int i = 0; i < more.length; i += 2) j.put((String) more[i], more[i + 1]);
        return j;
    }

    private JSONObject feedJson(Feed f, User viewer, String lat, String lng) throws Exception {
        User u = store.user(f.userId);
        int praise = 0, mine = 0, comments = 0;
        for (Praise p : store.praises)
            if (p.feedId == f.id) {
                praise++;
                if (viewer != null && p.userId == viewer.id) mine = 1;
            }
        for (Comment c : store.comments) if (c.feedId == f.id) comments++;
        JSONArray imgs = new JSONArray();
        for (String s : f.images) imgs.put(o("source", s));
        return o("id", f.id, "userId", f.userId, "username", u.username, "pic", u.pic, "age", age(u), "sex", u.sex,
                "createtime", time(f.createtime), "content", f.content, "type", f.type, "imgs", f.images.size(), "source", f.images.isEmpty() ? "" : f.images.get(0),
                "imgList", imgs, "praise", praise, "praiseFlag", mine, "comment", comments, "distance", distance(metres(lat, lng, f.lat, f.lng)));
    }

    private List<JSONObject> feeds(int userId, User viewer, Req q) throws Exception {
        List<Feed> list = new ArrayList<Feed>();
        for (Feed f : store.feeds) if (userId == 0 || f.userId == userId) list.add(0, f);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Feed f : page(list, q)) out.add(feedJson(f, viewer, q.str("lat", ""), q.str("lng", "")));
        return out;
    }

    private int praises(int feedId) {
        int n = 0;
        for (Praise p : store.praises) if (p.feedId == feedId) n++;
        return n;
    }

    private Feed feed(int id) {
        for (Feed f : store.feeds) if (f.id == id) return f;
        throw new Fail("动态不存在");
    }

    private Notice notice(int userId, String kind, int type, int otherUserId, String text) {
        Notice n = new Notice();
        n.id = store.nextId();
        n.userId = userId;
        n.kind = kind;
        n.type = type;
        n.otherUserId = otherUserId;
        n.text = text;
        n.createtime = System.currentTimeMillis();
        store.notices.add(n);
        return n;
    }

    /** A gold movement: the wallet changes, the entry is recorded and a pay notice tells the user. */
    private void pay(User u, int type, int money, String description) {
        u.userWallet += money;
        WalletEntry w = new WalletEntry();
        w.id = store.nextId();
        w.userId = u.id;
        w.type = type;
        w.money = money;
        w.description = description;
        w.createtime = System.currentTimeMillis();
        store.wallet.add(w);
        notice(u.id, "pay", type, 0, description).money = money;
    }

    private void afford(User u, int gold) {
        if (u.userWallet - u.frozenWallet < gold) throw new Fail("金币不足，请先充值");
    }

    private JSONObject noticeJson(Notice n) throws Exception {
        User o = store.user(n.otherUserId);
        Game g = null;
        for (Game x : store.games) if (x.id == n.userGameId) g = x;
        boolean own = n.kind.equals("fans") || n.kind.equals("pay") || n.kind.equals("sys");
        return o("id", n.id, "userId", own ? n.userId : n.otherUserId, "fansUserId", n.otherUserId, "type", n.type,
                "createtime", time(n.createtime), "comment", n.text, "description", n.text, "typeName", n.text, "money", n.money,
                "isFlag", n.isFlag, "flagStr", n.flagStr, "orderNumber", n.orderNumber, "isRead", n.read ? 1 : 0,
                "userGameId", n.userGameId, "goldStr", g == null ? "" : String.valueOf(g.gold), "descriptionStr", g == null ? "" : g.message,
                "phone", o == null ? "" : o.phone, "pic", o == null ? "" : o.pic, "username", o == null ? "" : o.username,
                "userName", o == null ? "" : o.username, "isFollow", store.follows(n.userId, n.otherUserId) ? 1 : 0);
    }

    private JSONObject notices(Req q, String kind) throws Exception {
        User u = me(q);
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (Notice n : store.notices) if (n.userId == u.id && n.kind.equals(kind)) list.add(0, noticeJson(n));
        return ok("list", arr(page(list, q)));
    }

    private JSONObject markRead(Req q, String kind) throws Exception {
        User u = me(q);
        for (Notice n : store.notices) if (n.userId == u.id && n.kind.equals(kind)) n.read = true;
        return ok();
    }

    /** userGame row of the game lists, with flag 0 (own: delete), 1 (challenge) or 2 (accept) for the caller. */
    private JSONObject gameJson(Game g, User viewer, String lat, String lng) throws Exception {
        User u = store.user(g.userId);
        int mine = viewer == null ? 1 : g.userId == viewer.id ? 0 : g.waitUserId == viewer.id ? 2 : 1;
        // Game results belong to the game server and none are reported here, so no game counts as won.
        return o("id", g.id, "userId", g.userId, "username", u.username, "userPic", u.pic, "userSex", u.sex, "age", age(u),
                "phone", u.phone, "gold", g.gold, "message", g.message, "flag", mine, "shareFlag", mine == 0 ? 1 : 0,
                "createtimeStr", ago(g.createtime), "winningProbability", "0%", "distance", distance(metres(lat, lng, g.lat, g.lng)));
    }

    /** Ends a game's wait for an answer: the invitation notice is acted on. */
    private void settleInvitation(Game g) {
        for (Notice n : store.notices) if (n.kind.equals("game") && n.type == 8 && n.userGameId == g.id) n.isFlag = 1;
    }

    private void r(String path, Route route) {
        routes.put(path, route);
    }

    // ---------------------------------------------------------------- the app's paths

    private void routes() {
        final Store s = store;
        // --- account
        r("api/user/getcode", q -> {
            String phone = q.str("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            s.codes.put(phone, code);
            // No SMS is sent; the code only goes to standard output, although the answer reports
            // it as sent, whereas a real verification service delivers it to the phone.
            System.out.println("SMS code for " + phone + ": " + code);
            return ok("info", "发送成功");
        });
        r("api/user/register", q -> {
            String phone = q.str("phone"), password = q.str("password");
            if (s.userByPhone(phone) != null) throw new Fail("该手机号已注册");
            checkCode(phone, q.str("authCode"));
            User u = new User();
            u.id = s.nextId();
            u.phone = phone;
            u.password = password;
            u.username = "用户" + phone.substring(phone.length() - 4);
            u.userWallet = s.catalogue.getInt("startWallet");
            u.inviteCode = 100000 + u.id;
            u.createtime = System.currentTimeMillis();
            for (User p : s.users) if (String.valueOf(p.inviteCode).equals(q.str("inviteCode", ""))) u.pid = p.id;
            s.users.add(u);
            notice(u.id, "sys", 0, 0, "欢迎加入youha！");
            return ok("info", "注册成功", "user", session(u));
        });
        r("api/user/register-replenish", q -> {
            User u = q.has("token") ? me(q) : s.userByPhone(q.str("phone"));
            if (u == null || !q.has("token") && !u.password.equals(q.str("password"))) throw new Fail("手机号或密码错误");
            u.username = q.str("username", q.str("nickName", u.username));
            u.sex = q.num("sex", u.sex);
            u.pic = q.str("pic", u.pic);
            for (User p : s.users) if (p != u && String.valueOf(p.inviteCode).equals(q.str("inviteCode", ""))) u.pid = p.id;
            return ok("info", "注册成功", "user", session(u));
        });
        r("api/user/login", q -> {
            User u = s.userByPhone(q.str("phone", ""));
            if (u == null || !u.password.equals(q.str("password", ""))) throw new Fail("手机号或密码错误");
            locate(u, q);
            return ok("info", "登录成功", "user", session(u));
        });
        r("api/user/info", q -> {
            User u = me(q);
            // the app stores this user as it comes (userInfo.txt), so it carries the session's token
            return ok("user", userJson(u).put("total", unread(u.id, null)).put("token", q.str("token")));
        });
        r("api/user/get-userinfo", q -> {
            User u = me(q), owner = other(q.num("fansUserId"));
            Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
            for (GiftSent g : s.gifts) if (g.userId == owner.id) counts.put(g.giftId, counts.containsKey(g.giftId) ? counts.get(g.giftId) + 1 : 1);
            List<JSONObject> gifts = new ArrayList<JSONObject>();
            for (Map.Entry<Integer, Integer> e : counts.entrySet())
                gifts.add(o("giftCount", e.getValue(), "name", item("gifts", e.getKey()).getString("name"), "pic", item("gifts", e.getKey()).getString("pic")));
            int hots = 0;      // 热度: likes on the owner's trends and gifts received
            for (Feed f : s.feeds) if (f.userId == owner.id) hots += praises(f.id);
            for (Integer n : counts.values()) hots += n;
            int chat = 0;      // 1 may chat (played together or a gift accepted), 2 a gift of the caller's awaits an answer
            for (Room r : s.rooms) if (r.userA == u.id && r.userB == owner.id || r.userB == u.id && r.userA == owner.id) chat = 1;
            for (GiftSent g : s.gifts) {
                if ((g.sendUserId == u.id && g.userId == owner.id || g.sendUserId == owner.id && g.userId == u.id) && g.accepted) chat = 1;
                if (g.sendUserId == u.id && g.userId == owner.id && !g.accepted && chat == 0) chat = 2;
            }
            JSONObject info = o("username", owner.username, "pic", owner.pic, "sex", owner.sex, "sexStr", owner.sex == 0 ? "男" : "女",
                    "age", age(owner), "fans", count(owner.id, true), "follow", count(owner.id, false), "hots", hots,
                    "isFollow", s.follows(u.id, owner.id) ? 1 : 0, "phone", owner.phone, "chatFlag", chat);
            return ok("userInfo", info, "feedList", arr(feeds(owner.id, u, q)), "giftTotalList", arr(gifts));
        });
        r("api/user/modify-info", q -> {
            User u = me(q);
            String column = q.str("column"), param = q.str("param");
            if (column.equals("pic")) u.pic = param;
            else if (column.equals("username")) u.username = param;
            else if (column.equals("sex")) u.sex = q.num("param");
            else if (column.equals("birth_day") && param.matches("\\d{4}-\\d{2}-\\d{2}")) u.birthDay = param;
            else throw new Fail("参数错误");
            return ok("info", "修改成功", "user", userJson(u));
        });
        r("api/user/modify-password", q -> {
            User u = me(q);
            if (!u.password.equals(q.str("oldpassword", ""))) throw new Fail("原密码错误");
            u.password = q.str("newpassword");
            return ok("info", "修改成功");
        });
        r("api/user/reset-password", q -> {
            User u = s.userByPhone(q.str("phone"));
            if (u == null) throw new Fail("该手机号未注册");
            String password = q.str("password");
            checkCode(u.phone, q.str("code"));
            u.password = password;
            return ok("info", "密码重置成功");
        });
        r("api/user/update-location", q -> {
            locate(me(q), q);
            return ok();
        });
        r("api/user/update-push-token", q -> {
            me(q).pushToken = q.str("pushToken");
            return ok();
        });
        // --- trends
        r("api/feed/new-feed", q -> {
            User u = me(q);
            Feed f = new Feed();
            for (String name : q.str("source", "").split("\\^"))
                if (!name.isEmpty()) {
                    if (!s.files.containsKey(name)) throw new Fail("图片不存在，请重新上传");
                    f.images.add(name);
                }
            if (!q.has("content") && f.images.isEmpty()) throw new Fail("请输入内容");
            f.id = s.nextId();
            f.userId = u.id;
            f.type = q.num("type", 0);
            f.content = q.str("content", "");
            f.source = q.str("source", "");
            f.lat = q.str("lat", u.lat);
            f.lng = q.str("lng", u.lng);
            f.cityName = q.str("cityName", u.cityName);
            f.createtime = System.currentTimeMillis();
            s.feeds.add(f);
            return ok("info", "发布成功", "feedId", f.id);
        });
        r("api/feed/list-feed", q -> ok("feedList", arr(feeds(0, meOrGuest(q), q))));
        r("api/feed/feedinfo", q -> ok("feed", feedJson(feed(q.num("feedId")), meOrGuest(q), q.str("lat", ""), q.str("lng", ""))));
        r("api/feed/cancel-feed", q -> {
            User u = me(q);
            Feed f = feed(q.num("feedId"));
            if (f.userId != u.id) throw new Fail("只能删除自己的动态");
            s.feeds.remove(f);
            for (Iterator<Comment> i = s.comments.iterator(); i.hasNext(); ) if (i.next().feedId == f.id) i.remove();
            for (Iterator<Praise> i = s.praises.iterator(); i.hasNext(); ) if (i.next().feedId == f.id) i.remove();
            return ok("info", "删除成功");
        });
        r("api/feed/list-feedimg", q -> {
            Feed f = feed(q.num("feedId"));
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (int i = 0; i < f.images.size(); i++)
                list.add(o("id", i + 1, "feedId", f.id, "type", f.type, "source", f.images.get(i), "createtime", time(f.createtime)));
            return ok("feedImgList", arr(list));
        });
        r("api/feed/new-praise", q -> {
            User u = me(q);
            Feed f = feed(q.num("feedId"));
            for (Praise p : s.praises) if (p.feedId == f.id && p.userId == u.id) throw new Fail("已经赞过了");
            Praise p = new Praise();
            p.feedId = f.id;
            p.userId = u.id;
            s.praises.add(p);
            return ok("count", praises(f.id));
        });
        r("api/feed/cancel-praise", q -> {
            User u = me(q);
            Feed f = feed(q.num("feedId"));
            for (Praise p : s.praises)
                if (p.feedId == f.id && p.userId == u.id) {
                    s.praises.remove(p);
                    return ok("count", praises(f.id));
                }
            throw new Fail("还没有赞过");
        });
        r("api/feed/new-comment", q -> {
            User u = me(q);
            Comment c = new Comment();
            c.feedId = feed(q.num("feedId")).id;
            c.replyUserId = q.num("replyUserId", 0);
            if (c.replyUserId != 0) other(c.replyUserId);
            c.content = q.str("content", "").trim();
            if (c.content.isEmpty()) throw new Fail("评论内容不能为空");
            c.id = s.nextId();
            c.userId = u.id;
            c.createtime = System.currentTimeMillis();
            s.comments.add(c);
            return ok("info", "评论成功");
        });
        r("api/feed/list-comment", q -> {
            int feedId = feed(q.num("feedId")).id;
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Comment c : s.comments)
                if (c.feedId == feedId) {
                    User u = s.user(c.userId), to = s.user(c.replyUserId);
                    list.add(o("id", c.id, "feedId", c.feedId, "userId", c.userId, "username", u.username, "pic", u.pic,
                            "replyUserId", c.replyUserId, "replyUsername", to == null ? "" : to.username, "praiseFlag", 0,
                            "content", c.content, "createtime", time(c.createtime), "createtimeStr", ago(c.createtime)));
                }
            return ok("commentList", arr(page(list, q)));
        });
        r("api/feed/delete-comment", q -> {
            User u = me(q);
            for (Comment c : s.comments)
                if (c.id == q.num("id")) {
                    if (c.userId != u.id && feed(c.feedId).userId != u.id) throw new Fail("只能删除自己的评论");
                    s.comments.remove(c);
                    return ok("info", "删除成功");
                }
            throw new Fail("评论不存在");
        });
        // --- people
        r("api/user/fans/new-follow", q -> {
            User u = me(q), to = other(q.num("fansUserId"));
            if (to == u) throw new Fail("不能关注自己");
            if (s.follows(u.id, to.id)) throw new Fail("已经关注过了");
            Follow f = new Follow();
            f.id = s.nextId();
            f.userId = u.id;
            f.fansUserId = to.id;
            f.createtime = System.currentTimeMillis();
            s.follows.add(f);
            notice(to.id, "fans", 1, u.id, "关注了你");
            return ok("info", "关注成功");
        });
        Route unfollow = q -> {
            User u = me(q);
            for (Follow f : s.follows)
                if (f.userId == u.id && f.fansUserId == q.num("fansUserId")) {
                    s.follows.remove(f);
                    return ok("info", "取消关注成功");
                }
            throw new Fail("还没有关注TA");
        };
        r("api/user/fans/cancel-follow", unfollow);
        r("api/user/fans/cancel-list-follow", unfollow);
        r("api/user/fans/list-userfans", q -> {
            User u = me(q);
            boolean fans = q.num("type", 1) == 1;      // 1: my fans, 0: whom I follow
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Follow f : s.follows)
                if ((fans ? f.fansUserId : f.userId) == u.id) {
                    User o = s.user(fans ? f.userId : f.fansUserId);
                    list.add(0, person(o, "id", f.id, "userId", u.id, "fansUserId", o.id, "createtime", time(f.createtime),
                            "isFollow", s.follows(u.id, o.id) ? 1 : 0));
                }
            return ok("userFansList", arr(page(list, q)));
        });
        r("api/map/userList", q -> {
            User me = meOrGuest(q);
            final String lat = q.str("lat", ""), lng = q.str("lng", ""), name = q.str("condition", "");
            List<User> list = new ArrayList<User>();
            for (User u : s.users)
                if (u != me && (name.isEmpty() ? sameCity(q.str("cityName", ""), u.cityName) : u.username.contains(name))) list.add(u);
            sortByDistance(list, lat, lng);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (User u : page(list, q))
                out.add(o("id", u.id, "username", u.username, "pic", u.pic, "sex", u.sex, "age", age(u),
                        "distance", distance(metres(lat, lng, u.lat, u.lng)), "lastActiveTimeStr", ago(u.lastActive)));
            return ok("list", arr(out));
        });
        r("api/map/mapList", q -> {
            User me = meOrGuest(q);
            final String lat = q.str("lat", ""), lng = q.str("lng", "");
            List<User> list = new ArrayList<User>();
            for (User u : s.users) if (u != me && !u.lat.isEmpty() && sameCity(q.str("cityName", ""), u.cityName)) list.add(u);
            sortByDistance(list, lat, lng);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (User u : list) {
                Room r = roomOf(u);
                Game g = r != null ? game(r.gameId) : openGameOf(u);
                out.add(userJson(u).put("distance", distance(metres(lat, lng, u.lat, u.lng))).put("isFollow", me != null && s.follows(me.id, u.id) ? 1 : 0)
                        .put("gameId", g == null ? 0 : g.id).put("gameBet", g == null ? 0 : g.gold).put("gameDesc", g == null ? "" : g.message));
            }
            return ok("list", arr(out));
        });
        r("api/user/wide-city", q -> {
            final String lat = q.str("lat", ""), lng = q.str("lng", "");
            List<User> list = new ArrayList<User>();
            for (User u : s.users) if (u.id != q.num("id", GUEST) && !u.lat.isEmpty()) list.add(u);
            sortByDistance(list, lat, lng);
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (User u : page(list, q))
                out.add(o("id", u.id, "username", u.username, "pic", u.pic, "sex", u.sex, "sexStr", u.sex == 0 ? "男" : "女",
                        "lat", u.lat, "lng", u.lng, "distance", distance(metres(lat, lng, u.lat, u.lng))));
            return ok("list", arr(out));
        });
        r("api/city/list-city", q -> {
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONArray a = s.catalogue.getJSONArray("cities");
            for (int i = 0; i < a.length(); i++) list.add(a.getJSONObject(i));
            return ok("list", arr(page(list, q)));
        });
        // --- gifts and gold
        r("api/gift/list-gift", q -> ok("giftList", s.catalogue.getJSONArray("gifts")));
        r("api/gold/list-gold", q -> ok("goldList", s.catalogue.getJSONArray("golds")));
        r("api/gift/send-gift", q -> {
            User from = me(q, "sendUserId"), to = other(q.num("userId"));     // the token is the sender's
            if (from == to) throw new Fail("不能给自己送礼物");
            JSONObject gift = item("gifts", q.num("giftId"));
            GiftSent g = new GiftSent();
            g.gold = gift.getInt("gold");
            afford(from, g.gold);
            g.id = s.nextId();
            g.giftId = gift.getInt("id");
            g.sendUserId = from.id;
            g.userId = to.id;
            g.createtime = System.currentTimeMillis();
            s.gifts.add(g);
            pay(from, 2, -g.gold, "送给" + to.username + "礼物" + gift.getString("name"));
            Notice n = notice(to.id, "gift", 1, from.id, from.username + "送给你一个" + gift.getString("name"));
            n.money = g.gold;
            n.orderNumber = g.id;
            n.flagStr = "未接收";
            n = notice(from.id, "gift", 0, to.id, "你送给" + to.username + "一个" + gift.getString("name"));
            n.money = -g.gold;
            n.orderNumber = g.id;
            n.isFlag = 1;
            n.flagStr = "已送出";
            return ok("info", "赠送成功", "user", userJson(from));
        });
        r("api/gift/recv-gift", q -> {
            User u = me(q);
            GiftSent g = giftOf(u, q.num("recId"), false);
            if (g.accepted) throw new Fail("礼物已接收过了");
            g.accepted = true;
            g.resp = q.str("resp", "");
            String name = item("gifts", g.giftId).getString("name");
            pay(u, 4, g.gold, "收到礼物" + name);
            for (Notice n : s.notices)
                if (n.kind.equals("gift") && n.type == 1 && n.orderNumber == g.id) {
                    n.isFlag = 1;
                    n.flagStr = "已接收";
                }
            Notice n = notice(g.sendUserId, "gift", 2, u.id, u.username + "接收了你的礼物" + name + (g.resp.isEmpty() ? "" : "：" + g.resp));
            n.orderNumber = g.id;
            n.flagStr = "已接收";
            return ok("comment", "礼物已接收");
        });
        r("api/gift/recv-gift-msg", q -> {
            GiftSent g = giftOf(me(q), q.num("recId"), false);
            g.resp = q.str("comment");
            notice(g.sendUserId, "gift", 2, g.userId, s.user(g.userId).username + "：" + g.resp).orderNumber = g.id;
            return ok("info", "发送成功");
        });
        r("api/gift/giftdetail", q -> {
            GiftSent g = giftOf(me(q), q.num("recId"), true);
            JSONObject gift = item("gifts", g.giftId);
            return ok("giftDetail", o("id", g.id, "giftId", g.giftId, "name", gift.getString("name"), "pic", gift.getString("pic"),
                    "gold", g.gold, "isAccept", g.accepted ? 1 : 0));
        });
        // --- games
        r("api/user/game/invitation-game", q -> {
            User u = me(q);
            Game g = new Game();
            g.gold = q.num("gold");
            if (g.gold <= 0) throw new Fail("请选择要邀局的金额");
            afford(u, g.gold);
            g.invitedUserId = q.num("invitedUserId", 0);
            if (g.invitedUserId == u.id) throw new Fail("不能邀请自己");
            if (g.invitedUserId != 0) other(g.invitedUserId);
            g.open = g.invitedUserId == 0;
            g.id = s.nextId();
            g.userId = u.id;
            g.message = q.str("message", "");
            g.lat = q.str("lat", u.lat);
            g.lng = q.str("lng", u.lng);
            g.cityName = q.str("cityName", u.cityName);
            g.createtime = System.currentTimeMillis();
            s.games.add(g);
            return ok("info", "邀局成功", "gameId", g.id);
        });
        r("api/user/game/get/list-userGame", q -> {
            User me = meOrGuest(q);
            String lat = q.str("lat", ""), lng = q.str("lng", ""), cond = q.str("condition", "");
            final Map<Game, Double> dist = new HashMap<Game, Double>();
            List<Game> list = new ArrayList<Game>();
            for (Game g : s.games) {
                boolean player = me != null && (g.userId == me.id || g.invitedUserId == me.id);
                boolean seen = player ? g.state <= 1 : g.open && g.state == 0 && sameCity(q.str("cityName", ""), g.cityName);
                if (seen && (g.message.contains(cond) || s.user(g.userId).username.contains(cond))) {
                    list.add(g);
                    double m = metres(lat, lng, g.lat, g.lng);
                    dist.put(g, m < 0 ? Double.MAX_VALUE : m);
                }
            }
            Collections.sort(list, new Comparator<Game>() {
                public int compare(Game a, Game b) {
                    return Double.compare(dist.get(a), dist.get(b));
                }
            });
            List<JSONObject> out = new ArrayList<JSONObject>();
            for (Game g : page(list, q)) out.add(gameJson(g, me, lat, lng));
            return ok("list", arr(out));
        });
        r("api/user/game/start-userGame", q -> {
            User u = me(q);
            Game g = game(q.num("id"));
            User o = other(q.num("otherUserId"));
            if (g.state == 1 && g.userId != u.id && g.invitedUserId == u.id) throw new Fail("已发起挑战，请等待对方接受");
            if (g.state != 0) throw new Fail("该游戏已被挑战或已结束");
            if (g.userId == u.id) {             // the inviter starts the game with the invited user
                if (g.invitedUserId != o.id) throw new Fail("游戏不存在");
            } else {                            // a challenger takes an open game
                if (!g.open || g.userId != o.id) throw new Fail("游戏不存在");
                afford(u, g.gold);
                g.invitedUserId = u.id;
            }
            g.state = 1;
            g.waitUserId = o.id;
            Notice n = notice(o.id, "game", 8, u.id, u.username + "向你发起了" + g.gold + "金币的挑战");
            n.userGameId = g.id;
            n.money = g.gold;
            return ok("info", "挑战已发出");
        });
        r("api/user/game/accept-game", q -> {
            User u = me(q);
            Game g = game(q.num("id"));
            if (g.state != 1 || g.waitUserId != u.id) throw new Fail("挑战已失效");
            User o = other(g.userId == u.id ? g.invitedUserId : g.userId);
            afford(u, g.gold);
            if (o.userWallet - o.frozenWallet < g.gold) throw new Fail("对方金币不足");
            if (roomOf(u) != null || roomOf(o) != null) throw new Fail("正在游戏中");
            Room r = new Room();
            r.id = s.nextId();
            r.gameId = g.id;
            r.userA = g.userId;
            r.userB = g.invitedUserId;
            r.createtime = System.currentTimeMillis();
            s.rooms.add(r);
            g.state = 2;
            g.roomId = r.id;
            g.waitUserId = 0;
            settleInvitation(g);
            pay(u, 1, -g.gold, "游戏押注");
            pay(o, 1, -g.gold, "游戏押注");
            notice(o.id, "game", 1, u.id, u.username + "接受了你的挑战").userGameId = g.id;
            return ok("info", "接受挑战", "roomId", r.id);
        });
        r("api/user/game/refuse-game", q -> {
            User u = me(q);
            Game g = game(q.num("id"));
            if (g.userId != u.id && g.invitedUserId != u.id || g.state > 1) throw new Fail("挑战已失效");
            int otherId = g.userId == u.id ? g.invitedUserId : g.userId;
            boolean refused = q.num("type") == 0;       // 0: the invited refuses, 1: the inviter cancels
            settleInvitation(g);
            g.waitUserId = 0;
            if (g.open) {                      // an open game waits for the next challenger
                g.state = 0;
                g.invitedUserId = 0;
            } else g.state = 3;
            if (otherId != 0) notice(otherId, "game", 1, u.id, u.username + (refused ? "拒绝了你的挑战" : "取消了挑战")).userGameId = g.id;
            return ok("info", refused ? "已拒绝" : "已取消");
        });
        r("game/api/game-del", q -> {      // the app sends no token here
            Game g = game(q.num("gameId"));
            if (g.userId != q.num("userId")) throw new Fail("只能删除自己的游戏");
            settleInvitation(g);
            for (Room r : s.rooms) if (r.id == g.roomId) r.closed = true;
            g.state = 4;
            return ok("info", "删除成功");
        });
        r("api/user/game/is-gameing", q -> ok("isGame", roomOf(me(q)) != null));
        r("api/user/game/get-gameCenter", q -> {
            User me = meOrGuest(q);
            List<JSONObject> list = new ArrayList<JSONObject>();
            JSONObject answer = ok();
            if (me == null) return answer.put("list", new JSONArray());
            for (Game g : s.games)
                if ((g.userId == me.id && g.invitedUserId != 0 || g.invitedUserId == me.id) && g.state < 4) {
                    User from = s.user(g.userId), to = s.user(g.invitedUserId);
                    String[] states = {"等待挑战", "等待接受", "游戏中", "已拒绝"};
                    list.add(0, o("id", g.id, "userId", g.userId, "loginUserId", me.id, "inviteUserId", from.id, "inviteUserName", from.username,
                            "inviteUserPic", from.pic, "title", from.username + "邀请" + to.username + "玩" + g.gold + "金币局", "message", g.message,
                            "gold", g.gold, "typeStr", states[g.state], "createTimeStr", ago(g.createtime)));
                }
            Room r = roomOf(me);
            if (r != null) {
                User o = s.user(r.userA == me.id ? r.userB : r.userA);
                answer.put("gameRoom", o("id", r.id, "userName", o.username, "phone", o.phone, "gameRoomStr", "你正在和" + o.username + "游戏中"));
            }
            return answer.put("list", arr(page(list, q)));
        });
        // --- messages
        r("api/message/getRecentInfo", q -> {
            User u = me(q);
            JSONObject answer = ok("total", unread(u.id, null), "notice", unread(u.id, "sys"));
            for (String kind : new String[]{"sys", "fans", "game", "pay", "gift"}) {
                Notice last = null;
                for (Notice n : s.notices) if (n.userId == u.id && n.kind.equals(kind)) last = n;
                String text = last == null ? "" : (kind.equals("fans") ? s.user(last.otherUserId).username : "") + last.text;
                answer.put(kind + "_msg", text).put(kind + "_time", last == null ? 0 : last.createtime).put(kind + "_read", unread(u.id, kind));
            }
            return answer.put("notice_msg", answer.get("sys_msg")).put("notice_time", answer.get("sys_time"));
        });
        r("api/message/getSystemInfo", q -> notices(q, "sys"));
        r("api/message/getFansInfo", q -> notices(q, "fans"));
        r("api/message/getGameInfo", q -> notices(q, "game"));
        r("api/message/getGiftInfo", q -> notices(q, "gift"));
        r("api/message/getPayInfo", q -> notices(q, "pay"));
        r("api/message/updateSysInfo", q -> {
            User u = me(q);
            if (!q.has("id")) return markRead(q, "sys");
            // With an id (the gift banner's recId) one notice is read: the one with that id or about that gift.
            for (Notice n : s.notices) if (n.userId == u.id && (n.id == q.num("id") || n.kind.equals("gift") && n.orderNumber == q.num("id"))) n.read = true;
            return ok();
        });
        r("api/message/updateFansInfo", q -> markRead(q, "fans"));
        r("api/message/updateGameInfo", q -> markRead(q, "game"));
        r("api/message/updateGiftInfo", q -> markRead(q, "gift"));
        r("api/message/updatePayInfo", q -> markRead(q, "pay"));
        r("api/message/updateGameFlag", q -> {
            User u = me(q);
            for (Notice n : s.notices)
                if (n.id == q.num("id") && n.userId == u.id) {
                    n.isFlag = 1;
                    n.read = true;
                    return ok();
                }
            throw new Fail("消息不存在");
        });
        // --- wallet and team
        r("api/recharge/list-recharge", q -> ok("recharge", s.catalogue.getJSONArray("recharge")));
        r("api/pay/wxpay/weixin-pay", q -> {
            User u = me(q);
            JSONObject option = item("recharge", q.num("goldId")), wx = s.catalogue.getJSONObject("wxpay");
            if (option.getInt("money") != q.num("price")) throw new Fail("金额不符");
            Charge c = new Charge();
            c.id = s.nextId();
            c.userId = u.id;
            c.goldId = option.getInt("id");
            c.gold = option.getInt("gold");
            c.money = option.getInt("money");
            // The prepayid is made up here from a random UUID; WeChat Pay issues prepay ids from
            // its unified-order call, so none of its records know this order.
            c.prepayid = "wx" + UUID.randomUUID().toString().replace("-", "");
            c.createtime = System.currentTimeMillis();
            s.charges.add(c);
            // The fields of a WeChat PayReq, signed as WeChat signs them (MD5 of the sorted fields and the key).
            TreeMap<String, String> req = new TreeMap<String, String>();
            req.put("appid", wx.getString("appid"));
            req.put("partnerid", wx.getString("partnerid"));
            req.put("prepayid", c.prepayid);
            req.put("package", "Sign=WXPay");
            req.put("noncestr", UUID.randomUUID().toString().replace("-", ""));
            req.put("timestamp", String.valueOf(c.createtime / 1000));
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : req.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest((text + "key=" + wx.getString("key")).getBytes("UTF-8"))) sign.append(String.format("%02X", b));
            JSONObject answer = ok("sign", sign.toString(), "orderNumber", c.id);
            for (Map.Entry<String, String> e : req.entrySet()) answer.put(e.getKey(), e.getValue());
            return answer;
        });
        r("api/recharge/pay-notify", q -> {      // the pay service's word that an order was paid
            // WeChat Pay reports a payment as signed XML; this route instead matches a plain
            // prepayid parameter against the stored charges and reads no signature.
            for (Charge c : s.charges)
                if (c.prepayid.equals(q.str("prepayid"))) {
                    if (!c.paid) pay(s.user(c.userId), 0, c.gold, "充值" + c.gold + "金币");
                    c.paid = true;
                    return ok();
                }
            throw new Fail("订单不存在");
        });
        r("api/walletdetail/list-walletdetail", q -> {
            User u = me(q);
            int type = q.num("type", -1);       // 0 income, 1 spending, none both
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (WalletEntry w : s.wallet)
                if (w.userId == u.id && (type == -1 || type == 0 && w.money > 0 || type == 1 && w.money < 0))
                    list.add(0, o("id", w.id, "userId", w.userId, "type", w.type, "money", w.money, "description", w.description, "createtime", time(w.createtime)));
            return ok("walletDetailList", arr(page(list, q)));
        });
        r("api/user/cashinfo", q -> {
            User u = me(q);
            return ok("user", o("cashWallet", u.userWallet - u.frozenWallet));
        });
        r("api/user/card/new-usercard", q -> {
            User u = me(q);
            Withdraw w = new Withdraw();
            w.money = q.num("presentMoney");
            if (w.money <= 0) throw new Fail("请输入提现金额");
            afford(u, w.money);
            w.bankUser = q.str("bankUser");
            w.bankPresent = q.str("bankPresent");
            w.bankNumber = q.str("bankNumber");
            checkCode(u.phone, q.str("code", ""));
            w.id = s.nextId();
            w.userId = u.id;
            w.createtime = System.currentTimeMillis();
            s.withdraws.add(w);
            pay(u, 3, -w.money, "提现到" + w.bankPresent);
            return ok("info", "提现申请已提交");
        });
        r("api/user/agent/agent-list", q -> {      // my team: the users who joined with my invite code
            User u = me(q);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (User t : s.users) if (t.pid == u.id) list.add(person(t, "id", t.id, "flag", agent(u.id, t.id) == null ? 0 : 1));
            return ok("userAgentList", arr(page(list, q)));
        });
        r("api/user/agent/agent-store-list", q -> {
            User u = me(q);
            List<JSONObject> list = new ArrayList<JSONObject>();
            for (Agent a : s.agents)
                if (a.userId == u.id) list.add(0, person(s.user(a.agentUserId), "agentUserId", a.agentUserId, "flag", 1, "isFollow", s.follows(u.id, a.agentUserId) ? 1 : 0));
            return ok("userAgentStoreList", arr(page(list, q)));
        });
        r("api/user/agent/new-agent", q -> {
            User u = me(q), t = other(q.num("agentUserId"));
            if (t == u) throw new Fail("不能收藏自己");
            if (agent(u.id, t.id) != null) throw new Fail("已经收藏过了");
            Agent a = new Agent();
            a.userId = u.id;
            a.agentUserId = t.id;
            s.agents.add(a);
            return ok("info", "收藏成功");
        });
        r("api/user/agent/cancel-agent", q -> {
            Agent a = agent(me(q).id, q.num("agentUserId"));
            if (a == null) throw new Fail("还没有收藏TA");
            s.agents.remove(a);
            return ok("info", "取消收藏成功");
        });
        // --- soft
        r("api/soft/version.do", q -> ok("soft", s.catalogue.getJSONObject("soft")));
        r("api/soft/params", q -> {
            JSONArray a = s.catalogue.getJSONArray("share");
            JSONObject pick = null;
            for (int i = 0; i < a.length(); i++) {
                JSONObject p = a.getJSONObject(i);
                if (p.getInt("type") == q.num("type", 0) && (pick == null || p.getInt("canshuId") == q.num("canshuId", 0))) pick = p;
            }
            if (pick == null) throw new Fail("没有分享内容");
            User u = s.user(q.num("userId", GUEST));
            String url = pick.getString("url") + (u == null ? "" : (pick.getString("url").contains("?") ? "&" : "?") + "inviteCode=" + u.inviteCode);
            return ok("params", new JSONObject(pick.toString()).put("url", url));
        });
    }

    private void sortByDistance(List<User> list, final String lat, final String lng) {
        Collections.sort(list, new Comparator<User>() {
            public int compare(User a, User b) {
                double x = metres(lat, lng, a.lat, a.lng), y = metres(lat, lng, b.lat, b.lng);
                return Double.compare(x < 0 ? Double.MAX_VALUE : x, y < 0 ? Double.MAX_VALUE : y);
            }
        });
    }

    /** The gift recId received by u (or, when sent counts, sent by u). */
    private GiftSent giftOf(User u, int recId, boolean sent) {
        for (GiftSent g : store.gifts) if (g.id == recId && (g.userId == u.id || sent && g.sendUserId == u.id)) return g;
        throw new Fail("礼物不存在");
    }

    private Agent agent(int userId, int agentUserId) {
        for (Agent a : store.agents) if (a.userId == userId && a.agentUserId == agentUserId) return a;
        return null;
    }
}
