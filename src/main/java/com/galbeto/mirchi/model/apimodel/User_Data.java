/*
 * Holds one user's profile as plain fields, each with a getter and setter and no validation or
 * derived values, so whatever a caller stores is returned unchanged. The object can nest other
 * users through five lists of User_Data, so one instance can carry a whole graph of related
 * profiles. Java serialization writes that graph recursively, including every nested user and the
 * referenced Subscription, Quota, Matching, Settings, PromptAnswers and AnimationGap objects.
 * Lists start empty, while arrays, strings and object fields start null, numbers at zero and
 * booleans false until set.
 */
package com.galbeto.mirchi.model.apimodel;

import com.galbeto.mirchi.model.AnimationGap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Implementing Serializable means serialization succeeds only if every non-null referenced object
 * is serializable too; otherwise Java throws NotSerializableException at write time.
 */
public class User_Data implements Serializable {


    /**
     * A new instance starts with an empty list, so getSpotsUsers() is non-null unless
     * setSpotsUsers is given null.
     */
    private  ArrayList<User_Data> spotsUsers = new ArrayList<>();

    /**
     * Also starts as an empty list; it holds full User_Data objects, not ids, so each entry is
     * itself serialized with all its fields.
     */
    private  ArrayList<User_Data> likedUsers = new ArrayList<>();

    private String career;
    private String education;
    private String personality;
    private String interest;
    private String tiktok;
    private String smoke;
    private String community;
    private String drink;
    private String religion;
    private String friendzone;
    private String about;
    /**
     * Like createdAt, lastActivityAt and suspendedAt, this timestamp is kept as a raw string;
     * nothing here parses it or checks its format.
     */
    private String updatedAt;
    private String languages;
    private String instagram;
    /**
     * A plain int with no range check; it reads 0 when never set, and 0 cannot be told apart from
     * an explicit 0.
     */
    private int interestedIn;

    private int height;

    private String schoolName;

    private boolean active;
    /**
     * The accessors are isSilentHidden() and setSilentHidden(), so the JavaBeans property name is
     * silentHidden rather than the field name.
     */
    private boolean isSilentHidden;

    /**
     * Has no initializer, so it is null until set; check for null before reading its length or
     * indexing it.
     */
    private String [] avatarUrls;

    /**
     * This raw string array and the promptAnswersgen list are separate fields; no method here
     * keeps them in step.
     */
    private String [] promptAnswers;

    private int gender;

    private String _id;
    private int age;
    private String username;
    private String provider;
    /**
     * Null by default like the other arrays; its length and element format are not checked here.
     */
    private String []pos;

    /**
     * Reads 0.0 when never set.
     */
    private double distance;


    private String rating;

    private String createdAt;

    /**
     * Null until set; callers must check it before calling its methods.
     */
    private Subscription subscription;

    private boolean radarState;
    private boolean radarUser;

    /**
     * Starts as an empty list, unlike the promptAnswers array, which starts null.
     */
    private ArrayList<PromptAnswers> promptAnswersgen = new ArrayList<>();

    /**
     * Both flags are declared in one statement and default to false.
     */
    private boolean showEducation,showCarrier;

    private String countryBorn;

    private String firstName;

    private Quota quota;

    private String lastActivityAt;

    private Matching matching;

    private Settings settings;

    private String suspendedAt;

    private String customGender;

    /**
     * Returns the live list, not a copy, so adding or removing entries through the result changes
     * this user.
     */
    public ArrayList<User_Data> getLikedUsers() {
        return likedUsers;
    }

    /**
     * Stores the given reference without copying; passing null makes getLikedUsers() return null
     * afterwards.
     */
    public void setLikedUsers(ArrayList<User_Data> likedUsers) {
        this.likedUsers = likedUsers;
    }

    public ArrayList<User_Data> getSpotsUsers() {
        return spotsUsers;
    }

    public void setSpotsUsers(ArrayList<User_Data> spotsUsers) {
        this.spotsUsers = spotsUsers;
    }

    /**
     * Public and also exposed through getAnimationGap and setAnimationGap, so direct assignment
     * and the setter change the same field.
     */
    public ArrayList<AnimationGap> animationGap=new ArrayList<>();

    /**
     * Starts empty; the getter and setter share the list reference without copying.
     */
    private ArrayList<User_Data> radarUsers = new ArrayList<>();

    /**
     * Starts empty; the getter and setter share the list reference without copying.
     */
    private ArrayList<User_Data> matchedUsers = new ArrayList<>();

    /**
     * Starts empty; the getter and setter share the list reference without copying.
     */
    private ArrayList<User_Data> dislikedUsers =new ArrayList<>();

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getLastActivityAt() {
        return lastActivityAt;
    }

    public void setLastActivityAt(String lastActivityAt) {
        this.lastActivityAt = lastActivityAt;
    }

    public String getCountryBorn() {
        return countryBorn;
    }

