/*
 * Web container for an order's pay page. It opens the url in a WebView; when the page hands over
 * to a pay app (weixin://, alipays://, alipay://) it starts that app and closes with RESULT_OK, or,
 * when no app takes the link, tells the user and closes with RESULT_CANCELED. Closing it by hand
 * also gives RESULT_CANCELED. The "pay_result" extra says which ("launched", "not_installed",
 * "closed"); the caller queries the order's state either way.
 */
package com.cyvenor.gamesdk.main.activity.pay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyvenor.gamesdk.main.activity.BaseDialogActivity;
import com.cyvenor.gamesdk.resource.ResourceIds;
import com.cyvenor.gamesdk.util.ToastUtil;
import com.cyvenor.gamesdk.widget.ImgoGameSDKBar;

public class PayWebContainerActivity extends BaseDialogActivity {
    public static final String EXTRA_URL = "pay_url";
    public static final String EXTRA_PAY_RESULT = "pay_result";
    public static final String RESULT_LAUNCHED = "launched";
    public static final String RESULT_NOT_INSTALLED = "not_installed";
    public static final String RESULT_CLOSED = "closed";
    /** Request code the WeChat H5 route waits for. */
    public static final int REQUEST_CODE_OPEN_WX = 10;

    private WebView mWebView;

    /**
     * Opens url for the fragment, whose onActivityResult then gets REQUEST_CODE_OPEN_WX.
     */
    public static void startLoadWeChatPay(Fragment fragment, String url) {
        if (fragment == null || fragment.getActivity() == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Intent intent = new Intent(fragment.getActivity(), PayWebContainerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        fragment.startActivityForResult(intent, REQUEST_CODE_OPEN_WX);
    }

    @Override
    protected String obtainLayoutName() {
        return "imgo_game_sdk_activity_pay_web";
    }

    @Override
    protected void onInitializeUI(@Nullable Bundle savedInstanceState) {
        final ImgoGameSDKBar bar = findViewByName("igsb_pay_web_titleBar");
        bar.setTitle(ResourceIds.getString("imgo_game_sdk_pay_web_title"));
        bar.setOnComponentClickListener(new ImgoGameSDKBar.OnComponentClickListener() {
            @Override
            public void onClick(int componentId) {
                if (ImgoGameSDKBar.COMPONENT_BACK == componentId) {
                    onBackPressed();
                } else if (ImgoGameSDKBar.COMPONENT_CLOSE == componentId) {
                    finishWithResult(Activity.RESULT_CANCELED, RESULT_CLOSED);
                }
            }
        });
        mWebView = findViewByName("wv_pay_web");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUrl(url);
            }
        });
    }

    @Override
    protected void onInitializeData(@Nullable Bundle savedInstanceState) {
        super.onInitializeData(savedInstanceState);
        final Intent intent = getIntent();
        final String url = intent == null ? null : intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finishWithResult(Activity.RESULT_CANCELED, RESULT_CLOSED);
            return;
        }
        mWebView.loadUrl(url);
    }

    /**
     * Pages (http, https) stay in the WebView; a pay app's link goes to that app.
     */
    boolean handleUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        final boolean wechat = url.startsWith("weixin://");
        if (wechat || url.startsWith("alipays://") || url.startsWith("alipay://")) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                finishWithResult(Activity.RESULT_OK, RESULT_LAUNCHED);
            } catch (ActivityNotFoundException e) {
                ToastUtil.showToastShort(ResourceIds.getString(wechat
                        ? "imgo_game_sdk_pay_wechat_not_installed" : "imgo_game_sdk_pay_alipay_not_installed"));
                finishWithResult(Activity.RESULT_CANCELED, RESULT_NOT_INSTALLED);
            }
            return true;
        }
        return true;
    }

    private void finishWithResult(int resultCode, String payResult) {
        if (isFinishing()) {
            return;
        }
        final Intent data = new Intent();
        data.putExtra(EXTRA_PAY_RESULT, payResult);
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishWithResult(Activity.RESULT_CANCELED, RESULT_CLOSED);
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
