package com.mitanor.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * STAND-IN for the web servers the game reaches (the connection check's address and the feedback
 * form), on 127.0.0.1 at a free port. It answers 200 to every request and keeps the bodies posted
 * to it. The start and the tests point the game's address settings at getUrl().
 */
public final class LocalWebServer {
    private final HttpServer server;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<String>());

    public LocalWebServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = exchange.getRequestBody().readAllBytes();
                if ("POST".equals(exchange.getRequestMethod())) {
                    posts.add(new String(body, StandardCharsets.UTF_8));
                }
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public List<String> getPosts() {
        return posts;
    }

    public void stop() {
        server.stop(0);
    }
}
