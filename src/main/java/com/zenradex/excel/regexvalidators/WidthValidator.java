/*
 * Middle step of the image-tag chain: it reads width=N from each piece, stores N as the image
 * width, then passes the same list to AlignValidator and returns its result.
 */
package com.zenradex.excel.regexvalidators;

import com.zenradex.excel.utils.CustomString;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WidthValidator {

    protected ArrayList<CustomString> listWithWidth;
    protected AlignValidator alignValidator;
    private Matcher matcher;

    private static final String WIDTH_PATTERN = "(width=)\\d+";
    private Pattern pattern;

    public WidthValidator(ArrayList<CustomString> listWithID) {
        pattern = Pattern.compile(WIDTH_PATTERN);
        this.listWithWidth = listWithID;
    }

    public ArrayList<CustomString> validate() {
        for (CustomString customStr: listWithWidth) {
            String stringV = customStr.getText();
            matcher = pattern.matcher(stringV);
            // "width=" is matched anywhere in the piece, so " id=3 width=250 align=1" yields
            // "width=250" and a width of 250; a number beyond int range makes parseInt throw
            // NumberFormatException.
            if (matcher.find()) {
                String substr = matcher.group();
                String pattern = "\\d+";
                Pattern r = Pattern.compile(pattern);

                Matcher m = r.matcher(substr);
                if (m.find())
                {
                    int imgWidth = Integer.parseInt(m.group());
                    customStr.setImageWidth(imgWidth);
                }
            } else {
                customStr.isImage();
            }
        }

        // AlignValidator runs on a list that already carries the ids and widths.
        alignValidator = new AlignValidator(listWithWidth);
        return alignValidator.validate();
    }

}
