/*
 * Holds one achievement entry of a resume: a title and detail text, an id and an integer priority,
 * read and written through plain getters and setters with no checks.
 */
package com.raldatra.classes;

public class Achievements {
    private long id;

    private String achievement_title;
    /**
     * Stored exactly as given; this class enforces no ordering or range.
     */
    private int priority;
    private String achievement_detail;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAchievement_title() {
        return achievement_title;
    }

    public void setAchievement_title(String achievement_title) {
        this.achievement_title = achievement_title;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getAchievement_detail() {
        return achievement_detail;
    }

    public void setAchievement_detail(String achievement_detail) {
        this.achievement_detail = achievement_detail;
    }
}
