/*
 * Holds one image entry: its path, a flag for showing comments, and a list of comment strings.
 */
package com.galbeto.mirchi.model;

import java.util.ArrayList;

public class ImageModel {

    String path;
    boolean showComment ;
    /**
     * Starts as an empty list, so the getter returns a list until null is set. The getter hands
     * out this same list, so edits made by callers change this model.
     */
    ArrayList<String> commentdata=new ArrayList<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isShowComment() {
        return showComment;
    }

    public void setShowComment(boolean  showComment) {
        this.showComment = showComment;
    }

    public ArrayList<String> getCommentdata() {
        return commentdata;
    }

    public void setCommentdata(ArrayList<String> commentdata) {
        this.commentdata = commentdata;
    }
}
