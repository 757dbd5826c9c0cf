/*
 * One glossary entry: the term, its explanatory text and a pattern string, each set and read
 * through plain accessors.
 */
package com.zenradex.excel.models;

public class GlossaryTerm {
    private String term;
    private String text;
    /**
     * pattern is stored as given; nothing here compiles or checks it.
     */
    private String pattern;

    public String getTerm() {
        return term;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
