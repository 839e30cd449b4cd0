package com.galbeto.mirchi.model;

/**
 * One friend-activity choice, stored as JSON under FRIEND_PREFERENCE(_SELECTED). pos is its index
 * in the full list.
 */
public class FriendsPreferenceModel {
    private String name;
    private boolean selection;
    private int pos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
