/*
 * A plain holder for one conversation row, filled and read field by field through setters and
 * getters.
 */
package com.galbeto.mirchi.model;

/**
 * Conversation row: name, last message, read flag and profile image URL.
 */
public class MessagedMatches {
    private String name;
    /**
     * Is false until setRead is called, so a new row counts as unread.
     */
    private boolean read;
    private String message;
    /**
     * Holds the image URL as a plain string.
     */
    private String profile;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }
}
