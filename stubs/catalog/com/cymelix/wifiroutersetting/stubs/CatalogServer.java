// Stand-in for the catalog server of more apps, which can't be had: a plain HTTP server on a
// loopback port that answers GET <base>exit_11/<appID> with the file <appID>.json of its data
// folder, and 404 for an appID it has no file for.
package com.cymelix.wifiroutersetting.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

public class CatalogServer implements AutoCloseable {
    /** The catalog that ships with the stand-in. */
    public static final Path DEFAULT_DATA = Path.of("stubs/catalog/data");

    private final HttpServer server;
    /** Requests answered so far. */
    public final AtomicInteger requests = new AtomicInteger();

    public CatalogServer(final Path dataFolder) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/exit_11/", exchange -> {
            requests.incrementAndGet();
            String appID = exchange.getRequestURI().getPath().substring("/exit_11/".length());
            Path file = dataFolder.resolve(appID + ".json");
            if (!"GET".equals(exchange.getRequestMethod()) || appID.contains("/") || !Files.isRegularFile(file))
                reply(exchange, 404, "{\"error\":\"not found\"}".getBytes("UTF-8"));
            else
                reply(exchange, 200, Files.readAllBytes(file));
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The base URL to set as Glob.baseUrl. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
