package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see GkServer): the tools: score and major searches, score lookup,
 * province lines, majors, news, daily school info, my majors. Data: tool_lines.json (each
 * province's control lines per 理/文, year and batch, and its number of examinees),
 * tool_scores.json (per uni_id of schools.json: its batch, its lines above the batch line per
 * year, admissions, and the majors it teaches with their lines above the school's),
 * tool_ast.json (where and when each province publishes results and admits), major_list.json
 * (the majors by official code, with the category and class names of those codes),
 * news_list.json.
 */
final class ToolRoutes {

    private ToolRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
        // major id -> times its detail was asked for (this server only): the hot majors
        Map<String, Integer> views = new HashMap<>();

        // Schools whose latest line in the province lies within reach of the score (up to 15 above,
        // down to 80 below), best first, 10 a page; probably grows 3% a point above the line.
        g.route("tool/volunteer", r -> {
            int score = r.n("score", 0);
            String wl = wenli(r);
            Set<String> mine = followed(g, r);
            List<JsonObject> found = new ArrayList<>();
            JsonObject prov = province(s, r.p("area_id"));
            for (JsonElement e : prov == null ? new JsonArray() : s.list("schools")) {
                JsonObject school = e.getAsJsonObject();
                JsonObject lines = schoolLines(s, school);
                if (lines == null) continue;
                int avg = line(prov, wl, 0, lines) ;
                if (avg > score + 15 || avg < score - 80) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"uni_id", "uni_name", "prov_id", "prov_name", "gkp_rank", "uni_rank", "is_985",
                        "is_211", "is_zhiming", "uni_level", "is_benkeyipi", "is_benkeerpi"}) o.addProperty(k, str(school, k));
                o.addProperty("probably", Math.max(1, Math.min(99, 50 + 3 * (score - avg))) + "%");
                o.addProperty("is_focus", mine.contains(str(school, "uni_id")) ? "1" : "0");
                JsonArray years = new JsonArray();
                for (int y = 0; y < 3; y++) {
                    JsonObject row = new JsonObject();
                    int a = line(prov, wl, y, lines);
                    row.addProperty("year", year(s, y));
                    row.addProperty("avg", String.valueOf(a));
                    row.addProperty("weici", String.valueOf(rank(prov, wl, y, a)));
                    row.addProperty("shengkong", String.valueOf(batchLine(prov, wl, y, lines.get("batch").getAsInt())));
                    row.addProperty("luqurenshu", lines.getAsJsonArray("luqu").get(y).getAsString());
                    years.add(row);
                }
                o.add("score_list", years);
                o.addProperty("avg", avg);
                found.add(o);
            }
            found.sort(Comparator.comparingInt((JsonObject o) -> -o.get("avg").getAsInt()));
            JsonObject res = page(found, r.n("start", 0), 10, "school_list");
            for (JsonElement e : res.getAsJsonArray("school_list")) e.getAsJsonObject().remove("avg");
            return res;
        });

        // Each year's line of every major whose name holds the text, at the schools that teach it:
        // the school's line plus the major's own; newest year first, then highest; 20 a page.
        g.route("tool/specialty", r -> {
            String wl = wenli(r);
            List<JsonObject> found = new ArrayList<>();
            JsonObject prov = province(s, r.p("area_id"));
            for (JsonElement e : prov == null ? new JsonArray() : s.list("schools")) {
                JsonObject school = e.getAsJsonObject();
                JsonObject lines = schoolLines(s, school);
                if (lines == null) continue;
                for (JsonElement me : lines.getAsJsonArray("majors")) {
                    JsonObject major = major(s, me.getAsJsonArray().get(0).getAsString());
                    if (!str(major, "major_name").contains(r.p("name"))) continue;
                    for (int y = 0; y < 3; y++) {
                        JsonObject o = new JsonObject();
                        o.addProperty("year", year(s, y));
                        o.add("major_id", major.get("major_id"));
                        o.add("major_name", major.get("major_name"));
                        o.add("uni_id", school.get("uni_id"));
                        o.add("uni_name", school.get("uni_name"));
                        o.addProperty("avg", String.valueOf(line(prov, wl, y, lines) + me.getAsJsonArray().get(1).getAsInt()));
                        o.addProperty("batch", s.data("tool_lines").getAsJsonObject().getAsJsonArray("batches")
                                .get(lines.get("batch").getAsInt()).getAsString());
                        found.add(o);
                    }
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> str(o, "year")).thenComparingInt(o -> o.get("avg").getAsInt()).reversed());
            return page(found, r.n("start", 0), 20, "list");
        });

        // Where and when the province publishes this year's results (lastday: days left until
        // then, or until next year's once it has passed) and its admission dates.
        g.route("tool/ast_score", r -> {
            JsonObject all = s.data("tool_ast").getAsJsonObject();
            JsonObject a = all.has(r.p("area_id")) ? all.getAsJsonObject(r.p("area_id")) : all.getAsJsonObject("default");
            LocalDate today = LocalDate.now();
            LocalDate publish = LocalDate.parse(today.getYear() + "-" + str(a, "publish"));
            if (publish.isBefore(today)) publish = publish.plusYears(1);
            JsonObject res = new JsonObject();
            res.addProperty("year", String.valueOf(publish.getYear()));
            res.addProperty("prov_id", r.p("area_id"));
            res.addProperty("publish_date", publish.toString());
            res.addProperty("lastday", String.valueOf(publish.toEpochDay() - today.toEpochDay()));
            JsonArray url = a.has("url") ? a.getAsJsonArray("url") : new JsonArray();
            res.add("default_url", way("1", url.size() > 0 ? url.get(0).getAsString() : "", url.size() > 0 ? url.get(1).getAsString() : ""));
            res.add("default_phone", way("2", "", a.has("phone") ? str(a, "phone") : ""));
            JsonArray other = new JsonArray();
            for (JsonElement e : a.has("other") ? a.getAsJsonArray("other") : new JsonArray())
                other.add(way(e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString(), e.getAsJsonArray().get(2).getAsString()));
            res.add("other_list", other);
            JsonArray dates = new JsonArray();
            for (JsonElement e : a.getAsJsonArray("dates")) {
                JsonObject d = new JsonObject();
                d.add("batch", e.getAsJsonArray().get(0));
                d.add("range", e.getAsJsonArray().get(1));
                dates.add(d);
            }
            res.add("date_list", dates);
            return res;
        });

        // The province's control lines, newest year first.
        g.route("province/line", r -> {
            JsonObject prov = province(s, r.p("area_id"));
            JsonArray list = new JsonArray();
            JsonObject data = s.data("tool_lines").getAsJsonObject();
            for (int y = 0; prov != null && y < 3; y++)
                for (int b = 0; b < 3; b++) {
                    JsonObject o = new JsonObject();
                    o.addProperty("year", year(s, y));
                    o.add("batch", data.getAsJsonArray("batches").get(b));
                    o.addProperty("shengkong", String.valueOf(batchLine(prov, wenli(r), y, b)));
                    list.add(o);
                }
            JsonObject res = new JsonObject();
            res.add("list", list);
            return res;
        });

        // The 10 majors of 本科 (type 0) or 专科 (1) with the best employment.
        g.route("major/recommend", r -> {
            List<JsonObject> list = majors(s, r.n("type", 0));
            list.sort(Comparator.comparingInt(o -> o.get("employ_rank").getAsInt()));
            return majorList(list.subList(0, Math.min(10, list.size())));
        });
        // The majors of an official category ("08") or class ("0809") code.
        g.route("major/list", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (int type = 0; type < 2; type++)
                for (JsonObject o : majors(s, type)) if (!r.p("code").isEmpty() && str(o, "major_id").startsWith(r.p("code"))) list.add(o);
            return majorList(list);
        });

        g.route("major/detail", r -> {
            JsonObject o = major(s, r.p("major_id"));
            views.merge(str(o, "major_id"), 1, Integer::sum);
            JsonObject res = new JsonObject();
            for (String k : new String[]{"major_id", "major_name", "degree", "study_time", "intro", "salary_avg", "employ_rank"})
                res.add(k, o.get(k));
            res.addProperty("is_focus", myMajors(s.user(r.uid())).contains(o.get("major_id")) ? "1" : "0");
            return res;
        });
        // Pay by years of work and the share of graduates in each pay band (about the average).
        g.route("major/salary", r -> {
            int avg = major(s, r.p("major_id")).get("salary_avg").getAsInt();
            JsonObject res = new JsonObject();
            res.addProperty("salary_avg", String.valueOf(avg));
            JsonArray stair = new JsonArray();
            double[] growth = {0.7, 0.85, 1.0, 1.2, 1.45};
            for (int i = 0; i < growth.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("years", (i + 1) + "年");
                o.addProperty("money", String.valueOf(Math.round(avg * growth[i] / 100) * 100));
                stair.add(o);
            }
            res.add("salary_stair", stair);
            JsonArray ratio = new JsonArray();
            int[] share = {10, 25, 35, 20, 10};
            double[] band = {0.5, 0.8, 1.0, 1.3, 1.8};
            for (int i = 0; i < share.length; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("salary", String.valueOf(Math.round(avg * band[i] / 100) * 100));
                o.addProperty("ratio", share[i] + "%");
                ratio.add(o);
            }
            res.add("salary_ratio", ratio);
            return res;
        });
        // The schools that teach the major, best ranked first.
        g.route("major/schools", r -> {
            String id = str(major(s, r.p("major_id")), "major_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.list("schools")) {
                JsonObject lines = schoolLines(s, e.getAsJsonObject());
                if (lines == null || !lines.getAsJsonArray("majors").toString().contains("\"" + id + "\"")) continue;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"uni_id", "uni_name", "is_985", "is_211", "uni_level", "gkp_rank"}) o.add(k, e.getAsJsonObject().get(k));
                list.add(o);
            }
            list.sort(Comparator.comparingInt(o -> o.get("gkp_rank").getAsInt()));
            return page(list, 0, list.size(), "school_list");
        });

        // The most viewed majors on this server, then the best paid; 12 of them.
        g.route("major/hot", r -> {
            List<JsonObject> list = majors(s, 0);
            list.addAll(majors(s, 1));
            list.sort(Comparator.comparingInt((JsonObject o) -> -views.getOrDefault(str(o, "major_id"), 0))
                    .thenComparingInt(o -> -o.get("salary_avg").getAsInt()));
            JsonObject res = majorList(list.subList(0, 12));
            res.addProperty("total", "12");
            return res;
        });
        // Majors whose name holds the keyword, 本科 and 专科 apart.
        g.route("major/search", r -> {
            JsonObject res = new JsonObject();
            JsonObject total = new JsonObject();
            JsonObject lists = new JsonObject();
            for (int type = 0; type < 2; type++) {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : majors(s, type)) if (str(o, "major_name").contains(r.p("keyword"))) list.add(o);
                lists.add(type == 0 ? "benke" : "zhuanke", majorList(list).get("major_list"));
                total.addProperty(type == 0 ? "benke" : "zhuanke", String.valueOf(list.size()));
            }
            res.add("total", total);
            res.add("major_list", lists);
            return res;
        });

        // The user's majors; a change adds or drops one and counts them in mymajor_num.
        g.route("user/my_major", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement id : myMajors(r.user())) {
                JsonObject o = new JsonObject();
                o.add("major_id", id);
                o.add("major_name", major(s, id.getAsString()).get("major_name"));
                list.add(o);
            }
            JsonObject res = new JsonObject();
            res.add("major_list", list);
            return res;
        });
        g.route("user/major_status", r -> {
            JsonObject u = r.user();
            JsonArray mine = myMajors(u);
            JsonElement id = major(s, r.p("major_id")).get("major_id");
            mine.remove(id);
            if ("1".equals(r.p("status"))) mine.add(id);
            u.add("my_majors", mine);
            u.addProperty("mymajor_num", String.valueOf(mine.size()));
            return new GkServer.Reply("1", "");
        });

        g.route("news/index", r -> {
            JsonObject news = s.data("news_list").getAsJsonObject();
            JsonObject res = new JsonObject();
            res.addProperty("ads_img", s.url("img/news/ad.png"));
            res.addProperty("ads_href", s.url("page/news?news_id=1"));
            res.add("tab_list", news.get("tabs"));
            return res;
        });
        // A tab's news, newest first, 10 a page.
        g.route("news/list", r -> {
            JsonObject news = s.data("news_list").getAsJsonObject();
            JsonObject tab = null;
            for (JsonElement e : news.getAsJsonArray("tabs")) if (str(e.getAsJsonObject(), "tab_id").equals(r.p("tab_id"))) tab = e.getAsJsonObject();
            if (tab == null) throw new GkServer.Fail("404", "没有这个栏目");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : news.getAsJsonArray("news")) {
                if (!str(e.getAsJsonObject(), "tab_id").equals(r.p("tab_id"))) continue;
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("news_img", s.url("img/news/" + str(o, "news_id") + ".png"));
                o.addProperty("news_url", s.url("page/news?news_id=" + str(o, "news_id")));
                list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> str(o, "news_time")).reversed());
            JsonObject res = page(list, r.n("start", 0), 10, "news_list");
            res.add("tab_id", tab.get("tab_id"));
            res.add("tab_name", tab.get("tab_name"));
            return res;
        });
        g.route("page/news", r -> {
            for (JsonElement e : s.data("news_list").getAsJsonObject().getAsJsonArray("news")) {
                JsonObject o = e.getAsJsonObject();
                if (str(o, "news_id").equals(r.p("news_id")))
                    return new GkServer.Page(str(o, "news_name"), "<p>" + str(o, "news_time") + "</p><p>" + str(o, "news_intro") + "</p>");
            }
            throw new GkServer.Fail("404", "没有这篇资讯");
        });

        // One school a day, going back from today through all the schools, 20 days a page.
        g.route("school/everyday", r -> {
            JsonArray schools = s.list("schools");
            List<JsonObject> days = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (int i = 0; i < schools.size(); i++) {
                LocalDate day = today.minusDays(i);
                JsonObject school = schools.get((int) Math.floorMod(day.toEpochDay(), (long) schools.size())).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("img_id", day.toString());
                o.addProperty("img_title", day.getMonthValue() + "月" + day.getDayOfMonth() + "日 " + str(school, "uni_name"));
                o.addProperty("img_url", s.url(str(school, "header_img")));
                days.add(o);
            }
            return page(days, r.n("start", 0), 20, "list");
        });
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** 理 "2" (the default) or 文 "1". */
    private static String wenli(Req r) {
        return "1".equals(r.p("wenli")) ? "wen" : "li";
    }

    /** The province's lines, null when the data has none. */
    private static JsonObject province(Store s, String areaId) {
        return s.data("tool_lines").getAsJsonObject().getAsJsonObject("lines").getAsJsonObject(areaId);
    }

    /** The school's batch, lines and majors from tool_scores.json, null when it has none. */
    private static JsonObject schoolLines(Store s, JsonObject school) {
        return s.data("tool_scores").getAsJsonObject().getAsJsonObject(str(school, "uni_id"));
    }

    /** The year of the lines at index y (0 the newest). */
    private static String year(Store s, int y) {
        return s.data("tool_lines").getAsJsonObject().getAsJsonArray("years").get(y).getAsString();
    }

    private static int batchLine(JsonObject prov, String wl, int year, int batch) {
        return prov.getAsJsonArray(wl).get(year).getAsJsonArray().get(batch).getAsInt();
    }

    /** A school's line in the province: its batch line plus the school's own margin. */
    private static int line(JsonObject prov, String wl, int year, JsonObject lines) {
        return batchLine(prov, wl, year, lines.get("batch").getAsInt()) + lines.getAsJsonArray(wl).get(year).getAsInt();
    }

    /**
     * The place of a score among the province's examinees: 12% score above the first batch line,
     * 35% above the second, 85% above the 专科 line, none above 750; linear in between.
     */
    private static long rank(JsonObject prov, String wl, int year, int score) {
        double[][] points = {{750, 0}, {batchLine(prov, wl, year, 0), 0.12}, {batchLine(prov, wl, year, 1), 0.35},
                {batchLine(prov, wl, year, 2), 0.85}, {0, 1}};
        double share = 1;
        for (int i = 1; i < points.length; i++) {
            if (score < points[i][0]) continue;
            share = points[i - 1][1] + (points[i][1] - points[i - 1][1]) * (points[i - 1][0] - score) / (points[i - 1][0] - points[i][0]);
            break;
        }
        return Math.max(1, Math.round(share * prov.getAsJsonArray("examinees").get("li".equals(wl) ? 0 : 1).getAsInt()));
    }

    /** Ids of the schools the requesting user follows (the school routes keep them). */
    private static Set<String> followed(GkServer g, Req r) {
        Set<String> ids = new HashSet<>();
        try {
            Object mine = g.routes.get("user/my_school").answer(r);
            for (JsonElement e : ((JsonObject) mine).getAsJsonArray("school_list")) ids.add(str(e.getAsJsonObject(), "uni_id"));
        } catch (Exception e) {
            // a guest follows none
        }
        return ids;
    }

    private static JsonObject page(List<JsonObject> all, int start, int size, String key) {
        JsonArray list = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(all.size(), start + size); i++) list.add(all.get(i));
        JsonObject res = new JsonObject();
        res.addProperty("pagesize", String.valueOf(size));
        res.addProperty("break_count", String.valueOf(Math.max(0, all.size() - start - list.size())));
        res.addProperty("total", String.valueOf(all.size()));
        res.add(key, list);
        return res;
    }

    private static JsonObject way(String type, String name, String way) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("name", name);
        o.addProperty("way", way);
        return o;
    }

    /**
     * The majors of 本科 (0) or 专科 (1) as records: employ_rank is the place of the major's
     * employment rate within its type; degree, study time and intro follow from its official code.
     */
    private static List<JsonObject> majors(Store s, int type) {
        JsonObject data = s.data("major_list").getAsJsonObject();
        JsonObject classes = data.getAsJsonObject("classes");
        JsonArray rows = data.getAsJsonArray(type == 0 ? "benke" : "zhuanke");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonArray m = e.getAsJsonArray();
            String id = m.get(0).getAsString();
            int rank = 1;
            for (JsonElement other : rows) if (other.getAsJsonArray().get(3).getAsDouble() > m.get(3).getAsDouble()) rank++;
            String category = classes.get(id.substring(0, 2)).getAsString();
            boolean five = id.matches("100[2-6]01|100901|082801");
            JsonObject o = new JsonObject();
            o.addProperty("major_id", id);
            o.add("major_name", m.get(1));
            o.add("salary_avg", m.get(2));
            o.addProperty("employ_rank", String.valueOf(rank));
            o.addProperty("degree", type == 0 ? "本科（" + category + "学士）" : "专科");
            o.addProperty("study_time", type == 1 ? "三年" : five ? "五年" : "四年");
            o.addProperty("intro", m.get(1).getAsString() + "是" + category + (type == 0 ? "门类" : "大类")
                    + classes.get(id.substring(0, 4)).getAsString() + "的" + (type == 0 ? "本科" : "专科") + "专业，专业代码" + id
                    + "。毕业生就业率" + m.get(3).getAsString() + "%，平均月薪" + m.get(2).getAsString() + "元。");
            list.add(o);
        }
        return list;
    }

    private static JsonObject major(Store s, String id) throws GkServer.Fail {
        JsonObject data = s.data("major_list").getAsJsonObject();
        if (!data.has("byId")) {
            JsonObject byId = new JsonObject();
            for (int type = 0; type < 2; type++) for (JsonObject o : majors(s, type)) byId.add(str(o, "major_id"), o);
            data.add("byId", byId);
        }
        JsonObject o = data.getAsJsonObject("byId").getAsJsonObject(id);
        if (o == null) throw new GkServer.Fail("404", "没有这个专业");
        return o;
    }

    private static JsonObject majorList(List<JsonObject> majors) {
        JsonArray list = new JsonArray();
        for (JsonObject o : majors) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"major_id", "major_name", "salary_avg", "employ_rank"}) m.add(k, o.get(k));
            list.add(m);
        }
        JsonObject res = new JsonObject();
        res.add("major_list", list);
        return res;
    }

    /** The user's major ids (none for a guest). */
    private static JsonArray myMajors(JsonObject user) {
        return user != null && user.has("my_majors") ? user.getAsJsonArray("my_majors").deepCopy() : new JsonArray();
    }
}
