/*
 * Holds one piece of text together with layout attributes: a position index, an image flag, an id,
 * an image width and an alignment value. It is a plain mutable holder. The constructor sets only
 * the text, so the other fields stay zero or false until their setters are called.
 */
package com.zenradex.excel.utils;

public class CustomString{
    private String text;
    private int index;
    private boolean isImage;
    private int ID;
    private int ImageWidth;
    private int align;
    public CustomString(String body){
        setText(body);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isImage() {
        return isImage;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getImageWidth() {
        return ImageWidth;
    }

    public void setImageWidth(int width) {
        this.ImageWidth = width;
    }

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }
}
