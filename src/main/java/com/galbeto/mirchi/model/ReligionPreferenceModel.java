/*
 * A plain holder for a name, a selection flag and an index. pos has a setter but no getter.
 */
package com.galbeto.mirchi.model;

/**
 * One religion choice, stored as JSON under RELIGION_PREFERENCE.
 */
public class ReligionPreferenceModel {
    private String name;
    /**
     * ReligionPreferenceAdapter reads this flag to pick the tile background and to build
     * getSelected.
     */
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

    public void setPos(int pos) {
        this.pos = pos;
    }
}
