package com.brarovik.cleanmanage.http;

import android.os.Looper;

import com.brarovik.cleanmanage.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpRequest2Test {
    private String result;
    private boolean onMain;

    @Test
    public void connectionFailureReachesOnFailure() throws Exception {
        int port;
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        HttpRequest2.create()
                .setUrl("http://127.0.0.1:" + port + "/login/login")
                .setParams(new HashMap<String, String>())
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        result = "success";
                    }

                    @Override
                    public void onFailure(String message) {
                        onMain = Looper.myLooper() == Looper.getMainLooper();
                        result = "failure";
                    }
                });
        Await.until(() -> result != null);

        assertEquals("failure", result);
        assertTrue(onMain);
    }
}
