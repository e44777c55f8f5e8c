package gkserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see GkServer): the community: user pages, posts, topics, ranking.
 * Posts, replies and topics are data/community_*.json; likes and reports are kept per server, by
 * user: a like adds to the post's good_num and marks it liked (allow_good "1") for that user, a
 * second like or report of the same thing by the same user is refused. The ranking scores each
 * user's posts, replies and likes received (data/community_ranking.json).
 */
final class CommunityRoutes {

    private CommunityRoutes() {
    }

    static void install(GkServer g) {
        Store s = g.store;
        // post id (or "reply:" + reply id) -> the uids who liked / reported it
        Map<String, Set<String>> likes = new HashMap<>();
        Map<String, Set<String>> reports = new HashMap<>();
        Community c = new Community(s, likes);

        // A user's page: the user and what they posted and replied, newest first, start/count paged;
        // state "0" when there is no such user.
        g.route("community/user_center", r -> {
            String viewer = r.uid();
            JsonObject u = s.user(r.p("see_uid"));
            if (u == null) return new GkServer.Reply("0", null);
            List<JsonObject> acts = new ArrayList<>();
            for (JsonObject p : c.all("community_posts", "user_id", r.p("see_uid"))) {
                JsonObject row = c.post(p, viewer);
                row.addProperty("action_type", "1");
                row.addProperty("action_type_name", "发帖");
                row.add("action_time", p.get("create_time"));
                acts.add(row);
            }
            for (JsonObject re : c.all("community_replies", "user_id", r.p("see_uid"))) {
                JsonObject row = c.reply(re, false);
                JsonObject post = c.post(s.find("community_posts", "id", re.get("post_id").getAsString()), viewer);
                row.addProperty("action_type", "2");
                row.addProperty("action_type_name", "回复");
                row.add("action_time", re.get("reply_time"));
                row.add("allow_good", post.get("allow_good"));
                row.add("subject_info", post.get("subject_info"));
                row.add("post", post);
                acts.add(row);
            }
            acts.sort(Comparator.comparing((JsonObject o) -> o.get("action_time").getAsString()).reversed());
            int start = Math.max(r.n("start", 0), 0);
            JsonArray list = new JsonArray();
            for (int i = start; i < Math.min(acts.size(), start + r.n("count", 30)); i++) list.add(acts.get(i));
            JsonObject res = new JsonObject();
            res.add("user_info", s.shown(u));
            res.add("post_list", list);
            return res;
        });

        // A post with its replies: floors (reply_id "0") in order, each with the replies to it.
        g.route("community/post_detail", r -> {
            JsonObject p = c.postOf(r.p("post_id"));
            JsonObject res = new JsonObject();
            res.add("info", c.post(p, r.uid()));
            JsonArray floors = new JsonArray();
            for (JsonObject re : c.all("community_replies", "post_id", r.p("post_id"))) {
                if (!re.get("reply_id").getAsString().equals("0")) continue;
                JsonObject floor = c.reply(re, true);
                floor.addProperty("level", String.valueOf(floors.size() + 1));
                floors.add(floor);
            }
            res.add("reply", floors);
            return res;
        });

        // A topic: its text, the users who posted or replied in it, and its posts, newest first.
        g.route("community/topic_detail", r -> {
            JsonObject t = s.find("community_topics", "id", r.p("subject_id"));
            if (t == null) throw new GkServer.Fail("404", "话题不存在");
            String viewer = r.uid();
            List<JsonObject> posts = c.all("community_posts", "subject", r.p("subject_id"));
            posts.sort(Comparator.comparing((JsonObject o) -> o.get("create_time").getAsString()).reversed());
            Map<String, JsonObject> joined = new LinkedHashMap<>();
            JsonArray list = new JsonArray();
            for (JsonObject p : posts) {
                list.add(c.post(p, viewer));
                c.join(joined, p.get("user_id").getAsString());
                for (JsonObject re : c.all("community_replies", "post_id", p.get("id").getAsString()))
                    c.join(joined, re.get("user_id").getAsString());
            }
            JsonObject info = t.deepCopy();
            info.addProperty("img", s.url(t.get("img").getAsString()));
            info.addProperty("join_num", String.valueOf(joined.size()));
            JsonArray users = new JsonArray();
            joined.values().forEach(users::add);
            info.add("join_user", users);
            JsonObject res = new JsonObject();
            res.add("info", info);
            res.add("post", list);
            return res;
        });

        // Like a post (or, with reply_id, a reply) as the user; once per user.
        g.route("community/like", r -> {
            String key = c.target(r);
            if (!likes.computeIfAbsent(key, k -> new HashSet<>()).add(r.user().get("user_id").getAsString()))
                throw new GkServer.Fail("1004", "您已经赞过了");
            return "点赞成功";
        });

        // Report a post (or a reply) as the user; once per user.
        g.route("community/report", r -> {
            String key = c.target(r);
            if (!reports.computeIfAbsent(key, k -> new HashSet<>()).add(r.user().get("user_id").getAsString()))
                throw new GkServer.Fail("1005", "您已经举报过了");
            return "举报成功，我们会尽快处理";
        });

        // The users by score: posts, replies and likes their posts got, weighted as the data says.
        g.route("community/integral_rank", r -> {
            JsonObject rank = s.data("community_ranking").getAsJsonObject();
            JsonObject score = rank.getAsJsonObject("score");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.list("users")) {
                JsonObject u = s.shown(e.getAsJsonObject());
                String uid = u.get("user_id").getAsString();
                int total = score.get("reply").getAsInt() * c.all("community_replies", "user_id", uid).size();
                for (JsonObject p : c.all("community_posts", "user_id", uid))
                    total += score.get("post").getAsInt() + score.get("good").getAsInt() * c.good(p);
                JsonObject row = new JsonObject();
                for (String k : new String[]{"user_id", "avatar", "nickname", "mymedal_list"}) row.add(k, u.get(k));
                row.addProperty("total", String.valueOf(total));
                rows.add(row);
            }
            rows.sort(Comparator.comparing((JsonObject o) -> -o.get("total").getAsInt()));
            JsonArray list = new JsonArray();
            for (JsonObject row : rows) {
                row.addProperty("rank_id", String.valueOf(list.size() + 1));
                list.add(row);
            }
            JsonObject res = new JsonObject();
            res.addProperty("ads_img", s.url(rank.get("ads_img").getAsString()));
            res.addProperty("ads_href", s.url(rank.get("ads_href").getAsString()));
            res.add("rank_list", list);
            return res;
        });

