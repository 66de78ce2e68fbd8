/*
 * A plain mutable bean for one resume skill: an id, a title, a detail text and an int priority,
 * each read and written only through its own getter and setter pair.
 */
package com.raldatra.classes;

/**
 * Holds one skill entry of a resume, with no checks on its values.
 */
public class Skills {
    /**
     * Stays 0 until setId is called, as Java defaults a long field.
     */
    private long id;
    private String skill_title;
    private String skill_detaile;
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSkill_title() {
        return skill_title;
    }

    public void setSkill_title(String skill_title) {
        this.skill_title = skill_title;
    }

    public String getSkill_detaile() {
        return skill_detaile;
    }

    public void setSkill_detaile(String skill_detaile) {
        this.skill_detaile = skill_detaile;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
