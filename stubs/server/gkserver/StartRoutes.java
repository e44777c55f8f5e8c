package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

/**
 * Part of the stand-in backend (see GkServer): the addresses the app's start reaches: the splash,
 * the app's base data, the forecast knowledge points and schedule, and the user's login, info
 * and daily login.
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;

        // The splash of today (data/splash.json: the first entry whose from..to holds today, else the
        // last); api_domain is this server.
        g.route("app/splash", r -> {
            JsonObject o = today(s.list("splash"));
            JsonObject res = new JsonObject();
            for (String k : new String[]{"type", "image", "img_title"}) res.add(k, o.get(k));
            res.addProperty("image", s.url(o.get("image").getAsString()));
            res.addProperty("href", s.url("page/splash?id=" + o.get("id").getAsString()));
            res.addProperty("api_domain", s.base);
            return res;
        });
        g.route("page/splash", r -> {
            JsonObject o = s.find("splash", "id", r.p("id"));
            if (o == null) throw new GkServer.Fail("404", "没有这个页面");
            return new GkServer.Page(o.get("img_title").getAsString(), "<p>" + o.get("text").getAsString() + "</p>");
        });

        // Force update when the app (header GK-VERSION) is older than data/app.json's min_version.
        g.route("app/base_data", r -> {
            JsonObject app = s.data("app").getAsJsonObject();
            JsonObject res = new JsonObject();
            boolean old = older(r.header("GK-VERSION"), app.get("min_version").getAsString());
            res.addProperty("type", old ? "1" : "0");
            res.addProperty("version", app.get("version").getAsString());
            res.addProperty("message", old ? app.get("message").getAsString() : "");
            res.addProperty("download", old ? s.url(app.get("download").getAsString()) : "");
            return res;
        });

        // The knowledge points of a subject (data/kp.json), with the user's progress on them.
        g.route("forecast/kp_list", r -> {
            String uid = r.uid();
            JsonArray res = new JsonArray();
            for (JsonElement e : s.list("kp")) {
                JsonObject kp = e.getAsJsonObject();
                if (kp.get("subject_id").getAsInt() != r.n("subject_id", -1)) continue;
                JsonArray subs = kp.getAsJsonArray("subs");
                int questions = 0, done = 0, difficulty = 0;
                double rate = 0, accuracy = 0;
                for (JsonElement se : subs) {
                    JsonObject sub = se.getAsJsonObject();
                    questions += ForecastRoutes.questions(s, sub.get("kp_id").getAsString()).size();
                    done += s.done(uid, sub.get("kp_id").getAsString());
                    difficulty = Math.max(difficulty, sub.get("kp_difficulty").getAsInt());
                    rate += sub.get("kp_attendance_rate").getAsDouble() / subs.size();
                    accuracy += sub.get("kp_accruacy").getAsDouble() / subs.size();
                }
                JsonObject o = new JsonObject();
                o.add("kp_id", kp.get("kp_id"));
                o.add("kp_name", kp.get("kp_name"));
                o.add("kp_ctype", kp.get("kp_ctype"));
                o.addProperty("kp_question_num", String.valueOf(questions));
                o.addProperty("kp_user_completed_num", String.valueOf(done));
                o.addProperty("kp_accruacy", String.format("%.2f", accuracy));
                o.addProperty("kp_attendance_rate", String.format("%.2f", rate));
                o.addProperty("kp_difficulty", String.valueOf(difficulty));
                o.addProperty("kp_sub_num", String.valueOf(subs.size()));
                res.add(o);
            }
            return res;
        });

        // The daily question-grabbing periods (data/schedule.json), as times of day: the app keeps
        // them and counts down to each.
        g.route("forecast/schedule", r -> s.data("schedule"));

        // Login with the stored password; the login is then tied to the sending device.
        g.route("user/login", r -> {
            JsonObject u = s.find("users", "username", r.p("username"));
            // (accounts made by a QQ, WeChat or Weibo login have no password)
            if (u == null || r.p("password").isEmpty() || !u.get("password").getAsString().equals(r.p("password")))
                throw new GkServer.Fail("1001", "用户名或密码错误");
            s.sessions.put(r.device, u.get("user_id").getAsString());
            return s.shown(u);
        });
        g.route("user/logout", r -> {
            s.sessions.remove(r.device);
            return new JsonObject();
        });
        g.route("user/info", r -> s.shown(r.user()));

        // The first login of a day earns gold bricks (data/app.json's daily_gold).
        g.route("user/daily_login", r -> {
            JsonObject u = r.user();
            String today = LocalDate.now().toString();
            if (!today.equals(u.has("last_login") ? u.get("last_login").getAsString() : "")) {
                u.addProperty("last_login", today);
                u.addProperty("mygold_num", String.valueOf(u.get("mygold_num").getAsInt()
                        + s.data("app").getAsJsonObject().get("daily_gold").getAsInt()));
            }
            return s.shown(u);
        });
    }

    private static JsonObject today(JsonArray entries) {
        String now = LocalDate.now().toString();
        for (JsonElement e : entries) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("from") && now.compareTo(o.get("from").getAsString()) >= 0
                    && now.compareTo(o.get("to").getAsString()) <= 0) return o;
        }
        return entries.get(entries.size() - 1).getAsJsonObject();
    }

    /** Whether version a ("1.2.3") is older than b. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d < 0;
        }
        return false;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
