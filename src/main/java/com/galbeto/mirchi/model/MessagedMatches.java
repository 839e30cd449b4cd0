package com.galbeto.mirchi.model;

import java.util.ArrayList;

/**
 * Demo conversation row: name, last message, read flag, profile image URL and its messages.
 */
public class MessagedMatches {
    private String name;
    private boolean read;
    private String message;
    private String profile;
    private ArrayList<Message> messages = new ArrayList<>();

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

    public ArrayList<Message> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<Message> messages) {
        this.messages = messages;
    }
}
