/*
 * Mutable record of one quiz attempt inside a lesson's progress: the quiz id, attempt count,
 * score, time and whether it was already pushed. Each field is set one by one through its setter,
 * with no checks.
 */
package com.zenradex.excel.models;

/**
 * Progress of one quiz inside a lesson; pushed marks records already sent to the server.
 */
public class Checkpoint {
    private int quizId;
    private int attempt;
    private double score;
    private int time;
    /**
     * pushed starts false, so a new checkpoint counts as not yet sent until setPushed(true) is
     * called.
     */
    private boolean pushed;

    public int getQuizId() {
        return quizId;
    }

    public void setQuizId(int quizId) {
        this.quizId = quizId;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }
}
