/*
 * A plain holder for a user's id, email, name and an avatar flag, with a getter and setter for
 * each; ImageUtils builds the avatar URL from the id and downloads it only when the flag is set.
 */
package com.zenradex.excel.models;

public class User {
    private int userID;
    private String email;
    private String name;
    /**
     * Only says whether an avatar exists; the picture itself is looked up by userID.
     */
    private boolean avatar;

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean hasAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }
}
