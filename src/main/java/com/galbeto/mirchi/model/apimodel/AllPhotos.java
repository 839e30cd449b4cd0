package com.galbeto.mirchi.model.apimodel;

/**
 * One photo of a user: id and URL.
 */
public class AllPhotos {
    private String _id;

    private String url;

    public String get_id() {
        return _id;
    }

    public String getUrl() {
        return url;
    }
}
