// Part of the stand-in for the course server, which can't be had here (see CourseServer).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Progress of a user or a device: lesson and quiz records as GetProgress shows them, point exchanges
 * and unlocked achievement ids. Points = base (seed) + sum of the quizzes' best scores - exchanged points.
 */
public class Progress {
    public final Map<Integer, JSONObject> lessons = new TreeMap<>(), quizzes = new TreeMap<>();
    public final List<JSONObject> exchanges = new ArrayList<>();
    public final Set<Integer> achievements = new TreeSet<>();
    public int base;

    public int points() {
        double sum = base;
        for (JSONObject q : quizzes.values()) {
            sum += q.optDouble("score", 0);
        }
        for (JSONObject e : exchanges) {
            sum -= Math.abs(e.optInt("points"));
        }
        return (int) sum;
    }

    public int lessonsCompleted() {
        int n = 0;
        for (JSONObject l : lessons.values()) {
            n += l.optBoolean("isCompleted") ? 1 : 0;
        }
        return n;
    }

    /** The GetProgress answer; quizLesson maps each quiz id to its lesson id. */
    JSONObject toJson(Map<Integer, Integer> quizLesson) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject l : lessons.values()) {
            JSONArray qs = new JSONArray();
            for (JSONObject q : quizzes.values()) {
                if (Integer.valueOf(l.getInt("lessonID")).equals(quizLesson.get(q.getInt("quizID")))) {
                    qs.put(q);
                }
            }
            list.put(new JSONObject(l.toString()).put("quizzes", qs));
        }
        return new JSONObject().put("points", points()).put("progress", list);
    }
}
