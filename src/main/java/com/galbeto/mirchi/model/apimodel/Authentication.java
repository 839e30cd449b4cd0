/*
 * A plain holder for the four token fields of one reply. Each setter replaces the value it holds,
 * and nothing here checks or changes it.
 */
package com.galbeto.mirchi.model.apimodel;

/**
 * Token reply of the login and oauth calls.
 */
public class Authentication {
    /**
     * The access and refresh tokens are kept as opaque strings.
     */
    private String access_token;

    private String refresh_token;

    /**
     * Kept as a long with no unit attached. It is 0 until a value is set.
     */
    private long expires_in;

    private String token_type;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }
}
