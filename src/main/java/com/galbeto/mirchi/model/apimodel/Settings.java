/*
 * Serializable holder for user settings: distance, an age range, community, country of birth,
 * religion and the push switches. Integer fields default to 0 and strings to null. The setters
 * accept any values, including a minAge above maxAge.
 */
package com.galbeto.mirchi.model.apimodel;

public class Settings implements java.io.Serializable {

    private int distance;

    private int maxAge;

    private String community;

    private int minAge;

    private String countryBorn;

    private String  religion;

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public String getCountryBorn() {
        return countryBorn;
    }

    public void setCountryBorn(String countryBorn) {
        this.countryBorn = countryBorn;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public Pushes getPushes() {
        return pushes;
    }

    public void setPushes(Pushes pushes) {
        this.pushes = pushes;
    }

    /**
     * Starts as a new Pushes so that getPushes is non-null by default; Pushes must be Serializable
     * for this class to serialize.
     */
    private Pushes pushes = new Pushes();

    public String getReligion() {
        return religion;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

}
