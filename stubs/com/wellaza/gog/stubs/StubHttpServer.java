/*
 * Serves GET requests on one loopback path, parsing the query into a map and writing the
 * subclass's JSON answer. The port is fixed at construction and served until stop.
 */
package com.wellaza.gog.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of the stand-in servers, on this machine's loopback: one path, GET query in, JSON out.
 */
public abstract class StubHttpServer {

    private final HttpServer server;
    private final String path;

    /**
     * Port 0 takes a free port.
     */
    protected StubHttpServer(int port, String path) throws IOException {
        this.path = path;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, this::handle);
        server.start();
    }

    /**
     * Sets the HTTP status through the array's one slot (200 unless changed) and gives the body.
     */
    protected abstract JSONObject answer(Map<String, String> query, int[] status) throws Exception;

    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                // Pairs with no '=' or an empty name are skipped, and a repeated name keeps its
                // last value.
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        int[] status = {200};
        JSONObject answer;
        try {
            answer = answer(query, status);
        } catch (Exception e) {
            // Any exception from answer gives status 400 and an empty JSON object.
            status[0] = 400;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status[0], body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
