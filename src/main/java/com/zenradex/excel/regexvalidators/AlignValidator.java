/*
 * Last step of the image-tag chain: it scans each piece of text for an align=N setting, stores N
 * on that piece, and returns the same list it was given.
 */
package com.zenradex.excel.regexvalidators;

import com.zenradex.excel.utils.CustomString;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlignValidator {

    protected ArrayList<CustomString> listWithAlign;
    protected Matcher matcher;

    private static final String ALIGN_PATTERN = "((align=)\\d+)";
    private Pattern pattern;

    public AlignValidator(ArrayList<CustomString> listWithWidth) {
        this.listWithAlign = listWithWidth;
        pattern = Pattern.compile(ALIGN_PATTERN);
    }

    public ArrayList<CustomString> validate() {
        for (CustomString customStr: listWithAlign) {
            String stringV = customStr.getText();
            matcher = pattern.matcher(stringV);
            // find() searches anywhere in the text, so " id=3 align=2" yields "align=2", and the
            // second pattern then takes the digits 2 from it.
            if (matcher.find()) {
                String substr = matcher.group();
                String pattern = "\\d+";
                Pattern r = Pattern.compile(pattern);

                Matcher m = r.matcher(substr);
                if (m.find())
                {
                    // A digit run too long for an int makes parseInt throw NumberFormatException,
                    // which escapes validate.
                    int alignVal = Integer.parseInt(m.group());
                    customStr.setAlign(alignVal);
                }
            } else {
                customStr.isImage();
            }
        }

        return listWithAlign;
    }

}
