package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the stand-in backend (see GkServer): the school screens: search, a school's detail,
 * scores, majors, photos and campus faces, lists by tag, city and province, rankings, enrolment
 * scores, the genuine-school check, and each user's followed schools (data/schools.json and
 * data/school_*.json).
 */
final class SchoolRoutes {
    /** Rows per page of the paged lists. */
    private static final int PAGE = 10;

    private SchoolRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
        // uid -> ids of the schools the user follows, in the order followed (this server only)
        Map<String, Set<String>> follows = new HashMap<>();

        g.route("school/info", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            JsonObject res = shown(s, o);
            for (String k : new String[]{"uni_rank", "gkp_rank", "is_zhiming", "uni_level", "is_benkeyipi",
                    "is_benkeerpi", "banxue", "xuefei", "biyesheng", "chengshi"})
                res.add(k, o.get(k));
            res.addProperty("header_img", s.url(o.get("header_img").getAsString()));
            res.addProperty("img_total", o.get("img_total").getAsString());
            res.addProperty("is_focus", follows.getOrDefault(r.uid(), Set.of()).contains(o.get("uni_id").getAsString()) ? "1" : "0");
            return res;
        });
        g.route("page/school_life", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            return new GkServer.Page(o.get("uni_name").getAsString() + " · 校园生活", "<p>" + o.get("chengshi").getAsString()
                    + "</p><p>" + o.get("xuefei").getAsString() + "</p><p>" + o.get("banxue").getAsString() + "</p>");
        });

        // Schools whose name holds the keyword, best ranked first.
        g.route("school/search", r -> {
            String k = r.p("keyword");
            JsonObject res = new JsonObject();
            res.add("school_list", rows(s, schools(s, o -> !k.isEmpty() && name(o).contains(k)), 0, Integer.MAX_VALUE));
            return res;
        });

        // One school's past scores in a province: its batch only, newest year first.
        g.route("school/score", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            JsonObject res = new JsonObject();
            String[] batches = {"benkeyipi", "benkeerpi", "benkesanpi", "zhuankepi"};
            for (int b = 0; b < 4; b++) {
                if (b != batch(o)) {
                    res.add(batches[b], JsonNull.INSTANCE);
                    continue;
                }
                JsonObject lists = new JsonObject();
                lists.add("score_list_wen", scores(s, o, r.n("area_id", 11), true, false));
                lists.add("score_list_li", scores(s, o, r.n("area_id", 11), false, false));
                res.add(batches[b], lists);
            }
            return res;
        });
        // The same scores as a plain list for one subject (wenli "1" 文, "2" 理); unknown schools: none.
        g.route("school/enroll", r -> {
            JsonObject o = s.find("schools", "uni_id", r.p("uni_id"));
            JsonObject res = new JsonObject();
            res.add("list", o == null ? new JsonArray() : scores(s, o, r.n("area_id", 11), "1".equals(r.p("wenli")), true));
            return res;
        });

        // The majors a school teaches, by 学科门类, as its type tag (data/school_majors.json) says.
        g.route("school/majors", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            JsonObject data = s.data("school_majors").getAsJsonObject();
            boolean zk = "专科".equals(o.get("uni_level").getAsString());
            JsonArray taught = data.getAsJsonObject("types").getAsJsonArray(zk ? "专科" : type(o));
            int rank = o.get("rank").getAsInt();
            JsonArray list = new JsonArray();
            for (JsonElement ge : data.getAsJsonArray("groups")) {
                JsonObject gr = ge.getAsJsonObject();
                if (!taught.contains(gr.get("major_id"))) continue;
                JsonObject group = new JsonObject();
                group.add("major_id", gr.get("major_id"));
                group.add("major_name", gr.get("major_name"));
                JsonArray children = new JsonArray();
                for (JsonElement me : gr.getAsJsonArray("majors")) {
                    String id = me.getAsJsonArray().get(0).getAsString();
                    // the school's place among the schools teaching the major: near its own rank
                    int place = rank + Math.floorMod((id + o.get("uni_id").getAsString()).hashCode(), 7) - 3;
                    JsonObject m = new JsonObject();
                    m.addProperty("major_id", id);
                    m.addProperty("major_name", me.getAsJsonArray().get(1).getAsString());
                    m.addProperty("study_time", zk ? "三年" : "10".equals(gr.get("major_id").getAsString()) ? "五年" : "四年");
                    m.addProperty("major_type", zk ? "专科" : "本科");
                    m.addProperty("major_tab_title", place <= 10 ? "国家重点学科" : place <= 30 ? "省级重点学科" : "");
                    m.addProperty("major_rank", place <= 30 ? String.valueOf(Math.max(place, 1)) : "0");
                    children.add(m);
                }
                group.add("child_major_list", children);
                list.add(group);
            }
            JsonObject res = new JsonObject();
            res.addProperty("title", name(o));
            res.addProperty("major_url", "");
            res.add("major_list", list);
            return res;
        });

        // The school's photos: img/school/<id>_<n>.png, n = 1..img_total.
        g.route("school/images", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            int n = o.get("img_total").getAsInt();
            JsonArray list = new JsonArray();
            for (int i = 1; i <= n; i++) {
                JsonObject img = new JsonObject();
                img.addProperty("img_url", o.get("uni_id").getAsString() + "_" + i + ".png");
                list.add(img);
            }
            JsonObject res = new JsonObject();
            res.addProperty("total", String.valueOf(n));
            res.add("list", list);
            return res;
        });

        // Campus faces, type "0" 校花 (count hua) or "1" 校草 (count cao), a page from start; past the
        // end errmsg says 暂无数据.
        g.route("school/beautiful", r -> {
            JsonObject o = school(s, r.p("uni_id"));
            boolean cao = "1".equals(r.p("type"));
            int total = o.get(cao ? "cao" : "hua").getAsInt(), start = Math.max(r.n("start", 0), 0);
            if (start >= total) throw new GkServer.Fail("0", "暂无数据"); // the app's warnMessage_response_nodata
            String[] colleges = {"文学院", "外国语学院", "经济学院", "法学院", "数学学院", "物理学院", "计算机学院", "艺术学院"};
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(start + PAGE, total); i++) {
                JsonObject img = new JsonObject();
                img.addProperty("img_id", o.get("uni_id").getAsString() + (cao ? "c" : "h") + (i + 1));
                img.addProperty("img_title", colleges[(i * 3 + o.get("uni_id").getAsInt()) % colleges.length] + " "
                        + (2011 + i % 4) + "级");
                img.addProperty("img_url", s.url("img/school/face_" + img.get("img_id").getAsString() + ".png"));
                list.add(img);
            }
            JsonObject res = new JsonObject();
            res.addProperty("total", String.valueOf(total));
            res.addProperty("pagesize", String.valueOf(PAGE));
            res.addProperty("break_count", "0");
            res.add("list", list);
            return res;
        });

        // Paged lists: schools with a tag (data/school_tags.json), in a city.
        g.route("school/list_by_tag", r -> {
            JsonObject tag = s.find("school_tags", "tag_id", r.p("tag_id"));
            String t = tag == null ? "" : tag.get("tag_name").getAsString();
            return page(s, schools(s, o -> o.getAsJsonArray("tags").contains(new JsonPrimitive(t))), r.n("start", 0));
        });
        g.route("school/list_by_city", r -> page(s, schools(s, o -> o.get("city_id").getAsString().equals(r.p("city_id"))), r.n("start", 0)));

        // A province: its best schools, the cities with most schools anywhere, its cities with counts.
        g.route("school/list_by_area", r -> {
            List<JsonObject> in = schools(s, o -> o.get("prov_id").getAsString().equals(r.p("prov_id")));
            Map<String, JsonObject> cities = new LinkedHashMap<>();
            for (JsonObject o : in) count(cities, o);
            Map<String, JsonObject> all = new LinkedHashMap<>();
            for (JsonObject o : schools(s, o -> true)) count(all, o);
            List<JsonObject> hot = new ArrayList<>(all.values());
            hot.sort(Comparator.comparing((JsonObject c) -> -c.get("school_count").getAsInt()));
            JsonArray top = new JsonArray();
            for (JsonObject o : in.subList(0, Math.min(4, in.size()))) {
                JsonObject t = shown(s, o);
                t.addProperty("header_img", s.url(o.get("header_img").getAsString()));
                top.add(t);
            }
            JsonObject res = new JsonObject();
            res.add("top_school_list", top);
            res.add("hot_city", GkServer.GSON.toJsonTree(hot.subList(0, Math.min(6, hot.size()))));
            res.add("city_school_info", GkServer.GSON.toJsonTree(new ArrayList<>(cities.values())));
            return res;
        });

        // Rankings: the tabs with their first page, then pages of one tab; uni_rank is the place in it.
        g.route("rank/tabs", r -> {
            JsonArray tabs = new JsonArray();
            for (String[] t : RANKS) {
                JsonObject tab = page(s, ranked(s, t[0]), 0);
                tab.addProperty("rank_id", t[0]);
                tab.addProperty("rank_name", t[1]);
                tab.addProperty("index", String.valueOf(tabs.size()));
                tabs.add(tab);
            }
            JsonObject res = new JsonObject();
            res.add("rank_list", tabs);
            return res;
        });
        g.route("rank/list", r -> page(s, ranked(s, r.p("rank_id")), r.n("start", 0)));

        // Whether a school name is genuine: "1" a listed school, "2" a known fake, "3" unknown.
        g.route("school/real", r -> {
            String n = r.p("name");
            if (s.find("schools", "uni_name", n) != null) return "1";
            for (JsonElement e : s.list("school_fake")) if (e.getAsString().equals(n)) return "2";
            return "3";
        });

        // The user's followed schools; following changes them and the user's myfocus_num.
        g.route("user/my_school", r -> {
            String uid = r.user().get("user_id").getAsString();
            List<JsonObject> mine = new ArrayList<>();
            for (String id : follows.getOrDefault(uid, Set.of())) mine.add(s.find("schools", "uni_id", id));
            JsonObject res = page(s, mine, 0, mine.size());
            return res;
        });
        g.route("user/school_status", r -> {
            JsonObject u = r.user();
            JsonObject o = school(s, r.p("uni_id"));
            Set<String> mine = follows.computeIfAbsent(u.get("user_id").getAsString(), k -> new LinkedHashSet<>());
            if ("1".equals(r.p("status"))) mine.add(o.get("uni_id").getAsString());
            else mine.remove(o.get("uni_id").getAsString());
            u.addProperty("myfocus_num", String.valueOf(mine.size()));
            return "";
        });
    }

    /** The ranking tabs: rank_id, name; each tab ranks the schools with that tag (none: all). */
    private static final String[][] RANKS = {{"1", "综合排名", ""}, {"2", "985高校", "985"}, {"3", "211高校", "211"},
            {"4", "综合类", "综合类"}, {"5", "理工类", "理工类"}, {"6", "师范类", "师范类"}};

    private static JsonObject school(Store s, String id) throws GkServer.Fail {
        JsonObject o = s.find("schools", "uni_id", id);
        if (o == null) throw new GkServer.Fail("404", "没有这所学校");
        return o;
    }

    private static String name(JsonObject o) {
        return o.get("uni_name").getAsString();
    }

    /** The type tag: 综合类, 理工类, ... */
    private static String type(JsonObject o) {
        JsonArray tags = o.getAsJsonArray("tags");
        return tags.get(tags.size() - 1).getAsString();
    }

    /** The schools that pass, best ranked first. */
    private static List<JsonObject> schools(Store s, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("schools")) if (keep.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        out.sort(Comparator.comparing((JsonObject o) -> o.get("rank").getAsInt()));
        return out;
    }

    private static List<JsonObject> ranked(Store s, String rankId) {
        for (String[] t : RANKS)
            if (t[0].equals(rankId))
                return schools(s, o -> t[2].isEmpty() || o.getAsJsonArray("tags").contains(new JsonPrimitive(t[2])));
        return new ArrayList<>();
    }

    /** A school as the lists show it. */
    private static JsonObject shown(Store s, JsonObject o) {
        JsonObject t = new JsonObject();
        for (String k : new String[]{"uni_id", "uni_name", "uni_intro", "prov_id", "prov_name", "is_985", "is_211", "uni_rank"})
            t.add(k, o.get(k));
        return t;
    }

    private static JsonArray rows(Store s, List<JsonObject> list, int from, int to) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(to, list.size()); i++) out.add(shown(s, list.get(i)));
        return out;
    }

    /** One page of PAGE rows from start: {pagesize, break_count, total, school_list}, uni_rank the place. */
    private static JsonObject page(Store s, List<JsonObject> list, int start) {
        JsonObject res = page(s, list, start, start + PAGE);
        JsonArray rows = res.getAsJsonArray("school_list");
        for (int i = 0; i < rows.size(); i++) rows.get(i).getAsJsonObject().addProperty("uni_rank", String.valueOf(start + i + 1));
        return res;
    }

    private static JsonObject page(Store s, List<JsonObject> list, int start, int end) {
        JsonObject res = new JsonObject();
        res.addProperty("pagesize", String.valueOf(PAGE));
        res.addProperty("break_count", "0");
        res.addProperty("total", String.valueOf(list.size()));
        res.add("school_list", rows(s, list, start, end));
        return res;
    }

    private static void count(Map<String, JsonObject> cities, JsonObject o) {
        JsonObject c = cities.computeIfAbsent(o.get("city_id").getAsString(), k -> {
            JsonObject n = new JsonObject();
            n.addProperty("city_id", k);
            n.addProperty("city_name", o.get("city_name").getAsString());
            n.addProperty("school_count", "0");
            return n;
        });
        c.addProperty("school_count", String.valueOf(c.get("school_count").getAsInt() + 1));
    }

    /** The batch a school admits in: 0 本科一批, 1 本科二批, 3 专科. */
    private static int batch(JsonObject o) {
        if ("专科".equals(o.get("uni_level").getAsString())) return 3;
        return "1".equals(o.get("is_benkeyipi").getAsString()) ? 0 : 1;
    }

    /**
     * A school's yearly scores in a province (data/school_lines.json), newest first: its score_li /
     * score_wen, told against a line of 540 (一批; 二批 470, 专科 200), placed as far between the
     * province's line and 750, a little lower at home, moved by the year.
     */
    private static JsonArray scores(Store s, JsonObject o, int area, boolean wen, boolean enroll) {
        JsonObject data = s.data("school_lines").getAsJsonObject();
        JsonArray line = data.getAsJsonObject("lines").getAsJsonArray(String.valueOf(area));
        JsonArray years = data.getAsJsonArray("years"), shift = data.getAsJsonArray("year_shift");
        JsonArray out = new JsonArray();
        if (line == null) return out;
        int b = batch(o) == 3 ? 6 : batch(o) * 2;
        int control = line.get(b + (wen ? 1 : 0)).getAsInt();
        boolean home = o.get("prov_id").getAsString().equals(String.valueOf(area));
        int ref = batch(o) == 0 ? 540 : batch(o) == 1 ? 470 : 200;
        int above = Math.max(o.get(wen ? "score_wen" : "score_li").getAsInt() - ref, 5) * (750 - control) / (750 - ref);
        for (int y = years.size() - 1; y >= 0; y--) {
            int sh = shift.get(y).getAsInt();
            int avg = Math.min(control + above - (home ? 10 : 0) + sh, 745);
            JsonObject row = new JsonObject();
            row.add("year", years.get(y));
            row.addProperty("avg", String.valueOf(avg));
            row.addProperty("shengkong", String.valueOf(control + sh / 2));
            if (enroll) {
                row.addProperty("low", String.valueOf(avg - 6 - y * 2));
                row.addProperty("batch", new String[]{"本科一批", "本科二批", "本科三批", "专科批"}[batch(o)]);
            } else {
                row.addProperty("weici", String.valueOf(Math.max(1, (int) Math.pow(750 - avg, 3) / 1000)));
                row.addProperty("luqurenshu", String.valueOf(home ? 800 - o.get("rank").getAsInt() * 5
                        : 20 + (o.get("uni_id").getAsInt() * 7 + area * 3 + y) % 40));
            }
            out.add(row);
        }
        return out;
    }
}
