/*
 * Robolectric tests that send an HttpRequest2 with an empty parameter map and check that both a
 * refused connection and a non-success HTTP status end in the failure callback. The post helper
 * stores the outcome in shared fields and blocks with Await until a callback sets result. Each
 * test therefore asserts only after exactly one callback has run.
 */
package com.brarovik.cleanmanage.http;

import android.os.Looper;

import com.brarovik.cleanmanage.ApiTestSupport;
import com.brarovik.cleanmanage.Await;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {
    @Rule
    public final ApiTestSupport.ServerRule api = new ApiTestSupport.ServerRule();
    /**
     * Stays null until a callback runs; the Await in post polls it.
     */
    private String result;
    private String message;
    private boolean onMain;

    private void post(String url) {
        HttpRequest2.create()
                .setUrl(url)
                .setParams(new HashMap<String, String>())
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        result = "success";
                    }

                    @Override
                    public void onFailure(String error) {
                        // Records whether the failure callback ran on the main looper's thread,
                        // which the connection test requires.
                        onMain = Looper.myLooper() == Looper.getMainLooper();
                        message = error;
                        result = "failure";
                    }
                });
        // Without this wait the request may still be running when a test's assertions read the
        // fields.
        Await.until(() -> result != null);
    }

    @Test
    public void connectionFailureReachesOnFailure() throws Exception {
        int port;
        // Binding port 0 takes a free port, and closing the socket at once leaves nothing
        // listening there, so the request is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        post("http://127.0.0.1:" + port + "/login/login");

        assertEquals("failure", result);
        assertTrue(onMain);
    }

    @Test
    public void anErrorStatusReachesOnFailure() {
        post(api.server().baseUrl() + "no/such/path");

        assertEquals("failure", result);
        // The test server returns 404 for an unknown path, and the error text carries that status.
        assertEquals("HTTP 404", message);
    }
}
