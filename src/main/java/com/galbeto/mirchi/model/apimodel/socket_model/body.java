/*
 * Mutable holder for one chat message, used for three things: the socket reply, rows of the
 * pending-upload table and the list shown on screen. Every field has both a getter and a setter,
 * so any of these can set any field. A field nobody sets stays null or false. The two arrays are
 * returned as they are, so a caller that changes one changes the message itself.
 */
package com.galbeto.mirchi.model.apimodel.socket_model;

/**
 * One chat message as sent over the socket (_id, chat, author, body, pending, videoUrls, unread,
 * createdAt, updatedAt). message_id, matched_user_id and videopath come from the pending-upload
 * table; seen, read, showProgressbar, donloadFileName and uploadID are screen state.
 */
public class body {
    /**
     * _id is the id UploadPendingVideo passes to patchSnap when it patches a message after its
     * upload.
     */
    private String _id;

    private String author;

    private String body;

    /**
     * chat is the chat id passed along with _id when a snap is patched.
     */
    private String chat;

    private String createdAt;

    private String updatedAt;

    private String[] unread;

    private String[] videoUrls;

    /**
     * UploadPendingVideo uploads again only the rows that have pending set and a non-null
     * videopath.
     */
    private boolean pending;

    private String message_id;

    private String matched_user_id;

    /**
     * videopath is opened as a File by UploadPendingVideo to upload the video again, so it must
     * name a file on the device.
     */
    private String videopath;

    /**
     * seen, read and showProgressbar all start false, because a parsed message has none of these
     * keys.
     */
    private boolean seen;

    private boolean read;

    private boolean showProgressbar;

    private String donloadFileName;

    /**
     * uploadID is read back through isUploadID below, not through a get method.
     */
    private String uploadID;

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

    public String getCreatedAt() {
        return createdAt;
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

    public String[] getUnread() {
        return unread;
    }

    public void setUnread(String[] unread) {
        this.unread = unread;
    }

    public String[] getVideoUrls() {
        return videoUrls;
    }

    public void setVideoUrls(String[] videoUrls) {
        this.videoUrls = videoUrls;
    }

    public boolean isPending() {
        return pending;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getMatched_user_id() {
        return matched_user_id;
    }

    public void setMatched_user_id(String matched_user_id) {
        this.matched_user_id = matched_user_id;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isShowProgressbar() {
        return showProgressbar;
    }

    public void setShowProgressbar(boolean showProgressbar) {
        this.showProgressbar = showProgressbar;
    }

    public String getDonloadFileName() {
        return donloadFileName;
    }

    public void setDonloadFileName(String donloadFileName) {
        this.donloadFileName = donloadFileName;
    }

    /**
     * Returns the upload id (despite the name, a String).
     */
    public String isUploadID() {
        return uploadID;
    }

    public void setUploadID(String uploadID) {
        this.uploadID = uploadID;
    }
}
