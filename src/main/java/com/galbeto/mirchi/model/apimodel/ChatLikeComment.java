package com.galbeto.mirchi.model.apimodel;

/**
 * Likes and comments exchanged with one user (_id), as listed for the chat screens.
 */
public class ChatLikeComment {
    private String _id;

    private Matching matching;

    public String get_id() {
        return _id;
    }

    public Matching getMatching() {
        return matching;
    }
}
