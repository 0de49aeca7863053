/*
 * Covers the in-app web page screen: the loaded URL and mixed-content setting, title and progress,
 * the geolocation prompt, and the file chooser that leads to gallery, camera or video pickers.
 * setUp starts the screen the way a caller would, through WebViewActivity.start. It then takes the
 * WebView from the view_web container and the WebChromeClient from its shadow. The tests call the
 * client's callbacks directly, as a WebView would.
 */
package com.brarovik.cleanmanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarovik.cleanmanage.FileProviderCache;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.common.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private Activity page;
    private WebView webView;
    private WebChromeClient chrome;

    @Before
    public void setUp() {
        // The camera path asks FileProvider for a content URI, so roots cached from another test's
        // storage folder must go first.
        FileProviderCache.clear();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Going through start from a plain Activity checks that the intent start builds is one the
        // screen can read.
        WebViewActivity.start(caller, ApiUrls.moneyGuideUrl);
        Intent start = shadowOf(caller).getNextStartedActivity();
        page = Robolectric.buildActivity(WebViewActivity.class, start).setup().get();
        // The WebView is taken as the first child of the view_web container.
        webView = (WebView) ((FrameLayout) page.findViewById(R.id.view_web)).getChildAt(0);
        chrome = shadowOf(webView).getWebChromeClient();
    }

    @Test
    public void loadsTheUrlWithItsTitleAndProgress() {
        assertEquals(ApiUrls.moneyGuideUrl, shadowOf(webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        ProgressBar progress = page.findViewById(R.id.progressBar_web);
        // At 40, the bar shows and holds that value.
        chrome.onProgressChanged(webView, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        chrome.onReceivedTitle(webView, "赚钱攻略");
        // Reaching 100 hides the bar; the title received before it must end up in tv_back.
        chrome.onProgressChanged(webView, 100);
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("赚钱攻略", ((TextView) page.findViewById(R.id.tv_back)).getText().toString());
    }

    @Test
    public void asksTheUserBeforeAPageGetsTheLocation() {
        // Each answer is "allow retain"; nothing is remembered for the page.
        List<String> answers = new ArrayList<>();
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answers.add(allow + " " + retain);
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        // Nothing is answered until a dialog button is tapped.
        assertEquals(0, answers.size());
        // 取消 answers with allow false and 确定 with allow true; retain is false both times.
        tap("取消");
        chrome.onGeolocationPermissionsShowPrompt("https://maps.example", callback);
        tap("确定");
        assertEquals(Arrays.asList("false false", "true false"), answers);
    }

    private static void tap(String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's views for the label; found.get(0) throws if no view has it.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** Opens the page's file chooser for images and taps the picker's item with this label. */
    private List<Uri[]> choose(String label) {
        List<Uri[]> answers = open("image/*");
        tap(label);
        // The tap closes the picker; the page waits for the file.
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing has been answered yet; the callback runs only when the activity result arrives.
        assertEquals(0, answers.size());
        return answers;
    }

    /** Opens the page's file chooser for files of this type. */
    private List<Uri[]> open(String type) {
        List<Uri[]> answers = new ArrayList<>();
        // FileChooserParams is abstract, so an anonymous subclass supplies only the type; each
        // answer the page gives is added to the list.
        chrome.onShowFileChooser(webView, (ValueCallback<Uri[]>) answers::add, new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType(type);
            }

            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{type};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }
        });
        return answers;
    }

    @Test
    public void theFileChooserHandsBackTheChosenPictureOrPhoto() {
        ShadowActivity shadow = shadowOf(page);
        List<Uri[]> answers = choose("从相册选择");
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery's answer carries the picked URI in its data, and it is handed back as a
        // one-element array.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));

        // The camera writes where it is told and answers without data.
        answers = choose("拍照");
        Intent camera = shadow.getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera answers with null data, so the page falls back to the EXTRA_OUTPUT URI it
        // gave the camera.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertArrayEquals(new Uri[]{camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)}, answers.get(0));

        // A video input picks among the videos; any other type has no picker and is answered at once.
        open("video/*");
        tap("从相册选择视频");
        // Choosing a video opens a picker on the external video media.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, shadow.getNextStartedActivity().getData());
        answers = open("application/pdf");
        // A type with no picker is answered at once, with a null array.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }
}
