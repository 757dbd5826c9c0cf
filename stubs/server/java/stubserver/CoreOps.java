// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

/** Start-up operations: device authentication, course, progress, launch popups, push id and location. */
public class CoreOps {

    static void register(CourseServer server) {
        server.register("AuthenticateDevice", c -> {
            Session s = c.server.newSession(c.body.getString("uniqueID"));
            s.device.info = c.body;
            JSONObject answer = new JSONObject().put("sessionID", s.id);
            return s.user() == null ? answer : answer.put("user", s.user().toJson());
        });
        server.register("GetCourse", c -> c.body.optInt("version") == c.server.course.getInt("version")
                ? new JSONObject() : new JSONObject().put("course", c.server.course));
        server.register("GetProgress", c -> c.progress().toJson(c.server.quizLesson));
        server.register("PushProgress", CoreOps::pushProgress);
        server.register("GetLaunchActions", c -> c.server.launch);
        server.register("RegisterPushNotificationID", c -> {
            c.body.getString("registrationID");
            c.record();
            return null;
        });
        server.register("SetDeviceLocation", c -> {
            c.record();
            return null;
        });
    }

    /**
     * Merges lesson records by lessonID (bestScore only rises; a lesson is completed once a record
     * comes with isStarted false, which is how the app closes a lesson after its last quiz), quiz
     * records by quizID (keeping the best score) and point exchanges.
     */
    static JSONObject pushProgress(Call c) throws Exception {
        Progress p = c.progress();
        JSONArray lessons = new JSONArray(), quizzes = new JSONArray(), exchanges = new JSONArray();
        JSONArray list = c.body.optJSONArray("lessonProgress");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.getJSONObject(i), old = p.lessons.get(r.getInt("lessonID"));
            p.lessons.put(r.getInt("lessonID"), new JSONObject().put("lessonID", r.getInt("lessonID"))
                    .put("score", r.getDouble("score"))
                    .put("bestScore", Math.max(r.getDouble("bestScore"), old == null ? -1 : old.getDouble("bestScore")))
                    .put("attempt", r.getInt("attempt")).put("isStarted", r.getBoolean("isStarted"))
                    .put("isCompleted", !r.getBoolean("isStarted") || old != null && old.getBoolean("isCompleted"))
                    .put("activeQuizID", r.getInt("activeQuizID")));
            lessons.put(r.getInt("lessonID"));
        }
        list = c.body.optJSONArray("quizProgress");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject r = list.getJSONObject(i), old = p.quizzes.get(r.getInt("quizID"));
            p.quizzes.put(r.getInt("quizID"), new JSONObject().put("quizID", r.getInt("quizID"))
                    .put("score", Math.max(r.getDouble("score"), old == null ? 0 : old.getDouble("score")))
                    .put("attempt", r.getInt("attempt")).put("time", r.optInt("time")));
            quizzes.put(r.getInt("quizID"));
        }
        list = c.body.optJSONArray("pointExchanges");
        for (int i = 0; list != null && i < list.length(); i++) {
            p.exchanges.add(list.getJSONObject(i));
            exchanges.put(i);
        }
        return new JSONObject().put("lessons", lessons).put("quizzes", quizzes).put("exchanges", exchanges)
                .put("points", p.points()).put("isUserAffected", c.session.user() != null)
                .put("achievements", unlock(c.server, p));
    }

    /** Unlocks the achievements whose rule (lessonsCompleted, quizzesAnswered, points) reaches min; answers the new ones. */
    static JSONArray unlock(CourseServer server, Progress p) throws Exception {
        JSONArray unlocked = new JSONArray();
        for (JSONObject a : server.achievements.values()) {
            String rule = a.getString("rule");
            int value = rule.equals("lessonsCompleted") ? p.lessonsCompleted()
                    : rule.equals("quizzesAnswered") ? p.quizzes.size() : p.points();
            if (value >= a.getInt("min") && p.achievements.add(a.getInt("id"))) {
                unlocked.put(new JSONObject().put("id", a.getInt("id")).put("title", a.getString("title"))
                        .put("description", a.getString("description")).put("points", a.getInt("points"))
                        .put("icon", server.url() + "icons/achievement/" + a.getInt("id") + ".png")
                        .put("color", a.getString("color")));
            }
        }
        return unlocked;
    }
}
