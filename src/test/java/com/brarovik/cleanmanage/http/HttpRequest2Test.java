package com.brarovik.cleanmanage.http;

import android.os.Looper;

import com.brarovik.cleanmanage.Await;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {
    private HttpServer server;
    private final Map<String, String> seen = new HashMap<>();
    private String result;
    private boolean onMain;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login/login", exchange -> {
            seen.put("method", exchange.getRequestMethod());
            seen.put("token", exchange.getRequestHeaders().getFirst("X-Api-Token"));
            String form = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=");
                seen.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            byte[] body = "{\"APISTATUS\":\"2000\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private HttpRequest2.Callback callback() {
        return new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String body) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                result = "success:" + body;
            }

            @Override
            public void onFailure(String message) {
                onMain = Looper.myLooper() == Looper.getMainLooper();
                result = "failure";
            }
        };
    }

    private void awaitResult() {
        Await.until(() -> result != null);
    }

    @Test
    public void formPostWithHeadersReachesServerAndAnswersOnMainThread() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("phone", "13800000000");
        params.put("passWord", "secret 1");
        HttpRequest2.create()
                .setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/login/login")
                .setHeaders(Collections.singletonMap("X-Api-Token", "tok"))
                .setParams(params)
                .execute(callback());
        awaitResult();

        assertEquals("success:{\"APISTATUS\":\"2000\"}", result);
        assertTrue(onMain);
        assertEquals("POST", seen.get("method"));
        assertEquals("tok", seen.get("token"));
        assertEquals("13800000000", seen.get("phone"));
        assertEquals("secret 1", seen.get("passWord"));
    }

    @Test
    public void connectionFailureReachesOnFailure() throws Exception {
        int port = server.getAddress().getPort();
        server.stop(0);
        HttpRequest2.create()
                .setUrl("http://127.0.0.1:" + port + "/login/login")
                .setParams(new HashMap<String, String>())
                .execute(callback());
        awaitResult();

        assertEquals("failure", result);
        assertTrue(onMain);
    }
}
