/*
 * Mutable progress record for one lesson: current and best score, attempt count, start and
 * completion flags, the active checkpoint id, a pushed flag and the per-quiz checkpoints.
 * Checkpoints are appended with addCheckpoint and read either as the live list from
 * getAllCheckpoints or by position with getCheckpoint, which throws IndexOutOfBoundsException for
 * an index outside 0..size-1. Nothing here links score and bestScore, so callers must update
 * bestScore themselves.
 */
package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Progress of one lesson; checkpointId is the active quiz id, pushed marks records already sent.
 */
public class LessonProgress {
    private int lessonId;
    private double score;
    private double bestScore;
    private int attempt;
    private boolean isStarted;
    private boolean isCompleted;
    /**
     * checkpointId stays 0 until setCheckpointId is called.
     */
    private int checkpointId;
    /**
     * pushed starts false, so a new record counts as unsent until setPushed(true) is called.
     */
    private boolean pushed;
    private List<Checkpoint> checkpoints = new ArrayList<>();

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getBestScore() {
        return bestScore;
    }

    public void setBestScore(double bestScore) {
        this.bestScore = bestScore;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public boolean getIsStarted() {
        return isStarted;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    public boolean getIsCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public int getCheckpointId() {
        return checkpointId;
    }

    public void setCheckpointId(int checkpointId) {
        this.checkpointId = checkpointId;
    }

    public boolean isPushed() {
        return pushed;
    }

    public void setPushed(boolean pushed) {
        this.pushed = pushed;
    }

    public void addCheckpoint(Checkpoint checkpoint) { checkpoints.add(checkpoint); }

    public List<Checkpoint> getAllCheckpoints() {
        return checkpoints;
    }

    public Checkpoint getCheckpoint(int index) {
        return checkpoints.get(index);
    }
}
