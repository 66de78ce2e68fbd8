/*
 * Plain getter-and-setter record of one profile's contact details, picture, signature and ad flag.
 * It does no checking or conversion, so any string may be stored in any field.
 */
package com.raldatra.classes;

/**
 * Holds the contact details of one profile. In the profile list it also carries the profile id
 * and name.
 */
public class ContactInformation {
    /**
     * Starts at 0 until setId is called.
     */
    private long id;
    /**
     * Text fields start as "" so a fresh record can be checked with equals and length.
     */
    private String name = "";
    private String phone = "";
    private String email = "";
    private String address = "";
    private String pincode = "";
    private String city = "";
    private String state = "";
    private String country = "";
    /**
     * 0 is male, 1 is female.
     */
    private int gender;
    private String religion = "";
    private String linkedinlink = "";
    private String websitelink = "";
    /**
     * One of Const.arrMaritalStatus.
     */
    private String maritalStatus = "";
    private String dob = "";
    private String picture = "";
    private String signature = "";
    /**
     * Marks a list row that stands for an ad; false for every profile.
     */
    private boolean flagNativeAd;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Phone, pincode and similar numeric-looking values are stored as strings, so leading zeros
     * survive and nothing is validated.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Any int is accepted, and a new record has gender 0, the value the field comment gives for
     * male.
     */
    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getLinkedinlink() {
        return linkedinlink;
    }

    public void setLinkedinlink(String linkedinlink) {
        this.linkedinlink = linkedinlink;
    }

    public String getWebsitelink() {
        return websitelink;
    }

    public void setWebsitelink(String websitelink) {
        this.websitelink = websitelink;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    /**
     * The value is not checked against Const.arrMaritalStatus here.
     */
    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public String getDob() {
        return dob;
    }

    /**
     * The date of birth is kept as free text, and no format is enforced.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPicture() {
        return picture;
    }

    /**
     * Picture and signature start as empty strings, and this class never opens or checks what they
     * hold.
     */
    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Nothing in this class assigns flagNativeAd, so this returns Java's default false.
     */
    public boolean isFlagNativeAd() {
        return flagNativeAd;
    }
}
