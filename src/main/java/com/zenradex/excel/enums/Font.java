/*
 * Bundled Roboto typefaces. Each is loaded from the app assets under fonts/roboto when the enum
 * class is initialized and is then returned by getTypeFace.
 */
package com.zenradex.excel.enums;

import android.graphics.Typeface;

import com.zenradex.excel.AppManager;

/**
 * Contains all available fonts in the application
 */
public enum Font {
    /**
     * fonts/roboto font family
     */
    ROBOTO_REGULAR("Roboto-Regular.ttf"),
    ROBOTO_BOLD("Roboto-Bold.ttf"),
    ROBOTO_ITALIC("Roboto-Italic.ttf"),
    ROBOTO_LIGHT("Roboto-Light.ttf"),
    ROBOTO_BOLD_ITALIC("Roboto-BoldItalic.ttf"),
    ROBOTO_LIGHT_ITALIC("Roboto-LightItalic.ttf"),
    ROBOTO__BLACK("Roboto-Black.ttf"),
    ROBOTO_BLACK_ITALICK("Roboto-BlackItalic.ttf"),
    ROBOTO_MEDIUM("Roboto-Medium.ttf"),
    ROBOTO_MEDIUMITALIC("Roboto-MediumItalic.ttf"),
    ROBOTO_THIN("Roboto-Thin.ttf"),
    ROBOTO_THINITALIC("Roboto-ThinItalic.ttf"),

    /**
     * the default font to be applied
     */
    DEFAULT(ROBOTO_REGULAR.assetPath);

    private final String assetPath;
    private final Typeface mTypeface;

    Font(String assetPath) {
        this.assetPath = assetPath;
        // Runs for every constant during enum class initialization, so AppManager's context and
        // assets must be ready before Font is first touched. A missing asset file fails here,
        // which breaks the whole enum. DEFAULT calls it with the regular font's file name.
        mTypeface = Typeface.createFromAsset(AppManager.getContext().getAssets(), "fonts/roboto/" + assetPath);
    }

    public Typeface getTypeFace() {
        return mTypeface;
    }
}
