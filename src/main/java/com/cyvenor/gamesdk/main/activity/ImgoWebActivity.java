/*
 * Hosts a web view in a dialog-styled screen that shows one page URL and lets that page talk back
 * to the app. The static openWeb helpers pack the URL and a hide-navigation flag into an Intent;
 * prepareSetContentView reads the flag, onInitializeUI builds and configures the web view, and
 * onInitializeData loads the URL. mPageUrl is written by the initial load, by link handling and by
 * onPageStarted, and the JavaScript bridge reads it through isBackendPage to decide whether to
 * hand out user data or open screens. Back presses walk the web history before leaving, and
 * onDestroy tears the web view down.
 */
package com.cyvenor.gamesdk.main.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvenor.android.api.ApiClient;
import com.cyvenor.android.ui.SystemUiHelper;
import com.cyvenor.gamesdk.info.SdkInfo;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.main.manager.UserManager;
import com.cyvenor.gamesdk.util.AndroidUtil;
import com.cyvenor.gamesdk.util.JsonParser;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

import java.util.HashMap;

public class ImgoWebActivity extends BaseDialogActivity {
    protected static final String EXTRA_URL = "extra_url";
    protected static final String HIDE_NAVIGATION = "hide_navigation";
    /**
     * Set once from the Intent in prepareSetContentView and then only read, by the resume and
     * focus hooks that re-hide the system bars.
     */
    private boolean mHideNavigation = false;
    /**
     * Tracks the last onWindowFocusChanged value so that navigation is re-hidden only while the
     * window holds focus.
     */
    private boolean mHasFocus = false;
    private WebView mWebView;
    private ImgoGameSDKBar mTitleBar;
    /**
     * The page the web view shows; the bridge gives the user and opens screens only for the
     * backend's own pages.
     */
    private volatile String mPageUrl;

    /**
     * Starts the page with plain startActivity, because a request code of -1 takes the no-result
     * branch below.
     */
    public static boolean openWeb(Context context, String url) {
        return openWeb(context, url, -1);
    }

    public static boolean openWeb(Context context, String url, int requestCode) {
        return openWeb(context, url, false, requestCode);
    }

