/*
 * Plain getter-and-setter record of one education entry, pairing the percentage and the passing
 * year each with a 0-or-1 flag.
 */
package com.raldatra.classes;

/**
 * Holds one education entry of a resume, with no checks on its values.
 */
public class EducationQualification {
    private long id;
    private String institute;
    private String qualification;
    private String university;
    /**
     * The flags are 1 when the matching value is given, else 0.
     */
    private int percentage_flag;
    /**
     * Stored as text, so 85.5 stays the string 85.5, and callers must parse it if they need a
     * number.
     */
    private String percentage;
    private int passing_year_flag;
    private String passing_year;
    /**
     * from_year has no flag of its own, unlike passing_year.
     */
    private String from_year;
    /**
     * The class never sorts or compares by priority and only holds the number.
     */
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getUniversity() {
        return university;
    }

    public void setUniversity(String university) {
        this.university = university;
    }

    public int getPercentage_flag() {
        return percentage_flag;
    }

    /**
     * The setters accept any int, so a flag may hold values other than 0 or 1.
     */
    public void setPercentage_flag(int percentage_flag) {
        this.percentage_flag = percentage_flag;
    }

    public String getPercentage() {
        return percentage;
    }

    /**
     * Nothing ties the flag to the value, so a flag of 0 can sit beside a non-empty percentage.
     */
    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public int getPassing_year_flag() {
        return passing_year_flag;
    }

    public void setPassing_year_flag(int passing_year_flag) {
        this.passing_year_flag = passing_year_flag;
    }

    public String getPassing_year() {
        return passing_year;
    }

    public void setPassing_year(String passing_year) {
        this.passing_year = passing_year;
    }

    public String getFrom_year() {
        return from_year;
    }

    public void setFrom_year(String from_year) {
        this.from_year = from_year;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
