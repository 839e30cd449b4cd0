/*
 * One entry of the likedUsers list in AllPromptAnswerModel: an id and a username, with plain
 * getters and setters.
 */
package com.galbeto.mirchi.model.apimodel;

public class LikedUsers {
    private String _id;

    private String username;

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }

    public String getUsername ()
    {
        return username;
    }

    public void setUsername (String username)
    {
        this.username = username;
    }


}
