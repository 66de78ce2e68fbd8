/*
 * Plain holder for one language name with an id and a priority number.
 */
package com.raldatra.classes;

/**
 * Holds one known language of a resume.
 */
public class Languages {
    private long id;
    /**
     * The language is free text and is null until set.
     */
    private String language;
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