        // The page a shared post link opens.
        g.route("community/post/share", r -> {
            JsonObject p = c.post(c.postOf(r.p("post_id")), "");
            StringBuilder body = new StringBuilder("<p>" + p.get("content").getAsString() + "</p>");
            for (JsonElement img : p.getAsJsonArray("img")) body.append("<img src=\"").append(img.getAsString()).append("\"/>");
            body.append("<p>赞 ").append(p.get("good_num").getAsString()).append(" · 回复 ").append(p.get("reply_num").getAsString()).append("</p>");
            String who = p.getAsJsonArray("user").get(0).getAsJsonObject().get("nickname").getAsString();
            return new GkServer.Page(who + "的帖子", body.toString());
        });
    }

    /** The community data as replies show it. */
    private static final class Community {
        final Store s;
        final Map<String, Set<String>> likes;

        Community(Store s, Map<String, Set<String>> likes) {
            this.s = s;
            this.likes = likes;
        }

        /** The records of data/NAME.json whose field has the value, in file order. */
        List<JsonObject> all(String name, String field, String value) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : s.list(name))
                if (e.getAsJsonObject().get(field).getAsString().equals(value)) out.add(e.getAsJsonObject());
            return out;
        }

        JsonObject postOf(String id) throws GkServer.Fail {
            JsonObject p = s.find("community_posts", "id", id);
            if (p == null) throw new GkServer.Fail("404", "帖子不存在或已删除");
            return p;
        }

        /** What a like or report names: the post, or the reply when reply_id is given. */
        String target(Req r) throws GkServer.Fail {
            postOf(r.p("post_id"));
            return r.p("reply_id").isEmpty() ? r.p("post_id") : "reply:" + r.p("reply_id");
        }

        int good(JsonObject p) {
            return p.get("good_num").getAsInt() + likes.getOrDefault(p.get("id").getAsString(), Set.of()).size();
        }

        /** The author as a post or reply names them: id, nickname, avatar. */
        JsonObject who(String uid) {
            JsonObject u = s.user(uid);
            if (u == null) return null;
            JsonObject o = new JsonObject();
            o.add("user_id", u.get("user_id"));
            o.add("nickname", u.get("nickname"));
            o.addProperty("avatar", s.url(u.get("avatar").getAsString()));
            return o;
        }

        JsonArray users(String uid) {
            JsonArray a = new JsonArray();
            if (who(uid) != null) a.add(who(uid));
            return a;
        }

        void join(Map<String, JsonObject> joined, String uid) {
            if (who(uid) != null) joined.putIfAbsent(uid, who(uid));
        }

        /** A post with its author, topic, pictures, counts and whether the viewer liked it. */
        JsonObject post(JsonObject p, String viewer) {
            JsonObject o = p.deepCopy();
            String id = p.get("id").getAsString();
            JsonArray img = new JsonArray();
            for (JsonElement e : p.getAsJsonArray("img")) img.add(s.url(e.getAsString()));
            o.add("img", img);
            List<JsonObject> replies = all("community_replies", "post_id", id);
            o.addProperty("good_num", String.valueOf(good(p)));
            o.addProperty("reply_num", String.valueOf(replies.size()));
            String last = p.get("create_time").getAsString();
            for (JsonObject re : replies)
                if (re.get("reply_time").getAsString().compareTo(last) > 0) last = re.get("reply_time").getAsString();
            o.addProperty("reply_time", last);
            o.addProperty("allow_good", likes.getOrDefault(id, Set.of()).contains(viewer) ? "1" : "0");
            JsonArray topic = new JsonArray();
            JsonObject t = s.find("community_topics", "id", p.get("subject").getAsString());
            if (t != null) {
                JsonObject ti = new JsonObject();
                ti.add("id", t.get("id"));
                ti.add("title", t.get("title"));
                topic.add(ti);
            }
            o.add("subject_info", topic);
            o.add("user", users(p.get("user_id").getAsString()));
            return o;
        }

        /** A reply with its author, its likes and, for a floor, the replies to it. */
        JsonObject reply(JsonObject re, boolean withReplies) {
            JsonObject o = re.deepCopy();
            o.addProperty("good_num", String.valueOf(likes.getOrDefault("reply:" + re.get("id").getAsString(), Set.of()).size()));
            o.add("user", users(re.get("user_id").getAsString()));
            if (withReplies) {
                JsonArray children = new JsonArray();
                for (JsonObject child : all("community_replies", "reply_id", re.get("id").getAsString()))
                    children.add(reply(child, false));
                o.add("reply", children);
            }
            return o;
        }
    }
}
