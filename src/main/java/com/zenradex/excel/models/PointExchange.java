package com.zenradex.excel.models;

/**
 * Points spent or earned on a quiz (e.g. for a hint or a skip), sent once with the next push.
 */
public class PointExchange {
    private int quizId;
    private int action;
    private int point;
    private boolean pushed;

    public PointExchange(int quizId, int action, int point) {
        this.quizId = quizId;
        this.action = action;
        this.point = point;
    }

    public int getQuizId() {
        return quizId;
    }

    public int getAction() {
        return action;
    }

    public int getPoint() {
        return point;
    }

    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }
}
