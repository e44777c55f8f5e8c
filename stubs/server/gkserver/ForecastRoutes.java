package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Part of the stand-in backend (see GkServer): the forecast: knowledge points, question practice,
 * reports, my questions. The question bank is data/forecast_questions.json (each question names
 * its sub-point of data/kp.json); the answers each user gives are checked against it and kept per
 * server, as are the batches each user grabs.
 */
final class ForecastRoutes {

    /** Questions one grab hands out. */
    private static final int GRAB_SIZE = 5;

    private ForecastRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
        /** uid -> question id -> the user's last result ("1" right, "0" wrong). */
        Map<String, Map<String, String>> answers = new HashMap<>();
        /** uid -> the batches the user grabbed, oldest first: {subject_id, date, qids}. */
        Map<String, List<JsonObject>> batches = new HashMap<>();

        // The sub-points of a knowledge point, with the user's progress on each.
        g.route("forecast/kp_questions", r -> {
            String uid = r.uid();
            JsonObject kp = s.find("kp", "kp_id", r.p("kp_id"));
            if (kp == null) throw new GkServer.Fail("3001", "没有这个知识点");
            JsonArray list = new JsonArray();
            int total = 0, completed = 0;
            for (JsonElement e : kp.getAsJsonArray("subs")) {
                JsonObject sub = e.getAsJsonObject();
                String id = sub.get("kp_id").getAsString();
                int num = questions(s, id).size(), done = s.done(uid, id);
                total += num;
                completed += done;
                JsonObject o = new JsonObject();
                for (String k : new String[]{"kp_id", "kp_name", "kp_difficulty", "kp_accruacy"}) o.add(k, sub.get(k));
                o.addProperty("kp_ctype", kp.get("kp_ctype").getAsString());
                o.addProperty("kp_attendance_rate", percent(sub.get("kp_attendance_rate").getAsDouble()));
                o.addProperty("kp_question_num", String.valueOf(num));
                o.addProperty("kp_user_completed_num", String.valueOf(done));
                list.add(o);
            }
            JsonObject res = new JsonObject();
            res.addProperty("total_kp_question_num", String.valueOf(total));
            res.addProperty("total_kp_user_completed_num", String.valueOf(completed));
            res.add("kp_list", list);
            return res;
        });

