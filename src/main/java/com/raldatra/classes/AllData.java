/*
 * Gathers every section of one resume into a single object. Most sections are lists: work
 * experience, projects, skills, achievements, hobbies, strengths, education, languages and
 * references. Contact information, career objective and declaration are single objects. Each field
 * has a plain getter and setter that store and return the reference itself without copying, so
 * callers share the same list instances. No field is initialised, so each getter returns null
 * until its setter has been called.
 */
package com.raldatra.classes;

import java.util.ArrayList;

public class AllData {
    /**
     * Null and an empty list are different values here, and nothing in this class turns one into
     * the other.
     */
    private ArrayList<WorkExperience> arrWorkExperience;
    private ArrayList<ProjectDescription> arrProjectDescription;
    private ArrayList<Skills> arrSkillData;
    private ArrayList<Achievements> arrAchievementsData;
    private ArrayList<Hobby> arrHobbyData;
    private ArrayList<Strength> arrStrengthData;
    private ArrayList<EducationQualification> arrEducationQualification;
    /**
     * A single object rather than a list, so this class holds at most one contact record per
     * resume.
     */
    private ContactInformation contactInformation;
    private ArrayList<Languages> arrLanguageData;
    /**
     * Holds References entries, each of which carries its own priority.
     */
    private ArrayList<References> arrReference;
    private CareerObjective careerObjective;
    private Declaration declaration;

    public ContactInformation getContactInformation() {
        return contactInformation;
    }

    public void setContactInformation(ContactInformation contactInformation) {
        this.contactInformation = contactInformation;
    }

    public ArrayList<EducationQualification> getArrEducationQualification() {
        return arrEducationQualification;
    }

    /**
     * Stores the caller's list reference, so later edits made through that list also show up here.
     */
    public void setArrEducationQualification(ArrayList<EducationQualification> arrEducationQualification) {
        this.arrEducationQualification = arrEducationQualification;
    }

    public CareerObjective getCareerObjective() {
        return careerObjective;
    }

    public void setCareerObjective(CareerObjective careerObjective) {
        this.careerObjective = careerObjective;
    }

    public ArrayList<WorkExperience> getArrWorkExperience() {
        return arrWorkExperience;
    }

    public void setArrWorkExperience(ArrayList<WorkExperience> arrWorkExperience) {
        this.arrWorkExperience = arrWorkExperience;
    }

    public ArrayList<ProjectDescription> getArrProjectDescription() {
        return arrProjectDescription;
    }

    public void setArrProjectDescription(ArrayList<ProjectDescription> arrProjectDescription) {
        this.arrProjectDescription = arrProjectDescription;
    }

    public ArrayList<Skills> getArrSkillData() {
        return arrSkillData;
    }

    public void setArrSkillData(ArrayList<Skills> arrSkillData) {
        this.arrSkillData = arrSkillData;
    }

    public ArrayList<Achievements> getArrAchievementsData() {
        return arrAchievementsData;
    }

    public void setArrAchievementsData(ArrayList<Achievements> arrAchievementsData) {
        this.arrAchievementsData = arrAchievementsData;
    }

    public ArrayList<Hobby> getArrHobbyData() {
        return arrHobbyData;
    }

    public void setArrHobbyData(ArrayList<Hobby> arrHobbyData) {
        this.arrHobbyData = arrHobbyData;
    }

    public ArrayList<Languages> getArrLanguageData() {
        return arrLanguageData;
    }

    public void setArrLanguageData(ArrayList<Languages> arrLanguageData) {
        this.arrLanguageData = arrLanguageData;
    }

    public ArrayList<References> getArrReference() {
        return arrReference;
    }

    public void setArrReference(ArrayList<References> arrReference) {
        this.arrReference = arrReference;
    }

    public Declaration getDeclaration() {
        return declaration;
    }

    public void setDeclaration(Declaration declaration) {
        this.declaration = declaration;
    }

    /**
     * Returns the stored reference, which is null if setArrStrengthData was never called.
     */
    public ArrayList<Strength> getArrStrengthData() {
        return arrStrengthData;
    }

    public void setArrStrengthData(ArrayList<Strength> arrStrengthData) {
        this.arrStrengthData = arrStrengthData;
    }
}
