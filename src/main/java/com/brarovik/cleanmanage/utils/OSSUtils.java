/*
 * Sends a file as the body of an HTTP PUT with OkHttp and reports back through OSSCallBack.
 * asyncPutImage enqueues the call; OkHttp runs its callbacks on a worker thread, so post forwards
 * the outcome to the main looper, choosing onResponse when a URL is present and onError otherwise.
 */
package com.brarovik.cleanmanage.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brarovik.cleanmanage.common.ApiUrls;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 对象存储上传：把本地图片传到 ApiUrls.ossUrl 下的对象名，回调在主线程。
 */
public class OSSUtils {

    private static OSSUtils instance;
    /**
     * One client for all uploads, so connections and threads are pooled.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OSSUtils() {
    }

    public static synchronized OSSUtils getInstance(Context context) {
        if (instance == null) {
            instance = new OSSUtils();
        }
        return instance;
    }

    /**
     * Uploads the file at localPath as objectName; the callback gets the object's URL, or the
     * failure's message.
     */
    public void asyncPutImage(String objectName, String localPath, final OSSCallBack callBack) {
        final String url = ApiUrls.ossUrl + objectName;
        // The body streams from the file when the request is sent; a missing file surfaces then,
        // through onFailure.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(localPath));
        client.newCall(new Request.Builder().url(url).put(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null; String.valueOf then gives the text null.
                post(callBack, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Closing first frees the connection; the status code stays readable after close.
                response.close();
                if (response.isSuccessful()) {
                    post(callBack, url, null);
                } else {
                    post(callBack, null, "HTTP " + response.code());
                }
            }
        });
    }

    private void post(final OSSCallBack callBack, final String url, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A non-null url marks success, and the two callers of post never set both.
                if (url != null) {
                    callBack.onResponse(url);
                } else {
                    callBack.onError(error);
                }
            }
        });
    }

    public interface OSSCallBack {
        void onResponse(String url);

        void onError(String message);
    }
}
