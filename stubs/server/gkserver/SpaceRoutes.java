package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see GkServer): my space: medals (data/space_medals.json) bought with
 * gold bricks and worn, the gold-brick task list (data/space_tasks.json), face tags worked out from an
 * uploaded photo (data/space_face.json) and vouchers (data/space_vouchers.json). A user's own state
 * lives in the user's record: mygold_num, mymedal_got (ids of owned medals), mymedal_list (worn),
 * myface_tags.
 */
final class SpaceRoutes {

    /** The most medals a user wears at once. */
    private static final int MAX_WORN = 5;

    private SpaceRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
        // id of a brush-face game -> its result
        Map<String, JsonObject> games = new HashMap<>();
        // the My panel's voucher count (mychit_num): the user's usable vouchers
        for (JsonElement e : s.list("users")) {
            int usable = 0;
            for (JsonObject v : vouchers(s, e.getAsJsonObject())) if ("0".equals(status(v))) usable++;
            e.getAsJsonObject().addProperty("mychit_num", String.valueOf(usable));
        }

        // All medals, each with the user's own state: is_get (owned), is_show (worn), can_get
        // (owned or affordable); owned medals first.
        g.route("user/medals", r -> {
            JsonObject u = r.user();
            JsonArray got = new JsonArray(), rest = new JsonArray();
            for (JsonElement e : s.list("space_medals")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                String id = m.get("id").getAsString();
                boolean owned = owns(u, id);
                m.addProperty("is_get", owned ? "1" : "0");
                m.addProperty("is_show", worn(u, id) >= 0 ? "1" : "0");
                m.addProperty("can_get", owned || gold(u) >= m.get("price").getAsInt() ? "1" : "0");
                m.addProperty("getday", "");
                (owned ? got : rest).add(m);
            }
            got.addAll(rest);
            JsonObject res = new JsonObject();
            res.add("medal_list", got);
            return res;
        });

        // Claim (price 0) or buy a medal: the price in gold bricks is taken from the user. A refusal
        // is errcode "0" with state "0" and the reason in errmsg, as the medal screen reads it.
        g.route("user/medal/buy", r -> {
            JsonObject u = r.user();
            JsonObject m = s.find("space_medals", "id", r.p("medal_id"));
            if (m == null) throw new GkServer.Fail("2001", "没有这个勋章");
            if (owns(u, r.p("medal_id"))) throw new GkServer.Fail("0", "您已拥有此勋章");
            int price = m.get("price").getAsInt();
            if (gold(u) < price) throw new GkServer.Fail("0", "金砖不足，还差" + (price - gold(u)) + "个金砖");
            u.addProperty("mygold_num", String.valueOf(gold(u) - price));
            array(u, "mymedal_got").add(r.p("medal_id"));
            return "1";
        });

        // Wear (is_show "1") or take off (is_show "0") an owned medal; res: the medals now worn.
        g.route("user/medal/wear", r -> {
            JsonObject u = r.user();
            JsonObject m = s.find("space_medals", "id", r.p("medal_id"));
            if (m == null || !owns(u, r.p("medal_id"))) throw new GkServer.Fail("2002", "您还未拥有此勋章");
            JsonArray wornList = array(u, "mymedal_list");
            int at = worn(u, r.p("medal_id"));
            if ("1".equals(r.p("is_show"))) {
                if (at < 0 && wornList.size() >= MAX_WORN) throw new GkServer.Fail("0", "最多只能佩戴5个勋章！");
                if (at < 0) {
                    JsonObject w = new JsonObject();
                    for (String k : new String[]{"id", "name", "img"}) w.add(k, m.get(k));
                    wornList.add(w);
                }
            } else if (at >= 0) {
                wornList.remove(at);
            }
            JsonObject res = new JsonObject();
            res.add("medal_list", wornList);
            return res;
        });

        // The gold-brick tasks; the target says when the user has done a task.
        g.route("user/gold_brick", r -> {
            JsonObject u = r.user();
            JsonArray tasks = new JsonArray();
            for (JsonElement e : s.list("space_tasks")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                if (done(s, u, t.get("id").getAsString()))
                    t.addProperty("target", t.get("target").getAsString() + "（已完成）");
                tasks.add(t);
            }
            JsonObject res = new JsonObject();
            res.add("mytask_list", tasks);
            return res;
        });

        // The user's vouchers by status: "0" usable, "1" used, "2" expired (Validity before today).
        g.route("user/vouchers", r -> {
            JsonObject u = r.user();
            JsonArray list = new JsonArray();
            for (JsonObject v : vouchers(s, u))
                if (status(v).equals(r.p("status"))) list.add(v);
            JsonObject res = new JsonObject();
            res.add("list", list);
            return res;
        });

        // The vouchers web page the My panel opens: uid signed with md5(uid + "sign_salt").
        g.route("page/my_vouchers", r -> {
            JsonObject u = s.user(r.p("uid"));
            if (u == null || !Store.md5(r.p("uid") + "sign_salt").equals(r.p("sign")))
                return new GkServer.Page("我的优惠券", "<p>请先登录</p>");
            StringBuilder b = new StringBuilder("<ul>");
            String[] names = {"可使用", "已使用", "已过期"};
            for (JsonObject v : vouchers(s, u))
                b.append("<li>").append(v.get("money").getAsString()).append("元 ").append(v.get("key").getAsString())
                        .append(" 有效期至").append(v.get("Validity").getAsString()).append(" ")
                        .append(names[Integer.parseInt(status(v))]).append("</li>");
            return new GkServer.Page("我的优惠券", b.append("</ul>").toString());
        });

