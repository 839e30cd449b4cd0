/*
 * Plain serializable holder for one discovery-list user. The profile fields are filled from JSON,
 * and their getters return them as they are, with no copy or check. Beside the server data, three
 * groups of state are written only through setters: the like and dislike flags, the list of viewer
 * items and the list of animation gaps. Those two lists start empty rather than null, so a caller
 * can add to them before any setter runs. promptAnswers and avatarUrls have no default and stay
 * null when the reply leaves them out.
 */
package com.galbeto.mirchi.model.apimodel;

import com.galbeto.mirchi.model.AnimationGap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user from the discovery lists (home, explore, radar). Same JSON keys as User_Data, except that
 * promptAnswers holds the answer objects. liked, dislike, the viewer items and the animation gaps
 * are filled on the client.
 */
public class RandomUser implements Serializable {
    private String _id;

    private String firstName;

    private int age;

    private int gender;

    private int interestedIn;

    private String[] avatarUrls;

    private String rating;

    private String createdAt;

    private String updatedAt;

    private String about;

    private String career;

    private String community;

    private String countryBorn;

    private String drink;

    private String education;

    private int height;

    private String interest;

    private String languages;

    private String personality;

    private String religion;

    private String schoolName;

    private String smoke;

    private String tiktok;

    private String instagram;

    private String wantsToDo;

    /**
     * Like every primitive field here, distance stays 0.0 when its key is absent, so 0 cannot be
     * told apart from a missing value.
     */
    private double distance;

    private ArrayList<PromptAnswers> promptAnswers;

    /**
     * friendzone is read only through getFriend, so the getter name does not match the JSON key.
     */
    private String friendzone;

    /**
     * liked and dislike are separate flags, and nothing in this class keeps both from being true
     * at once.
     */
    private boolean liked;

    private boolean dislike;

    private ArrayList<UserAvtarProfileMain> userAvtarProfileMainArrayList = new ArrayList<>();

    private ArrayList<AnimationGap> animationGap = new ArrayList<>();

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

    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    public String getRating() {
        return rating;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getAbout() {
        return about;
    }

    public String getCareer() {
        return career;
    }

    public String getCommunity() {
        return community;
    }

    public String getCountryBorn() {
        return countryBorn;
    }

    public String getDrink() {
        return drink;
    }

    public String getEducation() {
        return education;
    }

    public int getHeight() {
        return height;
    }

    public String getInterest() {
        return interest;
    }

    public String getLanguages() {
        return languages;
    }

    public String getPersonality() {
        return personality;
    }

    public String getReligion() {
        return religion;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getTiktok() {
        return tiktok;
    }

    public String getInstagram() {
        return instagram;
    }

    public String getWantsToDo() {
        return wantsToDo;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the list itself, so a change made through it shows up in this user too.
     */
    public ArrayList<PromptAnswers> getPromptAnswers() {
        return promptAnswers;
    }

    public String getFriend() {
        return friendzone;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isDislike() {
        return dislike;
    }

    public void setDislike(boolean dislike) {
        this.dislike = dislike;
    }

    public ArrayList<UserAvtarProfileMain> getUserAvtarProfileMainArrayList() {
        return userAvtarProfileMainArrayList;
    }

    /**
     * Keeps the reference it is given instead of a copy, and replaces the empty default list.
     */
    public void setUserAvtarProfileMainArrayList(ArrayList<UserAvtarProfileMain> userAvtarProfileMainArrayList) {
        this.userAvtarProfileMainArrayList = userAvtarProfileMainArrayList;
    }

    public ArrayList<AnimationGap> getAnimationGap() {
        return animationGap;
    }

    /**
     * Replaces the list reference in the same way, so the caller and this user share one list
     * afterwards.
     */
    public void setAnimationGap(ArrayList<AnimationGap> animationGap) {
        this.animationGap = animationGap;
    }
}
