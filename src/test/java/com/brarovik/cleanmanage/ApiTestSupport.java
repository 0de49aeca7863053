package com.brarovik.cleanmanage;

import com.brarovik.cleanmanage.apiserver.ApiServer;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.model.http.LoginInfo;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Setup the API tests share: the stand-in server with ApiUrls pointed at it, users registered on
 * it, and a session saved as the app saves it after a log-in.
 */
public final class ApiTestSupport {
    private ApiTestSupport() {
    }

    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start(0);
        ApiUrls.setBaseUrl(server.baseUrl());
        return server;
    }

    /** Registers phone with password, through the SMS code the server sends. */
    public static void register(ApiServer server, String phone, String password) throws IOException {
        post(ApiUrls.regSmsUrl, "phone", phone);
        post(ApiUrls.regUrl, "phone", phone, "passWord", password, "code", server.sentCode(phone));
    }

    /** Calls login/login or regiter/wxReg and saves the session; e.g. login(ApiUrls.wxRegUrl, "openId", "wx1"). */
    public static LoginInfo login(String url, String... params) throws IOException {
        LoginInfo info = new Gson().fromJson(post(url, params), LoginInfo.class);
        UserSessionHelper.saveLogin(info);
        return info;
    }

    /** A form POST with name, value pairs; returns the answer's body. */
    public static String post(String url, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.body().string();
        }
    }
}
