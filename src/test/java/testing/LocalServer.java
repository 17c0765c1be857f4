/*
 * Lets tests talk HTTP to a real socket. The server listens on loopback on a port the OS picks and
 * records each request as a Seen in the public requests queue. It answers with the oldest queued
 * reply, or with 200 and {} when none is queued. Replies must be queued with reply() before the
 * client calls; await pumps Robolectric's main looper while a client's answer arrives, and close
 * stops the listener.
 */
package testing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

/** A one-route HTTP server on 127.0.0.1 that answers every request with the next queued reply. */
public class LocalServer implements AutoCloseable {

    /** One request as the server saw it. */
    public static class Seen {
        public String method;
        public String uri;
        public String body;
        public com.sun.net.httpserver.Headers headers;
    }

    private final HttpServer server;
    /**
     * Each entry is {Integer status, String body}; handle casts them back in that order.
     */
    private final LinkedBlockingQueue<Object[]> replies = new LinkedBlockingQueue<>();
    public final LinkedBlockingQueue<Seen> requests = new LinkedBlockingQueue<>();

    public LocalServer() throws IOException {
        // Port 0 lets the OS choose a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public LocalServer reply(int code, String body) {
        replies.add(new Object[]{code, body});
        return this;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Seen seen = new Seen();
        seen.method = exchange.getRequestMethod();
        seen.uri = exchange.getRequestURI().toString();
        seen.headers = exchange.getRequestHeaders();
        // The whole request body is read and decoded as UTF-8 before any reply is sent.
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            seen.body = out.toString(StandardCharsets.UTF_8);
        }
        requests.add(seen);
        Object[] reply = replies.poll();
        byte[] bytes = ((String) (reply == null ? "{}" : reply[1])).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // An empty body gives length 0, which HttpExchange takes as chunked output of any length
        // rather than as no body.
        exchange.sendResponseHeaders(reply == null ? 200 : (Integer) reply[0], bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Runs the main looper until the condition holds (answers from background threads land there). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The condition is checked before each pass, so one that already holds returns at
            // once. The 10 ms sleep gives other threads time between passes, and the limit is 10 s
            // of wall time.
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Override
    public void close() {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0);
    }
}
