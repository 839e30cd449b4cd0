package com.galbeto.mirchi;

import com.facebook.GraphServer;
import com.galbeto.mirchi.utils.Constant;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

/** Starts the backend replacement (stubs/server) on a free local port and points the app at it and at the Facebook Graph stand-in. */
public final class Backend {
    private static Process process;
    private static String url;

    private Backend() {
    }

    /** Starts it once per JVM; every call points Constant.BASE_URL at it (the sandbox may reload Constant). */
    public static synchronized String start() throws Exception {
        if (process == null || !process.isAlive()) {
            process = new ProcessBuilder("node", new File("stubs/server/server.js").getAbsolutePath(), "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = out.readLine()) != null && !line.startsWith("LISTENING")) {
                System.out.println("[backend] " + line);
            }
            if (line == null) throw new IllegalStateException("backend did not start");
            url = "http://127.0.0.1:" + line.split(" ")[1].trim() + "/";
            Thread drain = new Thread(() -> {
                try {
                    while (out.readLine() != null) { }
                } catch (Exception ignored) { }
            });
            drain.setDaemon(true);
            drain.start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
        }
        Constant.BASE_URL = url;
        Constant.FACEBOOK_GRAPH_URL = GraphServer.start();
        return url;
    }
}
