// Stand-in for the game's server: a small HTTP server on the loopback address and port of the
// app's server_base_url setting, answering the requests the program makes, with empty data.
package com.ixsavex.game.snake.host;

import com.ixsavex.game.snake.R;
import com.ixsavex.game.snake.module.net.UrlConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Answers POSTs to the UrlConfig paths the program reaches: empty rank lists, no best of today,
 * accepted scores and no banned words. Any other request gets 404.
 */
public final class GameServer {
    private static HttpServer server;

    private GameServer() {
    }

    /**
     * Starts listening at server_base_url of the Robolectric application; does nothing when
     * already started. A port that cannot be opened throws UncheckedIOException.
     */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        URI base = URI.create(RuntimeEnvironment.getApplication().getString(R.string.server_base_url));
        final Map<String, String> answers = new HashMap<>();
        answers.put(path(UrlConfig.GET_LIST), "{\"code\":200,\"data\":{\"kill_top_list\":[],"
                + "\"length_top_list\":[],\"challenge_kill_top_list\":[],\"challenge_length_top_list\":[]}}");
        answers.put(path(UrlConfig.GET_BEST_TODAY),
                "{\"code\":200,\"data\":{\"endless_top_info\":null,\"challenge_top_info\":null}}");
        answers.put(path(UrlConfig.UPDATE_SCORE), "{\"code\":200}");
        answers.put(path(UrlConfig.GET_BAN_WORDS),
                "{\"code\":200,\"data\":{\"ban_word_version\":0,\"words\":[]}}");

        HttpServer s;
        try {
            s = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.createContext("/", exchange -> answer(exchange, answers));
        s.start();
        server = s;
    }

    /**
     * Stops the server, if started, so a later start listens again.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void answer(HttpExchange exchange, Map<String, String> answers) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            in.readAllBytes();
        }
        String body = "POST".equals(exchange.getRequestMethod())
                ? answers.get(exchange.getRequestURI().getPath()) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The path part of a UrlConfig address, with its leading slash. */
    private static String path(String url) {
        String p = URI.create(url).getPath();
        return p.startsWith("/") ? p : "/" + p;
    }
}
