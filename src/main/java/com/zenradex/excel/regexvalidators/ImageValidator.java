package com.zenradex.excel.regexvalidators;

import com.zenradex.excel.utils.CustomString;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageValidator {

    protected IdValidator idValidator;
    protected Matcher matcherIMG;

    /**
     * Matches one "[img id=N /]" tag. Width and align are optional, but they must appear in that
     * order after the id.
     */
    private static final String IMAGE_PATTERN ="(\\[(img)\\s*(id=)\\d+\\s*((width=)\\d+)?\\s*((align=)\\d+)?\\s*\\/\\])";
    private Pattern patternIMG;

    public ArrayList<CustomString> arrayList;

    public ImageValidator() {
        patternIMG = Pattern.compile(IMAGE_PATTERN);
    }

    public boolean validate(String th) {
        matcherIMG = patternIMG.matcher(th);
        if (matcherIMG.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: "[img id=1/] [img id=2/]" becomes "[img id=1[img id=2/]", then "/] id=1/] id=2/]",
     * and then splits into "", " id=1" and " id=2".
     */
    public ArrayList<CustomString> splittingTheLine(String th) {
        arrayList = new ArrayList<>();

        String regex1 = "\\/\\]\\s*\\[img";
        String regex2 = "[img";
        String regex3 = "\\[img";
        String regex4 = "/]";
        String regex5 = "\\/\\]";
        String oneLine = th.replaceAll(regex1, regex2);
        String twoLine = oneLine.replaceAll(regex3, regex4);
        String[] str1 = twoLine.split(regex5);

        for (String s: str1) {
            // The split leaves an empty leading piece. Dropping empty pieces keeps only tag bodies
            // and any plain text found between tags.
            if (s.length() > 0) {
                CustomString customStr = new CustomString(s);
                arrayList.add(customStr);
            }
        }

        idValidator = new IdValidator(arrayList);
        return idValidator.validate();
    }
}
