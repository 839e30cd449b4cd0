// Stand-in for Firebase Cloud Messaging: getToken() answers a fixed stand-in registration token and, as FCM
// does for a registered app, listens for that token's pushes at the backend replacement (socket.io on path
// /fcm of Constant.BASE_URL); each push is handed on the app's main thread to the manifest's messaging service.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galbeto.mirchi.utils.Constant;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import io.socket.client.IO;
import io.socket.client.Socket;

public class FirebaseMessaging {
    private static final String TOKEN = "fcm-stand-in-token";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private Socket socket;
    private String listening;

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        if (!Constant.BASE_URL.equals(listening)) {
            if (socket != null) socket.close();
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.path = "/fcm";
            options.query = "token=" + TOKEN;
            try {
                socket = IO.socket(Constant.BASE_URL, options);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            listening = Constant.BASE_URL;
            socket.on("push", args -> new Handler(Looper.getMainLooper()).post(() -> deliver((JSONObject) args[0])));
            socket.connect();
        }
        return Tasks.forResult(TOKEN);
    }

    /** A push {data, notification: {body}} as FCM delivers it: to each service of the app for MESSAGING_EVENT. */
    private static void deliver(JSONObject push) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            Map<String, String> data = new HashMap<>();
            JSONObject d = push.getJSONObject("data");
            for (Iterator<String> keys = d.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, d.getString(key));
            }
            JSONObject n = push.optJSONObject("notification");
            RemoteMessage message = new RemoteMessage(data, n == null ? null : n.optString("body", null));
            Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
            for (ResolveInfo r : app.getPackageManager().queryIntentServices(event, 0)) {
                ((FirebaseMessagingService) Class.forName(r.serviceInfo.name).newInstance()).deliver(app, message);
            }
        } catch (Exception e) {
            Log.e("FirebaseMessaging", "push not delivered", e);
        }
    }
}
