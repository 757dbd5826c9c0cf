/*
 * Describes a launch popup with its text and two buttons, each with a label, an action number and
 * a parameter string. It implements Parcelable so it can travel in an Intent or Bundle:
 * writeToParcel writes the seven fields in a fixed order and the Parcel constructor reads them
 * back in that same order. Adding or reordering a field therefore means changing both methods
 * together. CREATOR rebuilds instances through that constructor.
 */
package com.zenradex.excel.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A popup shown at launch. Actions are LaunchPopupAction numbers; an empty button text means no
 * button.
 */
public class LaunchPopup implements Parcelable {
    private String text;
    private String yesText;
    private int yesAction;
    private String yesParam;
    private String noText;
    private int noAction;
    private String noParam;

    /**
     * No-arg constructor for building a popup field by field with the setters.
     */
    public LaunchPopup() {
    }

    protected LaunchPopup(Parcel in) {
        // Reads must follow the exact sequence of writeToParcel (string, string, int, string,
        // string, int, string); a mismatch would shift every later field.
        text = in.readString();
        yesText = in.readString();
        yesAction = in.readInt();
        yesParam = in.readString();
        noText = in.readString();
        noAction = in.readInt();
        noParam = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(text);
        dest.writeString(yesText);
        dest.writeInt(yesAction);
        dest.writeString(yesParam);
        dest.writeString(noText);
        dest.writeInt(noAction);
        dest.writeString(noParam);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() { return 0; }

    public static final Creator<LaunchPopup> CREATOR = new Creator<LaunchPopup>() {
        @Override
        public LaunchPopup createFromParcel(Parcel in) { return new LaunchPopup(in); }

        @Override
        public LaunchPopup[] newArray(int size) { return new LaunchPopup[size]; }
    };

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getYesText() {
        return yesText;
    }

    public void setYesText(String yesText) {
        this.yesText = yesText;
    }

    public int getYesAction() {
        return yesAction;
    }

    public void setYesAction(int yesAction) {
        this.yesAction = yesAction;
    }

    public String getYesParam() {
        return yesParam;
    }

    public void setYesParam(String yesParam) {
        this.yesParam = yesParam;
    }

    public String getNoText() {
        return noText;
    }

    public void setNoText(String noText) {
        this.noText = noText;
    }

    public int getNoAction() {
        return noAction;
    }

    public void setNoAction(int noAction) {
        this.noAction = noAction;
    }

    public String getNoParam() {
        return noParam;
    }

    public void setNoParam(String noParam) {
        this.noParam = noParam;
    }
}
