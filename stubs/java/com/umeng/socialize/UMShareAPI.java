/* Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), the WeChat sign-in service,
 * which is not rebuilt here: WeChat counts as installed, and getPlatformInfo answers on the main
 * thread with one stand-in WeChat profile. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_GET_PROFILE = 2;
    private static UMShareAPI instance;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
    }

    /**
     * Empty here; the SDK keeps the config, such as whether getPlatformInfo asks for authorization
     * each time.
     */
    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        listener.onStart(platform);
        final Map<String, String> profile = new HashMap<>();
        profile.put("openid", "standin-wx-openid");
        profile.put("screen_name", "微信用户");
        profile.put("profile_image_url", "");
        profile.put("gender", "男");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_GET_PROFILE, profile);
            }
        });
    }

    public void release() {
        synchronized (UMShareAPI.class) {
            instance = null;
        }
    }
}
