package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's progress: total points, one record per lesson and the point exchanges (hint, skip)
 * to send with the next push.
 */
public class Progress {
    private int points;
    private List<LessonProgress> statistics = new ArrayList<>();
    private List<PointExchange> exchanges = new ArrayList<>();

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setLessonProgresses(List<LessonProgress> statistics) {
        this.statistics = statistics;
    }

    /** The list itself, not a copy; callers add to it. */
    public List<LessonProgress> getAllStatistics() {
        return statistics;
    }

    public LessonProgress getStatistic(int index) {
        return statistics.get(index);
    }

    public void addExchange(PointExchange exchange) { exchanges.add(exchange); }

    public List<PointExchange> getAllExchanges() {
        return exchanges;
    }

    public PointExchange getExchange(int index) {
        return exchanges.get(index);
    }
}
