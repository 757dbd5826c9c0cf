package com.zenradex.excel.models;

/**
 * A tile of modules; size 0 is a half-width tile, any other size a full-width one.
 */
public class Group {
    private int groupID;
    private String name;
    private String color;
    private int size;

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
