package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Question data of a quiz; time is the answer time limit in seconds.
 */
public class QuizDate {
    private String question;
    private int time;
    private List<Answer> answers = new ArrayList<>();

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void addAnswer(Answer answer) { answers.add(answer); }

    public List<Answer> getAnswers() {
        return answers;
    }
}
