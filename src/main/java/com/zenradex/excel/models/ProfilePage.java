/*
 * Holds a profile page: name, email, avatar flag, linked services, course and total points, and
 * the achievements list. The two list fields start null and are stored as passed to their setters,
 * so getConnectedServices and getAchievements return null until set, and the caller's list object
 * afterwards.
 */
package com.zenradex.excel.models;

import java.util.List;

/**
 * The GetProfile response; points are course points, totalPoints over all courses.
 */
public class ProfilePage {
    private String name;
    private String email;
    private boolean avatar;
    private List<String> connectedServices;
    private int points;
    /**
     * points and totalPoints are independent ints; nothing here keeps totalPoints at least as
     * large as points.
     */
    private int totalPoints;
    private List<Achievements> achievements;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public List<String> getConnectedServices() {
        return connectedServices;
    }

    public void setConnectedServices(List<String> connectedServices) {
        this.connectedServices = connectedServices;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }

    public List<Achievements> getAchievements() {
        return achievements;
    }

    public void setAchievements(List<Achievements> achievements) {
        this.achievements = achievements;
    }
}
