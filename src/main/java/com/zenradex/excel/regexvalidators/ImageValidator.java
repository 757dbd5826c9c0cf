/*
 * Detects [img id=N width=N align=N /] tags, where width and align are optional, and splits a line
 * into image and text pieces. The Id, Width and Align validators then annotate those pieces in
 * turn.
 */
package com.zenradex.excel.regexvalidators;

import com.zenradex.excel.utils.CustomString;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageValidator {

    protected IdValidator idValidator;
    protected Matcher matcherIMG;

    private static final String IMAGE_PATTERN ="(\\[(img)\\s*(id=)\\d+\\s*((width=)\\d+)?\\s*((align=)\\d+)?\\s*\\/\\])";
    private Pattern patternIMG;

    public ArrayList<CustomString> arrayList;

    public ImageValidator() {
        patternIMG = Pattern.compile(IMAGE_PATTERN);
    }

    public boolean validate(String text) {
        matcherIMG = patternIMG.matcher(text);
        if (matcherIMG.find()) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<CustomString> splittingTheLine(String text) {
        arrayList = new ArrayList<>();

        String closeOpenRegex = "\\/\\]\\s*\\[img";
        String openTag = "[img";
        String openRegex = "\\[img";
        String closeTag = "/]";
        String closeRegex = "\\/\\]";
        // For "[img id=3/][img id=4/]" the first replace gives "[img id=3[img id=4/]", the second
        // gives "/] id=3/] id=4/]", and the split yields "", " id=3" and " id=4"; any text outside
        // a tag becomes its own piece.
        String joined = text.replaceAll(closeOpenRegex, openTag);
        String closesOnly = joined.replaceAll(openRegex, closeTag);
        String[] parts = closesOnly.split(closeRegex);

        for (String s: parts) {
            // Drops the empty piece that split leaves when the text begins with a tag.
            if (s.length() > 0) {
                CustomString customStr = new CustomString(s);
                arrayList.add(customStr);
            }
        }

        idValidator = new IdValidator(arrayList);
        return idValidator.validate();
    }
}
