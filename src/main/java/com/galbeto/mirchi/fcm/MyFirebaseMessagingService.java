/*
 * Handles Firebase Cloud Messaging callbacks for the app: incoming pushes and token refreshes.
 * onMessageReceived acts only when a push carries both a data map and a notification body, and
 * hands both to notificationManage. notificationManage reads the "type" key and a JSON "message"
 * key from the data, then dispatches. Chat messages update the match list and the pending count
 * before posting a notification; likes and comments refresh and notify; matches open
 * MatchedActivity. onNewToken passes a new token to the DeviceIdApi created in onCreate, but only
 * while the stored IS_LOGIN flag is true. sendNotification builds a single notification on the
 * default channel.
 */
package com.galbeto.mirchi.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.galbeto.mirchi.R;
import com.galbeto.mirchi.activity.MainActivity;
import com.galbeto.mirchi.activity.MatchedActivity;
import com.galbeto.mirchi.preference.PreferenceConnector;
import com.galbeto.mirchi.retrofit.api.DeviceIdApi;
import com.galbeto.mirchi.retrofit.api.NotificationApi;
import com.galbeto.mirchi.utils.Constant;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Created in onCreate, which the service lifecycle runs before any message or token callback,
     * so onNewToken can use it without a null check.
     */
    private DeviceIdApi deviceIdApi;

    @Override
    public void onCreate() {
        super.onCreate();
        deviceIdApi = new DeviceIdApi();
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.e(TAG, "******************************  onMessageReceived: " + "******************************");

        // Both a non-empty data map and a notification body are required. A data-only push, or a
        // notification with no data, is logged and otherwise ignored.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {

            Map<String, String> data = remoteMessage.getData();

            String message;

            if (remoteMessage.getNotification() != null && remoteMessage.getNotification().getBody() != null) {

                message = remoteMessage.getNotification().getBody();

                Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

                notificationManage(data, message);
            }
        }
    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed firebase token");

        // IS_LOGIN defaults to false, so a token that arrives while no login has been recorded is
        // not sent from here.
        if (PreferenceConnector.readBoolean(this, "IS_LOGIN", false)) {
            deviceIdApi.sendRegistrationToServer(MyFirebaseMessagingService.this, token);
        }

    }




    private void notificationManage(Map<String, String> data, String notificationBody) {
        // The message JSON is parsed before the type switch. A malformed message value throws a
        // JSONException, lands in the catch below and skips every action, including the
        // notification.
        try {

            String type = data.get("type");

            String msg = data.get("message");

           // Stays empty when the data has no message key or its JSON lacks an inner message
           // object; optString also yields an empty string when body is missing. Example: a
           // message value of {"message":{"body":"Hi"}} gives msgBody "Hi".
           String msgBody = "";

            if (msg != null) {
                JSONObject jsonObject = new JSONObject(msg);

                JSONObject messageObject = jsonObject.optJSONObject("message");
                if (messageObject != null) {
                    msgBody=messageObject.optString("body");
                }


            }


            if (type != null && type.length() > 0) {
                // Only types "2", "5", "6" and "7" trigger any work; any other value, or a missing
                // or empty type, falls through silently.
                switch (type) {
                    case "2":
                        Log.e(TAG, "notificationManage: new message");
                        // Receives the raw message JSON string, not the extracted body.
                        Constant.updateLastMessageMatchList(getApplicationContext(), msg);
                        NotificationApi notificationApi = new NotificationApi();
                        notificationApi.countPendingNotifications(getApplicationContext());
                        // Both texts are passed on: the FCM notification body and the body taken
                        // from the data payload, along with the type.
                        Constant.newMessageNotification(getApplicationContext(), notificationBody, msgBody, type);
                        break;
                    case "7":
                        Log.e(TAG, "notificationManage: new Likes");
                        Constant.newLikeRefresh(getApplicationContext());
                        Constant.newMessageNotification(getApplicationContext(), notificationBody,msgBody, type);
                        break;
                    case "6":
                        Log.e(TAG, "notificationManage: new Comment");
                        Constant.newLikeRefresh(getApplicationContext());
                        Constant.newMessageNotification(getApplicationContext(), notificationBody, msgBody, type);
                        break;

                    case "5":
                        Log.e(TAG, "notificationManage: new Match");
                        // A service has no activity task, so FLAG_ACTIVITY_NEW_TASK is required to
                        // start an activity from it. This case opens the match screen directly and
                        // posts no notification.
                        Intent intent = new Intent(this, MatchedActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this pending intent fire only once. CLEAR_TOP brings an existing
        // MainActivity forward and finishes any activities above it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.ic_main_logo)
                        .setContentTitle("New Message")
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Recreating an existing channel id keeps its current importance, so running this on
            // every notification only refreshes the channel name.
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
