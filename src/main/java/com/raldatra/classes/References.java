/*
 * Holds one reference contact for a resume: name, designation, organisation, email and phone as
 * strings, plus an id and an integer priority. Each field has a plain getter and setter with no
 * validation, so the phone and email are kept exactly as given and any of them may be null.
 */
package com.raldatra.classes;

public class References {
    private long id;
    /**
     * An int like the priority in Achievements; this class applies no ordering to it.
     */
    private int priority;
    private String refer_name;
    private String refer_designation;
    private String refer_organization;
    private String refer_email;
    private String refer_phone;

    /**
     * Returns null until setRefer_phone has been called.
     */
    public String getRefer_phone() {
        return refer_phone;
    }

    public void setRefer_phone(String refer_phone) {
        this.refer_phone = refer_phone;
    }

    public String getRefer_email() {
        return refer_email;
    }

    public void setRefer_email(String refer_email) {
        this.refer_email = refer_email;
    }

    public String getRefer_organization() {
        return refer_organization;
    }

    public void setRefer_organization(String refer_organization) {
        this.refer_organization = refer_organization;
    }

    public String getRefer_designation() {
        return refer_designation;
    }

    public void setRefer_designation(String refer_designation) {
        this.refer_designation = refer_designation;
    }

    public String getRefer_name() {
        return refer_name;
    }

    public void setRefer_name(String refer_name) {
        this.refer_name = refer_name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
