/*
 * Holds one course module: ids, name, hint and skip prices, layout alignment, shortcut and
 * completion flags, and the ordered lessons. Lessons are appended with addLesson and read as the
 * live list or by position with getLesson, which throws IndexOutOfBoundsException outside
 * 0..size-1. No setter checks its value, so the groupID -1 and alignment codes are kept only by
 * callers.
 */
package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

/**
 * A course module. groupID is -1 when the module belongs to no group; alignment 0 pairs modules,
 * 1/2/3 centre/left/right. completed is computed from progress by the app.
 */
public class Module {
    private int id;
    private int groupID;
    private String name;
    /**
     * hintPrice and skipPrice are plain ints that stay 0 until set.
     */
    private int hintPrice;
    private int skipPrice;
    private int alignment;
    private boolean allowShortcut;
    /**
     * completed defaults to false and changes only through setCompleted.
     */
    private boolean completed;
    private List<Lesson> lessons = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHintPrice() {
        return hintPrice;
    }

    public void setHintPrice(int hintPrice) {
        this.hintPrice = hintPrice;
    }

    public int getSkipPrice() {
        return skipPrice;
    }

    public void setSkipPrice(int skipPrice) {
        this.skipPrice = skipPrice;
    }

    public int getAlignment() {
        return alignment;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public boolean isAllowShortcut() {
        return allowShortcut;
    }

    public void setAllowShortcut(boolean allowShortcut) {
        this.allowShortcut = allowShortcut;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void addLesson(Lesson lesson) { lessons.add(lesson); }

    public List<Lesson> getAllLessons() {
        return lessons;
    }

    public Lesson getLesson(int index) {
        return lessons.get(index);
    }
}
