package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The stand-in backend's data: the seed files data/NAME.json, loaded once per server (so writes
 * stay in that server), and what requests have changed since: logins per device and the
 * questions each user has done.
 */
public final class Store {
    final String base;
    private final Map<String, JsonElement> data = new HashMap<>();
    /** GK-UUID of a device -> the uid logged in there. */
    final Map<String, String> sessions = new HashMap<>();
    /** uid -> ids of the knowledge points of the questions the user has done, one entry each. */
    final Map<String, Map<String, Set<String>>> done = new HashMap<>();

    Store(String base) {
        this.base = base;
    }

    /** The seed file data/NAME.json, as changed since. */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            InputStream in = Store.class.getResourceAsStream("/gkserver/data/" + n + ".json");
            if (in == null) throw new IllegalStateException("no seed data " + n);
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        });
    }

    public JsonArray list(String name) {
        return data(name).getAsJsonArray();
    }

    /** The first record of the list whose field has the value, or null. */
    public JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsString().equals(value)) return o;
        }
        return null;
    }

    public JsonObject user(String uid) {
        return uid.isEmpty() ? null : find("users", "user_id", uid);
    }

    /** A user's record as the app sees it: without the password. */
    public JsonObject shown(JsonObject user) {
        JsonObject o = user.deepCopy();
        o.remove("password");
        o.addProperty("avatar", url(o.get("avatar").getAsString()));
        return o;
    }

    /** The questions of knowledge point kp the user has done. */
    public int done(String uid, String kp) {
        Set<String> q = done.getOrDefault(uid, Map.of()).get(kp);
        return q == null ? 0 : q.size();
    }

    /** A path of this server (img/..., page/...) as a full address; full addresses stay. */
    public String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : base + path;
    }

    /** The gkptoken of a uid, as the app's AppUtils.md5WithSalt makes it. */
    public static String token(String uid) {
        return md5(uid + "gkp_salt");
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
