/*
 * Plain getter-and-setter record of one project entry: name, detail, role, duration, team members
 * and a priority number.
 */
package com.raldatra.classes;

/**
 * Holds one project entry of a resume, with no checks on its values.
 */
public class ProjectDescription {
    private long id;
    /**
     * All the text fields are null until they are set.
     */
    private String project_name;
    private String project_detail;
    private String role;
    /**
     * The duration is free text, so a value such as 6 months is stored as written.
     */
    private String project_duration;
    /**
     * Team members are kept as a single string, not as a count or a list.
     */
    private String team_member;
    /**
     * Priority is an int the class only stores, and it never compares or sorts by it.
     */
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getProject_name() {
        return project_name;
    }

    public void setProject_name(String project_name) {
        this.project_name = project_name;
    }

    public String getProject_detail() {
        return project_detail;
    }

    public void setProject_detail(String project_detail) {
        this.project_detail = project_detail;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getProject_duration() {
        return project_duration;
    }

    public void setProject_duration(String project_duration) {
        this.project_duration = project_duration;
    }

    public String getTeam_member() {
        return team_member;
    }

    public void setTeam_member(String team_member) {
        this.team_member = team_member;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