        // The rule forecast of a knowledge point, worked out from the exam papers of its questions.
        g.route("forecast/authority", r -> {
            JsonObject kp = s.find("kp", "kp_id", r.p("kp_id"));
            if (kp == null) throw new GkServer.Fail("3001", "没有这个知识点");
            JsonArray subs = kp.getAsJsonArray("subs");
            double rate = 0;
            int difficulty = 0;
            Map<String, JsonArray> years = new TreeMap<>();
            Map<String, Integer> types = new HashMap<>();
            for (JsonElement e : subs) {
                JsonObject sub = e.getAsJsonObject();
                rate += sub.get("kp_attendance_rate").getAsDouble() / subs.size();
                difficulty = Math.max(difficulty, sub.get("kp_difficulty").getAsInt());
                for (JsonObject q : questions(s, sub.get("kp_id").getAsString())) {
                    JsonObject d = new JsonObject();
                    d.addProperty("q_type", type(q));
                    d.add("province_name", q.get("province_name"));
                    years.computeIfAbsent(q.get("year").getAsString(), y -> new JsonArray()).add(d);
                    types.merge(type(q), 1, Integer::sum);
                }
            }
            JsonArray trend = new JsonArray(), previous = new JsonArray();
            for (Map.Entry<String, JsonArray> y : years.entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("year", y.getKey());
                t.addProperty("count", String.valueOf(y.getValue().size()));
                trend.add(t);
                JsonObject p = new JsonObject();
                p.addProperty("year", y.getKey());
                p.add("detail", y.getValue());
                previous.add(p);
            }
            JsonObject res = new JsonObject();
            res.addProperty("subject_id", kp.get("subject_id").getAsString());
            res.add("kp_id", kp.get("kp_id"));
            res.add("kp_name", kp.get("kp_name"));
            res.addProperty("kp_attendance_rate", percent(rate));
            res.addProperty("kp_difficulty", String.valueOf(difficulty));
            res.addProperty("kp_familiar_type", types.entrySet().stream().max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey).orElse(kp.get("kp_ctype").getAsString()));
            res.add("kp_trend", trend);
            res.add("kp_previous_type", previous);
            return res;
        });

        // The questions of a sub-point (kp_id), or of a batch the user grabbed (kp_id "0", date).
        g.route("forecast/question_list", r -> {
            String uid = r.uid();
            List<String> ids = new ArrayList<>();
            if (r.p("kp_id").isEmpty() || "0".equals(r.p("kp_id"))) {
                for (JsonObject b : batches.getOrDefault(uid, List.of()))
                    if (b.get("date").getAsString().equals(r.p("date"))
                            && b.get("subject_id").getAsString().equals(r.p("subject_id")))
                        for (JsonElement q : b.getAsJsonArray("qids")) ids.add(q.getAsString());
            } else {
                for (JsonObject q : questions(s, r.p("kp_id"))) ids.add(q.get("id").getAsString());
            }
            JsonArray res = new JsonArray();
            for (String id : ids) res.add(shown(s, answers, uid, s.find("forecast_questions", "id", id)));
            return res;
        });

        g.route("forecast/question", r -> {
            JsonObject q = s.find("forecast_questions", "id", r.p("question_id"));
            if (q == null) throw new GkServer.Fail("3002", "没有这道题");
            return shown(s, answers, r.uid(), q);
        });

        // An answer (the symbol of the option picked): checked against the question's, kept as the
        // user's result; res "1" when right, "0" when wrong.
        g.route("forecast/upload_result", r -> {
            String uid = r.user().get("user_id").getAsString();
            JsonObject q = s.find("forecast_questions", "id", r.p("question_id"));
            if (q == null) throw new GkServer.Fail("3002", "没有这道题");
            if (r.p("answer").isEmpty()) throw new GkServer.Fail("3003", "请选择答案");
            String result = q.get("answer").getAsString().equalsIgnoreCase(r.p("answer")) ? "1" : "0";
            answers.computeIfAbsent(uid, u -> new HashMap<>()).put(q.get("id").getAsString(), result);
            s.done.computeIfAbsent(uid, u -> new HashMap<>())
                    .computeIfAbsent(q.get("kp_id").getAsString(), k -> new HashSet<>()).add(q.get("id").getAsString());
            return result;
        });

        // The user's report on a sub-point: the answered questions, right ones, accuracy against
        // all users', and the rank among the users who answered there (by right answers).
        g.route("forecast/report", r -> {
            String uid = r.user().get("user_id").getAsString();
            List<JsonObject> qs = questions(s, r.p("kp_id"));
            if (qs.isEmpty()) throw new GkServer.Fail("3001", "没有这个知识点");
            Map<String, Integer> right = new LinkedHashMap<>();
            int allDone = 0, allRight = 0;
            for (Map.Entry<String, Map<String, String>> u : answers.entrySet()) {
                int n = 0;
                boolean any = false;
                for (JsonObject q : qs) {
                    String a = u.getValue().get(q.get("id").getAsString());
                    if (a == null) continue;
                    any = true;
                    allDone++;
                    if ("1".equals(a)) n++;
                }
                allRight += n;
                if (any) right.put(u.getKey(), n);
            }
            JsonArray list = new JsonArray();
            Map<String, String> mine = answers.getOrDefault(uid, Map.of());
            int done = 0, correct = right.getOrDefault(uid, 0);
            for (int i = 0; i < qs.size(); i++) {
                String a = mine.get(qs.get(i).get("id").getAsString());
                if (a == null) continue;
                done++;
                JsonObject o = new JsonObject();
                o.add("qid", qs.get(i).get("id"));
                o.addProperty("result", a);
                o.addProperty("seq_num", String.valueOf(i + 1));
                list.add(o);
            }
            int rank = 1;
            for (int n : right.values()) if (n > correct) rank++;
            JsonObject res = new JsonObject();
            res.addProperty("kp_id", r.p("kp_id"));
            res.addProperty("kp_question_num", String.valueOf(qs.size()));
            res.addProperty("user_correct_num", String.valueOf(correct));
            res.addProperty("user_accuracy", String.format("%.1f", done == 0 ? 0.0 : 100.0 * correct / done));
            res.addProperty("kp_yoy_accuracy", String.format("%.1f", allDone == 0 ? 0.0 : 100.0 * allRight / allDone));
            res.addProperty("user_ranking", done == 0 ? "-" : String.valueOf(rank));
            res.add("user_question_list", list);
            return res;
        });

        // Grabs the next questions of a subject the user has not grabbed yet, as a new batch.
        g.route("forecast/catch", r -> {
            String uid = r.user().get("user_id").getAsString();
            String subject = r.p("subject_id");
            List<JsonObject> mine = batches.computeIfAbsent(uid, u -> new ArrayList<>());
            Set<String> had = new HashSet<>();
            long date = System.currentTimeMillis() / 1000;
            for (JsonObject b : mine) {
                for (JsonElement q : b.getAsJsonArray("qids")) had.add(q.getAsString());
                date = Math.max(date, b.get("date").getAsLong() + 1);
            }
            JsonArray qids = new JsonArray();
            for (JsonElement e : s.list("kp")) {
                JsonObject kp = e.getAsJsonObject();
                if (!kp.get("subject_id").getAsString().equals(subject)) continue;
                for (JsonElement se : kp.getAsJsonArray("subs"))
                    for (JsonObject q : questions(s, se.getAsJsonObject().get("kp_id").getAsString()))
                        if (qids.size() < GRAB_SIZE && !had.contains(q.get("id").getAsString())) qids.add(q.get("id"));
            }
            if (qids.isEmpty()) throw new GkServer.Fail("3004", "这个科目的题已经抓完了");
            JsonObject b = new JsonObject();
            b.addProperty("subject_id", subject);
            b.addProperty("date", String.valueOf(date));
            b.add("qids", qids);
            mine.add(b);
            return "抓到" + qids.size() + "道题";
        });

        // The user's grabbed batches of a subject, newest first, paged by start and count.
        g.route("forecast/my_questions", r -> {
            List<JsonObject> mine = batches.getOrDefault(r.uid(), List.of());
            List<JsonObject> subject = new ArrayList<>();
            for (int i = mine.size() - 1; i >= 0; i--)
                if (mine.get(i).get("subject_id").getAsString().equals(r.p("subject_id"))) subject.add(mine.get(i));
            JsonArray res = new JsonArray();
            int start = Math.max(r.n("start", 0), 0);
            for (int i = start; i < Math.min(subject.size(), start + r.n("count", 20)); i++) {
                JsonObject o = new JsonObject();
                o.add("date", subject.get(i).get("date"));
                o.addProperty("num", String.valueOf(subject.get(i).getAsJsonArray("qids").size()));
                res.add(o);
            }
            return res;
        });
    }

    /** The questions of a sub-point, in bank order. */
    static List<JsonObject> questions(Store s, String kp) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.list("forecast_questions"))
            if (e.getAsJsonObject().get("kp_id").getAsString().equals(kp)) out.add(e.getAsJsonObject());
        return out;
    }

    private static String type(JsonObject q) {
        return q.has("q_type") ? q.get("q_type").getAsString() : "1";
    }

    private static String percent(double fraction) {
        return String.format("%.0f", fraction * 100);
    }

    /** A question as the app reads it (ForecastQuestionInfoModelNet), with the user's last result. */
    private static JsonObject shown(Store s, Map<String, Map<String, String>> answers, String uid, JsonObject q) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "kp_id", "year", "province_name", "q_difficulty"}) o.add(k, q.get(k));
        o.addProperty("q_type", type(q));
        JsonObject kp = null;
        for (JsonElement e : s.list("kp"))
            for (JsonElement sub : e.getAsJsonObject().getAsJsonArray("subs"))
                if (sub.getAsJsonObject().get("kp_id").equals(q.get("kp_id"))) kp = e.getAsJsonObject();
        o.addProperty("subject_id", kp == null ? "" : kp.get("subject_id").getAsString());
        o.add("main_topic", pieces(q.get("stem").getAsString()));
        JsonArray options = new JsonArray();
        JsonArray texts = q.getAsJsonArray("options");
        for (int i = 0; i < texts.size(); i++) {
            JsonObject op = new JsonObject();
            op.addProperty("symbol", String.valueOf((char) ('A' + i)));
            op.add("content", pieces(texts.get(i).getAsString()));
            options.add(op);
        }
        o.add("options", options);
        o.add("answer", pieces(q.get("answer").getAsString()));
        o.add("analytical_step", pieces(q.get("analysis").getAsString()));
        String got = answers.getOrDefault(uid, Map.of()).get(q.get("id").getAsString());
        o.addProperty("user_got_it", got == null ? "" : got);
        return o;
    }

    private static JsonArray pieces(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("type", "1");
        p.addProperty("value", text);
        JsonArray a = new JsonArray();
        a.add(p);
        return a;
    }
}
