package com.zenradex.excel.models;

import java.util.List;

/**
 * The PushProgress response: ids the server accepted, the user's total points and new
 * achievements. achievements stays null when parsing stopped before it.
 */
public class PopupAchievementObject {
    private int[] lessons;
    private int[] quizzes;
    private int[] exchanges;
    private int points;
    private boolean userAffected;
    private List<PopupAchievement> achievements;

    public void setLessons(int[] lessons) {
        this.lessons = lessons;
    }

    public void setQuizzes(int[] quizzes) {
        this.quizzes = quizzes;
    }

    public void setExchanges(int[] exchanges) {
        this.exchanges = exchanges;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setUserAffected(boolean userAffected) {
        this.userAffected = userAffected;
    }

    public List<PopupAchievement> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<PopupAchievement> achievements) {
        this.achievements = achievements;
    }
}
