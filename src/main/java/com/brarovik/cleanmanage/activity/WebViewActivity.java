/*
 * Shows a web page inside this screen and links the page back to the app. start passes the address
 * as the loadUrl extra; initView builds the WebView in code inside the container view, and
 * initData loads that address once the view exists. ChromeClient and WebClient keep the title text
 * and progress bar in step with the page, send non-web links to other apps, and open the app's
 * image or video picker when the page asks for a file. The picked file returns through
 * onActivityResult, which answers whichever of the two pending file callbacks is set and then
 * clears it, so one request is served at a time.
 */
package com.brarovik.cleanmanage.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.utils.DialogUtils;
import com.brarovik.cleanmanage.utils.PhotoUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

public class WebViewActivity extends BaseActivity {
    private ProgressBar progressBar;
    private TextView titleView;
    private FrameLayout webContainer;
    private WebView webView;

    /**
     * Pending answers to a page's file request; each is answered once and then set back to null.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> filePathCallbackLollipop;

    public static void start(Context context, String loadUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("loadUrl", loadUrl);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_back);
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title text doubles as the back control, stepping back through page history
                // before closing.
                goBackOrFinish(webView);
            }
        });
        webContainer = findViewById(R.id.view_web);
        progressBar = findViewById(R.id.progressBar_web);
        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Calling this again replaces the previous WebView, destroying the old one first.
        if (webView != null) {
            webView.destroy();
        }
        // Built with the application context, so the view holds no reference to this activity.
        webView = new WebView(getApplicationContext());
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Page scripts reach JsBridge's annotated methods through the global name HostApp.
        webView.addJavascriptInterface(new JsBridge(), "HostApp");
        webView.setWebChromeClient(new ChromeClient());
        webView.setWebViewClient(new WebClient());
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 an HTTPS page may not load HTTP content; older versions keep the WebView
            // default.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDatabaseEnabled(true);
        // Geolocation data is kept in the app-private database directory.
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Blank, content-type and not-found titles clear the label instead of being shown;
            // onPageFinished applies the same test.
            if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                titleView.setText("");
            } else {
                titleView.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            // The bar hides only at 100 and reappears as soon as a new load reports less.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            String acceptType = fileChooserParams.createIntent().getType();
            Logger.t("BaseActivity").d("文件类型For Android 5.0+:" + acceptType);
            filePathCallbackLollipop = filePathCallback;
            chooseByMimeType(acceptType);
            // Returning true tells the WebView this activity will answer filePathCallback, which
            // happens in handleFileResult or resetFileCallbacks.
            return true;
        }

        private void chooseByMimeType(String acceptType) {
            Logger.t("BaseActivity").d("进入系统图库");
            int pickType = 0;
            if (acceptType.contains("image")) {
                pickType = 1;
            } else if (acceptType.contains("video")) {
                pickType = 2;
            }
            showPicker(pickType);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The user answers for this request only; nothing is remembered for the origin.
            DialogUtils.showOkCancel(instance, origin + " 请求获取您的位置", null, new AngDialogInterface.OnAlertClickListener() {
                @Override
                public void confirm(Dialog dialog) {
                    dialog.dismiss();
                    callback.invoke(origin, true, false);
                }

                @Override
                public void cancel() {
                    callback.invoke(origin, false, false);
                }
            });
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (view != null) {
                // Web addresses stay in this view; every other scheme goes to an outside app.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With component and selector cleared and the browsable category added, only
                    // activities that accept browsable links can take the intent.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // With no app for the scheme, the link is only logged and the page stays
                        // where it is.
                        Logger.t("BaseActivity").d("无法打开链接：" + url);
                    }
                }
            }
            // Always true, so the WebView never loads a link on its own, even when view is null
            // and nothing happens.
            return true;
        }


        @Override
        public void onPageFinished(WebView view, String url) {
            if (view != null) {
                String title = view.getTitle();
                if (title.contains("about:blank") || title.contains("text/html") || title.contains("找不到网页")) {
                    titleView.setText("");
                } else {
                    titleView.setText(title);
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load, so no page with a bad certificate is shown.
            handler.cancel();
        }
    }

    /**
     * Methods marked JavascriptInterface run on a WebView thread, not the main one, so each posts
     * its UI work with runOnUiThread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void startLogin() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeToast("开启登录界面");
                }
            });
        }

        @JavascriptInterface
        public void startWeiXin(final String payInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.makeToast("调用微信支付：" + payInfo);
                }
            });
        }
    }

    /**
     * Back goes through page history first; the activity finishes only when there is none, and a
     * null view does nothing.
     */
    private void goBackOrFinish(WebView view) {
        if (view != null) {
            if (view.canGoBack()) {
                view.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBackOrFinish(webView);
    }

    @Override
    protected void initData() {
        String loadUrl = getIntent().getStringExtra("loadUrl");
        // A missing or empty address leaves the view blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    public void onBaseClick(View v) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onResume() {
        webView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its container before it is destroyed, and both fields are
        // cleared so goBackOrFinish does nothing afterwards.
        if (webContainer != null) {
            webContainer.removeAllViews();
            if (webView != null) {
                webView.clearHistory();
                webView.stopLoading();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
            webContainer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery gives null, which answers the page with nothing.
        List<Uri> files = PhotoUtils.onFileResult(instance, requestCode, resultCode, data);
        handleFileResult(files);
    }

    private void handleFileResult(List<Uri> files) {
        // fileCallback is served first when both are set; only the first Uri is passed on, so
        // files [a, b] give the page just a.
        if (fileCallback != null) {
            if (files != null) {
                fileCallback.onReceiveValue(files.get(0));
            } else {
                fileCallback.onReceiveValue(null);
            }
            // Clearing lets the next chooser request set a fresh callback.
            fileCallback = null;
        } else if (filePathCallbackLollipop != null) {
            if (files != null) {
                Uri[] result = new Uri[]{files.get(0)};
                Logger.t("BaseActivity").d("上传路径：" + result[0].getPath());
                filePathCallbackLollipop.onReceiveValue(result);
            } else {
                filePathCallbackLollipop.onReceiveValue(null);
            }
            filePathCallbackLollipop = null;
        }
    }

    public void showPicker(int mode) {
        Dialog dialog = null;
        // Mode 1 opens the picture picker and 2 the video picker; any other mode leaves dialog
        // null.
        switch (mode) {
            case 1:
                dialog = PhotoUtils.showPicturePicker(instance, false);
                break;
            case 2:
                dialog = PhotoUtils.showVideoPicker(instance);
                break;
        }
        if (dialog == null) {
            // No picker for this type: the page is answered with nothing, so its input works again.
            resetFileCallbacks();
        } else {
            // Only a cancel answers the page with nothing: an item tap dismisses the dialog
            // too, and its file comes back through onActivityResult.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    resetFileCallbacks();
                }
            });
        }
    }

    /**
     * Answers whichever callback is pending with null, in the same order handleFileResult uses.
     */
    private void resetFileCallbacks() {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        } else if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
            filePathCallbackLollipop = null;
        }
    }
}
