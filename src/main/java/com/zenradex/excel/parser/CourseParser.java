/*
 * Turns the course JSON from the API into a Course tree: groups, glossaries with their terms, and
 * modules holding lessons, whose quizzes hold answers. Empty input yields null. Otherwise the
 * Course is created before parsing starts, so a JSONException midway returns a partly filled
 * course rather than null. The course's glossary flag is also derived here from lesson modes.
 * Nested values are stringified and parsed again, which accepts both real nested JSON and strings
 * containing JSON text.
 */
package com.zenradex.excel.parser;

import com.zenradex.excel.enums.LessonMode;
import com.zenradex.excel.models.Answer;
import com.zenradex.excel.models.Course;
import com.zenradex.excel.models.Glossary;
import com.zenradex.excel.models.GlossaryTerm;
import com.zenradex.excel.models.Group;
import com.zenradex.excel.models.Lesson;
import com.zenradex.excel.models.Quiz;
import com.zenradex.excel.models.QuizDate;
import com.zenradex.excel.models.VideoD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides parsing for {@link Course}s from {@link JSONObject}.
 */

public class CourseParser implements IParser<Course> {

    /**
     * Parses {@code jsonObject} to new {@link Course} instance.
     *
     * @param jsonObject {@link JSONObject} with data
     * @return the parsed {@link Course}
     *
     */
    @Override
    public Course parse(JSONObject jsonObject) {

        // Stays null only when the input object has no keys at all.
        Course course = null;
        JSONObject jsonData;

        try {
            if (jsonObject.length() != 0) {
                course = new Course();
                // The payload is expected under a "course" key; a missing key throws and the
                // course is returned empty.
                jsonData = new JSONObject(jsonObject.get("course").toString());

                JSONArray JSONGroups = new JSONArray(jsonData.get("groups").toString());
                // An empty groups array skips setGroups, so the course keeps whatever default it
                // has instead of an empty list.
                if (JSONGroups.length() != 0) {
                    List<Group> groups = new ArrayList<>();
                    for (int i = 0; i < JSONGroups.length(); i++) {
                        JSONObject currentGroup = new JSONObject(JSONGroups.getJSONObject(i).toString());
                        Group group = new Group();
                        group.setGroupID(currentGroup.getInt("id"));
                        group.setName(currentGroup.getString("name"));
                        group.setColor(currentGroup.getString("color"));
                        group.setSize(currentGroup.getInt("size"));
                        groups.add(group);
                    }
                    course.setGroups(groups);
                }

                // An empty glossary array likewise leaves the glossaries unset.
                JSONArray glossaries = new JSONArray(jsonData.get("glossary").toString());
                if (glossaries.length() != 0) {
                    List<Glossary> glossaryList = new ArrayList<>();
                    for (int i = 0; i < glossaries.length(); i++) {
                        JSONObject currentGlossary = new JSONObject(glossaries.getJSONObject(i).toString());
                        Glossary glossary = new Glossary();
                        glossary.setName(currentGlossary.getString("name"));
                        // Every glossary gets a terms list, which may be empty.
                        JSONArray terms = new JSONArray(currentGlossary.get("terms").toString());
                        List<GlossaryTerm> termsList = new ArrayList<>();
                        for (int j = 0; j < terms.length(); j++) {
                            JSONObject currentTerm = new JSONObject(terms.getJSONObject(j).toString());
                            GlossaryTerm term = new GlossaryTerm();
                            term.setTerm(currentTerm.getString("term"));
                            term.setText(currentTerm.getString("text"));
                            term.setPattern(currentTerm.getString("pattern"));
                            termsList.add(term);

                        }
                        glossary.setTerms(termsList);
                        glossaryList.add(glossary);
                    }
                    course.setGlossaries(glossaryList);
                }
                // Read through toString, so a non-string name is accepted; a JSON null becomes the
                // text "null".
                course.setName(jsonData.get("name").toString());
                course.setId(jsonData.getInt("id"));
                course.setVersion(jsonData.getInt("version"));
                JSONArray modules = new JSONArray(jsonData.get("modules").toString());
                int modulesCount = modules.length();
                for (int i = 0; i < modulesCount; i++) {
                    JSONObject moduleCurrent = new JSONObject(modules.getJSONObject(i).toString());
                    com.zenradex.excel.models.Module moduleNew = new com.zenradex.excel.models.Module();

                    moduleNew.setId(moduleCurrent.getInt("id"));

                    // A JSON null groupID maps to -1, while a missing key makes get throw and ends
                    // parsing.
                    int groupID = moduleCurrent.get("groupID") != JSONObject.NULL ? moduleCurrent.getInt("groupID") : -1;
                    moduleNew.setGroupID(groupID);

                    moduleNew.setName(moduleCurrent.getString("name"));
                    moduleNew.setHintPrice(moduleCurrent.getInt("hintPrice"));
                    moduleNew.setSkipPrice(moduleCurrent.getInt("skipPrice"));
                    moduleNew.setAlignment(moduleCurrent.getInt("alignment"));
                    moduleNew.setAllowShortcut(moduleCurrent.getBoolean("allowShortcut"));
                    JSONArray lessons = new JSONArray(moduleCurrent.get("lessons").toString());
                    int lessonsCount = lessons.length();

                    for (int j = 0; j < lessonsCount; j++) {
                        JSONObject lessonCurrent = new JSONObject(lessons.getJSONObject(j).toString());
                        Lesson lesson = new Lesson();
                        lesson.setId(lessonCurrent.getInt("id"));
                        lesson.setName(lessonCurrent.getString("name"));
                        lesson.setType(lessonCurrent.getString("type"));
                        lesson.setVideo(lessonCurrent.getString("videoID"));
                        // An absent or non-numeric mode falls back to VIDEO.
                        int mode = lessonCurrent.optInt("mode", LessonMode.VIDEO.getNumericType());
                        lesson.setLessonMode(mode);

                        // Any lesson whose mode is neither NONE nor VIDEO turns glossary support
                        // on for the whole course; nothing here turns it off again.
                        if (mode != LessonMode.NONE.getNumericType() && mode != LessonMode.VIDEO.getNumericType()) {
                            course.setIsGlossaryEnabled(true);
                        }

                        JSONArray quizzes = new JSONArray(lessonCurrent.getString("quizzes"));
                        for (int k = 0; k < quizzes.length(); k++) {
                            JSONObject quizCurrent = new JSONObject(quizzes.getJSONObject(k).toString());
                            Quiz quiz = new Quiz();
                            quiz.setId(quizCurrent.getInt("id"));
                            quiz.setLinkedVideoId(quizCurrent.getString("linkedVideoID"));
                            quiz.setType(quizCurrent.getString("type"));
                            quiz.setHint(quizCurrent.getString("hint"));
                            quiz.setVideo(new VideoD(quizCurrent.getString("videoStart"), quizCurrent.getString("videoEnd")));
                            quiz.setTextContent(quizCurrent.getString("textContent"));

                            QuizDate quizDate = new QuizDate();
                            quizDate.setQuestion(quizCurrent.getString("question"));

                            // Null and zero times both fall back to 20. For example, "time": null
                            // or 0 gives 20, while "time": 45 gives 45. The string form is
                            // compared, so a quoted "0" also gives 20.
                            if (!quizCurrent.getString("time").equals("null") && !quizCurrent.getString("time").equals("0")) {
                                // getInt accepts numeric strings; a non-numeric value throws and
                                // abandons the rest of the course.
                                quizDate.setTime(quizCurrent.getInt("time"));
                            } else {
                                quizDate.setTime(20);
                            }

                            JSONArray answers = new JSONArray(quizCurrent.getString("answers"));
                            for (int z = 0; z < answers.length(); z++) {
                                JSONObject objectAnswer = new JSONObject(answers.getJSONObject(z).toString());
                                // An answer is built from its text, its correctness flag and its
                                // properties string, all three required.
                                Answer answer = new Answer(objectAnswer.getString("text"),
                                        objectAnswer.getBoolean("isCorrect"),
                                        objectAnswer.getString("properties")
                                );
                                quizDate.addAnswer(answer);
                            }
                            quiz.setDate(quizDate);
                            // Quizzes, lessons and modules are appended in JSON array order, so
                            // that order is kept in the model.
                            lesson.addQuiz(quiz);
                        }
                        moduleNew.addLesson(lesson);
                    }
                    course.addModule(moduleNew);
                }
            }
        } catch (JSONException e) {
            try {
                // On a parse failure, the raw input is handed to ErrorParseListener with a
                // callback that does nothing. The partly built course is still returned below.
                new ErrorParseListener(jsonObject, new IParserError() {
                    @Override
                    public void onParseError(JSONObject jsonObject) throws JSONException {
                        return;
                    }
                });
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return course;
    }



}
