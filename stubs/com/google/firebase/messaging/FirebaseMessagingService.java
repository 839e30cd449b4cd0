// Stand-in for the Firebase Cloud Messaging service base class: FirebaseMessaging delivers a push from the
// backend replacement through deliver (or a test calls onMessageReceived), a token refresh by calling onNewToken.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }

    /** As the system runs the service for one push: created on the app's context, handed the message, destroyed. */
    void deliver(Context context, RemoteMessage message) {
        attachBaseContext(context);
        onCreate();
        onMessageReceived(message);
        onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
