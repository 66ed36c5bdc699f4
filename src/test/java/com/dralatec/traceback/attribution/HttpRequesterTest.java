/*
 * Runs a local HttpServer whose /events handler records each request's Content-Encoding and its
 * body, gunzipped when needed, and replies {"ok":true}. The test posts a short and a long document
 * through HttpRequester.postJson: only the long one arrives gzipped. verifiedDocument then splits
 * off the trailing sg signature and checks it against RequestSignerTest.hmacMd5 of the rest.
 */
package com.dralatec.traceback.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequesterTest {
    private HttpServer server;
    private final List<String> bodies = new ArrayList<>();
    private final List<String> encodings = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the test reads back through getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/events", exchange -> {
            String encoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            // Unzips only when the header says gzip, so both bodies end up in bodies as plain
            // text.
            InputStream in = "gzip".equals(encoding) ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            encodings.add(encoding);
            bodies.add(body.toString(StandardCharsets.UTF_8));
            // The reply's exact length is sent in the headers before the body is written.
            byte[] reply = "{\"ok\":true}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void postsASignedBodyGzippedPast256Chars() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
        StringBuilder longText = new StringBuilder();
        // "long value " is 11 characters, so the loop stops after 28 appends at 308 characters; 27
        // appends would give only 297.
        while (longText.length() < 300) {
            longText.append("long value ");
        }

        ServerResponse response = HttpRequester.postJson(new JSONObject().put("n", "short"), url);
        HttpRequester.postJson(new JSONObject().put("n", longText.toString()), url);

        assertEquals(200, response.getInfo().getCode());
        assertEquals("{\"ok\":true}", response.getJson());
        // No Content-Encoding header on the short body, gzip on the long one.
        assertNull(encodings.get(0));
        assertEquals("gzip", encodings.get(1));
        assertEquals("short", verifiedDocument(bodies.get(0)).getString("n"));
        assertEquals(longText.toString(), verifiedDocument(bodies.get(1)).getString("n"));
    }

    /** Checks the body's trailing signature against the document it closes, as the server does. */
    private static JSONObject verifiedDocument(String body) throws Exception {
        // (?s) lets the dot match line breaks. The greedy first group takes everything before the
        // last ,"sg":"…"}, so a body such as {"n":"short","st":5,"sg":"ab"} gives the document
        // {"n":"short","st":5} and the signature ab.
        Matcher signed = Pattern.compile("(?s)(.*),\"sg\":\"([^\"]+)\"}").matcher(body);
        assertTrue(body, signed.matches());
        String document = signed.group(1) + "}";
        assertEquals(RequestSignerTest.hmacMd5(document), signed.group(2));
        JSONObject json = new JSONObject(document);
        // Every posted document must carry an st greater than zero.
        assertTrue(json.getLong("st") > 0);
        return json;
    }
}
