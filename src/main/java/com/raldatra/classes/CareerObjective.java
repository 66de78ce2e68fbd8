/*
 * Plain holder for a profile's career objective with its id and an integer tag, which the class
 * stores without reading.
 */
package com.raldatra.classes;

/**
 * Holds the career objective text of one profile.
 */
public class CareerObjective {
    /**
     * The numeric fields start at 0 and the text at null until they are set.
     */
    private long id;
    private String career_obj_info;
    private int tag;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCareer_obj_info() {
        return career_obj_info;
    }

    public void setCareer_obj_info(String career_obj_info) {
        this.career_obj_info = career_obj_info;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
