/*
 * A plain mutable bean for one job on a resume; each field is set and read through its own getter
 * and setter, and the class never reads one field to decide another.
 */
package com.raldatra.classes;

/**
 * Holds one work experience entry of a resume, with no checks on its values.
 */
public class WorkExperience {
    private long id;
    private String company_name;
    private String job_title;
    private String job_description;
    /**
     * 1 while the job is current, then to_year is not used; else 0.
     */
    private int still_work__flag;
    /**
     * Both years are kept as Strings, so nothing here parses them or checks that from_year comes
     * before to_year.
     */
    private String from_year;
    private String to_year;
    /**
     * Defaults to 0, like id and the flag, until a setter assigns it.
     */
    private int priority;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getJob_title() {
        return job_title;
    }

    public void setJob_title(String job_title) {
        this.job_title = job_title;
    }

    public String getJob_description() {
        return job_description;
    }

    public void setJob_description(String job_description) {
        this.job_description = job_description;
    }

    public int getStill_work__flag() {
        return still_work__flag;
    }

    /**
     * Takes any int; a value other than 1 or 0 is stored as given.
     */
    public void setStill_work__flag(int still_work__flag) {
        this.still_work__flag = still_work__flag;
    }

    public String getFrom_year() {
        return from_year;
    }

    public void setFrom_year(String from_year) {
        this.from_year = from_year;
    }

    public String getTo_year() {
        return to_year;
    }

    public void setTo_year(String to_year) {
        this.to_year = to_year;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
