/*
 * Holds one true/false flag for each of seven optional resume sections: work experience, projects,
 * skills, achievements, hobbies, strengths and references. Each flag is a plain field with a
 * getter and setter, and all start false until they are set.
 */
package com.raldatra.classes;

public class FlagCheckResumeFields {
    /**
     * The underscore in the field name carries into its accessors, which are isWork_experience and
     * setWork_experience.
     */
    private boolean work_experience;
    private boolean projects;
    private boolean skills;
    private boolean achievements;
    private boolean hobby;
    private boolean strength;
    private boolean references;

    public boolean isWork_experience() {
        return work_experience;
    }

    public void setWork_experience(boolean work_experience) {
        this.work_experience = work_experience;
    }

    public boolean isProjects() {
        return projects;
    }

    public void setProjects(boolean projects) {
        this.projects = projects;
    }

    public boolean isSkills() {
        return skills;
    }

    public void setSkills(boolean skills) {
        this.skills = skills;
    }

    public boolean isAchievements() {
        return achievements;
    }

    public void setAchievements(boolean achievements) {
        this.achievements = achievements;
    }

    public boolean isHobby() {
        return hobby;
    }

    public void setHobby(boolean hobby) {
        this.hobby = hobby;
    }

    /**
     * The references accessors come before the strength ones, but each pair reads and writes only
     * its own field.
     */
    public boolean isReferences() {
        return references;
    }

    public void setReferences(boolean references) {
        this.references = references;
    }

    public boolean isStrength() {
        return strength;
    }

    public void setStrength(boolean strength) {
        this.strength = strength;
    }
}
