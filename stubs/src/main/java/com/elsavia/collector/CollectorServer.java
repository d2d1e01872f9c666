package com.elsavia.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the event collector server that EventUploader posts to, which can't be had. It
 * serves url (http://127.0.0.1:<free port>/upload) with the JDK's HTTP server and parses each
 * request as a JSON upload. A well-formed one (a POST with an appId and a non-empty events array)
 * is kept in uploads and answered 200; anything else gets 400, other paths 404.
 */
public class CollectorServer {
    public final List<JSONObject> uploads = new CopyOnWriteArrayList<>();
    public final String url;
    private final HttpServer server;

    public CollectorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 400;
                try {
                    JSONObject upload = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                    upload.getString("appId");
                    if ("POST".equals(exchange.getRequestMethod()) && upload.getJSONArray("events").length() > 0) {
                        uploads.add(upload);
                        status = 200;
                    }
                } catch (Exception ignored) {
                }
                exchange.sendResponseHeaders(status, -1);
                exchange.close();
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    public void stop() {
        server.stop(0);
    }
}
