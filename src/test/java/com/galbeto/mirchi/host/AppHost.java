package com.galbeto.mirchi.host;


import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.galbeto.mirchi.Backend;
import com.galbeto.mirchi.Device;
import com.galbeto.mirchi.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Not a test: Android's part for the start. Starts the backend replacement, launches the manifest's launcher
 * activity in the app that Robolectric created from the manifest, then runs one user action a line:
 * tap ID|TEXT[#N], hold MS ID|TEXT, swipe X0 Y0 X1 Y1 ID|TEXT (percent of the view), type ID TEXT, back, wait MS,
 * screen, shot FILE.png, open ACTIVITY [KEY=VALUE...], position LAT LNG, allow / deny (answers the permission request
 * shown), pick FILE (answers the open picker), network on|off,
 * push TYPE MESSAGE-JSON (delivered to the manifest's messaging service as FCM would, notification body "Mirchi").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void run() throws Exception {
        System.out.println("[host] backend at " + Backend.start());
        Application app = RuntimeEnvironment.getApplication();
        Device device = new Device().pacedFrames().fingers();
        device.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("[host] started " + device.current().getClass().getSimpleName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            String[] w = line.trim().split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "tap": device.tap(line.trim().substring(4).trim()); break;
                    case "hold": device.hold(w[2], Long.parseLong(w[1])); break;
                    case "swipe": {
                        String[] s = line.trim().split("\\s+", 6);
                        device.touch(s[5], 300, Float.parseFloat(s[1]), Float.parseFloat(s[2]), Float.parseFloat(s[3]), Float.parseFloat(s[4]));
                        break;
                    }
                    case "type": device.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": device.back(); break;
                    case "wait": device.waitFor(Long.parseLong(w[1])); break;
                    case "screen": System.out.print(device.screen()); break;
                    case "shot": device.shot(new File(w[1])); System.out.println("[host] screenshot " + w[1]); break;
                    case "open": device.launch(intent(app, line.trim().split("\\s+"))); break;
                    case "position": device.position(Double.parseDouble(w[1]), Double.parseDouble(w[2])); break;
                    case "allow": device.answerPermissions(true); break;
                    case "deny": device.answerPermissions(false); break;
                    case "pick": device.pick(new File(w[1])); break;
                    case "network": device.network(w[1].equals("on")); break;
                    case "push": push(w[1], w.length > 2 ? w[2] : null); break;
                    case "": break;
                    default: System.out.println("[host] actions: tap, hold, swipe, type, back, wait, screen, shot, open, position, allow, deny, pick, network, push");
                }
            } catch (RuntimeException e) {
                System.out.println("[host] " + line + ": " + e);
            }
            device.settle();
        }
    }

    private static Intent intent(Context app, String[] w) {
        String name = w[1].contains(".") ? w[1] : app.getPackageName() + ".activity." + w[1];
        if (name.startsWith(".")) name = app.getPackageName() + name;
        Intent i = new Intent().setComponent(new ComponentName(app, name));
        for (int k = 2; k < w.length; k++) {
            String[] kv = w[k].split("=", 2);
            i.putExtra(kv[0], kv[1]);
        }
        return i;
    }

    /** Delivers a push as the system would: the messaging service is created and handed the message. */
    private static void push(String type, String message) {
        Map<String, String> data = new HashMap<>();
        data.put("type", type);
        if (message != null) data.put("message", message);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data, "Mirchi"));
    }
}
