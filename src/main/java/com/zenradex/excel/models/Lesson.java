/*
 * Holds one lesson tile with its server fields, app-side display state and an ordered list of
 * quizzes. Quizzes can be appended one by one with addQuiz, replaced as a whole by setQuiz, or
 * cleared with resetQuizzes. resetQuizzes swaps in a fresh empty list rather than clearing the old
 * one, so a list obtained earlier from getAllQuizzes keeps its elements. getQuiz reads by position
 * and throws IndexOutOfBoundsException outside 0..size-1.
 */
package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A lesson tile. type "0" is a lesson, "1" a quiz tile; lessonMode is a LessonMode number. index,
 * the is-flags, percent and videoTime are display state filled by the app, not by the server.
 */
public class Lesson {
    private int id;
    private String name;
    /**
     * type is text, not a number, so it must be compared with equals against "0" or "1".
     */
    private String type;
    private String video;
    private int lessonMode;
    private List<Quiz> quizzes = new ArrayList<>();
    /**
     * index is held as text rather than as an int position.
     */
    private String index;
    private boolean isAllowed;
    private boolean isCurrent;
    private boolean isFinished;
    private boolean isStarted;
    private int percent;
    private String videoTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public int getLessonMode() {
        return lessonMode;
    }

    public void setLessonMode(int lessonMode) {
        this.lessonMode = lessonMode;
    }

    /**
     * Appends to whichever list is current, including the copy made by setQuiz.
     */
    public void addQuiz(Quiz quiz) { quizzes.add(quiz); }

    public List<Quiz> getAllQuizzes() {
        return quizzes;
    }

    public Quiz getQuiz(int index) {
        return quizzes.get(index);
    }

    /** Stores a copy, so a subList view of the caller's list is safe to pass. */
    public void setQuiz(List<Quiz> quizzes) {
        this.quizzes = new ArrayList<>(quizzes);
    }

    public void resetQuizzes() { quizzes = new ArrayList<>(); }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public boolean getIsAllowed() {
        return isAllowed;
    }

    public void setIsAllowed(boolean isAllowed) {
        this.isAllowed = isAllowed;
    }

    public boolean getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public boolean getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public boolean getIsStarted() {
        return isStarted;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }
}
