package com.zenradex.excel.models;

/**
 * A side menu row. image and selectedImage are drawable ids; image -1 marks the account header
 * (isDivider false) or a divider (isDivider true).
 */
public class MenuItem {
    public String name;
    public int image;
    public int selectedImage;
    public boolean isDivider;

    public MenuItem(String name, int image, int selectedImage, boolean isDivider) {
        this.name = name;
        this.image = image;
        this.selectedImage = selectedImage;
        this.isDivider = isDivider;
    }
}
