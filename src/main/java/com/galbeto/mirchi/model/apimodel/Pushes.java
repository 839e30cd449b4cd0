/*
 * Serializable set of five boolean switches named after push events, such as a new comment, a new
 * like and a match. Each switch defaults to false and has its own getter and setter. Settings
 * holds one of these, so this class must stay Serializable for Settings to serialize.
 */
package com.galbeto.mirchi.model.apimodel;

public class Pushes implements java.io.Serializable {




    private boolean NEW_COMMENT;

    private boolean NEW_LIKE;

    private boolean MATCH_HAPPENED;

    private boolean MESSAGE_READY;

    private boolean USER_UNBAN;

    public boolean isUSER_UNBAN() {
        return USER_UNBAN;
    }

    public void setUSER_UNBAN(boolean USER_UNBAN) {
        this.USER_UNBAN = USER_UNBAN;
    }

    public boolean isMESSAGE_READY() {
        return MESSAGE_READY;
    }

    public void setMESSAGE_READY(boolean MESSAGE_READY) {
        this.MESSAGE_READY = MESSAGE_READY;
    }

    public boolean isMATCH_HAPPENED() {
        return MATCH_HAPPENED;
    }

    public void setMATCH_HAPPENED(boolean MATCH_HAPPENED) {
        this.MATCH_HAPPENED = MATCH_HAPPENED;
    }

    public boolean isNEW_LIKE() {
        return NEW_LIKE;
    }

    public void setNEW_LIKE(boolean NEW_LIKE) {
        this.NEW_LIKE = NEW_LIKE;
    }

    public boolean isNEW_COMMENT ()
    {
        return NEW_COMMENT;
    }

    public void setNEW_COMMENT (boolean NEW_COMMENT)
    {
        this.NEW_COMMENT = NEW_COMMENT;
    }

}
