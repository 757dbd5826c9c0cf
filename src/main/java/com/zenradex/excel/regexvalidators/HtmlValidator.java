/*
 * Detects the literal [!html!] marker in a text and returns the part before it, with newlines
 * removed, as the question.
 */
package com.zenradex.excel.regexvalidators;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlValidator {

    private static final String HTML_PATTERN ="(\\[\\!(html)\\!\\])";
    private Pattern pattern;
    protected Matcher matcher;

    public HtmlValidator() {
        pattern = Pattern.compile(HTML_PATTERN);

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
        // The text is cut at the first "[!html", so "Why?\n[!html!]<b>x</b>" gives "Why?", and
        // text that starts with the marker gives an empty string.
        String[] parts = text.split("\\[!html");
        String question = parts[0];
        if (question.contains("\n")) {
            question = question.replace("\n", "");
        }

        return question;
    }

}
