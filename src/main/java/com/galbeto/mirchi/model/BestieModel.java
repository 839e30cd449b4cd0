/*
 * A plain holder for a category name, its list of users and a distance, read and written through
 * accessors.
 */
package com.galbeto.mirchi.model;

import com.galbeto.mirchi.model.apimodel.RandomUser;

import java.util.ArrayList;

/**
 * Radar users grouped under one wantsToDo category.
 */
public class BestieModel {
    private String categoryName;
    /**
     * Starts as an empty list, so getUserData returns a list until setUserData is given null.
     */
    private ArrayList<RandomUser> userData = new ArrayList<>();
    /**
     * Stays 0.0 until setDistance is called.
     */
    private double distance;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public ArrayList<RandomUser> getUserData() {
        return userData;
    }

    public void setUserData(ArrayList<RandomUser> userData) {
        this.userData = userData;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }
}
