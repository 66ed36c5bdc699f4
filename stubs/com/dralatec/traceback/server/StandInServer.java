package com.dralatec.traceback.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the Traceback SDK's server, which can't be had: a small HTTP server on a free
 * localhost port. GET /config answers the config document kept beside this class (config.json).
 * POST /events/... takes a batch of events: it gunzips the body when Content-Encoding says gzip,
 * checks the trailing "sg" signature as HttpRequester makes it (HmacMD5 over the document before
 * "sg", Base64), keeps each signed batch for its caller and prints it; a bad signature gets 400.
 * While {@link #failWith} has set a status code, every request gets that code instead.
 * It stands in for Tenjin's user endpoint too: GET /v0/user?query answers the attribution JSON
 * that {@link #setTenjinUser} set, 404 before.
 */
public final class StandInServer {
    private static final String SECRET = "ot5CFZRZRFlLFZRFOLZBXrhCFZR-Hg82hSSFc8RwZqZ5vNd7";
    private static final Pattern SIGNED = Pattern.compile("(?s)(.*),\"sg\":\"([^\"]*)\"}");
    private final HttpServer server;
    private final List<String> batches = new CopyOnWriteArrayList<>();
    private final AtomicInteger posts = new AtomicInteger();
    private volatile int failure;
    private volatile String tenjinUser;

    public StandInServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/config", exchange -> reply(exchange, 200, readConfig()));
        server.createContext("/events/", this::takeBatch);
        server.createContext("/v0/user", exchange -> reply(exchange, tenjinUser != null ? 200 : 404, String.valueOf(tenjinUser)));
        server.start();
        System.out.println("stand-in server: " + getUrl());
    }

    /** The base address to hand the SDK, e.g. http://127.0.0.1:port */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The signed batches taken so far, each as the body the SDK posted. */
    public List<String> getBatches() {
        return batches;
    }

    /** How many batches were posted, taken or not. */
    public int getPosts() {
        return posts.get();
    }

    /** Answer every request with this status code from now on; 0 answers normally again. */
    public void failWith(int status) {
        failure = status;
    }

    /** The attribution JSON that Tenjin's user endpoint answers from now on. */
    public void setTenjinUser(String json) {
        tenjinUser = json;
    }

    public void stop() {
        server.stop(0);
    }

    /** The config document this server answers. */
    public static String readConfig() throws IOException {
        try (InputStream in = StandInServer.class.getResourceAsStream("config.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private void takeBatch(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        posts.incrementAndGet();
        Matcher signed = SIGNED.matcher(body);
        if (failure != 0 || !signed.matches() || !sign(signed.group(1) + "}").equals(signed.group(2))) {
            reply(exchange, 400, "{}");
            return;
        }
        batches.add(body);
        System.out.println("stand-in server took a batch on " + exchange.getRequestURI() + ": " + body);
        reply(exchange, 200, "{}");
    }

    private void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(failure != 0 ? failure : status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String sign(String document) {
        try {
            Mac mac = Mac.getInstance("HmacMD5");
            mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacMD5"));
            byte[] digest = mac.doFinal(document.replace("\n", "").replace("\r", "").getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
