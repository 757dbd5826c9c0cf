package com.zenradex.excel.parser.textversion;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;

import com.zenradex.excel.enums.vtenums.PointFormatType;
import com.zenradex.excel.filters.TextFormatFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a quiz's tagged text content into the views of its text version.
 */
public class VTParser {

    protected Activity activity;
    protected Context context;
    protected LayoutInflater inflater;
    protected String textContent;
    protected String textContentAfterFormatting;
    protected List<TextFormatFilter> filtersArray = new ArrayList<>();
    protected VTParserState parserState;
    protected String part = "";
    protected SpannableStringBuilder builder = new SpannableStringBuilder();

    public VTParser(Activity activity, Context context, String text, LayoutInflater inflater) {
        this.activity = activity;
        this.context = context;
        this.textContent = text;
        this.inflater = inflater;
    }

    protected void parse() {
        textContentAfterFormatting = textContent;
    }

    protected void insert(PointFormatType type) {
    }

    protected void getImageProperties(String tag) {
    }

    public static View getContentView() {
        return null;
    }

    public void checkForDismissGlossaryPopup() {
    }
}
