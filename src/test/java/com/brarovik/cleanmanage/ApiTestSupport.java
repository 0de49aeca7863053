/*
 * Helpers for tests that talk to ApiServer over HTTP. startServer, or ServerRule for each test,
 * points ApiUrls at a fresh server. register, login and invite then drive the app's endpoints
 * through post. The saved session is shared state: login stores it through UserSessionHelper and
 * post reads the token from preferences, so the last login decides whose token each later request
 * carries.
 */
package com.brarovik.cleanmanage;

import com.brarovik.cleanmanage.apiserver.ApiServer;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.model.http.LoginInfo;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;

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
        // ApiUrls is set after start, so the URLs follow the address the server reports.
        ApiUrls.setBaseUrl(server.baseUrl());
        return server;
    }

    /** The stand-in server for each test of a class: {@code @Rule public final ServerRule api = new ServerRule();}. */
    public static final class ServerRule extends ExternalResource {
        private ApiServer server;

        @Override
        protected void before() throws IOException {
            server = startServer();
        }

        @Override
        protected void after() {
            // ExternalResource runs after even when the test fails, so each test's server is
            // stopped.
            server.stop();
        }

        public ApiServer server() {
            return server;
        }
    }

    /** Registers phone with password, through the SMS code the server sends. */
    public static void register(ApiServer server, String phone, String password) throws IOException {
        // The SMS request comes first, since sentCode reads the code the server issued for that
        // phone.
        post(ApiUrls.regSmsUrl, "phone", phone);
        post(ApiUrls.regUrl, "phone", phone, "passWord", password, "code", server.sentCode(phone));
    }

    /** Calls login/login or regiter/wxReg and saves the session; e.g. login(ApiUrls.wxRegUrl, "openId", "wx1"). */
    public static LoginInfo login(String url, String... params) throws IOException {
        LoginInfo info = new Gson().fromJson(post(url, params), LoginInfo.class);
        UserSessionHelper.saveLogin(info);
        return info;
    }

    /**
     * Logs in over WeChat as each friend in turn, each binding the invite code of inviterOpenId, then
     * as the inviter again; returns that code.
     */
    public static String invite(String inviterOpenId, String... friendOpenIds) throws IOException {
        LoginInfo inviter = login(ApiUrls.wxRegUrl, "openId", inviterOpenId);
        // Reads APIDATA.code from the raw answer, sent while the inviter's session is the saved
        // one.
        String code = JsonParser.parseString(post(ApiUrls.inviteApplyUrl, "user_id", String.valueOf(inviter.getAPIDATA().getUser_id())))
                .getAsJsonObject().getAsJsonObject("APIDATA").get("code").getAsString();
        for (String friend : friendOpenIds) {
            // Each friend logs in before binding, so the bind request carries that friend's token.
            LoginInfo info = login(ApiUrls.wxRegUrl, "openId", friend);
            post(ApiUrls.inviteBindUrl, "user_id", String.valueOf(info.getAPIDATA().getUser_id()), "inviteCode", code);
        }
        // Logging in as the inviter again leaves the inviter's session saved for the test.
        login(ApiUrls.wxRegUrl, "openId", inviterOpenId);
        return code;
    }

    /** A form POST with name, value pairs, and the saved session's token if any; returns the answer's body. */
    public static String post(String url, String... params) throws IOException {
        FormBody.Builder form = new FormBody.Builder();
        // params alternate name and value; an odd count makes params[i + 1] out of range.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request.Builder request = new Request.Builder().url(url).post(form.build());
        String token = PreferenceUtils.getString("key_sp_token");
        if (!token.isEmpty()) {
            request.header("X-Api-Token", token);
        }
        // try-with-resources closes the response after the body is read.
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return response.body().string();
        }
    }
}
