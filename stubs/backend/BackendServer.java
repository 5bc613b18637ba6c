// Stand-in for the app's backend (the hosts http://api1.backend.example/App/... and the web pages
// the app opens): a JDK HTTP server on loopback. start() points the JVM's HTTP proxy at it, so the
// app's own requests (xUtils, Glide) reach it as absolute-URI requests and are routed by path.
// Every answer is computed from the Store (seeded from stubs/backend/seed.json) and the request.
// On its own: mvn -q compile exec:java -Dexec.mainClass=backend.BackendServer -Dexec.args=8089
// then e.g. curl -x http://127.0.0.1:8089 http://api1.backend.example/App/Arts/ -d '{"IsType":2,"HotType":1}'
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;

public class BackendServer {
    public static final String SEED = "stubs/backend/seed.json";
    static final int BAD_TOKEN = 1002, FAILED = 2, INCOMPLETE = 111;

    private final HttpServer http;
    private final Store store;

    /** An error answer: {"code":code,"msg":msg}. */
    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    private BackendServer(int port) throws IOException {
        store = new Store(Paths.get(SEED));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts on an ephemeral loopback port and routes the JVM's HTTP proxy to it. */
    public static BackendServer start() throws IOException {
        return start(0);
    }

    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public Store store() { return store; }

    public void stop() {
        http.stop(0);
        if (String.valueOf(port()).equals(System.getProperty("http.proxyPort"))) {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Backend stand-in on 127.0.0.1:" + server.port()
                + " (use it as the HTTP proxy for http://api1.backend.example/...)");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            JSONObject q = new JSONObject();
            Map<String, byte[]> files = new HashMap<>();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), q, files);
            } else if (body.length > 0 && body[0] == '{') {
                q.putAll(JSON.parseObject(new String(body, StandardCharsets.UTF_8)));
            }
            if (uri.getRawQuery() != null) {
                for (String pair : uri.getRawQuery().split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
            if (path.startsWith("/App/Imgs/Files/")) {
                byte[] img = store.image(path);
                send(ex, img == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", img);
                return;
            }
            if (path.endsWith(".html")) {
                String page;
                try {
                    synchronized (store) { page = page(path, q); }
                } catch (Fail f) {
                    page = html(f.getMessage(), "<p>" + esc(f.getMessage()) + "</p>");
                }
                send(ex, 200, "text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer;
            try {
                synchronized (store) { answer = route(path, q, files); }
            } catch (Fail f) {
                answer = result(f.code, f.getMessage(), null);
            } catch (RuntimeException e) {
                answer = result(FAILED, "参数错误：" + e.getMessage(), null);
            }
            if (answer == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                send(ex, 200, "application/json;charset=utf-8", JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (body == null) body = new byte[0];
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    /** Splits a multipart/form-data body into text fields (q) and files. */
    private static void multipart(byte[] body, String boundary, JSONObject q, Map<String, byte[]> files) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int at = all.indexOf(delimiter);
        while (at >= 0) {
            int start = at + delimiter.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf("\r\n" + delimiter, start);
            if (next < 0) break;
            String part = all.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = attribute(headers, "name");
            if (name != null) {
                if (attribute(headers, "filename") != null) {
                    files.put(name, content);
                    q.put(name + ".filename", attribute(headers, "filename"));
                } else {
                    q.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 4;
        return headers.substring(from, headers.indexOf('"', from));
    }

    // ---- API ----

    private Object route(String path, JSONObject q, Map<String, byte[]> files) {
        switch (path) {
            case "/App/Login/PhoneNumber/": return phoneNumber(q);
            case "/App/Login/Phone/": return phoneLogin(q);
            case "/App/Login/Platform/": return platformLogin(q);
            case "/App/Login/Account/": return accountLogin(q);
            case "/App/Login/Logout/":
                auth(q, true);
                store.tokens.remove(q.getString("Token"));
                return result(1, "已退出登录", null);
            case "/App/Login/Close/": return closeAccount(auth(q, true).getIntValue("UserID"));
            case "/App/My/UserInfo/": return result(1, "", personal(auth(q, true)));
            case "/App/My/UserInfo/A/": return updateUserInfo(auth(q, true), q);
            case "/App/My/Arts/": return myArts(auth(q, true), q);
            case "/App/My/Collections/": return myCollections(auth(q, true), q);
            case "/App/My/Arts/A/": return saveArticle(auth(q, true), q);
            case "/App/My/Arts/ArtTemp/": return templates(q);
            case "/App/My/Fans/": return fans(auth(q, true), q);
            case "/App/Imgs/ImgDo/": return upload(auth(q, true), q, files);
            case "/App/Channels/": return channelList(auth(q, true));
            case "/App/Channels/A/": return saveChannels(auth(q, true), q);
            case "/App/Arts/": return articleList(q);
            case "/App/Arts/Like/": return like(auth(q, true), q);
            case "/App/Arts/Comment/A/": return comment(auth(q, true), q);
            case "/App/Search/Users/": return searchUsers(q);
            case "/App/Search/Arts/": return searchArticles(q);
            default: return null;
        }
    }

    static JSONObject result(int code, String msg, Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", code);
        r.put("msg", msg);
        if (data != null) r.put("data", data);
        return r;
    }

    /** The caller's user; 0 for a guest (no UserID) where required is false. */
    private JSONObject auth(JSONObject q, boolean required) {
        int userId = q.getIntValue("UserID");
        if (userId == 0 && !required) return null;
        Integer owner = store.session(q.getString("Token"));
        if (owner == null || owner != userId) throw new Fail(BAD_TOKEN, "登录已失效，请重新登录");
        return store.user(userId);
    }

    private Object phoneNumber(JSONObject q) {
        String token = q.getString("token"), opToken = q.getString("opToken");
        if (token == null || !token.startsWith("sim-") || !token.substring(4).equals(opToken)
                || !opToken.matches("1\\d{10}")) {
            throw new Fail(FAILED, "本机号码认证失败");
        }
        JSONObject data = new JSONObject();
        data.put("phone", opToken);
        return result(0, "", data);
    }

    private Object phoneLogin(JSONObject q) {
        String phone = q.getString("PhoneStr");
        if (phone == null || !phone.matches("1\\d{10}")) throw new Fail(FAILED, "手机号码格式不正确");
        JSONObject user = store.userByPhone(phone);
        if (user == null) user = store.newUser(phone, q.getString("NickName"), q.getString("HeadUrl"), today());
        return login(user);
    }

    private Object platformLogin(JSONObject q) {
        int idType = q.getIntValue("IdType");
        JSONObject open = q.getJSONObject("OpenId");
        String openId = open == null ? null : open.getString("userID");
        if (idType < 2 || idType > 4 || openId == null || openId.isEmpty()) throw new Fail(FAILED, "授权信息无效");
        String key = idType + ":" + openId;
        for (JSONObject u : store.all(store.users)) {
            JSONArray bound = u.getJSONArray("Platforms");
            if (bound != null && bound.contains(key)) return login(u);
        }
        JSONObject user = store.newUser("", open.getString("nickname"), open.getString("icon"), today());
        JSONArray bound = new JSONArray();
        bound.add(key);
        user.put("Platforms", bound);
        return login(user);
    }

    private Object accountLogin(JSONObject q) {
        String account = q.getString("OpenId"), password = q.getString("PwdStr");
        for (JSONObject u : store.all(store.users)) {
            boolean named = account != null && !account.isEmpty()
                    && (account.equals(u.getString("Account")) || account.equals(u.getString("Phone")));
            if (named && u.getString("Password") != null && u.getString("Password").equals(password)) return login(u);
        }
        throw new Fail(FAILED, "账号或密码错误");
    }

    /** Deletes the account with its sessions, articles, collections and follows. */
    private Object closeAccount(int id) {
        store.users.remove(store.user(id));
        store.tokens.values().removeIf(owner -> owner == id);
        store.articles.removeIf(a -> ((JSONObject) a).getIntValue("UserID") == id);
        store.collections.removeIf(c -> ((JSONObject) c).getIntValue("UserID") == id);
        store.follows.removeIf(f -> ((JSONObject) f).getIntValue("From") == id || ((JSONObject) f).getIntValue("To") == id);
        return result(1, "账号已注销", null);
    }

    /** A new session; code 111 (with the session) while the profile has no nickname. */
    private Object login(JSONObject user) {
        JSONObject data = personal(user);
        data.put("Token", store.newSession(user.getIntValue("UserID")));
        boolean complete = user.getString("UserName") != null && !user.getString("UserName").isEmpty();
        return complete ? result(1, "登录成功", data) : result(INCOMPLETE, "用户信息待完善", data);
    }

    private JSONObject personal(JSONObject u) {
        int id = u.getIntValue("UserID");
        JSONObject p = new JSONObject(true);
        p.put("UserID", id);
        for (String key : new String[]{"UserName", "HeadImg", "Birthday", "Site", "SignStr", "Phone"}) {
            p.put(key, u.getString(key) == null ? "" : u.getString(key));
        }
        p.put("Sex", u.getIntValue("Sex"));
        p.put("Profession", u.getIntValue("Profession"));
        p.put("Days", ChronoUnit.DAYS.between(LocalDate.parse(u.getString("TimeCreate").substring(0, 10)), LocalDate.now()) + 1);
        List<JSONObject> mine = published().stream().filter(a -> a.getIntValue("UserID") == id).collect(Collectors.toList());
        p.put("ArtCount", mine.size());
        p.put("ReadCount", mine.stream().mapToInt(a -> a.getIntValue("ReadCount")).sum());
        p.put("ColCount", store.all(store.collections).stream().filter(c -> c.getIntValue("UserID") == id).count());
        p.put("FollowCount", store.all(store.follows).stream().filter(f -> f.getIntValue("From") == id).count());
        p.put("FansCount", store.all(store.follows).stream().filter(f -> f.getIntValue("To") == id).count());
        return p;
    }

    private Object updateUserInfo(JSONObject user, JSONObject q) {
        if (q.containsKey("HeadUrl")) user.put("HeadImg", q.getString("HeadUrl"));
        if (q.containsKey("NickName")) user.put("UserName", q.getString("NickName"));
        if (q.containsKey("Sex")) user.put("Sex", q.getIntValue("Sex"));
        if (q.containsKey("Profession")) user.put("Profession", q.getIntValue("Profession"));
        for (String key : new String[]{"Birthday", "Site", "SignStr"}) {
            if (q.containsKey(key)) user.put(key, q.getString(key));
        }
        return result(1, "修改成功", personal(user));
    }

    // ---- articles ----

    private List<JSONObject> published() {
        return store.all(store.articles).stream().filter(a -> a.getIntValue("Published") == 1).collect(Collectors.toList());
    }

    private static List<JSONObject> page(List<JSONObject> list, JSONObject q) {
        int size = q.containsKey("PageSize") ? q.getIntValue("PageSize") : 10;
        int from = (Math.max(q.getIntValue("PageNo"), 1) - 1) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + size, list.size()));
    }

    private static final Comparator<JSONObject> NEWEST = Comparator.comparing((JSONObject a) -> a.getString("TimeCreate")).reversed();

    private static List<String> photos(JSONObject a) {
        List<String> out = new ArrayList<>();
        JSONArray content = a.getJSONArray("Content");
        if (content != null) {
            for (Object o : content) {
                String photo = ((JSONObject) o).getString("photo");
                if (photo != null && !photo.isEmpty()) out.add(photo);
            }
        }
        return out;
    }

    private static String cover(JSONObject a) {
        String cover = a.getString("PhotoCover");
        if (cover != null && !cover.isEmpty()) return cover;
        List<String> photos = photos(a);
        return photos.isEmpty() ? "" : photos.get(0);
    }

    private static String title(JSONObject a) {
        String t = a.getString("Title");
        return t == null ? "" : t.replaceAll("<[^>]*>", "").replace("&nbsp;", " ").trim();
    }

    private String name(int userId) {
        JSONObject u = store.user(userId);
        return u == null || u.getString("UserName") == null ? "" : u.getString("UserName");
    }

    private String head(int userId) {
        JSONObject u = store.user(userId);
        return u == null || u.getString("HeadImg") == null ? "" : u.getString("HeadImg");
    }

    /** An ArticleEntity row of the home feeds. */
    private JSONObject feedRow(JSONObject a) {
        JSONObject r = new JSONObject(true);
        List<String> photos = photos(a);
        if (photos.isEmpty() && !cover(a).isEmpty()) photos.add(cover(a));
        JSONObject channel = Store.find(store.channels, "CID", a.getIntValue("CID"));
        r.put("ArtID", a.getIntValue("ArtID"));
        r.put("UserID", a.getIntValue("UserID"));
        r.put("CName", channel == null ? "" : channel.getString("CName"));
        r.put("ImgList", photos);
        r.put("HeadImg", head(a.getIntValue("UserID")));
        r.put("Author", name(a.getIntValue("UserID")));
        r.put("Title", title(a));
        r.put("ReadCount", a.getIntValue("ReadCount"));
        r.put("CommentCount", a.getJSONArray("Comments").size());
        r.put("ImgCount", photos.size());
        r.put("LinkUrl", "");
        r.put("LikeCount", a.getJSONArray("Likes").size());
        r.put("TimeCreate", a.getString("TimeCreate"));
        r.put("ImgType", photos.size() >= 3 ? 3 : 1);
        return r;
    }

    private Object articleList(JSONObject q) {
        auth(q, false);
        List<JSONObject> list = published();
        int isType = q.getIntValue("IsType"), hotType = q.getIntValue("HotType");
        if (isType == 1) {
            int cid = q.getIntValue("CatID");
            list = list.stream().filter(a -> a.getIntValue("CID") == cid).sorted(NEWEST).collect(Collectors.toList());
        } else if (isType == 2 && hotType == 1) {
            list.sort(NEWEST);
            list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("ReadCount")).reversed());
        } else if (isType == 2 && hotType == 2) {
            list.sort(NEWEST);
            list.sort(Comparator.comparingInt((JSONObject a) -> a.getJSONArray("Likes").size()).reversed());
        } else if (isType == 2 && hotType == 3) {
            list = list.stream().filter(a -> a.getIntValue("Fine") == 1).sorted(NEWEST).collect(Collectors.toList());
        } else {
            throw new Fail(FAILED, "未知的文章类型");
        }
        return result(1, "", page(list, q).stream().map(this::feedRow).collect(Collectors.toList()));
    }

    private JSONObject ownArticle(JSONObject user, JSONObject q) {
        JSONObject a = store.article(q.getIntValue("ArtID"));
        if (a == null || a.getIntValue("UserID") != user.getIntValue("UserID")) throw new Fail(FAILED, "文章不存在");
        return a;
    }

    private JSONObject anyArticle(JSONObject q) {
        JSONObject a = store.article(q.getIntValue("ArtID"));
        if (a == null || a.getIntValue("Published") != 1) throw new Fail(FAILED, "文章不存在");
        return a;
    }

    private Object like(JSONObject user, JSONObject q) {
        JSONObject a = anyArticle(q);
        Integer uid = user.getIntValue("UserID");
        JSONArray likes = a.getJSONArray("Likes");
        int state = q.getIntValue("LikeState");
        if (state == 1) {
            if (!likes.contains(uid)) likes.add(uid);
        } else if (state == 2) {
            likes.remove(uid);
        } else {
            throw new Fail(FAILED, "参数错误");
        }
        JSONObject data = new JSONObject(true);
        data.put("LikeState", state);
        data.put("LikeCount", likes.size());
        return result(1, state == 1 ? "点赞成功" : "已取消点赞", data);
    }

    private Object comment(JSONObject user, JSONObject q) {
        JSONObject a = anyArticle(q);
        String text = q.getString("Contents");
        if (text == null || text.trim().isEmpty()) throw new Fail(FAILED, "评论内容不能为空");
        JSONObject c = new JSONObject(true);
        c.put("UserID", user.getIntValue("UserID"));
        c.put("Contents", text);
        c.put("TimeCreate", now());
        a.getJSONArray("Comments").add(c);
        JSONObject data = new JSONObject();
        data.put("CommentCount", a.getJSONArray("Comments").size());
        return result(1, "评论成功", data);
    }

    /** ArtID 0 makes a draft (the editor's preview); a request with CID publishes the article. */
    private Object saveArticle(JSONObject user, JSONObject q) {
        JSONObject a = q.getIntValue("ArtID") == 0 ? store.newArticle(user.getIntValue("UserID"), now()) : ownArticle(user, q);
        a.put("Title", q.getString("Title"));
        a.put("Content", q.getString("Content") == null ? new JSONArray() : JSON.parseArray(q.getString("Content")));
        if (q.containsKey("CID")) {
            for (String key : new String[]{"PhotoCover", "FontType", "FontSize", "CID", "ATID"}) a.put(key, q.get(key));
            a.put("Published", 1);
        }
        JSONObject p = new JSONObject(true);
        for (String key : new String[]{"ArtID", "CID", "ATID", "UserID", "FontType", "FontSize", "IsRight", "ReadCount"}) {
            p.put(key, a.getIntValue(key));
        }
        p.put("UserName", name(a.getIntValue("UserID")));
        p.put("WxHeadImgUrl", head(a.getIntValue("UserID")));
        p.put("Title", a.getString("Title"));
        p.put("PhotoCover", cover(a));
        p.put("LikeCount", a.getJSONArray("Likes").size());
        p.put("CommentCount", a.getJSONArray("Comments").size());
        p.put("TimeCreate", a.getString("TimeCreate"));
        p.put("IsEnable", a.getIntValue("Published"));
        p.put("Content", a.getJSONArray("Content"));
        return result(1, "保存成功", p);
    }

    private Object myArts(JSONObject user, JSONObject q) {
        int id = user.getIntValue("UserID"), col = q.getIntValue("ColID");
        List<JSONObject> mine = published().stream()
                .filter(a -> a.getIntValue("UserID") == id && (col == 0 || a.getIntValue("ColID") == col))
                .sorted(NEWEST).collect(Collectors.toList());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : page(mine, q)) {
            JSONObject r = new JSONObject(true);
            for (String key : new String[]{"ArtID", "ColID", "ReadCount", "IsRight", "SortIndex"}) r.put(key, a.getIntValue(key));
            r.put("Title", title(a));
            r.put("TimeCreate", a.getString("TimeCreate"));
            r.put("LikeCount", a.getJSONArray("Likes").size());
            r.put("CommentCount", a.getJSONArray("Comments").size());
            r.put("PhotoCover", cover(a));
            rows.add(r);
        }
        JSONObject data = new JSONObject();
        data.put("ArtList", rows);
        return result(1, "", data);
    }

    private Object myCollections(JSONObject user, JSONObject q) {
        int id = user.getIntValue("UserID"), col = q.getIntValue("ColID");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : store.all(store.collections)) {
            if (c.getIntValue("UserID") != id || (col != 0 && c.getIntValue("ColID") != col)) continue;
            List<JSONObject> arts = published().stream().filter(a -> a.getIntValue("ColID") == c.getIntValue("ColID"))
                    .sorted(NEWEST).collect(Collectors.toList());
            JSONObject r = new JSONObject(true);
            r.put("ColID", c.getIntValue("ColID"));
            r.put("UserID", id);
            r.put("ColName", c.getString("ColName"));
            r.put("SortIndex", c.getIntValue("SortIndex"));
            r.put("ArtCount", arts.size());
            r.put("ColCover", arts.isEmpty() ? "" : cover(arts.get(0)));
            rows.add(r);
        }
        rows.sort(Comparator.comparingInt(r -> r.getIntValue("SortIndex")));
        rows = page(rows, q);
        if (rows.isEmpty()) return result(1, "", new JSONArray());
        JSONObject data = new JSONObject();
        data.put("ArtList", rows);
        return result(1, "", data);
    }

    private Object templates(JSONObject q) {
        String want = q.getString("ATID");
        List<JSONObject> list = store.all(store.templates).stream()
                .filter(t -> want == null || want.isEmpty() || want.equals(t.getString("ATID")))
                .sorted(Comparator.comparingInt(t -> t.getIntValue("SortIndex"))).collect(Collectors.toList());
        return result(1, "", list);
    }

    // ---- people, channels, images ----

    private JSONObject userRow(JSONObject u) {
        JSONObject r = new JSONObject(true);
        r.put("UserID", u.getIntValue("UserID"));
        r.put("UserName", u.getString("UserName"));
        r.put("HeadImg", u.getString("HeadImg") == null ? "" : u.getString("HeadImg"));
        r.put("SignStr", u.getString("SignStr") == null ? "" : u.getString("SignStr"));
        return r;
    }

    private Object fans(JSONObject user, JSONObject q) {
        int id = user.getIntValue("UserID");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : store.all(store.follows)) {
            if (f.getIntValue("To") != id) continue;
            JSONObject r = userRow(store.user(f.getIntValue("From")));
            r.put("IsFollow", store.all(store.follows).stream()
                    .anyMatch(g -> g.getIntValue("From") == id && g.getIntValue("To") == f.getIntValue("From")) ? 1 : 0);
            rows.add(r);
        }
        return result(1, "", page(rows, q));
    }

    private Object searchUsers(JSONObject q) {
        auth(q, false);
        String key = q.getString("SearchStr") == null ? "" : q.getString("SearchStr").trim().toLowerCase();
        List<JSONObject> hits = store.all(store.users).stream()
                .filter(u -> !key.isEmpty() && u.getString("UserName") != null && u.getString("UserName").toLowerCase().contains(key))
                .map(this::userRow).collect(Collectors.toList());
        return result(1, "", page(hits, q));
    }

    private Object searchArticles(JSONObject q) {
        auth(q, false);
        String key = q.getString("SearchStr") == null ? "" : q.getString("SearchStr").trim().toLowerCase();
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : published().stream().sorted(NEWEST).collect(Collectors.toList())) {
            String text = title(a) + " " + a.getJSONArray("Content").stream()
                    .map(o -> String.valueOf(((JSONObject) o).getString("text"))).collect(Collectors.joining(" "));
            if (key.isEmpty() || !text.toLowerCase().contains(key)) continue;
            JSONObject r = new JSONObject(true);
            r.put("ArtID", a.getIntValue("ArtID"));
            r.put("HeadImg", head(a.getIntValue("UserID")));
            r.put("PhotoCover", cover(a));
            r.put("Nickname", name(a.getIntValue("UserID")));
            r.put("TimeCreate", a.getString("TimeCreate"));
            r.put("Title", title(a));
            r.put("Content", text.substring(title(a).length() + 1));
            r.put("ReadCount", a.getIntValue("ReadCount"));
            rows.add(r);
        }
        return result(1, "", page(rows, q));
    }

    private Object channelList(JSONObject user) {
        JSONArray mine = new JSONArray(), more = new JSONArray();
        List<Integer> chosen = user.getJSONArray("Channels").toJavaList(Integer.class);
        for (JSONObject c : store.all(store.channels)) if (c.getIntValue("Fixed") == 1) mine.add(channelRow(c));
        for (Integer cid : chosen) mine.add(channelRow(Store.find(store.channels, "CID", cid)));
        for (JSONObject c : store.all(store.channels)) {
            if (c.getIntValue("Fixed") != 1 && !chosen.contains(c.getIntValue("CID"))) more.add(channelRow(c));
        }
        JSONObject data = new JSONObject(true);
        data.put("ChannelUser", mine);
        data.put("ChannelMore", more);
        return result(1, "", data);
    }

    private static JSONObject channelRow(JSONObject c) {
        JSONObject r = new JSONObject(true);
        r.put("CID", c.getIntValue("CID"));
        r.put("CName", c.getString("CName"));
        return r;
    }

    private Object saveChannels(JSONObject user, JSONObject q) {
        JSONArray chosen = new JSONArray();
        String ids = q.getString("CatIDs") == null ? "" : q.getString("CatIDs").trim();
        for (String id : ids.isEmpty() ? new String[0] : ids.split(",")) {
            JSONObject c = Store.find(store.channels, "CID", Integer.parseInt(id.trim()));
            if (c == null || c.getIntValue("Fixed") == 1) throw new Fail(FAILED, "频道不存在：" + id);
            if (!chosen.contains(c.getIntValue("CID"))) chosen.add(c.getIntValue("CID"));
        }
        user.put("Channels", chosen);
        return result(1, "保存成功", null);
    }

    private Object upload(JSONObject user, JSONObject q, Map<String, byte[]> files) {
        byte[] bytes = files.get("ImgInfo");
        if (bytes == null || bytes.length == 0) throw new Fail(FAILED, "请选择图片");
        String suffix = q.getString("ImgSuffix");
        if (suffix == null || suffix.isEmpty()) {
            String file = String.valueOf(q.getString("ImgInfo.filename"));
            suffix = file.contains(".") ? file.substring(file.lastIndexOf('.') + 1) : "jpg";
        }
        JSONObject data = new JSONObject(true);
        data.put("photo", store.putImage(user.getIntValue("UserID"), suffix.toLowerCase(), bytes));
        BufferedImage img = null;
        try {
            img = ImageIO.read(new ByteArrayInputStream(bytes));
        } catch (IOException ignored) {
        }
        data.put("w", img == null ? 0 : img.getWidth());
        data.put("h", img == null ? 0 : img.getHeight());
        return result(1, "上传成功", data);
    }

    // ---- web pages ----

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body>" + body + "</body></html>";
    }

    private String content(JSONObject a) {
        StringBuilder b = new StringBuilder("<h3>" + esc(title(a)) + "</h3><p>" + esc(name(a.getIntValue("UserID"))) + " · "
                + esc(a.getString("TimeCreate")) + "</p>");
        for (Object o : a.getJSONArray("Content")) {
            JSONObject part = (JSONObject) o;
            if (part.getString("photo") != null && !part.getString("photo").isEmpty()) {
                b.append("<img style=\"width:100%\" src=\"").append(esc(part.getString("photo"))).append("\">");
            }
            b.append("<p>").append(esc(part.getString("text"))).append("</p>");
        }
        return b.toString();
    }

    private String page(String path, JSONObject q) {
        String file = path.substring(path.lastIndexOf('/') + 1);
        switch (file) {
            case "artdetails.html": {
                JSONObject viewer = auth(q, false);
                JSONObject a = store.article(q.getIntValue("artid"));
                if (a == null || a.getIntValue("Published") != 1) return html("文章不存在", "<p>文章不存在</p>");
                a.put("ReadCount", a.getIntValue("ReadCount") + 1);
                int author = a.getIntValue("UserID");
                JSONObject art = new JSONObject(true);
                art.put("UserID", author);
                art.put("Nickname", name(author));
                art.put("Headimgurl", head(author));
                art.put("CommentCount", a.getJSONArray("Comments").size());
                art.put("LikeCount", a.getJSONArray("Likes").size());
                art.put("IsUser", viewer != null && viewer.getIntValue("UserID") == author ? 0 : 1);
                StringBuilder comments = new StringBuilder("<h4>评论</h4>");
                for (Object o : a.getJSONArray("Comments")) {
                    JSONObject c = (JSONObject) o, who = new JSONObject(true);
                    who.put("UserID", c.getIntValue("UserID"));
                    who.put("UserName", name(c.getIntValue("UserID")));
                    comments.append("<p onclick='call(\"ReplyMore\",").append(esc(who.toJSONString())).append(")'><b>")
                            .append(esc(name(c.getIntValue("UserID")))).append("</b>：").append(esc(c.getString("Contents"))).append("</p>");
                }
                return html(title(a), content(a) + comments + "<script>var art=" + art.toJSONString() + ";"
                        + "function call(n,d){if(window.WebViewJavascriptBridge)WebViewJavascriptBridge.callHandler(n,JSON.stringify(d),function(){});}"
                        + "function respHandle(n,v){if(n=='ArtLike')art.LikeCount+=(v==1?1:-1);}"
                        + "document.addEventListener('WebViewJavascriptBridgeReady',function(){call('sendArt',art);call('topControl',{action:'show'});});"
                        + "</script>");
            }
            case "preview.html": {
                JSONObject a = store.article(q.getIntValue("artid"));
                if (a == null) return html("文章不存在", "<p>文章不存在</p>");
                JSONObject colours = new JSONObject();
                for (JSONObject t : store.all(store.templates)) colours.put(t.getString("ATID"), t.getString("TempBackground"));
                return html(title(a), "<div id=\"art\">" + content(a) + "</div><script>var temps=" + colours.toJSONString() + ";"
                        + "function respHandle(n,v){if(n=='Temp')document.body.style.background=temps[v]||'';}"
                        + "respHandle('Temp'," + a.getIntValue("ATID") + ");</script>");
            }
            case "conceal_new.html": return html("隐私政策", "<h3>隐私政策</h3><p>本应用只收集登录与发布所需的信息。</p>");
            case "index.html": return html("商品列表", "<h3>商品列表</h3>");
            case "photo.html": return html("选择相片", "<h3>选择相片</h3>");
            case "photoEdit.html": return html("相片裁剪", "<h3>相片裁剪</h3>");
            default: return html(file, "<p>" + esc(file) + "</p>");
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String today() {
        return LocalDate.now().toString();
    }
}
