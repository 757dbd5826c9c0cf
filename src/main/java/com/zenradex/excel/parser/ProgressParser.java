/*
 * Moves lesson progress between the JSON form used by the server and the Progress model. parse
 * reads points, lessons and each lesson's quizzes from a response and marks them all as pushed.
 * progressParseToJson writes a Progress back in the same shape, and progressPushToJson collects
 * only unpushed lessons, quiz results and point exchanges from the app-wide Progress, marking each
 * pushed as it goes.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.AppManager;
import com.zenradex.excel.models.Checkpoint;
import com.zenradex.excel.models.LessonProgress;
import com.zenradex.excel.models.Progress;
import com.zenradex.excel.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProgressParser implements IParser<Progress> {

    @Override
    public Progress parse(JSONObject jsonObject) {
        // Created outside the try, so a failure still returns a Progress, though only with what
        // was set before the throw.
        Progress progress = new Progress();
        try {
            int points = jsonObject.getInt("points");
            // "progress" is parsed before points are stored, so if it is missing or malformed the
            // returned Progress lacks the points too.
            JSONArray statisticArr = new JSONArray(jsonObject.getString("progress"));
            List<LessonProgress> lessonProgresses = new ArrayList<>();
            progress.setPoints(points);
            for (int i = 0; i < statisticArr.length(); i++) {
                LessonProgress lessonProgress = new LessonProgress();
                JSONObject jsonStatistic = new JSONObject(statisticArr.getString(i));
                lessonProgress.setLessonId(jsonStatistic.getInt("lessonID"));
                lessonProgress.setScore(jsonStatistic.getDouble("score"));
                lessonProgress.setBestScore(jsonStatistic.getDouble("bestScore"));
                lessonProgress.setAttempt(jsonStatistic.getInt("attempt"));
                lessonProgress.setIsStarted(jsonStatistic.getBoolean("isStarted"));
                lessonProgress.setIsCompleted(jsonStatistic.getBoolean("isCompleted"));
                lessonProgress.setCheckpointId(jsonStatistic.getInt("activeQuizID"));
                // Data read from the server is already stored there, so it is flagged pushed so
                // that progressPushToJson will not send it back.
                lessonProgress.setPushed(true);

                // A single bad quiz entry aborts the whole parse, and the lesson list built so far
                // is dropped because setLessonProgresses runs only after the loop.
                JSONArray checkArr = new JSONArray(jsonStatistic.getString("quizzes"));
                for (int j = 0; j < checkArr.length(); j++) {
                    JSONObject checkJs = new JSONObject(checkArr.getString(j));
                    Checkpoint checkpoint = new Checkpoint();
                    checkpoint.setAttempt(checkJs.getInt("attempt"));
                    checkpoint.setQuizId(checkJs.getInt("quizID"));
                    checkpoint.setPushed(true);
                    checkpoint.setScore(checkJs.getDouble("score"));
                    checkpoint.setTime(checkJs.getInt("time"));
                    lessonProgress.addCheckpoint(checkpoint);
                }
                lessonProgresses.add(lessonProgress);
            }
            progress.setLessonProgresses(lessonProgresses);
            return progress;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return progress;
    }

    /**
     * Writes the full progress in the keys parse reads. Pushed flags are not written, and parse
     * sets them all to true when reading the result back.
     */
    public static JSONUtils progressParseToJson(Progress progress) {

        JSONUtils progressJson = new JSONUtils();
        progressJson.put("points", progress.getPoints());

        JSONArray jsonArray = new JSONArray();
        List<LessonProgress> statArr = progress.getAllStatistics();
        for (int i = 0; i < statArr.size(); i++) {
            JSONUtils json = new JSONUtils();
            json.put("lessonID", statArr.get(i).getLessonId());
            json.put("score", statArr.get(i).getScore());
            json.put("bestScore", statArr.get(i).getBestScore());
            json.put("attempt", statArr.get(i).getAttempt());
            json.put("isStarted", statArr.get(i).getIsStarted());
            json.put("isCompleted", statArr.get(i).getIsCompleted());
            json.put("activeQuizID", statArr.get(i).getCheckpointId());

            JSONArray checkArr = new JSONArray();
            for (int j = 0; j < statArr.get(i).getAllCheckpoints().size(); j++) {
                JSONUtils checkJson = new JSONUtils();
                checkJson.put("quizID", statArr.get(i).getCheckpoint(j).getQuizId());
                checkJson.put("score", statArr.get(i).getCheckpoint(j).getScore());
                checkJson.put("time", statArr.get(i).getCheckpoint(j).getTime());
                checkJson.put("attempt", statArr.get(i).getCheckpoint(j).getAttempt());
                checkArr.put(checkJson);
            }
            json.put("quizzes", checkArr);
            jsonArray.put(json);
        }
        // The lesson array is stored as its JSON text, matching parse, which reads "progress" with
        // getString and re-parses it.
        progressJson.put("progress", jsonArray.toString());

        return progressJson;
    }

    /**
     * Builds the upload body from the shared Progress in AppManager, so it reads and changes
     * app-wide state. Items are marked pushed while the body is built, before anything is sent, so
     * a second call straight after returns three empty arrays.
     */
    public static JSONUtils progressPushToJson() {
        JSONArray jsonArray = new JSONArray();
        JSONArray checkpointArray = new JSONArray();
        JSONUtils jsonObject = new JSONUtils();

        // Timestamps carry date, time with milliseconds and a numeric zone offset such as +0000;
        // each record is stamped with the time it is serialized, not the time the progress
        // happened.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        Progress progress = AppManager.getInstance().getProgress();

        for (int i = 0; i < progress.getAllStatistics().size(); i++) {
            LessonProgress lessonProgress = progress.getStatistic(i);
            if (!lessonProgress.isPushed()) {
                JSONUtils JsonLesson = new JSONUtils();
                JsonLesson.put("lessonID", lessonProgress.getLessonId());
                JsonLesson.put("score", lessonProgress.getScore());
                JsonLesson.put("bestScore", lessonProgress.getBestScore());
                JsonLesson.put("attempt", lessonProgress.getAttempt());
                JsonLesson.put("isStarted", lessonProgress.getIsStarted());
                // Unlike progressParseToJson, the lesson record here omits isCompleted.
                JsonLesson.put("activeQuizID", lessonProgress.getCheckpointId());
                JsonLesson.put("progressDate", simpleDateFormat.format(new Date()));
                jsonArray.put(JsonLesson);
                progress.getStatistic(i).setPushed(true);
            }
            // Checkpoints are scanned for every lesson, including already-pushed ones, so a new
            // quiz result is sent even when its lesson has no change.
            for (int j = 0; j < progress.getStatistic(i).getAllCheckpoints().size(); j++) {
                Checkpoint checkpoint = progress.getStatistic(i).getCheckpoint(j);
                if (!checkpoint.isPushed()) {
                    JSONUtils checkpointObj = new JSONUtils();
                    checkpointObj.put("quizID", checkpoint.getQuizId());
                    checkpointObj.put("score", checkpoint.getScore());
                    checkpointObj.put("attempt", checkpoint.getAttempt());
                    checkpointObj.put("time", checkpoint.getTime());
                    checkpointObj.put("progressDate", simpleDateFormat.format(new Date()));
                    checkpointArray.put(checkpointObj);
                    progress.getStatistic(i).getCheckpoint(j).setPushed(true);
                }
            }
        }

        // Exchanges are kept in their own list on Progress and go into their own array, with the
        // same pushed-flag rule as lessons and checkpoints.
        JSONArray exchangeArr = new JSONArray();
        for (int i = 0; i < progress.getAllExchanges().size(); i++) {
            if (!progress.getExchange(i).isPushed()) {
                JSONUtils JsonExchange = new JSONUtils();
                JsonExchange.put("quizID", progress.getExchange(i).getQuizId());
                JsonExchange.put("action", progress.getExchange(i).getAction());
                JsonExchange.put("points", progress.getExchange(i).getPoint());
                JsonExchange.put("exchangeDate", simpleDateFormat.format(new Date()));
                exchangeArr.put(JsonExchange);
                progress.getExchange(i).setPushed(true);
            }
        }
        jsonObject.put("lessonProgress", jsonArray);
        jsonObject.put("quizProgress", checkpointArray);
        jsonObject.put("pointExchanges", exchangeArr);
        return jsonObject;
    }
}
