/*
 * Named glossary section with its terms. terms has no initial list, so getTerms returns null until
 * setTerms is called.
 */
package com.zenradex.excel.models;

import java.util.List;

public class Glossary {
    private String name;
    private List<GlossaryTerm> terms;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<GlossaryTerm> getTerms() {
        return terms;
    }

    public void setTerms(List<GlossaryTerm> terms) {
        this.terms = terms;
    }
}
