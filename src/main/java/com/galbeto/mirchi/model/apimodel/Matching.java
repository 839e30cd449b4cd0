/*
 * Holds two layers. The nested Comments and Photos are server rows with getters only. The outer
 * object carries lists of them, plus flat fields filled by setters that copy one comment or photo.
 * Getters read the type, body, url, prompt fields and createdAt; the other flat fields have
 * setters only.
 */
package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Likes and comments between two users. The server sends comments and photos; the flat fields
 * (type "Photo", "PromptAnswer" or "Like" and the copied comment or photo values) are filled on
 * the client for one entry of the who-liked-me list.
 */
public class Matching implements Serializable {
    /**
     * Not set here, so the list stays null unless it is filled when parsed.
     */
    private ArrayList<Comments> comments;

    private ArrayList<Photos> photos;

    private String _id;

    private String target;

    private String targetModel;

    private String author;

    private String body;

    private String createdAt;

    /**
     * photoURL, _id, target, targetModel, author and owner have setters only on the outer class.
     */
    private String photoURL;

    private String url;

    /**
     * Set by the client to tell the flat copy apart as a photo, a prompt answer or a like.
     */
    private String type;

    private String promptText;

    private String promptAnswer;

    private String owner;

    public ArrayList<Comments> getComments() {
        return comments;
    }

    public ArrayList<Photos> getPhotos() {
        return photos;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTargetModel(String targetModel) {
        this.targetModel = targetModel;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setPhotoURL(String photoURL) {
        this.photoURL = photoURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPromptText() {
        return promptText;
    }

    public void setPromptText(String promptText) {
        this.promptText = promptText;
    }

    public String getPromptAnswer() {
        return promptAnswer;
    }

    public void setPromptAnswer(String promptAnswer) {
        this.promptAnswer = promptAnswer;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * A comment on one of my photos or prompt answers; targetModel is "Photo" or "PromptAnswer".
     */
    public static class Comments implements Serializable {
        private String _id;

        private String target;

        private String targetModel;

        private String author;

        private String body;

        private String createdAt;

        private String photoURL;

        private String promptText;

        private String promptAnswer;

        public String get_id() {
            return _id;
        }

        public String getTarget() {
            return target;
        }

        public String getTargetModel() {
            return targetModel;
        }

        public String getAuthor() {
            return author;
        }

        public String getBody() {
            return body;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getPhotoURL() {
            return photoURL;
        }

        public String getPromptText() {
            return promptText;
        }

        public String getPromptAnswer() {
            return promptAnswer;
        }
    }

    /**
     * A like on one of my photos; owner is the photo owner's id.
     */
    public static class Photos implements Serializable {
        private String _id;

        private String url;

        private String owner;

        private String createdAt;

        public String get_id() {
            return _id;
        }

        public String getUrl() {
            return url;
        }

        public String getOwner() {
            return owner;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
