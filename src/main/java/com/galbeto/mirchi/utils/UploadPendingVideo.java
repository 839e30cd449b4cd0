/*
 * Reads every row of the local message table and keeps the ones still pending with a video path.
 * If none are left it stops there. Otherwise it opens its own websocket with the stored
 * authorization, listens for patch replies and starts one upload per row, passing each uploaded
 * url to ChatActivity.patchSnap on that socket. Each patch reply deletes the row named by the
 * returned message id and lowers pendingCount. Once the count reaches zero the socket is closed.
 */
package com.galbeto.mirchi.utils;

import android.app.Activity;
import android.util.Log;

import com.evdanex.database.DatabaseHelper;
import com.evdanex.database.DatabaseUtils;
import com.galbeto.mirchi.activity.ChatActivity;
import com.galbeto.mirchi.model.apimodel.socket_model.body;
import com.galbeto.mirchi.retrofit.api.UploadPendingApi;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

/**
 * Finishes the video snaps whose upload was cut short in ChatActivity. Each pending row of the
 * local database is uploaded again, its chat message is patched over the socket with the
 * uploaded url, and the row is deleted once the server answers the patch.
 */
public class UploadPendingVideo {
    private static final String TAG = "UploadPendingVideo";
    private Activity activity;
    private Socket mSocket;
    /**
     * Number of patch replies still awaited; it is changed only on the UI thread.
     */
    private int pendingCount;

    public UploadPendingVideo(Activity activity) {
        this.activity = activity;
    }

    public void connectSocket() {
        ArrayList<body> records = new DatabaseHelper(activity.getApplicationContext(), DatabaseUtils.setTableCoulm()).getAllRecord();
        ArrayList<body> pendingList = new ArrayList<>();
        for (body data : records) {
            if (data.isPending() && data.getVideopath() != null) {
                pendingList.add(data);
            }
        }
        if (pendingList.isEmpty()) {
            return;
        }
        // If the socket cannot be set up, the method returns before any upload starts, and the
        // rows stay in the table.
        try {
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            options.reconnection = true;
            options.query = "authorization=" + Constant.getHeader(activity.getApplicationContext());
            mSocket = IO.socket(Constant.BASE_URL, options);

            // The answer to a patch carries the updated message; its row is no longer pending.
            mSocket.on("restifizer", new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    if (args.length == 0 || !(args[0] instanceof JSONObject)) {
                        return;
                    }
                    JSONObject jsonObject = (JSONObject) args[0];
                    // Only patch replies on the messages path count, and other traffic on the same
                    // event is ignored. A reply with no result.body leaves the count unchanged, so
                    // the socket stays open in that case.
                    if ("/api/chats/:chat/messages".equals(jsonObject.optString("path")) && "patch".equals(jsonObject.optString("method"))) {
                        JSONObject result = jsonObject.optJSONObject("result");
                        JSONObject msgDataBody = result != null ? result.optJSONObject("body") : null;
                        if (msgDataBody != null) {
                            final String id = msgDataBody.optString("_id");
                            // The delete and the decrement run on the UI thread, so replies that
                            // arrive close together update pendingCount one after another. With
                            // three pending rows, the third reply takes the count to 0 and
                            // disconnects.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new DatabaseHelper(activity.getApplicationContext(), DatabaseUtils.setTableCoulm()).deleteData(activity.getApplicationContext(), id);
                                    pendingCount--;
                                    if (pendingCount <= 0) {
                                        mSocket.disconnect();
                                    }
                                }
                            });
                        }
                    }
                }
            });
            mSocket.connect();
        } catch (Exception e) {
            Log.e(TAG, "connectSocket: " + e.getMessage());
            return;
        }

        // The count is set before any upload begins, and a reply can only follow a patch, so it is
        // in place before the first decrement.
        pendingCount = pendingList.size();
        for (final body data : pendingList) {
            new UploadPendingApi(new UploadPendingApi.UploadPendingCallbackListener() {
                @Override
                public void uploadSnap(String url) {
                    // The upload callback supplies the new url, and the message is patched with
                    // this row's own message and chat ids.
                    ChatActivity.patchSnap(mSocket, data.get_id(), data.getChat(), url);
                }
            }).uploadSnapToAmazon(activity, new File(data.getVideopath()));
        }
    }
}
