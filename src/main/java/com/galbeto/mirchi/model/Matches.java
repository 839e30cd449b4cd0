package com.galbeto.mirchi.model;

/**
 * Demo match shown in the horizontal list: name and profile image URL.
 */
public class Matches {
    private String name;
    private String profile;

    public void setName(String name) {
        this.name = name;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
