/*
 * Stand-in for the app's own HTTP API server: the endpoints whose URLs ApiConfig's getters,
 * ApiRequests, LoginUrlBuilder, SyncManager and the other callers build from the base URL, and the
 * image host (worksbaseurlM / resbaseurl) that page, cover, banner, splash and avatar URLs point at.
 * It answers in the JSON that ResponseParser, TaskParser, SyncManager and the listeners read, from
 * the data in data.json beside this file, and keeps what the app changes in memory while it runs.
 * Payment is a billing service: a recharge order is created here but never paid.
 *
 * Run: java -cp gson.jar:classes apiserver.ApiServer PORT [data.json]
 * In-process: ApiServer.start(port) ... ApiServer.stop().
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ApiServer {

    private static ApiServer running;

    private final ServerSocket socket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "apiserver");
        t.setDaemon(true);
        return t;
    });
    private final JsonObject data;
    private final String base;
    private final String secret = Long.toHexString(new SecureRandom().nextLong());
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    // State the app changes, kept while the server runs.
    private JsonObject account;                    // data.json's, until a new number registers
    private int coins;
    private String nickname;
    private int avatar;
    private byte[] portrait;
    private String password;                       // plain, until changepw, forgetpw or a registration
    private final Map<String, String> pwHashBySalt = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Set<String> bought = new HashSet<>();
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    private final Map<Integer, Long> subscriptions = new LinkedHashMap<>();
    private final Map<Integer, long[]> browse = new LinkedHashMap<>();   // wid -> {cidx, time}
    private final Map<String, TreeSet<Integer>> readChapters = new HashMap<>();
    private final Map<String, Integer> readCounts = new HashMap<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> rewards = new ArrayList<>();
    private final Set<String> signDays = new TreeSet<>();
    private final Set<String> doneTasks = new HashSet<>();      // subtid or subtid@day
    private final Set<String> awardedTasks = new HashSet<>();
    private final Set<Integer> likedFeeds = new HashSet<>();
    private final Map<String, Integer> reports = new HashMap<>();
    private int nextId = 1;
    private final Thread acceptThread;

    private ApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        this.socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.base = "http://127.0.0.1:" + socket.getLocalPort() + "/";
        account = data.getAsJsonObject("account");
        coins = account.get("coins").getAsInt();
        nickname = account.get("nickname").getAsString();
        avatar = account.get("avatar").getAsInt();
        password = account.get("password").getAsString();
        for (JsonElement e : data.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            c.addProperty("commentid", nextId++);
            c.addProperty("likes", 0);
            for (JsonElement r : c.getAsJsonArray("replies"))
                r.getAsJsonObject().addProperty("commentid", nextId++);
            comments.add(c);
        }
        for (JsonElement e : data.getAsJsonArray("rewards"))
            rewards.add(e.getAsJsonObject().deepCopy());
        acceptThread = new Thread(this::acceptLoop, "apiserver-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    /** Starts the server on 127.0.0.1:port (0 picks a free port) with the bundled data.json. */
    public static synchronized ApiServer start(int port) throws IOException {
        return start(port, null);
    }

    public static synchronized ApiServer start(int port, String dataPath) throws IOException {
        stop();
        running = new ApiServer(port, loadData(dataPath));
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.close();
            running = null;
        }
    }

    public int getPort() {
        return socket.getLocalPort();
    }

    /** The address to store as the commoncfg preference mrpBaseUrl (SplashActivity adds "api/"). */
    public String getBaseUrl() {
        return base;
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        pool.shutdownNow();
        // The port is free only once the thread blocked in accept has left it: a restart on it binds after that.
        try {
            acceptThread.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ApiServer s = start(port, args.length > 1 ? args[1] : null);
        System.out.println("apiserver listening on " + s.base + " (set commoncfg mrpBaseUrl to it)");
        Thread.currentThread().join();
    }

    private static JsonObject loadData(String path) throws IOException {
        InputStream in = path != null ? Files.newInputStream(new File(path).toPath())
                : ApiServer.class.getResourceAsStream("data.json");
        if (in == null)
            in = Files.newInputStream(new File("stubs/apiserver/src/apiserver/data.json").toPath());
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        }
    }

    // ---------------------------------------------------------------- HTTP

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket c = socket.accept();
                pool.execute(() -> serve(c));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                return;
            }
        }
    }

    /** Plain HTTP/1.1, one request per connection. The app's URLs carry raw '|', '[' and ']'. */
    private void serve(Socket c) {
        try (Socket conn = c) {
            InputStream in = conn.getInputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty())
                return;
            int length = 0;
            for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("content-length"))
                    length = Integer.parseInt(h.substring(colon + 1).trim());
            }
            byte[] body = in.readNBytes(length);
            String[] parts = requestLine.split(" ");
            String target = parts.length > 1 ? parts[1] : "/";
            int qi = target.indexOf('?');
            String path = qi < 0 ? target : target.substring(0, qi);
            if (path.matches("/\\d+/\\d+/[^/]+/[^/]+"))
                path = "/pages" + path;     // a page as the app builds it: mainHost + wid/cidx/suffix/file
            Map<String, String> raw = new LinkedHashMap<>();
            if (qi >= 0)
                parseParams(target.substring(qi + 1), raw);
            if (body.length > 0)
                parseParams(new String(body, StandardCharsets.UTF_8), raw);

            int status = 200;
            String type = "application/json; charset=utf-8";
            byte[] out;
            try {
                if (path.contains("/img/") || path.contains("/pages/")) {
                    out = image(path, raw);
                    type = "image/png";
                    if (out == null) {
                        status = path.contains("/pages/") ? 403 : 404;
                        out = new byte[0];
                        type = "text/plain";
                    } else if (out.length > 2 && out[0] == (byte) 0xFF && out[1] == (byte) 0xD8) {
                        type = "image/jpeg";
                    }
                } else {
                    String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
                    JsonObject res;
                    synchronized (this) {
                        res = handle(name, new Params(raw));
                    }
                    if (res == null) {
                        status = 404;
                        res = err(404, "no such endpoint: " + name);
                    }
                    out = res.toString().getBytes(StandardCharsets.UTF_8);
                }
            } catch (RuntimeException e) {
                status = 500;
                out = err(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8);
            }
            OutputStream os = conn.getOutputStream();
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Error") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (IOException | RuntimeException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1 && ch != '\n')
            if (ch != '\r')
                b.write(ch);
        if (ch == -1 && b.size() == 0)
            return null;
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void parseParams(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty())
                continue;
            int eq = pair.indexOf('=');
            into.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
        }
    }

    /** Query and form parameters: raw as the app appended them (what its signatures cover), or decoded. */
    static final class Params {
        final Map<String, String> raw;

        Params(Map<String, String> raw) {
            this.raw = raw;
        }

        String raw(String k) {
            return raw.get(k);
        }

        String str(String k) {
            String v = raw.get(k);
            if (v == null)
                return null;
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                return v;
            }
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(raw.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        long lng(String k, long def) {
            try {
                return Long.parseLong(raw.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    // ---------------------------------------------------------------- routing

    private JsonObject handle(String name, Params q) {
        switch (name) {
            case "commoncfg": return commonConfig(q);
            case "splash": return records(q, "splash");
            case "rolling": return records(q, "banners");
            case "mainpage": case "hotpage": case "recommend": case "shopingpage": return homePage(q);
            case "weekpage": return weekPage(q);
            case "getblock": return block(q);
            case "recomworks": return recommendBlock(q);
            case "worksinfo": case "updatechapter": return worksInfo(q);
            case "worksfeature": return worksFeature(q);
            case "getpreview": return previews(q);
            case "getsearchinfo": return searchInfo();
            case "submitsearch": return search(q);
            case "loginxmh": return login(q);
            case "forgetpw": return forgetPassword(q);
            case "changepw": return changePassword(q);
            case "pullsyncinfo": return pullSync(q);
            case "pushsyncinfo": return pushSync(q);
            case "chapcounter": return readProgress(q);
            case "purchase": return purchase(q);
            case "purchasereport": return payOrder(q);
            case "getrechargelist": return rechargeList();
            case "rechargeorder": return rechargeOrder(q);
            case "getrechargeresult": return rechargeResult(q);
            case "orderhistory": return orderHistory(q);
            case "getcomment": return commentPage(q);
            case "gettopicinfos": return topic(q);
            case "submitcomment": return submitComment(q);
            case "getfeed": return feeds(q);
            case "rptfeed": return like(q);
            case "getnotice": return notices(q);
            case "getavatars": return avatars(q);
            case "updateavatar": return setAvatar(q);
            case "uploadavatar": return uploadPortrait(q);
            case "changenickname": return changeNickname(q);
            case "getshare": return signStatus(q);
            case "exsign": return signIn(q);
            case "taskreport": return taskReport(q);
            case "danghanglist": return rewardList(q);
            case "danghang": return submitReward(q);
            case "latestver": return latestVersion();
            case "submitsuggest": return submitFeedback(q);
            case "querysuggest": return feedbackList(q);
            case "appexception": case "xwreport": return report(name, q);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2)
            put(j, (String) kv[i], kv[i + 1]);
        return j;
    }

    static void put(JsonObject j, String k, Object v) {
        if (v == null)
            j.add(k, JsonNull.INSTANCE);
        else if (v instanceof JsonElement)
            j.add(k, (JsonElement) v);
        else if (v instanceof Number)
            j.addProperty(k, (Number) v);
        else if (v instanceof Boolean)
            j.addProperty(k, (Boolean) v);
        else
            j.addProperty(k, v.toString());
    }

    static JsonArray arr(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items)
            a.add(e);
        return a;
    }

    static JsonObject ok() {
        return o("retcode", 0, "msg", "ok");
    }

    static JsonObject err(int code, String msg) {
        return o("retcode", code, "msg", msg);
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d)
                sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's password hash: upper(md5(md5(text) + salt)). */
    static String signature(String text, String salt) {
        return md5(md5(text) + salt).toUpperCase(Locale.ROOT);
    }

    /** The date as the app reads the user's systemtime: yyyyMMdd. */
    static int today() {
        return Integer.parseInt(day(now()));
    }

    static String day(long secs) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(secs * 1000));
    }

    private List<JsonObject> comics() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("comics"))
            l.add(e.getAsJsonObject());
        return l;
    }

    private JsonObject comic(int wid) {
        for (JsonObject c : comics())
            if (c.get("wid").getAsInt() == wid)
                return c;
        return null;
    }

    private static JsonObject chapter(JsonObject comic, int cidx) {
        for (JsonElement e : comic.getAsJsonArray("chapters"))
            if (e.getAsJsonObject().get("cidx").getAsInt() == cidx)
                return e.getAsJsonObject();
        return null;
    }

    private static JsonObject lastChapter(JsonObject comic) {
        JsonArray a = comic.getAsJsonArray("chapters");
        return a.get(a.size() - 1).getAsJsonObject();
    }

    private int uid() {
        return account.get("userid").getAsInt();
    }

    private String nick(int userid) {
        if (userid == uid())
            return nickname;
        for (JsonElement e : data.getAsJsonArray("others"))
            if (e.getAsJsonObject().get("userid").getAsInt() == userid)
                return e.getAsJsonObject().get("nickname").getAsString();
        return "";
    }

    private String avatarUrl(int userid) {
        if (userid == uid())
            return portrait != null ? base + "img/avatar/u" + userid + ".png" : base + "img/avatar/" + avatar + ".png";
        for (JsonElement e : data.getAsJsonArray("others"))
            if (e.getAsJsonObject().get("userid").getAsInt() == userid)
                return base + "img/avatar/" + e.getAsJsonObject().get("avatar").getAsInt() + ".png";
        return base + "img/avatar/0.png";
    }

    private String cover(int wid) {
        return base + "img/cover/" + wid + ".png";
    }

    /** The session named by the request's xid (and userid), or null. */
    private Integer session(Params q) {
        String xid = q.str("xid");
        Integer user = xid == null || xid.isEmpty() ? null : sessions.get(xid);
        if (user == null)
            return null;
        String u = q.str("userid");
        if (u != null && !u.isEmpty() && !u.equals(String.valueOf(user)) && !u.equals(account.get("phone").getAsString()))
            return null;
        return user;
    }

    private static JsonObject needLogin() {
        return err(1004, "请先登录");
    }

    /**
     * Checks the qm key that CommonUtils builds: upper(md5(md5(k1=v1&k2=v2...) [+ userid] + tm)),
     * over the named parameters in the order the caller signs them. The userid part is there when
     * the app holds a session token, so both forms are taken.
     */
    private boolean signed(Params q, String... keys) {
        StringBuilder prefix = new StringBuilder();
        for (String k : keys) {
            if (prefix.length() > 0)
                prefix.append('&');
            String v = q.raw(k);
            prefix.append(k).append('=').append(v == null ? "" : v);
        }
        return signedOver(prefix.toString(), q);
    }

    private boolean signedOver(String prefix, Params q) {
        String qm = q.str("qm");
        if (qm == null || qm.isEmpty())
            return false;
        long tm = q.lng("tm", 0);
        String t = tm > 0 ? String.valueOf(tm) : "";
        String h = md5(prefix);
        Set<String> users = new HashSet<>();
        users.add("");
        if (q.str("userid") != null)
            users.add(q.str("userid"));
        users.add(String.valueOf(uid()));
        users.add(account.get("phone").getAsString());
        for (String u : users)
            if (md5(h + u + t).toUpperCase(Locale.ROOT).equals(qm))
                return true;
        return false;
    }

    /** The phone calls sign pn and the hashed password as they stand under phonelogin[...]. */
    private boolean signedPhone(Params q) {
        return signedOver("pn=" + q.raw("phonelogin[pn]") + "&qm=" + q.raw("phonelogin[qm]"), q);
    }

    private static JsonObject badSign() {
        return err(1005, "签名校验失败");
    }

    private String readerKey(Params q) {
        Integer s = session(q);
        return s != null ? "u" + s : "d" + q.str("devid");
    }

    /** Most recent moment (10:00 local) of the comic's weekly update day, not after now. */
    private static long weeklyUpdate(JsonObject comic) {
        Calendar c = Calendar.getInstance();
        int want = comic.get("updateday").getAsInt() % 7 + 1;   // 1=Monday -> Calendar.MONDAY (2)
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        while (c.get(Calendar.DAY_OF_WEEK) != want || c.getTimeInMillis() > System.currentTimeMillis())
            c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis() / 1000;
    }

    private int commentCount(int wid) {
        int n = 0;
        for (JsonObject c : comments)
            if (c.get("wid").getAsInt() == wid)
                n++;
        return n;
    }

    /** One comic as the list parsers read it (records, comiclist, limitedfree, blocks, search). */
    private JsonObject brief(JsonObject c) {
        int wid = c.get("wid").getAsInt();
        JsonArray tags = c.getAsJsonArray("tags");
        String pic = cover(wid);
        return o("", wid, "wid", wid, "name", c.get("name").getAsString(), "author", c.get("author").getAsString(),
                "chaptertitle", lastChapter(c).get("title").getAsString(), "description", c.get("intro").getAsString(),
                "readcount", c.get("readcount").getAsInt() + readCounts.getOrDefault(String.valueOf(wid), 0),
                "commentcount", commentCount(wid), "logourl", pic, "logodetail", pic,
                "tag1", tagUrl(tags.get(0).getAsString()), "tag2", tags.size() > 1 ? tagUrl(tags.get(1).getAsString()) : "",
                "blockdiscription", c.get("intro").getAsString(), "shopdiscription", c.get("intro").getAsString(),
                "isfinish", c.get("isfinish").getAsInt(), "mtime", weeklyUpdate(c), "updateday", c.get("updateday").getAsInt());
    }

    /** A tag's badge image (the list cells load tag1/tag2 as images), numbered by first use. */
    private String tagUrl(String tag) {
        List<String> all = new ArrayList<>();
        for (JsonObject c : comics())
            for (JsonElement t : c.getAsJsonArray("tags"))
                if (!all.contains(t.getAsString()))
                    all.add(t.getAsString());
        return base + "img/tag/" + (all.indexOf(tag) + 1) + ".png";
    }

    private JsonArray briefs(List<JsonObject> cs) {
        JsonArray a = new JsonArray();
        for (JsonObject c : cs)
            a.add(brief(c));
        return a;
    }

    private List<JsonObject> byIds(JsonArray wids) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : wids) {
            JsonObject c = comic(e.getAsInt());
            if (c != null)
                l.add(c);
        }
        return l;
    }

    private JsonObject userInfo() {
        return o("group", account.get("group").getAsInt(), "level", account.get("level").getAsInt(),
                "point", account.get("point").getAsInt(), "logintype", 4, "surplus", coins,
                "account", account.get("phone").getAsString(), "avatar", avatarUrl(uid()),
                "username", account.get("username").getAsString(), "xnickname", nickname,
                "vip", account.get("vip").getAsInt(), "otime", account.get("otime").getAsInt());
    }

    /** The user's answer: userinfo and taskinfo, as parseUserInfo, LoginManager and TaskParser read them. */
    private JsonObject withUser(JsonObject res, int userid) {
        put(res, "systemtime", now());
        put(res, "userid", userid);
        put(res, "userinfo", userInfo());
        put(res, "taskinfo", tasks());
        return res;
    }

    // ---------------------------------------------------------------- config, splash, banners

    private JsonObject commonConfig(Params q) {
        Integer s = session(q);
        JsonArray entries = new JsonArray();
        for (int type = 1; type <= 3; type++) {
            // The entry's text is base64 twice over, as the parser decodes it.
            String once = Base64.getEncoder().encodeToString(base.getBytes(StandardCharsets.UTF_8));
            entries.add(o("type", type, "", Base64.getEncoder().encodeToString(once.getBytes(StandardCharsets.UTF_8))));
        }
        JsonArray groups = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("categories"))
            groups.add(o("groupid", i++, "groupname", e.getAsJsonObject().get("name").getAsString(),
                    "grouptag", e.getAsJsonObject().get("tag").getAsString()));
        JsonArray vgroups = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("blocks"))
            vgroups.add(o("vgroupid", e.getAsJsonObject().get("blockid").getAsInt(),
                    "vgroupname", e.getAsJsonObject().get("title").getAsString()));
        JsonArray grades = new JsonArray();
        for (int g : new int[] {10, 20, 50, 100})
            grades.add(g);
        // An app older than the version's minversion has to update first: the config comes with retcode 503.
        JsonObject v = data.getAsJsonObject("version");
        boolean tooOld = v.has("minversion") && q.str("appver") != null && older(q.str("appver"), v.get("minversion").getAsString());
        return o("retcode", tooOld ? 503 : 0, "msg", tooOld ? "请升级到最新版本" : "ok", "rollinggroupid", 1, "splashgroupid", 1, "mainpagetime", String.valueOf(now()),
                "worksbaseurlM", base, "worksbaseurlS", base, "resbaseurl", base + "img/",
                "", base, "userid", s == null ? 0 : s, "systemtime", now(), "entry", entries,
                "rollingmtime", now(), "mrpcommenturl", base, "mrpreporturl", base,
                "commentpgsize", 10, "detailcommentpgsize", 3, "group", groups, "vgroup", vgroups, "dsgrade", grades,
                "vipurl", "", "signurl", "", "taskurl", "", "eventurl", "", "gfavatar", base + "img/avatar/0.png",
                "eventinfos", new JsonArray(), "dsauthority", 1);
    }

    /** Whether dotted version a is older than b (missing parts count as 0). */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0;
            int r = i < y.length ? num(y[i]) : 0;
            if (p != r)
                return p < r;
        }
        return false;
    }

    private JsonObject records(Params q, String kind) {
        JsonArray recs = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject b = e.getAsJsonObject();
            boolean toComic = b.has("wid");
            recs.add(o("url", base + "img/" + (kind.equals("splash") ? "splash/" : "banner/") + i++ + ".png",
                    "reloctype", toComic ? 2 : 0, "relocation", toComic ? String.valueOf(b.get("wid").getAsInt()) : "",
                    "title", b.get("title").getAsString(), "wid", toComic ? b.get("wid").getAsInt() : 0));
        }
        return o("retcode", 0, "msg", "ok", "groupid", 1, "records", recs);
    }

    // ---------------------------------------------------------------- home, blocks, ranks

    private JsonObject rankBlock(JsonObject rank) {
        List<JsonObject> cs = comics();
        String by = rank.get("by").getAsString();
        cs.sort(Comparator.comparingLong((JsonObject c) -> by.equals("readcount")
                ? c.get("readcount").getAsInt() + readCounts.getOrDefault(c.get("wid").getAsString(), 0)
                : lastChapter(c).get("showtime").getAsLong()).reversed());
        return o("templateid", rank.get("templateid").getAsInt(), "place", rank.get("place").getAsInt(),
                "comiccount", cs.size(), "blocktitle", rank.get("title").getAsString(),
                "blockcoin", base + "img/icon/" + rank.get("templateid").getAsInt() + ".png", "comiclist", briefs(cs));
    }

    private JsonObject homePage(Params q) {
        List<JsonObject> all = comics();
        JsonArray advs = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("banners")) {
            int wid = e.getAsJsonObject().get("wid").getAsInt();
            advs.add(o("", base + "img/banner/" + i++ + ".png", "datailurl", base + "share/" + wid, "wid", wid,
                    "title", e.getAsJsonObject().get("title").getAsString()));
        }
        JsonArray groups = new JsonArray();
        groups.add(o("templateid", 0, "place", 0, "advs", advs));
        JsonArray entry = new JsonArray();
        JsonArray blocks = new JsonArray();
        JsonArray domains = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            List<JsonObject> cs = byIds(b.getAsJsonArray("wids"));
            String icon = base + "img/icon/" + b.get("templateid").getAsInt() + ".png";
            // How many of its comics the block shows; fewer than it holds brings its "more" button.
            int shown = b.has("shown") ? b.get("shown").getAsInt() : cs.size();
            entry.add(o("blockid", b.get("blockid").getAsInt(), "blocktitle", b.get("title").getAsString(), "", icon));
            blocks.add(o("templateid", b.get("templateid").getAsInt(), "place", b.get("place").getAsInt(),
                    "comiccount", shown, "blocktitle", b.get("title").getAsString(), "blockcoin", icon,
                    "blockid", b.get("blockid").getAsInt(), "comiclist", briefs(cs)));
            domains.add(o("comicdomiantitle", b.get("title").getAsString(), "comicdomaincoin", icon,
                    "comiccount", shown, "comictemple", b.get("templateid").getAsInt(), "comiclist", briefs(cs)));
        }
        for (JsonElement e : data.getAsJsonArray("ranks"))
            blocks.add(rankBlock(e.getAsJsonObject()));
        List<JsonObject> free = new ArrayList<>();
        for (JsonObject c : all) {
            boolean priced = false;
            for (JsonElement ch : c.getAsJsonArray("chapters"))
                priced |= ch.getAsJsonObject().get("price").getAsInt() > 0;
            if (!priced)
                free.add(c);
        }
        JsonObject recommend = rankBlock(data.getAsJsonArray("ranks").get(0).getAsJsonObject());
        return o("retcode", 0, "msg", "ok", "result", all.size(), "updatetime", String.valueOf(now()),
                "systemtime", now(), "records", briefs(all), "limitedfree", briefs(free), "comicdomain", domains,
                "", groups, "blockentry", o("templateid", 5, "place", 5, "blockinto", entry), "blocks", blocks,
                "comiclist", briefs(all), "recomiclist", recommend.get("comiclist"),
                "recommend", o("templateid", recommend.get("templateid").getAsInt(), "comiccount", all.size(),
                        "title", recommend.get("blocktitle").getAsString(), "icon", recommend.get("blockcoin").getAsString(),
                        "comiclist", recommend.get("comiclist")));
    }

    /** Comics that update on the asked weekday (1 = Monday ... 7 = Sunday; 0 = today). */
    private JsonObject weekPage(Params q) {
        int day = q.num("day", 0);
        if (day <= 0) {
            int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            day = dow == Calendar.SUNDAY ? 7 : dow - 1;
        }
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : comics())
            if (c.get("updateday").getAsInt() == day)
                cs.add(c);
        return o("retcode", 0, "msg", "ok", "result", cs.size(), "day", day, "updatetime", String.valueOf(now()),
                "records", briefs(cs), "comiclist", briefs(cs));
    }

    private JsonObject block(Params q) {
        int id = q.num("blockid", 0);
        for (JsonElement e : data.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("blockid").getAsInt() == id) {
                List<JsonObject> cs = byIds(b.getAsJsonArray("wids"));
                return o("retcode", 0, "msg", "ok", "block", o("templateid", b.get("templateid").getAsInt(),
                        "blocktitle", b.get("title").getAsString(), "comiccount", cs.size(), "comiclist", briefs(cs)));
            }
        }
        return err(2001, "没有这个栏目");
    }

    /** Comics like the given one: same category or a shared tag first. */
    private JsonObject recommendBlock(Params q) {
        JsonObject self = comic(q.num("wid", 0));
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject c : comics())
            if (self == null || c != self)
                cs.add(c);
        if (self != null)
            cs.sort(Comparator.comparingInt((JsonObject c) -> c.get("category").equals(self.get("category")) ? 0
                    : c.getAsJsonArray("tags").contains(self.getAsJsonArray("tags").get(0)) ? 1 : 2));
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "recommend", o("templateid", 1,
                "comiccount", cs.size(), "title", "看过这部的人也在看", "icon", base + "img/icon/1.png",
                "comiclist", briefs(cs)));
    }

    // ---------------------------------------------------------------- works

    private boolean readable(JsonObject ch, int wid, Integer user) {
        return ch.get("price").getAsInt() == 0 || user != null && bought.contains(wid + "/" + ch.get("cidx").getAsInt());
    }

    private String pageToken(int user, int wid, int cidx) {
        return md5(secret + user + "/" + wid + "/" + cidx).substring(8, 24);
    }

    private String pageName(int wid, int cidx, String suffix, int page) {
        return page + "_" + md5(wid + "_" + page + "_" + cidx + "_" + suffix).substring(8, 24) + ".jpg";
    }

    private JsonObject worksInfo(Params q) {
        int wid = q.num("wid", 0);
        JsonObject c = comic(wid);
        if (c == null)
            return err(2002, "作品不存在");
        Integer user = session(q);
        readCounts.merge(String.valueOf(wid), 1, Integer::sum);
        JsonArray chapters = new JsonArray();
        JsonArray recom = new JsonArray();
        // Newest first, as orderstyle 0 says: the app reverses the list into reading order.
        JsonArray all = c.getAsJsonArray("chapters");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject ch = all.get(i).getAsJsonObject();
            int cidx = ch.get("cidx").getAsInt();
            int pages = ch.get("pages").getAsInt();
            int price = ch.get("price").getAsInt();
            JsonArray orig = new JsonArray();
            if (price > 0 && readable(ch, wid, user))
                for (int p = 1; p <= pages; p++)
                    orig.add(o("page", p, "url", base + wid + "/" + cidx + "/o/" + pageName(wid, cidx, "o", p)
                            + "?k=" + pageToken(user, wid, cidx)));
            JsonObject size = o("", 800, "slice", 1);
            String share = base + "share/" + wid + "/" + cidx;
            chapters.add(o("cidx", cidx, "title", ch.get("title").getAsString(), "intro", ch.get("title").getAsString(),
                    "pages", pages, "quality", o("", size), "showtime", String.valueOf(ch.get("showtime").getAsLong()),
                    "isdownload", price > 0 && !readable(ch, wid, user) ? 0 : 1, "cshareurl", share, "shareurl", share,
                    "modiftype", price, "price", price, "sharetheme", c.get("name").getAsString(),
                    "", price > 0 && readable(ch, wid, user) ? "?k=" + pageToken(user, wid, cidx) : "v1",
                    "origurl", orig, "sharethemehide", ch.get("title").getAsString(),
                    "isreadable", readable(ch, wid, user) ? 1 : 0));
            if (cidx == 1)
                recom.add(o("recomidx", cidx, "title", ch.get("title").getAsString(), "recompic", cover(wid),
                        "recomtip", c.get("intro").getAsString(), "pages", pages,
                        "showtime", String.valueOf(ch.get("showtime").getAsLong())));
        }
        JsonObject res = o("retcode", 0, "msg", "ok", "", wid, "wid", wid, "name", c.get("name").getAsString(),
                "author", c.get("author").getAsString(), "intro", c.get("intro").getAsString(), "description", c.get("intro").getAsString(),
                "isfinish", c.get("isfinish").getAsInt(), "readmode", 0, "pagemode", 1, "orderstyle", 0,
                "workscate", c.get("category").getAsString(), "updatedescribe", "每周" + "一二三四五六日".charAt(
                        c.get("updateday").getAsInt() - 1) + "更新", "dscoins", totalRewards(wid),
                "commentcounts", commentCount(wid), "dsaccess", 1, "logo_detail", cover(wid), "playurl", "",
                "preview", 1, "wshareurl", base + "share/" + wid, "recomchapters", recom, "chapters", chapters,
                "systemtime", now());
        progress(res, c);
        put(res, "work", work(c));
        return res;
    }

    /**
     * The comic's newest chapter (lastcidx, lastctitle, lasttime), as parseWorkDetail and
     * parseReadProgress read it: what the update check and the detail page's cache compare with
     * the stored favorite.
     */
    private void progress(JsonObject res, JsonObject c) {
        JsonObject ch = lastChapter(c);
        put(res, "lastcidx", ch.get("cidx").getAsInt());
        put(res, "lastctitle", ch.get("title").getAsString());
        put(res, "lasttime", String.valueOf(ch.get("showtime").getAsLong()));
    }

    private JsonObject work(JsonObject c) {
        int wid = c.get("wid").getAsInt();
        return o("", wid, "wid", wid, "wname", c.get("name").getAsString(), "wintro", c.get("intro").getAsString(),
                "wimgurl", cover(wid), "wshareurl", base + "share/" + wid);
    }

    /**
     * Who may read which chapter, and what the locked ones cost. The app takes this answer only
     * with a signature under keys whose names it hides, so it can't verify it and keeps the
     * chapters locked. A priced chapter stays locked here too: its pages come only with the
     * buyer's token, handed out as the chapter's version ("?k=...") in worksinfo, which the app
     * appends to each page URL.
     */
    private JsonObject worksFeature(Params q) {
        int wid = q.num("wid", 0);
        JsonObject c = comic(wid);
        if (c == null)
            return err(2002, "作品不存在");
        Integer user = session(q);
        JsonArray chs = new JsonArray();
        int price = 0;
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            int p = ch.get("price").getAsInt();
            price += readable(ch, wid, user) ? 0 : p;
            chs.add(o("cidx", ch.get("cidx").getAsInt(), "isreadable", readable(ch, wid, user) ? 1 : 0,
                    "ischarge", p > 0 ? 1 : 0, "isvipchap", p, "isbuy", p > 0 && readable(ch, wid, user) ? 1 : 0,
                    "unlocktime", 0, "isunlock", 0, "action", 0));
        }
        JsonObject res = o("retcode", 0, "msg", "ok", "", wid, "wid", wid, "isreadable", 0, "pricefeature", 0,
                "systemtime", now(), "price", price, "chapters", chs, "surplus", user == null ? 0 : coins,
                "work", work(c));
        progress(res, c);
        return res;
    }

    private JsonObject previews(Params q) {
        int wid = q.num("wid", 0);
        JsonObject c = comic(wid);
        if (c == null)
            return err(2002, "作品不存在");
        JsonArray chaps = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            if (ch.get("price").getAsInt() > 0)
                continue;
            int cidx = ch.get("cidx").getAsInt();
            JsonArray pages = new JsonArray();
            for (int p = 1; p <= Math.min(2, ch.get("pages").getAsInt()); p++)
                pages.add(o("page", p, "url", base + wid + "/" + cidx + "/s/" + pageName(wid, cidx, "s", p)));
            chaps.add(o("cidx", cidx, "previewpages", pages));
        }
        return o("retcode", 0, "msg", "ok", "chaps", chaps);
    }

    // ---------------------------------------------------------------- search

    private JsonObject searchInfo() {
        JsonArray words = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("hotwords"))
            words.add(o("word", e.getAsString()));
        JsonArray cats = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("categories"))
            cats.add(o("categoryname", e.getAsJsonObject().get("name").getAsString(),
                    "categorypic", base + "img/cat/" + i++ + ".png", "categorytag", e.getAsJsonObject().get("name").getAsString()));
        return o("retcode", 0, "msg", "ok", "hotword", words, "category", cats);
    }

    /** Finds the keyword in name, author, category, tags and intro; the rest come back as suggestions. */
    private JsonObject search(Params q) {
        String kw = q.str("keyword");
        kw = kw == null ? "" : kw.trim().toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject c : comics()) {
            String hay = (c.get("name").getAsString() + "|" + c.get("author").getAsString() + "|"
                    + c.get("category").getAsString() + "|" + c.get("tags").toString() + "|"
                    + c.get("intro").getAsString()).toLowerCase(Locale.ROOT);
            for (JsonElement e : data.getAsJsonArray("categories"))
                if (c.get("category").getAsString().equals(e.getAsJsonObject().get("name").getAsString()))
                    hay += "|" + e.getAsJsonObject().get("tag").getAsString();
            (!kw.isEmpty() && hay.contains(kw) ? hits : rest).add(c);
        }
        // result 0: comiclist holds the hits; otherwise nothing was found and recomiclist is shown.
        return o("retcode", 0, "msg", hits.isEmpty() ? "没有找到相关作品" : "ok", "result", hits.isEmpty() ? 1 : 0,
                "keyword", kw, "searchtype", q.num("searchtype", 0), "comiclist", briefs(hits), "recomiclist", briefs(rest));
    }

    // ---------------------------------------------------------------- login and account

    private boolean passwordMatches(String hash, String salt) {
        if (password != null)
            return signature(password, salt).equals(hash);
        return hash.equals(pwHashBySalt.get(salt));
    }

    /** The password from now on: the app's hash of it with the salt (the phone), as passwordMatches checks it. */
    private void setPasswordHash(String salt, String hash) {
        password = null;
        pwHashBySalt.clear();
        pwHashBySalt.put(salt, hash);
    }

    private JsonObject login(Params q) {
        String type = q.str("logintype");
        if (type == null) {
            // Auto login: the stored session.
            Integer s = session(q);
            if (s == null)
                return err(1004, "登录已失效，请重新登录");
            return withUser(o("retcode", 0, "msg", "ok", "xid", q.str("xid")), s);
        }
        if (!type.equals("4") && !type.equals("5"))
            return err(1003, "不支持的登录方式");
        String pn = q.str("phonelogin[pn]");
        String pq = q.str("phonelogin[qm]");
        if (pn == null || pq == null)
            return err(1001, "缺少参数");
        // Key over pn and the hashed password, signed with tm (no userid before login).
        if (!signedPhone(q))
            return badSign();
        if (!pn.equals(account.get("phone").getAsString())) {
            String code = q.str("phonelogin[code]");
            if (!type.equals("4") || code == null || code.isEmpty())
                return err(1028, "账号不存在");
            register(pn, pq);
        }
        if (!passwordMatches(pq, pn))
            return err(1007, "密码错误");
        String xid = md5(secret + now() + sessions.size()).substring(0, 24);
        sessions.put(xid, uid());
        return withUser(o("retcode", 0, "msg", "ok", "xid", xid), uid());
    }

    /**
     * Registration: logintype 4 with the SMS code (verified by the app) for a new number. The stand-in
     * serves one account, so the new one takes its place for the rest of this run: its own user id,
     * a nickname from the number, no coins, nothing bought, subscribed or read.
     */
    private void register(String pn, String pq) {
        JsonArray others = data.getAsJsonArray("others");
        others.add(o("userid", uid(), "nickname", nickname, "avatar", avatar));
        int userid = uid();
        for (JsonElement e : others)
            userid = Math.max(userid, e.getAsJsonObject().get("userid").getAsInt());
        userid++;
        account = o("userid", userid, "phone", pn, "username", "reader" + userid, "group", 1, "level", 1,
                "point", 0, "vip", 0, "otime", 0);
        coins = 0;
        nickname = "用户" + pn.substring(pn.length() - 4);
        portrait = null;
        setPasswordHash(pn, pq);
        sessions.clear();
        bought.clear();
        orders.clear();
        subscriptions.clear();
        browse.clear();
        signDays.clear();
        doneTasks.clear();
        awardedTasks.clear();
        likedFeeds.clear();
    }

    /** Reset password by phone: phonelogin[qm] carries the new password hashed with pn, the rest is signed. */
    private JsonObject forgetPassword(Params q) {
        String pn = q.str("phonelogin[pn]");
        String pq = q.str("phonelogin[qm]");
        String code = q.str("phonelogin[code]");
        if (pn == null || pq == null || code == null || code.isEmpty())
            return err(1001, "缺少参数");
        if (!signedPhone(q))
            return badSign();
        if (!pn.equals(account.get("phone").getAsString()))
            return err(1028, "账号不存在");
        setPasswordHash(pn, pq);
        sessions.clear();
        return ok();
    }

    private JsonObject changePassword(Params q) {
        if (session(q) == null)
            return needLogin();
        if (!signed(q, "xid", "pn", "oldpwqm", "newpwqm"))
            return badSign();
        String salt = q.str("pn");
        if (!passwordMatches(q.str("oldpwqm"), salt))
            return err(1007, "原密码错误");
        setPasswordHash(salt, q.str("newpwqm"));
        return ok();
    }

    private JsonObject changeNickname(Params q) {
        if (session(q) == null)
            return needLogin();
        String n = q.str("nickname");
        if (n == null || n.trim().isEmpty())
            return err(1008, "昵称不能为空");
        if (n.length() > 16)
            return err(1009, "昵称太长");
        nickname = n.trim();
        doneTasks.add(String.valueOf(modifyTask()));
        return withUser(ok(), uid());
    }

    private JsonObject avatars(Params q) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("avatars"))
            a.add(o("", e.getAsInt(), "url", base + "img/avatar/" + e.getAsInt() + ".png"));
        return o("retcode", 0, "msg", "ok", "avatars", a, "nickpic", avatarUrl(uid()));
    }

    private JsonObject setAvatar(Params q) {
        if (session(q) == null)
            return needLogin();
        int id = q.num("avatarid", -1);
        if (!data.getAsJsonArray("avatars").contains(new com.google.gson.JsonPrimitive(id)))
            return err(1010, "头像不存在");
        avatar = id;
        portrait = null;
        doneTasks.add(String.valueOf(modifyTask()));
        JsonObject res = avatars(q);
        return withUser(res, uid());
    }

    private JsonObject uploadPortrait(Params q) {
        if (session(q) == null)
            return needLogin();
        String v = q.str("avatar");
        int comma = v == null ? -1 : v.indexOf(',');
        if (comma < 0)
            return err(1011, "图片格式错误");
        try {
            portrait = Base64.getMimeDecoder().decode(v.substring(comma + 1).replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            return err(1011, "图片格式错误");
        }
        doneTasks.add(String.valueOf(modifyTask()));
        return withUser(o("retcode", 0, "msg", "ok", "nickpic", avatarUrl(uid())), uid());
    }

    // ---------------------------------------------------------------- sync and read progress

    private JsonObject pullSync(Params q) {
        if (session(q) == null)
            return needLogin();
        int type = q.num("type", 4);
        JsonArray items = new JsonArray();
        if (type == 3) {
            int wid = q.num("wid", 0);
            TreeSet<Integer> read = readChapters.getOrDefault("u" + uid() + "/" + wid, new TreeSet<>());
            StringBuilder cids = new StringBuilder();
            for (int cidx : read)
                cids.append(cids.length() > 0 ? "," : "").append(cidx);
            JsonArray detail = new JsonArray();
            detail.add(o("wid", wid, "cid", cids.toString()));
            items.add(o("type", 3, "detail", detail));
        } else {
            JsonArray subs = new JsonArray();
            for (Map.Entry<Integer, Long> e : subscriptions.entrySet()) {
                JsonObject c = comic(e.getKey());
                if (c != null)
                    subs.add(o("wid", e.getKey(), "title", c.get("name").getAsString(),
                            "last_chap_title", lastChapter(c).get("title").getAsString(), "favtime", e.getValue(),
                            "thumb_url", cover(e.getKey()), "isfinish", c.get("isfinish").getAsInt(),
                            "lasttime", String.valueOf(lastChapter(c).get("showtime").getAsLong())));
            }
            JsonArray br = new JsonArray();
            for (Map.Entry<Integer, long[]> e : browse.entrySet()) {
                JsonObject c = comic(e.getKey());
                JsonObject ch = c == null ? null : chapter(c, (int) e.getValue()[0]);
                if (ch != null)
                    br.add(o("wid", e.getKey(), "cid", (int) e.getValue()[0], "title", c.get("name").getAsString(),
                            "thumb_url", cover(e.getKey()), "chap_title", ch.get("title").getAsString(),
                            "chap_intro", ch.get("title").getAsString(), "time", e.getValue()[1]));
            }
            items.add(o("type", 1, "subscribe", subs));
            items.add(o("type", 2, "browse", br));
        }
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "items", items);
    }

    /**
     * Pushed groups: subscribe type 1 adds, 2 removes; browse type 3 records, 4 removes. Sort 1
     * merges the device's lists into the account's, sort 2 applies changes.
     */
    private JsonObject pushSync(Params q) {
        if (session(q) == null)
            return needLogin();
        JsonArray groups;
        try {
            groups = JsonParser.parseString(q.str("items")).getAsJsonArray();
        } catch (RuntimeException e) {
            return err(1012, "同步数据无效");
        }
        for (JsonElement g : groups) {
            JsonObject grp = g.getAsJsonObject();
            int type = grp.get("type").getAsInt();
            if (grp.has("subscribe"))
                for (JsonElement e : grp.getAsJsonArray("subscribe")) {
                    int wid = e.getAsJsonObject().get("wid").getAsInt();
                    if (comic(wid) == null)
                        continue;
                    if (type == 2)
                        subscriptions.remove(wid);
                    else
                        subscriptions.put(wid, e.getAsJsonObject().has("favtime")
                                && e.getAsJsonObject().get("favtime").getAsLong() > 0
                                ? e.getAsJsonObject().get("favtime").getAsLong() : now());
                }
            if (grp.has("browse"))
                for (JsonElement e : grp.getAsJsonArray("browse")) {
                    JsonObject b = e.getAsJsonObject();
                    int wid = b.get("wid").getAsInt();
                    if (type == 4) {
                        browse.remove(wid);
                    } else if (comic(wid) != null) {
                        int cidx = b.get("cid").getAsInt();
                        long t = b.has("time") ? b.get("time").getAsLong() : now();
                        long[] old = browse.get(wid);
                        if (old == null || old[1] <= t)
                            browse.put(wid, new long[] {cidx, t});
                        readChapters.computeIfAbsent("u" + uid() + "/" + wid, k -> new TreeSet<>()).add(cidx);
                    }
                }
        }
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "sort", q.num("sort", 0));
    }

    private JsonObject readProgress(Params q) {
        int wid = q.num("wid", 0);
        JsonObject c = comic(wid);
        int cidx = q.num("cidx", 0);
        if (c == null || chapter(c, cidx) == null)
            return err(2003, "章节不存在");
        Integer user = session(q);
        if (!readable(chapter(c, cidx), wid, user))
            return err(1821, "章节未购买");
        String reader = readerKey(q);
        readChapters.computeIfAbsent(reader + "/" + wid, k -> new TreeSet<>()).add(cidx);
        if (q.num("readnum", 0) > 0)
            readCounts.merge(String.valueOf(wid), 1, Integer::sum);
        if (user != null)
            browse.put(wid, new long[] {cidx, now()});
        return ok();
    }

    // ---------------------------------------------------------------- buying chapters

    private JsonObject bill(JsonObject order) {
        return o("original", order.get("price").getAsInt(), "current", order.get("price").getAsInt(),
                "surplus", coins, "recharge", Math.max(0, order.get("price").getAsInt() - coins),
                "orderid", order.get("orderid").getAsString(), "type", order.get("type").getAsInt(),
                "type2", order.get("type2").getAsInt(), "wid", order.get("wid").getAsInt(),
                "cid", order.get("cid").getAsInt(), "benefitdesc", "");
    }

    private JsonObject orderAnswer(int code, String msg, JsonObject order) {
        return o("retcode", code, "msg", msg, "bill", bill(order), "", now(), "systemtime", now());
    }

    /**
     * Buys a chapter (type 1), or every locked chapter of the comic (type 2), with star coins.
     * Type 3 pays at once; types 1 and 2 create an order that purchasereport pays.
     */
    private JsonObject purchase(Params q) {
        if (session(q) == null)
            return needLogin();
        if (!signed(q, "xid", "type", "wid", "cid"))
            return badSign();
        int type = q.num("type", 1);
        int wid = q.num("wid", 0);
        int cid = q.num("cid", 0);
        JsonObject c = comic(wid);
        if (c == null)
            return err(2002, "作品不存在");
        List<Integer> want = new ArrayList<>();
        int price = 0;
        for (JsonElement e : c.getAsJsonArray("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            boolean pick = type == 2 || ch.get("cidx").getAsInt() == cid;
            if (pick && ch.get("price").getAsInt() > 0 && !bought.contains(wid + "/" + ch.get("cidx").getAsInt())) {
                want.add(ch.get("cidx").getAsInt());
                price += ch.get("price").getAsInt();
            }
        }
        if (type != 2 && chapter(c, cid) == null)
            return err(2003, "章节不存在");
        JsonObject order = o("orderid", "P" + (nextId++) + now(), "kind", "purchase", "type", type, "type2", 0,
                "wid", wid, "cid", cid, "price", price, "paid", false, "time", now(), "cidxs", arrOf(want));
        if (want.isEmpty())
            return orderAnswer(1820, "已购买", order);
        orders.put(order.get("orderid").getAsString(), order);
        if (coins < price)
            return orderAnswer(1822, "星币余额不足", order);
        if (type == 3)
            return pay(order);
        return orderAnswer(0, "ok", order);
    }

    private static JsonArray arrOf(List<Integer> l) {
        JsonArray a = new JsonArray();
        for (int i : l)
            a.add(i);
        return a;
    }

    private JsonObject pay(JsonObject order) {
        int price = order.get("price").getAsInt();
        if (order.get("paid").getAsBoolean())
            return orderAnswer(1820, "已购买", order);
        if (coins < price)
            return o("retcode", 1915, "msg", "星币余额不足", "bill", bill(order), "", now());
        coins -= price;
        for (JsonElement e : order.getAsJsonArray("cidxs"))
            bought.add(order.get("wid").getAsInt() + "/" + e.getAsInt());
        order.addProperty("paid", true);
        order.addProperty("time", now());
        JsonObject res = orderAnswer(0, "购买成功", order);
        res.addProperty("orderid", order.get("orderid").getAsString());
        return res;
    }

    /** Pays a purchase order created by purchase (signed over xid, type, orderid). */
    private JsonObject payOrder(Params q) {
        if (session(q) == null)
            return needLogin();
        if (!signed(q, "xid", "type", "orderid"))
            return badSign();
        JsonObject order = orders.get(q.str("orderid"));
        if (order == null || !order.get("kind").getAsString().equals("purchase"))
            return err(1916, "订单不存在");
        return pay(order);
    }

    // ---------------------------------------------------------------- recharge (never paid here)

    private JsonObject rechargeList() {
        JsonArray mold = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("recharge")) {
            JsonObject r = e.getAsJsonObject();
            mold.add(o("rechargeid", r.get("rechargeid").getAsInt(), "cash", r.get("cash").getAsInt(),
                    "coins", r.get("coins").getAsInt(), "donation", r.get("donation").getAsInt(),
                    "vip", r.get("vip").getAsInt(), "exchangedesc", r.get("desc").getAsString()));
        }
        return o("retcode", 0, "msg", "ok", "currency", "星币", "mold", mold, "surplus", coins);
    }

    /** Creates a recharge order for the billing service to pay; nothing here completes it. */
    private JsonObject rechargeOrder(Params q) {
        if (session(q) == null)
            return needLogin();
        if (!signed(q, "xid", "type", "rechargeid", "ip"))
            return badSign();
        int payway = q.num("type", 0);
        JsonObject option = null;
        for (JsonElement e : data.getAsJsonArray("recharge"))
            if (e.getAsJsonObject().get("rechargeid").getAsInt() == q.num("rechargeid", -1))
                option = e.getAsJsonObject();
        if (option == null)
            return err(1913, "充值档位不存在");
        if (payway != 1 && payway != 2)
            return err(1914, "不支持的支付方式");
        String id = "R" + (nextId++) + now();
        orders.put(id, o("orderid", id, "kind", "recharge", "type", payway, "rechargeid", option.get("rechargeid").getAsInt(),
                "cash", option.get("cash").getAsInt(), "coins", option.get("coins").getAsInt() + option.get("donation").getAsInt(),
                "paid", false, "time", now()));
        String nonce = md5(id + secret).substring(0, 16);
        JsonObject res = o("retcode", 0, "msg", "ok", "type", payway, "orderid", id);
        if (payway == 1)
            put(res, "wxpay", o("orderid", id, "appid", "", "partnerid", "", "prepayid", id, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", String.valueOf(now()), "sign", md5(id + nonce).toUpperCase(Locale.ROOT)));
        else
            put(res, "alipay", o("orderid", id, "payinfo", "out_trade_no=" + id + "&total_fee=" + option.get("cash").getAsInt()));
        return res;
    }

    /** result as the app reads it: 0 paid, 3 failed, anything else still waiting (1 here). */
    private JsonObject rechargeResult(Params q) {
        if (session(q) == null)
            return needLogin();
        JsonObject order = orders.get(q.str("orderid"));
        if (order == null || !order.get("kind").getAsString().equals("recharge"))
            return err(1916, "订单不存在");
        return withUser(o("retcode", 0, "msg", order.get("paid").getAsBoolean() ? "已支付" : "未支付",
                "result", order.get("paid").getAsBoolean() ? 0 : 1, "orderid", order.get("orderid").getAsString()), uid());
    }

    /** Recharge orders (bill), bought chapters (comic) and rewards given ("" under records). */
    private JsonObject orderHistory(Params q) {
        if (session(q) == null)
            return needLogin();
        JsonArray bills = new JsonArray();
        JsonArray bought = new JsonArray();
        for (JsonObject ord : orders.values()) {
            if (ord.get("kind").getAsString().equals("recharge")) {
                if (ord.get("paid").getAsBoolean())     // the app shows each bill as coins gained
                    bills.add(o("pay", ord.get("cash").getAsInt(), "coins", ord.get("coins").getAsInt(),
                        "payid", ord.get("type").getAsInt(), "orderid", ord.get("orderid").getAsString(),
                        "status", ord.get("paid").getAsBoolean() ? 3 : 1, "", ord.get("time").getAsLong()));
            } else if (ord.get("paid").getAsBoolean()) {
                JsonObject c = comic(ord.get("wid").getAsInt());
                for (JsonElement e : ord.getAsJsonArray("cidxs")) {
                    JsonObject ch = chapter(c, e.getAsInt());
                    bought.add(o("", ord.get("time").getAsLong(), "wid", ord.get("wid").getAsInt(), "cid", e.getAsInt(),
                            "thumb_url", cover(ord.get("wid").getAsInt()), "title", c.get("name").getAsString(),
                            "chap_title", ch.get("title").getAsString(), "lastchaptitle", lastChapter(c).get("title").getAsString(),
                            "isfinish", c.get("isfinish").getAsInt(), "price", ch.get("price").getAsInt(),
                            "orderid", ord.get("orderid").getAsString(), "status", 3));
                }
            }
        }
        JsonArray sent = new JsonArray();
        for (JsonObject r : rewards)
            if (r.get("userid").getAsInt() == uid()) {
                JsonObject c = comic(r.get("wid").getAsInt());
                sent.add(o("xnickname", nickname, "title", c.get("name").getAsString(), "recvcoins", r.get("coins").getAsInt(),
                        "coins", r.get("coins").getAsInt(), "status", 3, "", r.has("time") ? r.get("time").getAsLong() : now()));
            }
        JsonArray rw = new JsonArray();
        rw.add(o("type", 0, "send", sent));
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "type", q.num("type", 4),
                "records", o("bill", bills, "comic", bought, "", rw));
    }

    // ---------------------------------------------------------------- comments, feeds, notices

    private JsonObject replyJson(JsonObject r) {
        int from = r.get("userid").getAsInt();
        int to = r.get("touserid").getAsInt();
        return o("commentid", r.get("commentid").getAsInt(), "commenttime", r.get("time").getAsLong(),
                "content", r.get("content").getAsString(), "fromnickname", nick(from), "fromavatar", avatarUrl(from),
                "fromuid", from, "fiden", 0, "tonickname", nick(to), "touid", to, "toavatar", avatarUrl(to), "tiden", 0);
    }

    private JsonObject commentJson(JsonObject c) {
        int u = c.get("userid").getAsInt();
        JsonArray replies = new JsonArray();
        for (JsonElement r : c.getAsJsonArray("replies"))
            replies.add(replyJson(r.getAsJsonObject()));
        return o("avatar", avatarUrl(u), "commentid", c.get("commentid").getAsInt(), "commenttime", c.get("time").getAsLong(),
                "content", c.get("content").getAsString(), "nickname", nick(u), "userid", u, "vip", 0, "iden", 0,
                "likes", c.get("likes").getAsInt(), "wid", c.get("wid").getAsInt(), "comreply", replies);
    }

    /** A comic's comments, newest first; startid is the 1-based position to start at, pagenumber the count. */
    private JsonObject commentPage(Params q) {
        int wid = q.num("wid", 0);
        List<JsonObject> list = new ArrayList<>();
        int replies = 0;
        for (JsonObject c : comments)
            if (c.get("wid").getAsInt() == wid) {
                list.add(c);
                replies += c.getAsJsonArray("replies").size();
            }
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("time").getAsLong()).reversed());
        int start = Math.max(1, q.num("startid", 1));
        int count = q.num("pagenumber", 10);
        if (count <= 0)
            count = 10;
        JsonArray page = new JsonArray();
        for (int i = start - 1; i < list.size() && i < start - 1 + count; i++)
            page.add(commentJson(list.get(i)));
        return o("retcode", 0, "msg", "ok", "", start, "startid", start, "endid", start - 1 + page.size(),
                "totalcomment", list.size(), "replaynum", replies, "comment", page);
    }

    private JsonObject findComment(int id) {
        for (JsonObject c : comments)
            if (c.get("commentid").getAsInt() == id)
                return c;
        return null;
    }

    private JsonObject topic(Params q) {
        JsonObject c = findComment(q.num("topicid", 0));
        if (c == null)
            return err(2004, "评论不存在");
        return o("retcode", 0, "msg", "ok", "commentinfos", commentJson(c));
    }

    /** Type 0: a comment on a comic; type 1: a reply under topiccommentid to touserid. */
    private JsonObject submitComment(Params q) {
        Integer user = session(q);
        if (user == null)
            return needLogin();
        String content = q.str("content");
        if (content == null || content.trim().isEmpty())
            return err(2005, "评论内容不能为空");
        long t = now();
        int id = nextId++;
        if (q.num("type", 0) == 1) {
            JsonObject c = findComment(q.num("topiccommentid", 0));
            if (c == null)
                return err(2004, "评论不存在");
            c.getAsJsonArray("replies").add(o("userid", user, "touserid", q.num("touserid", c.get("userid").getAsInt()),
                    "content", content, "time", t, "commentid", id));
        } else {
            if (comic(q.num("wid", 0)) == null)
                return err(2002, "作品不存在");
            comments.add(o("wid", q.num("wid", 0), "userid", user, "content", content, "time", t, "commentid", id,
                    "likes", 0, "replies", new JsonArray()));
        }
        doneTasks.add(commentTask() + "@" + day(t));
        return o("retcode", 0, "msg", "ok", "commentid", id, "commenttime", t);
    }

    /** Replies to the user's comments, newer than tm. */
    private JsonObject feeds(Params q) {
        Integer user = session(q);
        if (user == null)
            return needLogin();
        long since = q.lng("tm", 0);
        JsonArray feeds = new JsonArray();
        for (JsonObject c : comments)
            for (JsonElement e : c.getAsJsonArray("replies")) {
                JsonObject r = e.getAsJsonObject();
                if (r.get("touserid").getAsInt() == user && r.get("userid").getAsInt() != user && r.get("time").getAsLong() > since) {
                    int id = r.get("commentid").getAsInt();
                    int from = r.get("userid").getAsInt();
                    feeds.add(o("", id, "type", 1, "comment", o("content", r.get("content").getAsString(),
                            "time", r.get("time").getAsLong(), "nickname", nick(from), "avatar", avatarUrl(from), "iden", 0,
                            "", likedFeeds.contains(id) ? 1 : 0, "topicid", c.get("commentid").getAsInt(), "commentid", id,
                            "wid", c.get("wid").getAsInt())));
                }
            }
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "feeds", feeds);
    }

    /** Likes (type 1) or unlikes (type 0) a comment or reply. */
    private JsonObject like(Params q) {
        if (session(q) == null)
            return needLogin();
        int id = q.num("feedid", 0);
        JsonObject target = findComment(id);
        boolean isReply = false;
        for (JsonObject c : comments)
            for (JsonElement r : c.getAsJsonArray("replies"))
                isReply |= r.getAsJsonObject().get("commentid").getAsInt() == id;
        if (target == null && !isReply)
            return err(2004, "评论不存在");
        boolean on = q.num("type", 1) != 0;
        boolean changed = on ? likedFeeds.add(id) : likedFeeds.remove(id);
        if (target != null && changed)
            target.addProperty("likes", target.get("likes").getAsInt() + (on ? 1 : -1));
        return o("retcode", 0, "msg", "ok", "feedid", id, "liked", likedFeeds.contains(id) ? 1 : 0,
                "likes", target == null ? (likedFeeds.contains(id) ? 1 : 0) : target.get("likes").getAsInt());
    }

    private JsonObject notices(Params q) {
        long since = q.lng("tm", 0);
        JsonArray items = new JsonArray();
        int i = 1;
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("time").getAsLong() > since)
                items.add(o("", n.get("time").getAsLong(), "id", i, "title", n.get("title").getAsString(),
                        "publisher", n.get("publisher").getAsString(), "url", "", "infos", n.get("infos").getAsString()));
            i++;
        }
        return o("retcode", 0, "msg", "ok", "systemtime", now(), "items", items);
    }

    // ---------------------------------------------------------------- tasks, sign-in, rewards

    private int subtaskWithAction(int action) {
        for (JsonElement t : data.getAsJsonArray("tasks"))
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("subtask"))
                if (s.getAsJsonObject().get("subaction").getAsInt() == action)
                    return s.getAsJsonObject().get("subtid").getAsInt();
        return -1;
    }

    private int signTask() {
        return subtaskWithAction(1);
    }

    private int commentTask() {
        return subtaskWithAction(2);
    }

    private int modifyTask() {
        return subtaskWithAction(4);
    }

    /** Daily subtasks (subfreq 1) count per day, the others once. */
    private String taskKey(JsonObject sub) {
        String id = sub.get("subtid").getAsString();
        return sub.get("subaction").getAsInt() == 4 ? id : id + "@" + day(now());
    }

    private int subStatus(JsonObject sub) {
        String key = taskKey(sub);
        return awardedTasks.contains(key) ? 2 : doneTasks.contains(key) ? 1 : 0;
    }

    private JsonArray tasks() {
        JsonArray out = new JsonArray();
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            JsonObject task = t.getAsJsonObject();
            JsonArray subs = new JsonArray();
            int done = 0;
            int left = 0;
            int min = 2;
            for (JsonElement s : task.getAsJsonArray("subtask")) {
                JsonObject sub = s.getAsJsonObject();
                int st = subStatus(sub);
                min = Math.min(min, st);
                if (st > 0) done++; else left++;
                if (task.has("vipdays")) {
                    st = vipDaysLeft(task) == 0 ? 2 : 0;
                    min = st;
                }
                JsonObject js = o("subtaskname", sub.get("subtaskname").getAsString(), "subtid", sub.get("subtid").getAsInt(),
                        "subdiscr", sub.get("subdiscr").getAsString(), "subaction", sub.get("subaction").getAsInt(),
                        "subfreq", sub.get("subfreq").getAsInt(), "subaward", sub.get("subaward").getAsInt(),
                        "subcover", base + "img/icon/t" + sub.get("subtid").getAsInt() + ".png", "subtstatus", st,
                        "substatus", st, "subcompletecount", st > 0 ? 1 : 0, "subleftcount", st > 0 ? 0 : 1, "subtime", 0);
                if (task.has("vipdays")) {
                    // The 16-day period: day 0 and its end in seconds, the signed days as day numbers 1..16.
                    List<String> signed = periodSigns();
                    put(js, "substarttime", periodDay(0).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
                    put(js, "subendtime", periodDay(16).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
                    put(js, "signrecords", String.join(",", signed));
                    put(js, "subcompletecount", signed.size());
                    put(js, "subleftcount", vipDaysLeft(task));
                }
                subs.add(js);
            }
            if (task.get("award").getAsInt() > 0 && min > 0)
                min = awardedTasks.contains("t" + task.get("tid").getAsInt()) ? 2 : 1;
            out.add(o("taskname", task.get("taskname").getAsString(), "tid", task.get("tid").getAsInt(),
                    "award", task.get("award").getAsInt(), "autodraw", task.get("autodraw").getAsInt(),
                    "subtaskdraw", task.get("subtaskdraw").getAsInt(), "description", task.get("description").getAsString(),
                    "tstatus", min, "status", min, "completecount", done, "leftcount", left, "subtask", subs));
        }
        return out;
    }

    /** Day n of the 16-day sign-in period holding today (day 0 is the day before its first). */
    private static LocalDate periodDay(int n) {
        LocalDate today = LocalDate.now();
        return today.minusDays(today.toEpochDay() % 16 + 1).plusDays(n);
    }

    private List<String> periodSigns() {
        List<String> signed = new ArrayList<>();
        for (int n = 1; n <= 16; n++)
            if (signDays.contains(periodDay(n).format(DateTimeFormatter.BASIC_ISO_DATE)))
                signed.add(String.valueOf(n));
        return signed;
    }

    private int vipDaysLeft(JsonObject task) {
        return Math.max(0, task.get("vipdays").getAsInt() - periodSigns().size());
    }

    /** Sign-in state: the user's tasks (with the period's sign records) and a comic to share. */
    private JsonObject signStatus(Params q) {
        if (session(q) == null)
            return needLogin();
        JsonArray rewardsByDay = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("signrewards"))
            rewardsByDay.add(e.getAsInt());
        JsonObject res = o("retcode", 0, "msg", "ok", "work", work(comics().get((int) (now() / 86400 % comics().size()))),
                "signed", signDays.contains(day(now())) ? 1 : 0, "signrewards", rewardsByDay, "signcount", signDays.size());
        return withUser(res, uid());
    }

    /**
     * Signs in for today, or for an earlier day of this month given as day (a make-up sign-in);
     * the reward follows the run of consecutive days before it.
     */
    private JsonObject signIn(Params q) {
        if (session(q) == null)
            return needLogin();
        Calendar c = Calendar.getInstance();
        int d = q.num("day", 0);
        if (d > 0 && d < c.get(Calendar.DAY_OF_MONTH))
            c.set(Calendar.DAY_OF_MONTH, d);
        long when = c.getTimeInMillis() / 1000;
        String today = day(when);
        if (signDays.contains(today))
            return withUser(err(3001, "这一天已经签到过了"), uid());
        int run = 0;
        for (long t = when - 86400; signDays.contains(day(t)); t -= 86400)
            run++;
        JsonArray table = data.getAsJsonArray("signrewards");
        int award = table.get(Math.min(run, table.size() - 1)).getAsInt();
        signDays.add(today);
        coins += award;
        String key = signTask() + "@" + today;
        doneTasks.add(key);
        awardedTasks.add(key);
        for (JsonElement t : data.getAsJsonArray("tasks"))
            if (t.getAsJsonObject().has("vipdays") && vipDaysLeft(t.getAsJsonObject()) == 0 && account.get("vip").getAsInt() == 0) {
                account.addProperty("vip", 1);      // enough days signed in this period: VIP until its end
                account.addProperty("otime", periodDay(17).atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
            }
        return withUser(o("retcode", 0, "msg", "签到成功", "award", award, "days", run + 1), uid());
    }

    /**
     * act 1 reports an action done (action 1 signs in for today; a task that draws by itself pays
     * its subtask's award at once); act 2 claims task tid's award, or with subtid that subtask's.
     * Done already: 3002, which the app takes like 0.
     */
    private JsonObject taskReport(Params q) {
        if (session(q) == null)
            return needLogin();
        int action = q.num("action", 0);
        if (q.num("act", 0) == 1 && action == 1)
            return signDays.contains(day(now())) ? withUser(err(3002, "今天已经签到过了"), uid()) : signIn(q);
        if (q.num("act", 0) == 1) {
            boolean marked = false;
            for (JsonElement t : data.getAsJsonArray("tasks"))
                for (JsonElement s : t.getAsJsonObject().getAsJsonArray("subtask")) {
                    JsonObject sub = s.getAsJsonObject();
                    if (sub.get("subaction").getAsInt() != action || awardedTasks.contains(taskKey(sub)))
                        continue;
                    marked |= doneTasks.add(taskKey(sub)) || t.getAsJsonObject().get("autodraw").getAsInt() == 1;
                    if (t.getAsJsonObject().get("autodraw").getAsInt() == 1) {
                        awardedTasks.add(taskKey(sub));
                        coins += sub.get("subaward").getAsInt();
                    }
                }
            return marked ? withUser(ok(), uid()) : withUser(err(3002, "任务已完成"), uid());
        }
        if (q.num("act", 0) != 2)
            return report("taskreport", q);
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("tid").getAsInt() != q.num("tid", -1))
                continue;
            if (q.num("subtid", 0) == 0) {
                JsonObject task = t.getAsJsonObject();
                for (JsonElement s : task.getAsJsonArray("subtask"))
                    if (subStatus(s.getAsJsonObject()) == 0)
                        return err(3003, "任务未完成");
                if (!awardedTasks.add("t" + task.get("tid").getAsInt()))
                    return withUser(err(3002, "奖励已领取"), uid());
                coins += task.get("award").getAsInt();
                return withUser(ok(), uid());
            }
            for (JsonElement s : t.getAsJsonObject().getAsJsonArray("subtask")) {
                JsonObject sub = s.getAsJsonObject();
                if (sub.get("subtid").getAsInt() != q.num("subtid", -1))
                    continue;
                String key = taskKey(sub);
                if (awardedTasks.contains(key))
                    return withUser(err(3002, "奖励已领取"), uid());
                if (!doneTasks.contains(key))
                    return err(3003, "任务未完成");
                awardedTasks.add(key);
                coins += sub.get("subaward").getAsInt();
                return withUser(ok(), uid());
            }
        }
        return err(3004, "任务不存在");
    }

    private int totalRewards(int wid) {
        int n = 0;
        for (JsonObject r : rewards)
            if (r.get("wid").getAsInt() == wid)
                n += r.get("coins").getAsInt();
        return n;
    }

    private JsonObject rewardList(Params q) {
        int wid = q.num("wid", 0);
        Map<Integer, Integer> byUser = new LinkedHashMap<>();
        for (JsonObject r : rewards)
            if (r.get("wid").getAsInt() == wid)
                byUser.merge(r.get("userid").getAsInt(), r.get("coins").getAsInt(), Integer::sum);
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(byUser.entrySet());
        sorted.sort(Map.Entry.<Integer, Integer>comparingByValue().reversed());
        JsonArray list = new JsonArray();
        for (Map.Entry<Integer, Integer> e : sorted)
            list.add(o("nickpic", avatarUrl(e.getKey()), "coins", e.getValue(), "xnickname", nick(e.getKey())));
        return o("retcode", 0, "msg", "ok", "coinstotal", totalRewards(wid), "dsnumbers", byUser.size(), "list", list);
    }

    /** Gives star coins to a comic (signed over xid, wid, coins); refused when the balance is short. */
    private JsonObject submitReward(Params q) {
        if (session(q) == null)
            return needLogin();
        if (!signed(q, "xid", "wid", "coins"))
            return badSign();
        int wid = q.num("wid", 0);
        int n = q.num("coins", 0);
        if (comic(wid) == null)
            return err(2002, "作品不存在");
        if (n <= 0)
            return err(1917, "打赏数额无效");
        if (coins < n)
            return o("retcode", 1822, "msg", "星币余额不足", "bill", o("coins", n, "surplus", coins, "recvtotal", totalRewards(wid)));
        coins -= n;
        rewards.add(o("wid", wid, "userid", uid(), "coins", n, "time", now()));
        return o("retcode", 0, "msg", "ok", "bill", o("coins", n, "surplus", coins, "recvtotal", totalRewards(wid)));
    }

    // ---------------------------------------------------------------- version, feedback, reports

    private JsonObject latestVersion() {
        JsonObject v = data.getAsJsonObject("version");
        return o("retcode", 0, "msg", "ok", "vernote", v.get("vernote").getAsString(), "verinfo",
                o("version", v.get("version").getAsString(), "vertime", v.get("vertime").getAsString(),
                        "verurl", v.get("verurl").getAsString()));
    }

    private JsonObject submitFeedback(Params q) {
        String text = q.str("suggestcontent");
        if (text == null || text.trim().isEmpty())
            return err(4001, "反馈内容不能为空");
        feedback.add(o("content", text, "whosaid", 0, "time", now(), "devid", q.str("devid"), "contact", q.str("contect")));
        return ok();
    }

    private JsonObject feedbackList(Params q) {
        JsonArray list = new JsonArray();
        for (JsonObject f : feedback)
            if (String.valueOf(q.str("devid")).equals(String.valueOf(f.get("devid").isJsonNull() ? null : f.get("devid").getAsString())))
                list.add(o("content", f.get("content").getAsString(), "whosaid", 0, "time", f.get("time").getAsLong()));
        return o("retcode", 0, "msg", "ok", "suggestlist", list);
    }

    private JsonObject report(String name, Params q) {
        String key = name + ":" + (q.str("action") != null ? q.str("action") : "");
        reports.merge(key, 1, Integer::sum);
        return o("retcode", 0, "msg", "ok", "count", reports.get(key));
    }

    // ---------------------------------------------------------------- images

    private static Color color(String hex) {
        return new Color(Integer.parseInt(hex.substring(1), 16));
    }

    private static Color lighten(Color c, double f) {
        return new Color((int) (c.getRed() + (255 - c.getRed()) * f), (int) (c.getGreen() + (255 - c.getGreen()) * f),
                (int) (c.getBlue() + (255 - c.getBlue()) * f));
    }

    private byte[] png(String key, int w, int h, Color c) {
        return images.computeIfAbsent(key + "@" + c.getRGB(), k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(c);
            g.fillRect(0, 0, w, h);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    private Color comicColor(int wid) {
        JsonObject c = comic(wid);
        return c == null ? Color.GRAY : color(c.get("color").getAsString());
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\.[a-z]+$", ""));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Solid placeholders: covers and pages in their comic's colour (pages lighter by page number),
     * banners in the colour of the comic they point at. A priced chapter's pages come only with the
     * buyer's token from worksinfo's origurl.
     */
    private byte[] image(String path, Map<String, String> q) {
        String[] p = path.substring(path.indexOf(path.contains("/pages/") ? "/pages/" : "/img/")).split("/");
        if (p[1].equals("pages")) {
            if (p.length < 6)
                return null;
            int wid = num(p[2]);
            int cidx = num(p[3]);
            String suffix = p[4];
            String file = p[5];
            int page = num(file.substring(0, Math.max(0, file.indexOf('_'))));
            JsonObject c = comic(wid);
            JsonObject ch = c == null ? null : chapter(c, cidx);
            if (ch == null || page < 1 || page > ch.get("pages").getAsInt())
                return null;
            String name = file.contains("?") ? file.substring(0, file.indexOf('?')) : file;
            if (!name.startsWith(pageName(wid, cidx, suffix, page)))
                return null;
            if (ch.get("price").getAsInt() > 0) {
                String k = q.get("k");
                synchronized (this) {
                    if (k == null || !bought.contains(wid + "/" + cidx) || !k.equals(pageToken(uid(), wid, cidx)))
                        return null;
                }
            }
            return png("page" + wid + "/" + cidx + "/" + page, 200, 300, lighten(comicColor(wid), (page - 1) * 0.12));
        }
        if (p.length < 4)
            return null;
        String kind = p[2];
        String file = p[3];
        switch (kind) {
            case "cover":
                return comic(num(file)) == null ? null : png("cover", 120, 160, comicColor(num(file)));
            case "banner": {
                int i = num(file);
                JsonArray b = data.getAsJsonArray("banners");
                return i < 1 || i > b.size() ? null
                        : png("banner", 320, 120, comicColor(b.get(i - 1).getAsJsonObject().get("wid").getAsInt()));
            }
            case "splash":
                return png("splash", 180, 320, new Color(0x24, 0x3B, 0x55));
            case "avatar":
                if (file.startsWith("u")) {
                    synchronized (this) {
                        if (portrait != null && num(file.substring(1)) == uid())
                            return portrait;
                    }
                    return null;
                }
                int a = Math.max(0, num(file));
                return png("avatar", 64, 64, Color.getHSBColor((a * 0.21f) % 1f, 0.45f, 0.85f));
            case "cat":
                return png("cat", 64, 64, Color.getHSBColor((num(file) * 0.33f) % 1f, 0.3f, 0.9f));
            case "icon":
                return png("icon", 32, 32, new Color(0xF0, 0x80, 0x30));
            case "tag":
                return png("tag", 48, 20, Color.getHSBColor((num(file) * 0.27f) % 1f, 0.6f, 0.9f));
            default:
                return null;
        }
    }
}
