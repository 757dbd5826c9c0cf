/*
 * Flat row model for a glossary list, filled only through setters; isSection decides whether name
 * or the term fields apply to the row.
 */
package com.zenradex.excel.models;

/**
 * A row of the glossary list: a section header (name) or a term (term, text, pattern).
 */
public class GlossaryItem {
    private String name;
    /**
     * isSection defaults to false, so a row counts as a term unless setIsSection(true) is called.
     */
    private boolean isSection;
    private String term;
    private String text;
    private String pattern;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean getIsSection() {
        return isSection;
    }

    public void setIsSection(boolean isSection) {
        this.isSection = isSection;
    }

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

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
