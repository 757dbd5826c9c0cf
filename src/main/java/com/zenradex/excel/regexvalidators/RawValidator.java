/*
 * Detects the literal [!raw!] marker in a text and returns the part before it, with newlines
 * removed, as the question.
 */
package com.zenradex.excel.regexvalidators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RawValidator {

    private static final String RAW_PATTERN ="(\\[\\!(raw)\\!\\])";
    private Pattern pattern;
    private Matcher matcher;

    public RawValidator() {
        pattern = Pattern.compile(RAW_PATTERN);

    }

    public boolean validate(String text) {
        matcher = pattern.matcher(text);
        if(matcher.find()) {
            return true;
        } else {
            return false;
        }

    }

    public String giveQuestion(String text) {
        // The text is cut at the first "[!" of any kind, so "Q?\n[!raw!]" gives "Q?"; when there
        // is no "[!", the whole text is returned without its newlines.
        String[] parts = text.split("\\[!");
        String question = parts[0];
        if (question.contains("\n")) {
            question = question.replace("\n", "");
        }

        return question;
    }


}
