/*
 * Data holder for one answer to a prompt. It keeps the answer text, its owner, the prompt itself,
 * the users who liked it with their count, an id and timestamps. Only prompt starts as non-null;
 * owner, likedUsers and the strings stay null until set.
 */
package com.galbeto.mirchi.model.apimodel;

import java.util.ArrayList;

public class AllPromptAnswerModel {
    private Owner owner;

    private String createdAt;

    private ArrayList<LikedUsers> likedUsers;

    private String answer;

    private String _id;

    public Prompt getPrompt() {
        return prompt;
    }

    public void setPrompt(Prompt prompt) {
        this.prompt = prompt;
    }

    /**
     * Created up front, so getPrompt returns an object even if no prompt was ever set, unless
     * setPrompt is passed null.
     */
    private Prompt prompt=new Prompt();

    private String updatedAt;


    public Owner getOwner ()
    {
        return owner;
    }

    public void setOwner (Owner owner)
    {
        this.owner = owner;
    }

    public String getCreatedAt ()
    {
        return createdAt;
    }

    public void setCreatedAt (String createdAt)
    {
        this.createdAt = createdAt;
    }

    public ArrayList<LikedUsers> getLikedUsers ()
    {
        return likedUsers;
    }

    public void setLikedUsers (ArrayList<LikedUsers> likedUsers)
    {
        this.likedUsers = likedUsers;
    }

    public String getAnswer ()
    {
        return answer;
    }

    public void setAnswer (String answer)
    {
        this.answer = answer;
    }

    public String getLikedUsersCounter() {
        return likedUsersCounter;
    }

    public void setLikedUsersCounter(String likedUsersCounter) {
        this.likedUsersCounter = likedUsersCounter;
    }

    /**
     * The like count is held as text and is not derived from likedUsers, so the two values are
     * independent.
     */
    private String likedUsersCounter;

    public String get_id ()
    {
        return _id;
    }

    public void set_id (String _id)
    {
        this._id = _id;
    }



    public String getUpdatedAt ()
    {
        return updatedAt;
    }

    public void setUpdatedAt (String updatedAt)
    {
        this.updatedAt = updatedAt;
    }


}
