/*
 * Registers the home-screen routes on a GkServer, each a lambda that reads the shared Store when
 * it is called: the index reply, the school index and three HTML pages. The index counts the days
 * from today to the exam window in index_home, moving only the window's start to next year once
 * today is past its end, and lists the three newest news by news_time with image and page
 * addresses built by Store.url. The school index keeps the tags that at least one school carries
 * and the ten schools with the lowest rank. The coupon page lists the coupons whose need_level is
 * at most the user's level.
 */
package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the stand-in backend (see GkServer): the home pages: index (exam countdown, latest news,
 * ad), school index (hot tags, top schools), and the pages the home screens open in the browser
 * (ad, coupons, my vouchers, the update download).
 */
final class IndexRoutes {

    private IndexRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;

        // Days to the next exam (data/index_home.json: exam_from..exam_to as MM-dd; "0" while it
        // runs), the three latest news of all tabs (data/news_list.json), the ad, the asking user's
        // province.
        g.route("index", r -> {
            JsonObject home = s.data("index_home").getAsJsonObject();
            LocalDate today = LocalDate.now();
            LocalDate from = LocalDate.parse(today.getYear() + "-" + home.get("exam_from").getAsString());
            LocalDate to = LocalDate.parse(today.getYear() + "-" + home.get("exam_to").getAsString());
            if (today.isAfter(to)) from = from.plusYears(1);
            boolean running = !today.isBefore(from) && !today.isAfter(to);
            JsonObject res = new JsonObject();
            res.addProperty("title", home.get(running ? "exam_title" : "title").getAsString());
            res.addProperty("current_year", String.valueOf(from.getYear()));
            res.addProperty("days", running ? "0" : String.valueOf(ChronoUnit.DAYS.between(today, from)));
            JsonObject u = s.user(r.uid());
            res.addProperty("prov_id", u == null ? "0" : u.get("prov_id").getAsString());
            res.addProperty("prov_name", u == null ? "" : u.get("prov_name").getAsString());
            res.addProperty("news_title", home.get("news_title").getAsString());
            res.addProperty("ad_title", home.get("ad_title").getAsString());
            res.addProperty("ad_url", s.url("page/index_ad"));
            List<JsonObject> news = new ArrayList<>();
            for (JsonElement e : s.data("news_list").getAsJsonObject().getAsJsonArray("news")) news.add(e.getAsJsonObject());
            news.sort(Comparator.comparing((JsonObject n) -> n.get("news_time").getAsString()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject n : news.subList(0, Math.min(3, news.size()))) {
                JsonObject o = n.deepCopy();
                o.addProperty("news_img", s.url("img/news/" + n.get("news_id").getAsString() + ".png"));
                o.addProperty("news_url", s.url("page/news?news_id=" + n.get("news_id").getAsString()));
                list.add(o);
            }
            res.add("news_list", list);
            return res;
        });

        // The hot tags (data/school_tags.json, those some school carries) and the ten best ranked
        // schools (data/schools.json).
        g.route("school/index", r -> {
            List<JsonObject> schools = new ArrayList<>();
            for (JsonElement e : s.list("schools")) schools.add(e.getAsJsonObject());
            JsonArray tags = new JsonArray();
            for (JsonElement e : s.list("school_tags")) {
                JsonObject tag = e.getAsJsonObject();
                if (schools.stream().anyMatch(u -> u.getAsJsonArray("tags").contains(tag.get("tag_name")))) tags.add(tag);
            }
            schools.sort(Comparator.comparingInt(u -> u.get("rank").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject u : schools.subList(0, Math.min(10, schools.size()))) {
                JsonObject o = new JsonObject();
                for (String k : new String[]{"uni_id", "uni_name", "uni_intro", "prov_id", "prov_name", "uni_rank",
                        "gkp_rank", "is_985", "is_211", "uni_level"}) o.add(k, u.get(k));
                o.addProperty("header_img", s.url(u.get("header_img").getAsString()));
                list.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("tag_list", tags);
            res.add("school_list", list);
            return res;
        });

        g.route("page/index_ad", r -> {
            JsonObject home = s.data("index_home").getAsJsonObject();
            return new GkServer.Page(home.get("ad_page").getAsString(), "<p>" + home.get("ad_text").getAsString() + "</p>");
        });

        // The coupons the user's level lets them take (data/index_home.json youhui).
        g.route("page/youhui", r -> {
            JsonObject u = s.user(r.p("uid"));
            if (u == null) return new GkServer.Page("优惠券", "<p>请先登录</p>");
            int level = u.get("level").getAsInt();
            StringBuilder body = new StringBuilder("<ul>");
            for (JsonElement e : s.data("index_home").getAsJsonObject().getAsJsonArray("youhui")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("need_level").getAsInt() <= level)
                    body.append("<li>").append(c.get("name").getAsString()).append(" 抵扣")
                            .append(c.get("price").getAsString()).append("</li>");
            }
            return new GkServer.Page(u.get("nickname").getAsString() + "可领的优惠券", body.append("</ul>").toString());
        });

        // The address app/base_data gives for a forced update (data/app.json download).
        g.route("page/download", r -> {
            JsonObject home = s.data("index_home").getAsJsonObject();
            return new GkServer.Page(home.get("update_page").getAsString(), "<p>" + home.get("update_text").getAsString()
                    + " " + s.data("app").getAsJsonObject().get("version").getAsString() + "</p>");
        });
    }
}
