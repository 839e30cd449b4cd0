/*
 * Wraps a list of RandomUser entries, which starts empty rather than null.
 */
package com.galbeto.mirchi.model.apimodel;

import java.util.ArrayList;

public class ExploreData {

    ArrayList<RandomUser> data=new ArrayList<>();

    public ArrayList<RandomUser> getData() {
        return data;
    }

    public void setData(ArrayList<RandomUser> data) {
        this.data = data;
    }

}