    public void setCountryBorn(String countryBorn) {
        this.countryBorn = countryBorn;
    }

    public Subscription getSubscription() {
        return subscription;
    }

    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }

    public String getInstagram() {
        return instagram;
    }

    public void setInstagram(String instagram) {
        this.instagram = instagram;
    }

    public boolean isRadarState() {
        return radarState;
    }

    public void setRadarState(boolean radarState) {
        this.radarState = radarState;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }


    public String getPersonality() {
        return personality;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String[] getPos() {
        return pos;
    }

    public void setPos(String[] pos) {
        this.pos = pos;
    }

    public String getInterest() {
        return interest;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public boolean isShowCarrier() {
        return showCarrier;
    }

    public void setShowCarrier(boolean showCarrier) {
        this.showCarrier = showCarrier;
    }

    public String getTiktok() {
        return tiktok;
    }

    public void setTiktok(String tiktok) {
        this.tiktok = tiktok;
    }

    public Quota getQuota() {
        return quota;
    }

    public void setQuota(Quota quota) {
        this.quota = quota;
    }

    public boolean isShowEducation() {
        return showEducation;
    }

    public void setShowEducation(boolean showEducation) {
        this.showEducation = showEducation;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public int getInterestedIn() {
        return interestedIn;
    }

    public void setInterestedIn(int interestedIn) {
        this.interestedIn = interestedIn;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }

    public ArrayList<User_Data> getRadarUsers() {
        return radarUsers;
    }

    public void setRadarUsers(ArrayList<User_Data> radarUsers) {
        this.radarUsers = radarUsers;
    }

    public String getLanguages() {
        return languages;
    }

    public void setLanguages(String languages) {
        this.languages = languages;
    }

    public String[] getAvatarUrls() {
        return avatarUrls;
    }

    public void setAvatarUrls(String[] avatarUrls) {
        this.avatarUrls = avatarUrls;
    }

    public ArrayList<User_Data> getMatchedUsers() {
        return matchedUsers;
    }

    public void setMatchedUsers(ArrayList<User_Data> matchedUsers) {
        this.matchedUsers = matchedUsers;
    }

    public String getSmoke() {
        return smoke;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getDrink() {
        return drink;
    }

    public void setDrink(String drink) {
        this.drink = drink;
    }

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public String getFriendzone() {
        return friendzone;
    }

    public void setFriendzone(String friendzone) {
        this.friendzone = friendzone;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public ArrayList<User_Data> getDislikedUsers() {
        return dislikedUsers;
    }

    public void setDislikedUsers(ArrayList<User_Data> dislikedUsers) {
        this.dislikedUsers = dislikedUsers;
    }

    /**
     * Returns the _id string exactly as stored, null until set.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSilentHidden() {
        return isSilentHidden;
    }

    /**
     * Writes the isSilentHidden field; the matching read is isSilentHidden().
     */
    public void setSilentHidden(boolean silentHidden) {
        isSilentHidden = silentHidden;
    }

    public String[] getPromptAnswers() {
        return promptAnswers;
    }

    public void setPromptAnswers(String[] promptAnswers) {
        this.promptAnswers = promptAnswers;
    }

    public boolean isRadarUser() {
        return radarUser;
    }

    public void setRadarUser(boolean radarUser) {
        this.radarUser = radarUser;
    }

    /**
     * Returns the live list; changes made through it change this user.
     */
    public ArrayList<PromptAnswers> getPromptAnswersgen() {
        return promptAnswersgen;
    }

    public void setPromptAnswersgen(ArrayList<PromptAnswers> promptAnswersgen) {
        this.promptAnswersgen = promptAnswersgen;
    }

    public Matching getMatching() {
        return matching;
    }

    public void setMatching(Matching matching) {
        this.matching = matching;
    }

    public String getSuspendedAt() {
        return suspendedAt;
    }

    public void setSuspendedAt(String suspendedAt) {
        this.suspendedAt = suspendedAt;
    }

    public String getCustomGender() {
        return customGender;
    }

    public void setCustomGender(String customGender) {
        this.customGender = customGender;
    }

    /**
     * Returns the same list object as the public animationGap field.
     */
    public ArrayList<AnimationGap> getAnimationGap() {
        return animationGap;
    }

    public void setAnimationGap(ArrayList<AnimationGap> animationGap) {
        this.animationGap = animationGap;
    }

    /**
     * Declared after the methods; field order in the class does not change its behaviour.
     */
    private String wantsToDo;

    private String friendshipAbout;

    public String getWantsToDo() {
        return wantsToDo;
    }

    public void setWantsToDo(String wantsToDo) {
        this.wantsToDo = wantsToDo;
    }

    public String getFriendshipAbout() {
        return friendshipAbout;
    }

    public void setFriendshipAbout(String friendshipAbout) {
        this.friendshipAbout = friendshipAbout;
    }
}
