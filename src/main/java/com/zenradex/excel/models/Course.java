/*
 * Holds one course: its name, id, version, glossary flag, tile groups, glossaries and an ordered
 * list of modules. Modules are appended with addModule and read by position with getModule, which
 * uses List.get and so throws IndexOutOfBoundsException for an index outside 0..size-1. The list
 * getters return the stored lists themselves, so changes made through them alter the course.
 */
package com.zenradex.excel.models;

import java.util.ArrayList;
import java.util.List;

public class Course {
    private String name;
    private int id;
    private int version;
    private boolean isGlossaryEnabled;
    private List<Group> groups = new ArrayList<>();
    private List<Glossary> glossary = new ArrayList<>();
    private List<Module> modules = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public List<Glossary> getGlossary() {
        return glossary;
    }

    /**
     * Stores the list in the glossary field that getGlossary reads; null is stored as given.
     */
    public void setGlossaries(List<Glossary> glossary) {
        this.glossary = glossary;
    }

    public boolean isGlossaryEnabled() {
        return isGlossaryEnabled;
    }

    public void setIsGlossaryEnabled(boolean isGlossaryEnabled) {
        this.isGlossaryEnabled = isGlossaryEnabled;
    }

    /**
     * Appends to whichever list is current, including one passed earlier to setModules.
     */
    public void addModule(Module module) { modules.add(module); }

    public List<Module> getAllModules() {
        return modules;
    }

    public Module getModule(int index) {
        return modules.get(index);
    }

    /**
     * Replaces the module list (GroupActivity narrows it to one group). Null is stored as given.
     */
    public void setModules(ArrayList<Module> modules) {
        this.modules = modules;
    }
}
