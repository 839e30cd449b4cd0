// Stand-in for the Facebook access token of a stand-in sign-in: the token is "fb:<account id>" and it
// carries the signed-in account's JSON for GraphRequest.newMeRequest.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private final String token;
    final JSONObject account;

    public AccessToken(String token, JSONObject account) {
        this.token = token;
        this.account = account;
    }

    public String getToken() {
        return token;
    }
}
