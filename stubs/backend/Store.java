// Stand-in for the app's backend data (accounts, sessions, profiles, channels, articles, likes,
// comments, collections, follows, templates, images): the state behind backend.BackendServer,
// loaded from seed.json and changed only by the requests the server answers.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Store {
    public static final String IMAGE_BASE = "http://api1.backend.example/App/Imgs/Files/";

    final JSONArray users, channels, articles, collections, follows, templates;
    final JSONArray defaultChannels;
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    private int nextUserId, nextArtId, nextImage = 1;

    Store(Path seedFile) throws IOException {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        users = seed.getJSONArray("users");
        channels = seed.getJSONArray("channels");
        defaultChannels = seed.getJSONArray("defaultChannels");
        articles = seed.getJSONArray("articles");
        collections = seed.getJSONArray("collections");
        follows = seed.getJSONArray("follows");
        templates = seed.getJSONArray("templates");
        for (Map.Entry<String, Object> e : seed.getJSONObject("images").entrySet()) {
            images.put(e.getKey(), solidPng(Color.decode((String) e.getValue())));
        }
        for (Object u : users) nextUserId = Math.max(nextUserId, ((JSONObject) u).getIntValue("UserID"));
        for (Object a : articles) nextArtId = Math.max(nextArtId, ((JSONObject) a).getIntValue("ArtID"));
        nextUserId++;
        nextArtId++;
    }

    private static byte[] solidPng(Color color) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- reads (also for tests) ----

    public synchronized JSONObject user(int userId) {
        return find(users, "UserID", userId);
    }

    public synchronized JSONObject userByPhone(String phone) {
        for (Object o : users) if (phone.equals(((JSONObject) o).getString("Phone"))) return (JSONObject) o;
        return null;
    }

    public synchronized JSONObject article(int artId) {
        return find(articles, "ArtID", artId);
    }

    public synchronized JSONArray articles() {
        return articles;
    }

    /** The user's session for this token, or null. */
    public synchronized Integer session(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** Bytes of an image this server holds, by its URL or file name. */
    public synchronized byte[] image(String url) {
        return images.get(url.substring(url.lastIndexOf('/') + 1));
    }

    static JSONObject find(JSONArray list, String key, int id) {
        for (Object o : list) if (((JSONObject) o).getIntValue(key) == id) return (JSONObject) o;
        return null;
    }

    // ---- changes ----

    String newSession(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    JSONObject newUser(String phone, String name, String head, String today) {
        JSONObject u = new JSONObject(true);
        u.put("UserID", nextUserId++);
        u.put("Phone", phone);
        u.put("UserName", name);
        u.put("HeadImg", head);
        u.put("Sex", 0);
        u.put("Profession", 0);
        u.put("TimeCreate", today);
        u.put("Channels", new JSONArray(new ArrayList<>(defaultChannels)));
        users.add(u);
        return u;
    }

    JSONObject newArticle(int userId, String now) {
        JSONObject a = new JSONObject(true);
        a.put("ArtID", nextArtId++);
        a.put("UserID", userId);
        a.put("CID", 0);
        a.put("ATID", 0);
        a.put("ColID", 0);
        a.put("Published", 0);
        a.put("ReadCount", 0);
        a.put("TimeCreate", now);
        a.put("Likes", new JSONArray());
        a.put("Comments", new JSONArray());
        articles.add(a);
        return a;
    }

    String putImage(int userId, String suffix, byte[] bytes) {
        String name = "u" + userId + "-" + (nextImage++) + "." + suffix;
        images.put(name, bytes);
        return IMAGE_BASE + name;
    }

    List<JSONObject> all(JSONArray list) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : list) out.add((JSONObject) o);
        return out;
    }
}
