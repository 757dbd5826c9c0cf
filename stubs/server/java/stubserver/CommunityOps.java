// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Community operations: leaderboard, the lessons' forum (server.posts: id, lessonID, parentID = 0 for a
 * post or the id of the post replied to, userID, text, ISO-8601 date) and similar courses.
 */
public class CommunityOps {
    private static final Comparator<JSONObject> BY_DATE = Comparator.comparing(p -> Instant.parse(p.optString("date")));

    static void register(CourseServer server) {
        server.register("GetLeaderboard", CommunityOps::leaderboard);
        server.register("GetDiscussion", CommunityOps::discussion);
        server.register("AddDiscussionPost", c -> {
            Account user = c.requireUser();
            int id = 1;
            for (JSONObject p : c.server.posts) {
                id = Math.max(id, p.getInt("id") + 1);
            }
            c.server.posts.add(new JSONObject().put("id", id).put("lessonID", c.body.getInt("lessonID"))
                    .put("parentID", c.body.optInt("parentID")).put("userID", user.id)
                    .put("text", c.body.getString("text")).put("date", Instant.ofEpochMilli(System.currentTimeMillis()).toString()));
            return new JSONObject().put("id", id);
        });
        server.register("EditDiscussionPost", c -> {
            own(c).put("text", c.body.getString("text"));
            return null;
        });
        server.register("RemoveDiscussionPost", c -> {
            int id = own(c).getInt("id");
            c.server.posts.removeIf(p -> p.optInt("id") == id || p.optInt("parentID") == id);
            return null;
        });
        server.register("GetSimilarCourses", c -> {
            JSONArray courses = new JSONArray(read(c.server, "similar.json"));
            for (int i = 0; i < courses.length(); i++) {
                courses.getJSONObject(i).put("icon", c.server.url() + courses.getJSONObject(i).getString("icon"));
            }
            return new JSONObject().put("courses", courses);
        });
    }

    /**
     * Every account ranked by its points in this course, or, when global, with its points from other
     * courses (other_points.json) added; equal scores share a rank.
     */
    static JSONObject leaderboard(Call c) throws Exception {
        List<JSONObject> rows = new ArrayList<>();
        for (Account a : c.server.accounts.values()) {
            rows.add(new JSONObject().put("userID", a.id).put("name", a.name).put("hasAvatar", a.avatar != null)
                    .put("score", c.body.getBoolean("global") ? totalPoints(c.server, a) : a.progress.points()));
        }
        rows.sort((x, y) -> y.optInt("score") - x.optInt("score"));
        JSONArray list = new JSONArray();
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.get(i), before = i == 0 ? null : rows.get(i - 1);
            list.put(row.put("rank", before != null && before.getInt("score") == row.getInt("score") ? before.getInt("rank") : i + 1));
        }
        return new JSONObject().put("leaderboard", list);
    }

    /** An account's points in this course and in other courses (other_points.json). */
    static int totalPoints(CourseServer server, Account a) throws Exception {
        return a.progress.points() + new JSONObject(read(server, "other_points.json")).optInt(String.valueOf(a.id));
    }

    /** A lesson's posts, newest first, from index for count, each with its replies (oldest first); count = its posts, replies aside. */
    static JSONObject discussion(Call c) throws Exception {
        int lesson = c.body.getInt("lessonID"), index = c.body.getInt("index"), count = c.body.getInt("count");
        List<JSONObject> top = new ArrayList<>(), replies = new ArrayList<>();
        for (JSONObject p : c.server.posts) {
            if (p.getInt("lessonID") == lesson) {
                (p.getInt("parentID") == 0 ? top : replies).add(p);
            }
        }
        top.sort(BY_DATE.reversed());
        replies.sort(BY_DATE);
        JSONArray posts = new JSONArray();
        for (JSONObject p : top.subList(Math.min(index, top.size()), Math.min(index + count, top.size()))) {
            JSONArray list = new JSONArray();
            for (JSONObject r : replies) {
                if (r.getInt("parentID") == p.getInt("id")) {
                    list.put(shown(c.server, r));
                }
            }
            posts.put(shown(c.server, p).put("replies", list));
        }
        return new JSONObject().put("count", top.size()).put("id", lesson).put("index", index).put("posts", posts);
    }

    /** The signed-in user's post named by postID; another's post gives AUTHENTICATION_FAILED. */
    private static JSONObject own(Call c) throws Exception {
        Account user = c.requireUser();
        for (JSONObject p : c.server.posts) {
            if (p.getInt("id") == c.body.getInt("postID")) {
                if (p.getInt("userID") != user.id) {
                    throw new ServiceError(ServiceError.AUTHENTICATION_FAILED);
                }
                return p;
            }
        }
        throw new ServiceError(ServiceError.ARGUMENT_MISSING);
    }

    /** A post as GetDiscussion shows it, with its author's name and avatar flag. */
    private static JSONObject shown(CourseServer server, JSONObject post) throws Exception {
        Account author = server.account(post.getInt("userID"));
        return new JSONObject(post.toString()).put("userName", author.name).put("hasAvatar", author.avatar != null);
    }

    private static String read(CourseServer server, String file) throws Exception {
        return new String(Files.readAllBytes(server.data.resolve(file)), StandardCharsets.UTF_8);
    }
}
