/*
 * Plain data holder for one chat entry. It keeps counts of all messages and unread messages, the
 * match and radaruser flags, and a participants array. It also holds a last-message object, a
 * user-data object, and created and updated timestamps stored as strings. Every field has a getter
 * and setter with no checks, and reference fields start as null.
 */
package com.galbeto.mirchi.model.apimodel;

public class AllChat {
    private boolean radaruser;

    private int messagesCounter;

    /**
     * The timestamp is kept as text; no parsing or format check happens here.
     */
    private String createdAt;

    private LastMessage lastMessage;

    private boolean matched;

    /**
     * Tracked separately from messagesCounter, and neither setter relates the two or rejects
     * negative values.
     */
    private int unreadMessagesCounter;

    public boolean isRadaruser() {
        return radaruser;
    }

    public void setRadaruser(boolean radaruser) {
        this.radaruser = radaruser;
    }

    private String _id;

    public int getMessagesCounter() {
        return messagesCounter;
    }

    public void setMessagesCounter(int messagesCounter) {
        this.messagesCounter = messagesCounter;
    }

    /**
     * The getter returns this same array, so changes to its elements show up in the chat object.
     */
    private String[] participants;

    private String updatedAt;

    private User_Data userData;

    public String getCreatedAt ()
    {
        return createdAt;
    }

    public void setCreatedAt (String createdAt)
    {
        this.createdAt = createdAt;
    }

    public LastMessage getLastMessage ()
    {
        return lastMessage;
    }

    public void setLastMessage (LastMessage lastMessage)
    {
        this.lastMessage = lastMessage;
    }

    public boolean isMatched ()
    {
        return matched;
    }

    public void setMatched (boolean matched)
    {
        this.matched = matched;
    }

    public int getUnreadMessagesCounter ()
    {
        return unreadMessagesCounter;
    }

    public void setUnreadMessagesCounter (int unreadMessagesCounter)
    {
        this.unreadMessagesCounter = unreadMessagesCounter;
    }

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public String[] getParticipants ()
    {
        return participants;
    }

    public void setParticipants (String[] participants)
    {
        this.participants = participants;
    }

    public String getUpdatedAt ()
    {
        return updatedAt;
    }

    public void setUpdatedAt (String updatedAt)
    {
        this.updatedAt = updatedAt;
    }

    public User_Data getUserData ()
    {
        return userData;
    }

    public void setUserData (User_Data userData)
    {
        this.userData = userData;
    }



}
