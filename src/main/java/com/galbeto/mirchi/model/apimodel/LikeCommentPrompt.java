package com.galbeto.mirchi.model.apimodel;

/**
 * One row of the like/comment header of a chat: a comment ("comment" or "PromptAnswer") or a photo
 * like ("photo"), with its createdAt for sorting.
 */
public class LikeCommentPrompt {
    private Matching.Comments comments;

    private Matching.Photos photos;

    private String createdAt;

    private String type;

    public Matching.Comments getComments() {
        return comments;
    }

    public void setComments(Matching.Comments comments) {
        this.comments = comments;
    }

    public Matching.Photos getPhotos() {
        return photos;
    }

    public void setPhotos(Matching.Photos photos) {
        this.photos = photos;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
