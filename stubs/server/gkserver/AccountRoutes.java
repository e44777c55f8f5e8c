package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in backend (see GkServer): the account: third-party login, verification codes,
 * register, forgotten and reset password, profile and head picture, phone binding, feedback. New accounts join
 * data/users.json's list (new ones start from data/account_new_user.json).
 * No SMS is sent: a code is handed back in the reply and left in {@link #sms}, the phone's inbox.
 */
public final class AccountRoutes {

    /** mobile -> the last code "texted" to it, by any server of this process (the phone's inbox). */
    private static final Map<String, String> INBOX = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    /** The last verification code sent to the mobile, as its owner reads it; null if none. */
    public static String sms(String mobile) {
        return INBOX.get(mobile);
    }

    static void install(GkServer g) {
        Store s = g.store;
        // mobile -> the code issued for it and not yet used
        Map<String, String> codes = new HashMap<>();
        // users who proved their phone through forget_password and may set a password once
        Set<String> mayReset = new HashSet<>();
        List<JsonObject> feedback = new ArrayList<>();

        // QQ (1), WeChat (2), Weibo (3): the account of that openid, made on its first login.
        g.route("user/third_login", r -> {
            String openid = r.p("openid"), type = r.p("opentype");
            if (openid.isEmpty() || "null".equals(openid) || !type.matches("[123]"))
                throw new GkServer.Fail("1004", "第三方登录信息有误");
            JsonObject u = null;
            for (JsonElement e : s.list("users")) {
                JsonObject o = e.getAsJsonObject();
                if (openid.equals(text(o, "openid")) && type.equals(text(o, "opentype"))) u = o;
            }
            if (u == null) {
                u = newUser(s);
                u.addProperty("openid", openid);
                u.addProperty("opentype", type);
                u.addProperty("nickname", r.p("openuname"));
                u.addProperty("avatar", r.p("openpic"));
            }
            u.addProperty("opentoken", r.p("opentoken"));
            u.addProperty("opentotime", r.p("opentotime"));
            u.addProperty("openuname", r.p("openuname"));
            u.addProperty("openpic", r.p("openpic"));
            s.sessions.put(r.device, u.get("user_id").getAsString());
            return s.shown(u);
        });

        // A code for the mobile; type 1 register (mobile free), 2 forgotten password (registered), 3 bind.
        g.route("user/authcode", r -> {
            String mobile = mobile(r), type = r.p("type");
            JsonObject owner = byMobile(s, mobile);
            if ("1".equals(type) && owner != null) throw new GkServer.Fail("1011", "该手机号已注册");
            if ("2".equals(type) && owner == null) throw new GkServer.Fail("1012", "该手机号未注册");
            if ("3".equals(type) && owner != null) throw new GkServer.Fail("1013", "该手机号已被绑定");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            codes.put(mobile, code);
            INBOX.put(mobile, code);
            JsonObject res = new JsonObject();
            res.addProperty("authcode", code);
            return res;
        });

        g.route("user/register", r -> {
            String mobile = mobile(r);
            if (byMobile(s, mobile) != null) throw new GkServer.Fail("1011", "该手机号已注册");
            useCode(codes, mobile, r.p("authcode"));
            JsonObject u = newUser(s);
            u.addProperty("username", mobile);
            u.addProperty("mobile", mobile);
            u.addProperty("password", password(r));
            u.addProperty("nickname", "考生" + mobile.substring(7));
            s.sessions.put(r.device, u.get("user_id").getAsString());
            return s.shown(u);
        });

        g.route("user/forget_password", r -> {
            String mobile = mobile(r);
            JsonObject u = byMobile(s, mobile);
            if (u == null) throw new GkServer.Fail("1012", "该手机号未注册");
            useCode(codes, mobile, r.p("authcode"));
            mayReset.add(u.get("user_id").getAsString());
            JsonObject res = new JsonObject();
            res.add("user_id", u.get("user_id"));
            return res;
        });

        // The user logged in on this device, or one who has just passed forget_password; the other
        // devices' logins end.
        g.route("user/reset_password", r -> {
            JsonObject u = r.user();
            String uid = u.get("user_id").getAsString();
            if (!uid.equals(s.sessions.get(r.device)) && !mayReset.remove(uid))
                throw new GkServer.Fail("1005", "请先验证手机号");
            u.addProperty("password", password(r));
            s.sessions.values().removeIf(uid::equals);
            return new JsonObject();
        });

        g.route("user/bind_phone", r -> {
            JsonObject u = r.user();
            String mobile = mobile(r);
            JsonObject owner = byMobile(s, mobile);
            if (owner != null && owner != u) throw new GkServer.Fail("1013", "该手机号已被绑定");
            useCode(codes, mobile, r.p("authcode"));
            u.addProperty("mobile", mobile);
            // an account without a phone login (QQ, WeChat, Weibo) may now log in with it too
            if (text(u, "username").isEmpty()) u.addProperty("username", mobile);
            return s.shown(u);
        });

        // The profile: nickname, gender 1 男 / 2 女, province (the app's area list: the national
        // province codes 11 北京 .. 65 新疆, data/account_provinces.json), subtype 1 文 / 2 理.
        g.route("user/complete_info", r -> {
            JsonObject u = r.user();
            JsonObject provs = s.data("account_provinces").getAsJsonObject();
            String prov = r.p("prov_id");
            if (r.p("nickname").isEmpty()) throw new GkServer.Fail("1021", "请填写昵称");
            if (!r.p("gender").matches("[12]") || !r.p("subtype").matches("[12]") || !provs.has(prov))
                throw new GkServer.Fail("1022", "资料有误");
            u.addProperty("nickname", r.p("nickname"));
            u.addProperty("gender", r.p("gender"));
            u.addProperty("prov_id", prov);
            u.addProperty("prov_name", provs.get(prov).getAsString());
            u.addProperty("subtype", r.p("subtype"));
            u.addProperty("subject_name", "1".equals(r.p("subtype")) ? "文科" : "理科");
            if (!r.p("type").isEmpty()) u.addProperty("type", r.p("type"));
            u.addProperty("is_complete", "0");
            return s.shown(u);
        });

        // The head picture: a multipart upload (img, uid, gkptoken); the picture is kept as PNG and
        // served at img/upload/.
        g.route("user/avatar_upload", r -> {
            JsonObject u = r.user();
            byte[] file = r.file("img");
            BufferedImage img = file == null ? null : ImageIO.read(new ByteArrayInputStream(file));
            if (img == null) throw new GkServer.Fail("1041", "请选择一张图片");
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            String path = "upload/" + u.get("user_id").getAsString() + "_" + (g.uploads.size() + 1) + ".png";
            g.uploads.put(path, png.toByteArray());
            u.addProperty("avatar", "img/" + path);
            return s.shown(u);
        });

        g.route("user/feedback", r -> {
            if (r.p("content").isEmpty()) throw new GkServer.Fail("1031", "请填写反馈内容");
            JsonObject f = new JsonObject();
            f.addProperty("uid", r.uid());
            f.addProperty("content", r.p("content"));
            feedback.add(f);
            return "已收到第" + feedback.size() + "条反馈";
        });
    }

    private static String text(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    /** The account whose login name or bound phone is the mobile, or null. */
    private static JsonObject byMobile(Store s, String mobile) {
        for (JsonElement e : s.list("users")) {
            JsonObject o = e.getAsJsonObject();
            if (mobile.equals(text(o, "username")) || mobile.equals(text(o, "mobile"))) return o;
        }
        return null;
    }

    private static String mobile(Req r) throws GkServer.Fail {
        if (!r.p("mobile").matches("1\\d{10}")) throw new GkServer.Fail("1010", "请输入正确的手机号");
        return r.p("mobile");
    }

    private static String password(Req r) throws GkServer.Fail {
        String p = r.p("password");
        if (p.length() < 6 || p.length() > 16) throw new GkServer.Fail("1006", "密码长度为6-16位");
        return p;
    }

    /** The code must be the one last issued for the mobile; it is used up. */
    private static void useCode(Map<String, String> codes, String mobile, String code) throws GkServer.Fail {
        if (code.isEmpty() || !code.equals(codes.get(mobile))) throw new GkServer.Fail("1014", "验证码错误");
        codes.remove(mobile);
    }

    /** A new account from data/account_new_user.json, added to the users with the next user_id. */
    private static JsonObject newUser(Store s) {
        JsonArray users = s.list("users");
        int max = 0;
        for (JsonElement e : users) max = Math.max(max, e.getAsJsonObject().get("user_id").getAsInt());
        JsonObject u = s.data("account_new_user").getAsJsonObject().deepCopy();
        u.addProperty("user_id", String.valueOf(max + 1));
        users.add(u);
        return u;
    }
}
