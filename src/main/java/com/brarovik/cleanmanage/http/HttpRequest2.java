/*
 * Builds and sends one asynchronous OkHttp request from settings gathered by chained setters, then
 * passes the result to a Callback on the main thread. create gives a fresh instance with its own
 * client, and the setters fill fields that buildRequest turns into a Call, which execute enqueues.
 * OkHttp's background callbacks are relayed through a Handler on the main looper, so the Callback
 * methods run on the UI thread.
 */
package com.brarovik.cleanmanage.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 分装的okhttp请求
 */

public class HttpRequest2 {

    /**
     * Picks the branch in buildRequest; of the shown setters only setParams changes it, from GET
     * to POST.
     */
    private String method = "GET"; // 请求方式 GET、POST、POST_JSON
    private String jsonBody = ""; // json数据
    private String url = ""; // URL
    /**
     * setHeaders puts the caller's own map in place of this one, so changes made to it before
     * execute still apply.
     */
    private Map<String, String> headers = new HashMap<>(); // 请求头
    private Map<String, String> params = new HashMap<>(); // 参数
    private String userAgent = ""; // UA
    private String referer = ""; // referer
    private String cookie = ""; // cookie
    private String token = "";

    private OkHttpClient client;
    private Handler mainHandler;


    /**
     * 创建链接
     *
     * @return 链接对象
     */
    public static HttpRequest2 create() {
        return new HttpRequest2();
    }

    /**
     * 私有的构造方法，把实例化工作放在当前对象内
     */
    private HttpRequest2() {
        this.client = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(20L, TimeUnit.SECONDS)
                .readTimeout(20L, TimeUnit.SECONDS)
                .build();
        //OKhttp是在子线程中操作的，所以这里需要用handler来保证回调函数可以在主线程刷新UI
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    public HttpRequest2 setUrl(String url) {
        this.url = url;
        return this;
    }

    public HttpRequest2 setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    /**
     * Switches to POST even for an empty map, which then sends an empty form body.
     */
    public HttpRequest2 setParams(Map<String, String> params) {
        this.method = "POST";
        this.params = params;
        return this;
    }

    /**
     * 生成请求对象
     *
     * @return 请求对象
     */
    private Call buildRequest() {
        // OkHttp's url() throws IllegalArgumentException for a string that is not an http or https
        // URL, so with the default empty url execute throws on the caller's thread.
        Request.Builder builder = new Request.Builder().url(url);

        // 添加Headers
        if (headers.size() > 0) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }

        // 设置请求参数
        switch (method) {
            case "GET":
                builder.get();
                break;

            case "POST":
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                if (params.size() > 0) {
                    for (String key : params.keySet()) {
                        // Fields are form-encoded in the map's iteration order; for params {a=1}
                        // the body is a=1, sent as application/x-www-form-urlencoded.
                        bodyBuilder.add(key, params.get(key));
                    }
                }
                builder.post(bodyBuilder.build());
                break;

            case "POST_JSON":
                builder.post(FormBody.create(MediaType.parse("application/json; charset=utf-8"),
                        jsonBody));
                break;
        }

        // The call is only built here; nothing is sent until enqueue.
        return client.newCall(builder.build());

    }

    /**
     * 一步执行步骤
     *
     * @param callback 回调函数类
     */
    @SuppressWarnings("unused")
    public void execute(Callback callback) {
        // Returns at once; the result arrives later through callback, which may be null to ignore
        // it.
        enqueue(buildRequest(), callback);
    }

    /**
     * 执行请求
     *
     * @param call 请求对象
     */
    private void enqueue(Call call, final Callback callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The message is read on OkHttp's thread and may be null, in which case onFailure
                // receives null.
                final String message = e.getMessage();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(message);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A status outside 200-299 closes the response and reaches onFailure as "HTTP <code>".
                if (response.isSuccessful()) {
                    // The body is read to a string on OkHttp's background thread, before posting,
                    // so no network reading happens on the main thread.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(body);
                            }
                        }
                    });
                } else {
                    // Closing releases the unread response before the status is reported.
                    response.close();
                    onFailure(call, new IOException("HTTP " + response.code()));
                }
            }
        });
    }

    /**
     * 预留两个回调函数，预留参数可以在上面自己添加
     */
    public abstract static class Callback {

        /**
         * 成功
         *
         * @param body 返回的内容
         */
        public abstract void onSuccess(final String body);


        /**
         * 失败
         *
         * @param message 错误信息
         */
        public abstract void onFailure(final String message);

    }
}
