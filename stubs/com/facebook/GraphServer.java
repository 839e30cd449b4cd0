// Stand-in for the Facebook Graph host's profile pictures, served on 127.0.0.1 (the start and the tests point
// Constant.FACEBOOK_GRAPH_URL at it): GET /<id>/picture answers the picture file that the Facebook account file
// (the one LoginManager reads) names in "picture", relative to the account file, when <id> is that account's id;
// 404 otherwise.
package com.facebook;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class GraphServer {
    private static HttpServer server;

    private GraphServer() {
    }

    /** Starts it once; returns its address. */
    public static synchronized String start() throws Exception {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", exchange -> {
                byte[] picture = picture(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(picture == null ? 404 : 200, picture == null ? -1 : picture.length);
                if (picture != null) exchange.getResponseBody().write(picture);
                exchange.close();
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static byte[] picture(String path) {
        try {
            Path file = Paths.get(System.getProperty("facebook.account", "stubs/facebook-account.json"));
            JSONObject account = new JSONObject(new String(Files.readAllBytes(file), "UTF-8"));
            if (!account.has("picture") || !path.equals("/" + account.optString("id") + "/picture")) return null;
            return Files.readAllBytes(file.resolveSibling(account.getString("picture")));
        } catch (Exception e) {
            return null;
        }
    }
}
