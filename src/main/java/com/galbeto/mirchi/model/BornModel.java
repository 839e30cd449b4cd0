package com.galbeto.mirchi.model;

/**
 * One country-of-birth choice (flag drawable, name, selected flag, index), stored as JSON under
 * BORN_PREFERENCE.
 */
public class BornModel {
    private int flag;
    private String name;
    private boolean selection;
    private int pos;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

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

    public void setPos(int pos) {
        this.pos = pos;
    }
}
