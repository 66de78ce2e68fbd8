/*
 * Plain holder for one hobby text with an id and a priority number.
 */
package com.raldatra.classes;

/**
 * Holds one hobby entry of a resume.
 */
public class Hobby {
    private long id;
    private String hobby;
    /**
     * Priority is only stored here, and nothing in this class orders by it.
     */
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
