package com.galbeto.mirchi.model.apimodel;

import java.io.Serializable;

/**
 * Subscription state of the profile: active flag, tier (2 = black) and ISO expiry time.
 */
public class Subscription implements Serializable {
    private boolean active;

    private int tier;

    private String expiresAt;

    public boolean isActive() {
        return active;
    }

    public int getTier() {
        return tier;
    }

    public String getExpiresAt() {
        return expiresAt;
    }
}
