// Stand-in for Facebook Login: logInWithReadPermissions reads the account from a settings file
// (System property "facebook.account", default stubs/facebook-account.json) with fields id, first_name,
// last_name, name, email, gender, birthday (MM/dd/yyyy), an optional "picture" (served by GraphServer) and an
// optional "result": "success", "cancel" or "error", and answers the registered callback on the main thread.
// Success gives the token "fb:<id>".
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private AccessToken current;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback == null) {
                return;
            }
            JSONObject account;
            try {
                String path = System.getProperty("facebook.account", "stubs/facebook-account.json");
                account = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
            } catch (Exception e) {
                callback.onError(new FacebookException("cannot read the account: " + e));
                return;
            }
            String result = (String) account.remove("result");
            if ("cancel".equals(result)) {
                callback.onCancel();
            } else if ("error".equals(result)) {
                callback.onError(new FacebookException("login failed"));
            } else {
                current = new AccessToken("fb:" + account.optString("id"), account);
                callback.onSuccess(new LoginResult(current));
            }
        });
    }

    public void logOut() {
        current = null;
    }
}
