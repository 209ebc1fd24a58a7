/*
 * Stand-in for the Magic ad server: a loopback HTTP server (127.0.0.1, a free port) that answers
 * the Magic ad SDK's requests from what its caller gives it (the ad list, the game-center data and
 * the images) and records the reports it receives.
 */
package com.prirara.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MagicAdServer {

    private final HttpServer server;
    private volatile String ads = "[]";
    private volatile String gameCenter = "{}";
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final List<String> reports = new CopyOnWriteArrayList<>();

    public MagicAdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    /** The address to initialise the SDK with. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The ad list /ads answers: a JSON array of ads. */
    public void setAds(String adsJson) {
        ads = adsJson;
    }

    /** What /gamecenter answers: a JSON object with mainReco and other. */
    public void setGameCenter(String dataJson) {
        gameCenter = dataJson;
    }

    /** Serves the bytes at the path, e.g. /img/a.png. */
    public void putImage(String path, byte[] bytes) {
        images.put(path, bytes);
    }

    /** The bodies of the reports received, in order. */
    public List<String> getReports() {
        return reports;
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        if ("/ads".equals(path)) {
            body = envelope(ads);
        } else if ("/gamecenter".equals(path)) {
            body = envelope(gameCenter);
        } else if ("/report".equals(path)) {
            reports.add(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
            body = envelope("null");
        } else {
            body = images.get(path);
        }
        exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK,
                body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private static byte[] envelope(String data) {
        return ("{\"success\":true,\"message\":\"\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
