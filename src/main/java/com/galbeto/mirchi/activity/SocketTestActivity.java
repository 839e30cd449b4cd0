/*
 * Connects a socket.io client to a fixed server URL, adds an authorization header to each
 * transport, and on connection sends one batched request for a chat's messages over the restifizer
 * event. setupSocket builds the options and the socket, and openSocket registers the listeners and
 * connects. onConnect then triggers getChatMessage, and replies on restifizer reach onNewMessage,
 * which only logs them. All listeners are fields, so closeSocket can pass the same instances to
 * off and detach exactly what openSocket attached.
 */
package com.galbeto.mirchi.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.galbeto.mirchi.utils.Constant;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;
import io.socket.engineio.client.transports.Polling;
import io.socket.engineio.client.transports.WebSocket;

import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens a socket when the activity is created and requests chat messages once connected. The
 * socket is disconnected and its event handlers removed when the activity pauses while connected,
 * or at the latest when it is destroyed.
 */
public class SocketTestActivity extends AppCompatActivity {
  private static final String TAG = "SocketTestActivity";

  /**
   * Created once in setupSocket during onCreate and never replaced, so every later method acts on
   * the same connection.
   */
  private Socket socket;

  /**
   * Fires on every connect, including automatic reconnects, so the message request is sent again
   * after each one.
   */
  private Emitter.Listener onConnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      Log.e(TAG, "call: onConnect");
      getChatMessage();
    }
  };
  private Emitter.Listener onTransport = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      // The Manager emits transport each time it creates a transport, so each one, including
      // replacements after reconnects, gets its own header hook; args[0] is that transport.
      Transport transport = (Transport)args[0];

      // Attach the authorization header to every transport request
      transport.on("requestHeaders", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
          Map<String, List<String>> headers = (Map<String, List<String>>)args[0];

          // The map is changed in place before the request goes out, and put replaces any existing
          // authorization entry. The value is read from Constant.getHeader on every request, so a
          // changed header is picked up.
          headers.put("authorization", Arrays.asList(Constant.getHeader(SocketTestActivity.this)));
        }
      }).on("responseHeaders", new Emitter.Listener() {
        @Override
        public void call(Object... args) {
        }
      });
    }
  };
  private Emitter.Listener onDisconnect = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      Log.e(TAG, "call: onDisconnect");
    }
  };
  /**
   * Also registered for connect timeouts in openSocket, so both failures produce the same log
   * line.
   */
  private Emitter.Listener onConnectError = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      Log.e(TAG, "call: onConnectError");
    }
  };
  /**
   * Receives every restifizer event, including replies to getChatMessage, and logs without reading
   * the payload.
   */
  private Emitter.Listener onNewMessage = new Emitter.Listener() {
    @Override
    public void call(Object... args) {
      Log.e(TAG, "call: onNewMessage");
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setupSocket();
  }


  private void setupSocket() {
    try {
      IO.Options opts = new IO.Options();
      // Connection attempts time out after 10000 ms. After a drop, up to 10 reconnection attempts
      // follow, starting 1000 ms apart.
      opts.timeout = 10000L;
      opts.reconnection = true;
      opts.reconnectionAttempts = 10;
      opts.reconnectionDelay = 1000L;
      // forceNew gives this socket its own Manager instead of sharing one with other sockets for
      // the same URL, so closing it here affects no other connection.
      opts.forceNew = true;

      // WebSocket is listed before polling, so it is tried first.
      opts.transports = new String[]{WebSocket.NAME, Polling.NAME};

      IO.Options options = new IO.Options();
      options.transports = new String[] { WebSocket.NAME, Polling.NAME };
      socket = IO.socket("https://chat-backend.example?authorization=Bearer%20YOUR_TOKEN_HERE", opts);

      openSocket();
    } catch (URISyntaxException e) {
      throw new RuntimeException(e);
    }
  }

  public void openSocket(){
    if (socket != null) {
      // The transport event comes from the Manager, so that listener goes on socket.io() rather
      // than on the socket.
      socket.io().on("transport", onTransport);
      socket.on(Socket.EVENT_CONNECT, onConnect);
      socket.on(Socket.EVENT_DISCONNECT, onDisconnect);
      socket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
      socket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
      socket.on("restifizer", onNewMessage);
      // Listeners are registered before connect so that neither the connect event nor an early
      // reply is missed.
      socket.connect();
    }
  }
  /**
   * Assumes socket is non-null; onPause calls this when the socket is connected, onDestroy in any
   * state.
   */
  public void closeSocket(){
    socket.disconnect();
    socket.io().off("transport", onTransport);
    socket.off(Socket.EVENT_CONNECT, onConnect);
    socket.off(Socket.EVENT_DISCONNECT, onDisconnect);
    socket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
    socket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
    socket.off("restifizer", onNewMessage);
  }

  public void getChatMessage() {
    try {
      JSONArray socketRequests = new JSONArray();

      JSONObject params = new JSONObject();
      // The request is a one-element array with route get:/api/chats/:chat/messages, chat bound to
      // an empty string, page 1 with a limit of 100, and an orderby of createdAt set to -1.
      params.put("chat", "");

      JSONObject pagination = new JSONObject();
      pagination.put("page", 1);
      pagination.put("limit", 100);

      JSONObject orderby = new JSONObject();
      orderby.put("createdAt", "-1");

      JSONObject request = new JSONObject();
      request.put("route", "get:/api/chats/:chat/messages");
      request.put("params", params);
      request.put("pagination", pagination);
      request.put("orderby", orderby);

      socketRequests.put(request);

      // off without a listener removes every restifizer handler, and on then adds one back. This
      // keeps onNewMessage registered exactly once, however often reconnects call this method.
      socket.off("restifizer");
      socket.emit("restifizer", socketRequests);
      socket.on("restifizer", onNewMessage);
    } catch (JSONException e) {
      // A JSONException can only come from the puts above, so in that case nothing is emitted and
      // the listeners are left as they were.
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();

    // A socket not yet connected is left alone here; onDestroy closes it later.
    if (socket != null && socket.connected())
      closeSocket();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // A socket still connecting or reconnecting was left by onPause: it stops retrying here.
    closeSocket();
  }
}
