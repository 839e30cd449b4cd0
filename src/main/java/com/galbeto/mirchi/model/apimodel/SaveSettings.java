/*
 * Request body for saving settings; interestedIn can only be written, while settings can be read
 * back and changed before sending.
 */
package com.galbeto.mirchi.model.apimodel;

/**
 * Body of the settings PATCH: interestedIn and settings.
 */
public class SaveSettings {
    private int interestedIn;

    private Settings settings;

    public void setInterestedIn(int interestedIn) {
        this.interestedIn = interestedIn;
    }

    public Settings getSettings() {
        return settings;
    }

    public void setSettings(Settings settings) {
        this.settings = settings;
    }
}
