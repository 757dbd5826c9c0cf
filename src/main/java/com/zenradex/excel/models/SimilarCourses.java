package com.zenradex.excel.models;

/**
 * Another course offered in the store; iconUrl is a full image URL.
 */
public class SimilarCourses {
    private String storeID;
    private int size;
    private String iconUrl;

    public String getStoreID() {
        return storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
