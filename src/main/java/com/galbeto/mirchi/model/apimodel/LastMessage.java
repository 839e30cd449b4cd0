/*
 * A plain holder for one chat's latest message: ids, author, body, unread list, pending flag,
 * media URL arrays and timestamps kept as strings. Most fields have both a setter and a getter.
 */
package com.galbeto.mirchi.model.apimodel;

/**
 * Last message of a chat. pending is kept as a string ("true"/"false").
 */
public class LastMessage {
    private String _id;

    private String author;

    private String body;

    private String chat;

    /**
     * The array is held by reference, and getUnread returns that same array, so a caller's changes
     * to it show here.
     */
    private String[] unread;

    /**
     * createdAt has only a setter, while updatedAt can also be read.
     */
    private String createdAt;

    private String updatedAt;

    /**
     * pending and the photoUrls and videoUrls arrays can be set but not read through this class.
     */
    private String pending;

    private String[] photoUrls;

    private String[] videoUrls;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getAuthor() {
        return author;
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

    public String getChat() {
        return chat;
    }

    public void setChat(String chat) {
        this.chat = chat;
    }

    public String[] getUnread() {
        return unread;
    }

    public void setUnread(String[] unread) {
        this.unread = unread;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setPending(String pending) {
        this.pending = pending;
    }

    public void setPhotoUrls(String[] photoUrls) {
        this.photoUrls = photoUrls;
    }

    public void setVideoUrls(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }
}
