/*
 * Read-only holder for one entry of the likes list. Each field is filled from the reply and
 * exposed through a getter, and there are no setters, so nothing in this class changes an entry
 * after parsing. Beside the usual profile keys it carries pos, suspendedAt, the two show flags,
 * active, isSilentHidden and the nested matching object.
 */
package com.galbeto.mirchi.model.apimodel;

/**
 * A user who liked or commented on my photos or prompt answers. Profile keys as in User_Data, plus
 * matching with the comments and photo likes.
 */
public class WhoLikeMe {
    private String _id;

    private String firstName;

    private int age;

    private int gender;

    private int interestedIn;

    private int height;

    private double distance;

    private String rating;

    /**
     * pos is returned as the raw array and is null when the reply has no such key.
     */
    private String[] pos;

    private String[] avatarUrls;

    private String about;

    private String career;

    private String education;

    private String personality;

    private String interest;

    private String schoolName;

    private String updatedAt;

    private String createdAt;

    private String languages;

    /**
     * suspendedAt is kept as the server's string, with no parsing into a date.
     */
    private String suspendedAt;

    private String smoke;

    private String community;

    private String drink;

    private String religion;

    private String tiktok;

    private String countryBorn;

    private String instagram;

    /**
     * The boolean getters use a get prefix rather than is, so getShowCarrier returns showCarrier
     * and getIsSilentHidden returns isSilentHidden.
     */
    private boolean showCarrier;

    private boolean showEducation;

    private boolean active;

    /**
     * Like the other flags, it is false when the key is absent.
     */
    private boolean isSilentHidden;

    /**
     * matching is null when the reply carries no such object, so callers must check it before
     * reading comments or photo likes.
     */
    private Matching matching;

    /**
     * friendzone is read through getFriend, whose name differs from the key.
     */
    private String friendzone;

    public String get_id() {
        return _id;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public int getInterestedIn() {
        return interestedIn;
    }

    public int getHeight() {
        return height;
    }

    public double getDistance() {
        return distance;
    }

    public String getRating() {
        return rating;
    }

    public String[] getPos() {
        return pos;
    }

    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    public String getAbout() {
        return about;
    }

    public String getCareer() {
        return career;
    }

    public String getEducation() {
        return education;
    }

    public String getPersonality() {
        return personality;
    }

    public String getInterest() {
        return interest;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getLanguages() {
        return languages;
    }

    public String getSuspendedAt() {
        return suspendedAt;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getCommunity() {
        return community;
    }

    public String getDrink() {
        return drink;
    }

    public String getReligion() {
        return religion;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getCountryBorn() {
        return countryBorn;
    }

    public String getInstagram() {
        return instagram;
    }

    public boolean getShowCarrier() {
        return showCarrier;
    }

    public boolean getShowEducation() {
        return showEducation;
    }

    public boolean getActive() {
        return active;
    }

    public boolean getIsSilentHidden() {
        return isSilentHidden;
    }

    public Matching getMatching() {
        return matching;
    }

    public String getFriend() {
        return friendzone;
    }
}