        // The brush-face game's result page.
        g.route("page/face_game", r -> {
            JsonObject o = games.get(r.p("id"));
            if (o == null) throw new GkServer.Fail("404", "没有这个页面");
            return new GkServer.Page("刷脸游戏", "<p>颜值 " + o.get("score").getAsString() + " 分</p><p>"
                    + o.get("desc").getAsString() + "</p>");
        });

        g.route("user/face_upload", r -> faceUpload(s, games, r));
    }

    /**
     * img (the photo), uid, gkptoken, type: "1" the user's face tags (kept in the user's record),
     * "2" the game (a result page). Tags and description come from the photo: its size, its
     * brightness and main colour, and a digest of its bytes choosing among the tags.
     */
    private static JsonObject faceUpload(Store s, Map<String, JsonObject> games, Req r)
            throws IOException, GkServer.Fail {
        JsonObject u = r.user();
        byte[] img = r.file("img");
        if (img == null || img.length == 0) throw new GkServer.Fail("3001", "没有收到照片");

        JsonObject face = s.data("space_face").getAsJsonObject();
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(img));
        long[] rgb = new long[3];
        int pixels = 0;
        if (picture != null) {
            for (int y = 0; y < picture.getHeight(); y += 4)
                for (int x = 0; x < picture.getWidth(); x += 4, pixels++) {
                    int c = picture.getRGB(x, y);
                    rgb[0] += c >> 16 & 0xff;
                    rgb[1] += c >> 8 & 0xff;
                    rgb[2] += c & 0xff;
                }
        } else {
            for (byte b : img) rgb[0] += b & 0xff;
            rgb[1] = rgb[2] = rgb[0];
            pixels = img.length;
        }
        int brightness = (int) ((rgb[0] * 299 + rgb[1] * 587 + rgb[2] * 114) / 1000 / pixels);
        int main = rgb[0] >= rgb[1] && rgb[0] >= rgb[2] ? 0 : rgb[1] >= rgb[2] ? 1 : 2;
        JsonObject tone = null;
        for (JsonElement e : face.getAsJsonArray("tones"))
            if (tone == null && brightness < e.getAsJsonObject().get("max").getAsInt()) tone = e.getAsJsonObject();

        byte[] digest = md5(img);
        JsonArray pool = face.getAsJsonArray("tags");
        List<String> tags = new ArrayList<>();
        tags.add(tone.get("tag").getAsString());
        for (int i = 0; tags.size() < 3 + (digest[0] & 3); i++) {
            String t = pool.get((digest[i % digest.length] & 0xff) % pool.size()).getAsString();
            if (!tags.contains(t)) tags.add(t);
            else digest[i % digest.length]++;
        }
        String desc = (picture != null ? "照片" + picture.getWidth() + "×" + picture.getHeight() + "，" : "")
                + "亮度" + brightness + "，" + tone.get("desc").getAsString() + "，气色"
                + face.getAsJsonArray("colours").get(main).getAsString() + "。";

        JsonObject res = new JsonObject();
        if ("2".equals(r.p("type"))) {
            String id = String.valueOf(games.size() + 1);
            JsonObject game = new JsonObject();
            game.addProperty("score", String.valueOf(60 + (digest[1] & 0xff) % 31 + brightness / 30));
            game.addProperty("desc", desc);
            games.put(id, game);
            res.addProperty("url", s.url("page/face_game?id=" + id));
        } else {
            JsonArray list = new JsonArray();
            tags.forEach(list::add);
            u.add("myface_tags", list);
            res.add("myface_tags", list);
            res.addProperty("myface_desc", desc);
        }
        return res;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static int gold(JsonObject u) {
        return u.has("mygold_num") ? u.get("mygold_num").getAsInt() : 0;
    }

    /** The user's list field, made empty when the record has none yet. */
    private static JsonArray array(JsonObject u, String name) {
        if (!u.has(name) || !u.get(name).isJsonArray()) u.add(name, new JsonArray());
        return u.getAsJsonArray(name);
    }

    private static boolean owns(JsonObject u, String medalId) {
        for (JsonElement e : array(u, "mymedal_got"))
            if (e.getAsString().equals(medalId)) return true;
        return worn(u, medalId) >= 0;
    }

    /** The medal's place among those the user wears, -1 when not worn. */
    private static int worn(JsonObject u, String medalId) {
        JsonArray list = array(u, "mymedal_list");
        for (int i = 0; i < list.size(); i++)
            if (list.get(i).getAsJsonObject().get("id").getAsString().equals(medalId)) return i;
        return -1;
    }

    /** Whether the user has done a task: 1 logged in today, 2 bound a phone, 3 done a question,
     * 11 owns a medal, 12 has face tags, 13 completed the profile; others are not tracked. */
    private static boolean done(Store s, JsonObject u, String task) {
        switch (task) {
            case "1": return u.has("last_login") && LocalDate.now().toString().equals(u.get("last_login").getAsString());
            case "2": return u.has("mobile") && !u.get("mobile").getAsString().isEmpty();
            case "3": return s.done.containsKey(u.get("user_id").getAsString());
            case "11": return array(u, "mymedal_got").size() + array(u, "mymedal_list").size() > 0;
            case "12": return array(u, "myface_tags").size() > 0;
            case "13": return u.has("is_complete") && "0".equals(u.get("is_complete").getAsString());
            default: return false;
        }
    }

    private static List<JsonObject> vouchers(Store s, JsonObject u) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("space_vouchers"))
            if (e.getAsJsonObject().get("user_id").equals(u.get("user_id"))) out.add(e.getAsJsonObject());
        return out;
    }

    private static String status(JsonObject v) {
        if ("1".equals(v.get("used").getAsString())) return "1";
        return v.get("Validity").getAsString().compareTo(LocalDate.now().toString()) < 0 ? "2" : "0";
    }
}
