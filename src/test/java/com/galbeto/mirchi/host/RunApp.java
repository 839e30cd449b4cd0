package com.galbeto.mirchi.host;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The start: runs the app under Robolectric (the host), reading one user action a line from standard input. */
public final class RunApp {
    private RunApp() {
    }

    public static void main(String[] args) {
        Result r = new JUnitCore().run(AppHost.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTestHeader());
            f.getException().printStackTrace();
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
