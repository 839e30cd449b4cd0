package com.galbeto.mirchi;

import android.content.Context;

import com.galbeto.mirchi.model.apimodel.User_Data;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.utils.Constant;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** Accounts on the backend replacement, made as the phone sign-in makes them, for tests that start signed in. */
public final class Accounts {
    private Accounts() {
    }

    /** Signs a new phone account in on the backend, PATCHes profile (JSON), and stores the session and profile as the sign-in does. */
    public static JSONObject signIn(Context context, String phone, String profile) throws Exception {
        JSONObject auth = auth(phone);
        String header = "Bearer " + auth.getString("access_token");
        JSONObject me = call("PATCH", "api/users/me", header, profile);
        PreferenceConnector.writeString(context, "API_HEADER", header);
        PreferenceConnector.writeString(context, "REFRESH_TOKEN", auth.getString("refresh_token"));
        PreferenceConnector.writeBoolean(context, "IS_LOGIN", true);
        Constant.setProfile(context, new Gson().fromJson(me.toString(), User_Data.class));
        return me;
    }

    /** Another user, signed in on the backend only (not in the app), with profile PATCHed when given; answers its header. */
    public static String other(String phone, String profile) throws Exception {
        String header = "Bearer " + auth(phone).getString("access_token");
        if (profile != null) call("PATCH", "api/users/me", header, profile);
        return header;
    }

    /** The phone sign-in's call: the Firebase stand-in's token for the number, posted to snAuth/google. */
    private static JSONObject auth(String phone) throws Exception {
        return call("POST", "/api/users/snAuth/google", null,
                "{\"client_id\":\"default\",\"client_secret\":\"default\",\"auth\":{\"idToken\":\"phone:" + phone + "\",\"firstName\":\"-\",\"lastName\":\"-\",\"age\":18}}");
    }

    /** One call to the backend replacement; answers its JSON (a list comes as {"list": [...]}). */
    public static JSONObject call(String method, String path, String header, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(Constant.BASE_URL + path.replaceFirst("^/", ""))
                .method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        if (header != null) request.header("Authorization", header);
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            String text = response.body().string().trim();
            return text.startsWith("[") ? new JSONObject().put("list", new JSONArray(text)) : new JSONObject(text);
        }
    }
}
