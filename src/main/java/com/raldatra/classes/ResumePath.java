package com.raldatra.classes;

/**
 * Holds the name and full path of one saved resume PDF.
 */
public class ResumePath {
    private String name;
    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
