/*
 * First step of the image-tag chain: it marks each piece that contains id=N as an image and stores
 * N as its id. It then passes the same list to WidthValidator, whose chain ends in AlignValidator,
 * and returns that result.
 */
package com.zenradex.excel.regexvalidators;

import com.zenradex.excel.utils.CustomString;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdValidator {

    protected ArrayList<CustomString> listWithID;
    protected WidthValidator widthValidator;
    protected Matcher matcher;

    private static final String ID_PATTERN = "(id=)\\d+";
    private Pattern pattern;

    public IdValidator(ArrayList<CustomString> resolve) {
        this.listWithID = resolve;
        pattern = Pattern.compile(ID_PATTERN);
    }

    public ArrayList<CustomString> validate() {
        for (CustomString customStr: listWithID) {
            String stringV = customStr.getText();
            matcher = pattern.matcher(stringV);
            // For " id=12 width=300" the match is "id=12" and the id becomes 12; pieces without
            // id= are not marked as images here.
            if (matcher.find()) {
                String substr = matcher.group();
                String pattern = "\\d+";
                Pattern r = Pattern.compile(pattern);

                Matcher m = r.matcher(substr);
                if (m.find())
                {
                    int id = Integer.parseInt(m.group());
                    customStr.setIsImage(true);
                    customStr.setID(id);
                }
            }
        }

        widthValidator = new WidthValidator(listWithID);
        return widthValidator.validate();
    }
}
