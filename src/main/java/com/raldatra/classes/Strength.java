package com.raldatra.classes;

/**
 * Holds one strength entry of a resume. It has no priority.
 */
public class Strength {
    private long id;
    private String strength;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStrength() {
        return strength;
    }

    public void setStrength(String strength) {
        this.strength = strength;
    }
}