    /**
     * Returns false, and starts nothing, when the context is null or the URL is null or empty. A
     * negative request code or a non-Activity context falls back to startActivity, since only an
     * Activity can receive a result.
     */
    public static boolean openWeb(Context context, String url, boolean hideNavigation, int requestCode) {
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent openWebIntent = new Intent(context, ImgoWebActivity.class);
            openWebIntent.putExtra(EXTRA_URL, url);
            openWebIntent.putExtra(HIDE_NAVIGATION, hideNavigation);
            if (requestCode < 0 || !(context instanceof Activity)) {
                context.startActivity(openWebIntent);
            } else {
                ((Activity) context).startActivityForResult(openWebIntent, requestCode);
            }
            return true;
        }
        return false;
    }

    /**
     * A detached fragment gives a null activity, which the Context overload turns into a false
     * return.
     */
    public static boolean openWeb(Fragment fragment, String url) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return openWeb(activity, url);
    }

    public static boolean openWeb(Fragment fragment, String url, int requestCode) {
        if (fragment == null) {
            return false;
        }
        Activity activity = fragment.getActivity();
        return openWeb(activity, url, requestCode);
    }

    /**
     * True only when the current page has the same scheme and authority (host and port) as the API
     * base URL. A page on the same host over http while the base URL uses https fails, as does any
     * page before the first URL is recorded.
     */
    private boolean isBackendPage() {
        Uri page = mPageUrl == null ? null : Uri.parse(mPageUrl);
        Uri backend = Uri.parse(ApiClient.BASE_URL);
        return page != null && TextUtils.equals(page.getScheme(), backend.getScheme())
                && TextUtils.equals(page.getAuthority(), backend.getAuthority());
    }

    /**
     * Re-hides the system bars only when both the window has focus and hiding was requested.
     */
    private void resumeIfHasFocus() {
        if (mHasFocus && mHideNavigation) {
            SystemUiHelper.hide(this);
        }
    }

    @Override
    protected void prepareSetContentView() {
        super.prepareSetContentView();
        Intent intent = getIntent();
        if (intent != null) {
            mHideNavigation = intent.getBooleanExtra(HIDE_NAVIGATION, false);
        }
        if (mHideNavigation) {
            // From Android P the window may lay out into the display cutout on the short edges, so
            // a full-screen page is not letterboxed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                getWindow().setAttributes(lp);
            }
            SystemUiHelper.hide(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setNavigationBarColor(Integer.MIN_VALUE);
            }
        }
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_web";
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            String url = intent.getStringExtra(EXTRA_URL);
            mPageUrl = url;
            mWebView.loadUrl(url);
        }
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        mTitleBar = findViewById(ResourceIds.getId("igsb_web_titleBar"));
        mTitleBar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int viewId) {
                switch (viewId) {
                    // back button
                    case ImgoGameSDKBar.COMPONENT_BACK:
                        // Goes through onBackPressed so the back button steps back in the web
                        // history first.
                        ImgoWebActivity.this.onBackPressed();
                        break;
                    // close button
                    case ImgoGameSDKBar.COMPONENT_CLOSE:
                        ImgoWebActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });
        mWebView = findViewByName("webview");
        // The transparent colour plus the zero-alpha background let the dialog behind show through
        // the page.
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        final Drawable alphaDrawable = mWebView.getBackground();
        if (alphaDrawable != null) {
            alphaDrawable.setAlpha(0);
        }
        mWebView.setWebChromeClient(new InnerWebViewChromeClient());
        mWebView.setWebViewClient(new InnerWebViewClient());
        // The page sees the bridge object under the global name ImgoGameSDKApi.
        mWebView.addJavascriptInterface(new JavaScriptInterface(), "ImgoGameSDKApi");
        create(mWebView);
    }

    /**
     * Applies the web view settings: debugging only in debuggable builds, no scrollbars, autoplay
     * without a user gesture, fixed 100% text size, a 10 MB app cache, JavaScript with window
     * opening, DOM storage and databases. The SDK tag and version are appended straight onto the
     * default user agent.
     */
    protected void create(WebView webView) {
        if (webView != null) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            webSettings.setTextZoom(100);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
            webSettings.setDefaultTextEncodingName("utf-8");
            webSettings.setJavaScriptEnabled(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setSupportZoom(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            String userAgent = webSettings.getUserAgentString();
            userAgent = userAgent + "MangoGameSDK_" + SdkInfo.getVersionName();
            webSettings.setUserAgentString(userAgent);
        }
    }

    /**
     * Turns JavaScript off and stops loading before clearing state, detaches the view from its
     * parent, then destroys it. Any exception along the way is printed rather than thrown, so
     * onDestroy always completes.
     */
    protected void destroy(WebView webView) {
        if (webView != null) {
            try {
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearView();
                webView.removeAllViews();
                webView.stopLoading();
                webView.clearHistory();
                webView.clearFormData();
                webView.clearSslPreferences();
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ViewGroup viewGroup = (ViewGroup) parent;
                    viewGroup.removeView(webView);
                }
                webView.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHideNavigation) {
            SystemUiHelper.hide(this);
        }
        resumeIfHasFocus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Focus often returns after onResume, so the bars are hidden again here as well.
        super.onWindowFocusChanged(hasFocus);
        mHasFocus = hasFocus;
        resumeIfHasFocus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroy(mWebView);
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history while any is left, and only then closes the screen.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private class InnerWebViewClient extends WebViewClient {

        /**
         * Records the URL before loading it, so bridge checks made by the new page compare against
         * its own address. The header map is sent empty.
         */
        private void loadUrl(WebView webView, String url) {
            HashMap<String, String> headers = new HashMap<>();
            mPageUrl = url;
            webView.loadUrl(url, headers);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                return false;
            }

            if (url.startsWith("http://") || url.startsWith("https://")) {
                loadUrl(webView, url);
            } else {
                try {
                    jump(url);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // When starting the external handler throws, the URL is loaded in the web view
                    // as a last resort.
                    loadUrl(webView, url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            // Keeps mPageUrl in step with navigations that do not pass through
            // shouldOverrideUrlLoading, such as redirects and history steps.
            mPageUrl = url;
            super.onPageStarted(webView, url, favicon);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
        }

        /**
         * Starts the VIEW intent only when AndroidUtil reports a matching activity; otherwise the
         * link is silently ignored.
         */
        private void jump(String url) throws RuntimeException {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            if (AndroidUtil.isIntentAvailable(ImgoWebActivity.this, intent)) {
                startActivity(intent);
            }
        }
    }

    private class JavaScriptInterface {

        @JavascriptInterface
        public void toast(String message) {
            // Open to any page, with no backend check.
            ToastUtil.showToastShort(message);
        }

        @JavascriptInterface
        public String getUserInfo() {
            UserManager manager = UserManager.getInstance();
            String value = "{}";
            if (manager.isLoggedIn() && isBackendPage()) {
                value = JsonParser.toJsonString(manager.getUserInfo());
            }
            return value;
        }

        @JavascriptInterface
        public void openPage(String className, String parameter) {
            if (!isBackendPage()) {
                return;
            }
            try {
                Class clazz = Class.forName(className);
                ComponentName componentName = new ComponentName(ImgoWebActivity.this, clazz);
                Intent intent = new Intent();
                intent.setComponent(componentName);
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void finish() {
            try {
                ImgoWebActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private class InnerWebViewChromeClient extends WebChromeClient {
        /**
         * Shows each page's title in the SDK title bar.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mTitleBar != null) {
                mTitleBar.setTitle(title);
            }
        }
    }
}
