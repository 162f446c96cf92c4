package com.alvevo.wedding.dispatch;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.alvevo.lover.R;
import com.alvevo.wedding.h5.CommonWebView;
import com.alvevo.wedding.watch.PrivilegeEnterView;
import com.bralefen.baseui.base.BaseActivity;
import com.bralefen.baseui.immerse.ImmerseConfig;
import com.bralefen.baseui.views.widget.TopBar;
import com.bralefen.constants.HttpConstants;
import com.bralefen.utils.DisplayUtils;

/**
 * Shows an H5 page of the app in a CommonWebView under a top bar with the page title. The url and the
 * options come as intent extras (KEY_*); opened by an app link, the page is the link's "url"
 * parameter, loaded only from the app's own host. The page reports a successful recharge and turns the
 * recharge detain off through the JavaScript object "WDH5".
 */
public class H5InnerActivity extends BaseActivity {
    public static final String KEY_URL = "url";
    public static final String KEY_SHOW_TITLE_BAR = "show_title_bar";
    public static final String KEY_FULL_SCREEN = "full_screen";
    public static final String KEY_TRANSPARENT = "transparent";

    protected CommonWebView webView;
    protected String url;
    protected boolean fullScreen;
    protected TopBar topBar;
    protected final PrivilegeManager privilegeManager = new PrivilegeManager();

    private boolean showTitleBar = true;
    private boolean transparent;
    private volatile boolean rechargeSucceeded;
    private volatile boolean detainDisabled;
    private float swipeDownX = -1f;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra(KEY_URL);
        if (url == null && getIntent().getData() != null) {
            url = getIntent().getData().getQueryParameter(KEY_URL);
            // The page gets the WDH5 bridge, so a link may name only a page of the app's own host.
            Uri page = url == null ? null : Uri.parse(url);
            if (page != null && !("https".equals(page.getScheme()) && HttpConstants.API_HOST.equals(page.getEncodedAuthority()))) {
                url = "";
            }
        }
        showTitleBar = getIntent().getBooleanExtra(KEY_SHOW_TITLE_BAR, true);
        fullScreen = getIntent().getBooleanExtra(KEY_FULL_SCREEN, false);
        transparent = getIntent().getBooleanExtra(KEY_TRANSPARENT, false);
        setContentView(getLayoutResId());
        topBar = findViewById(R.id.h5_inner_top_bar);
        setFinishOnTouchOutside(isCancelableOnTouchOutside());
        setupContent();
        webView.addJavascriptInterface(new Bridge(), "WDH5");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (topBar != null && !TextUtils.isEmpty(title)) {
                    topBar.setTitleText(title);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /** Puts the web view into the page and shows or hides the top bar. */
    protected void setupContent() {
        webView = new CommonWebView(this);
        FrameLayout container = findViewById(R.id.h5_inner_container);
        container.addView(webView, -1, -1);
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        if (topBar != null) {
            topBar.setVisibility(showTitleBar && !fullScreen ? View.VISIBLE : View.GONE);
        }
    }

    protected int getLayoutResId() {
        return R.layout.activity_h5_inner;
    }

    protected boolean isImmerseEnabled() {
        return true;
    }

    /** A swipe to the right that starts at the left edge closes the page. */
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    protected boolean isCancelableOnTouchOutside() {
        return false;
    }

    @Override
    public ImmerseConfig getImmerseConfig() {
        return new ImmerseConfig(isImmerseEnabled(), true, Color.WHITE);
    }

    public boolean isDetainDisabled() {
        return detainDisabled;
    }

    public boolean isRechargeSucceeded() {
        return rechargeSucceeded;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isSwipeBackEnabled()) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                swipeDownX = ev.getX() < DisplayUtils.dip2px(24) ? ev.getX() : -1f;
            } else if (action == MotionEvent.ACTION_UP && swipeDownX >= 0) {
                boolean swiped = ev.getX() - swipeDownX > getWindow().getDecorView().getWidth() / 3f;
                swipeDownX = -1f;
                if (swiped) {
                    finish();
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /** What the page can tell the app. */
    private class Bridge {
        @JavascriptInterface
        public void rechargeSuccess() {
            rechargeSucceeded = true;
        }

        @JavascriptInterface
        public void disableDetain() {
            detainDisabled = true;
        }
    }

    /** The privilege (VIP) entrance effect over the page: container and view stay hidden until one plays. */
    protected static class PrivilegeManager {
        public void setup(FrameLayout container, PrivilegeEnterView enterView) {
            if (container != null) {
                container.setVisibility(View.GONE);
            }
            if (enterView != null) {
                enterView.setVisibility(View.GONE);
            }
        }
    }
}
