/*
 * A leaderboard row that can be passed between Android components as a Parcelable. writeToParcel
 * and the Parcel constructor handle id, name, rank, avatar and score in the same order. No boolean
 * is written to the parcel here, so avatar goes in as the int 1 or 0.
 */
package com.zenradex.excel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A leaderboard row; id is the user's id (also names the avatar image).
 */
public class Leaderboard implements Parcelable {
    private int id;
    private String name;
    private int rank;
    private boolean avatar;
    private int score;

    public Leaderboard() {
    }

    protected Leaderboard(Parcel in) {
        id = in.readInt();
        name = in.readString();
        rank = in.readInt();
        // Any non-zero int becomes true, matching the 1 that writeToParcel writes for true.
        avatar = in.readInt() != 0;
        score = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(rank);
        dest.writeInt(avatar ? 1 : 0);
        dest.writeInt(score);
    }

    @Override
    public int describeContents() { return 0; }

    public static final Creator<Leaderboard> CREATOR = new Creator<Leaderboard>() {
        @Override
        public Leaderboard createFromParcel(Parcel in) { return new Leaderboard(in); }

        @Override
        public Leaderboard[] newArray(int size) { return new Leaderboard[size]; }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    /**
     * Reports whether the user has an avatar image; false until setAvatar(true) is called.
     */
    public boolean hasAvatar() {
        return avatar;
    }

    public void setAvatar(boolean avatar) {
        this.avatar = avatar;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
