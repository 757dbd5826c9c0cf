package com.zenradex.excel.models;

/**
 * One answer of a quiz. What properties holds depends on the quiz type (e.g. the place number for
 * drag-onto-place quizzes).
 */
public class Answer {
    private String text;
    private boolean isCorrect;
    private String properties;

    public Answer(String text, boolean isCorrect, String properties) {
        this.text = text;
        this.isCorrect = isCorrect;
        this.properties = properties;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public String getProperties() {
        return properties;
    }
}
