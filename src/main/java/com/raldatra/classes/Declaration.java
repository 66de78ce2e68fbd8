/*
 * Plain holder for a profile's declaration text, date and place.
 */
package com.raldatra.classes;

/**
 * Holds the declaration text of one profile with its date and place.
 */
public class Declaration {
    /**
     * Unlike ContactInformation, the text fields start as null, not empty, so calling equals on a
     * fresh field throws NullPointerException.
     */
    private long id;
    private String declaration;
    private String date;
    private String place;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeclaration() {
        return declaration;
    }

    public void setDeclaration(String declaration) {
        this.declaration = declaration;
    }

    public String getDate() {
        // The date is free text, and nothing parses it.
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }
}
