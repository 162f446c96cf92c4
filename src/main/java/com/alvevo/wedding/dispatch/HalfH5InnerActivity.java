/*
 * Shows a web page in a bottom-anchored panel whose height, rounded outline and modal behaviour
 * come from query parameters of its URL. setupContent builds its own web view instead of the
 * parent's, sizes the container and sets the flags used when the panel closes. onDestroy reads
 * those flags to post detain, success or quit events and to clear the shared recharge-popup
 * showing state. The activity is registered on the event bus from onCreate until onDestroy, so a
 * CloseActivePopup event can finish it.
 */
package com.alvevo.wedding.dispatch;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bralefen.baseui.immerse.ImmerseConfig;
import com.bralefen.manager.EventBusManager;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.NumberUtils;
import com.alvevo.lover.R;
import com.alvevo.wedding.constants.ActivityConstants;
import com.alvevo.wedding.dispatch.model.RechargeDetainEvent;
import com.alvevo.wedding.dispatch.model.RechargeQuitEvent;
import com.alvevo.wedding.h5.CommonWebView;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.alvevo.wedding.popup.CloseActivePopup;
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent;
import com.alvevo.wedding.watch.PrivilegeEnterView;
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/activity/half_h5inner")
public class HalfH5InnerActivity extends H5InnerActivity {
    /**
     * These flags are set by setupContent. modal is read by isCancelableOnTouchOutside, and the
     * other three are read by onDestroy. The last three can be true only when the URL is the
     * recharge popup page.
     */
    private boolean modal = false;
    private boolean chargeRetain = false;
    private boolean autoClose = false;
    private boolean rechargePopup = false;

    @Override
    protected void setupContent() {
        // Does not call the parent's setupContent. The web view is created here and placed in the
        // panel container filling it, since -1 is MATCH_PARENT for both sizes.
        webView = new CommonWebView(this);
        FrameLayout layout = findViewById(R.id.half_webview_container);
        layout.addView(webView, -1, -1);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
        Uri uri = Uri.parse(url);
        String ratio = uri.getQueryParameter("ratio");
        String modal = uri.getQueryParameter("modal");
        String height = uri.getQueryParameter("height");
        String chargeRetain = uri.getQueryParameter("charge_retain");
        String autoClose = uri.getQueryParameter("auto_close");
        // A missing or unparseable height gives 0, meaning no explicit height. A missing ratio
        // gives 1, a panel as tall as the screen is wide.
        int dp = NumberUtils.parseInt(height, 0);
        boolean hasChargeRetain = "true".equals(chargeRetain);
        boolean hasAutoClose = "true".equals(autoClose);

        float ratioValue = NumberUtils.parseFloat(ratio, 1f);

        int screenWidth = DisplayUtils.getScreenWidth();
        // Example: ratio=0.5 on a 1080 px wide screen gives h = 540 px. Adding height=300 replaces
        // that with 300 dp converted to pixels.
        int h = (int) (screenWidth * ratioValue);

        // An explicit height in dp wins over the ratio
        if (dp > 0) {
            h = DisplayUtils.dip2px(dp);
        }

        // Caps the panel at 90% of the screen height, for example 2106 px on a 2340 px tall
        // screen, so a large ratio or height cannot cover the whole screen.
        int threshold = (int) (DisplayUtils.getScreenHeight() * 0.9f);
        if (threshold < h) {
            h = threshold;
        }

        // The height is written into the container's existing parameters. If it has none, the
        // computed height is not applied.
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = h;
        }

        layout.setOutlineProvider(new TextureVideoViewOutlineProvider(DisplayUtils.dip2px(8.0F)));
        // Clipping to the provider's outline keeps the web content inside the container's shape.
        layout.setClipToOutline(true);

        // The window spans the screen width but wraps its content height, so the container height
        // set above decides how tall the panel is.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // modal=1 keeps the panel open on outside touches, through both the platform flag and
        // isCancelableOnTouchOutside.
        if ("1".equals(modal)) {
            this.modal = true;
            setFinishOnTouchOutside(false);
        }

        PrivilegeEnterView view = findViewById(R.id.privilege_view);
        FrameLayout top = findViewById(R.id.effect_container);
        privilegeManager.setup(top, view);

        if (url != null) {
            // Only the recharge popup page honours charge_retain and auto_close. On any other page
            // both stay false even when their parameters are "true".
            boolean chargePopup = url.contains("/lover/popup/recharge.html");
            this.chargeRetain = chargePopup && hasChargeRetain;
            this.autoClose = chargePopup && hasAutoClose;
            this.rechargePopup = chargePopup;
        }

        // Marks the shared recharge-popup state as showing. onDestroy clears it under the same
        // condition, so the two steps must stay paired.
        if (this.rechargePopup) {
            ActivityConstants.setRechargePopupShowing(true);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_half_h5_inner;
    }

    @Override
    protected boolean isImmerseEnabled() {
        return false;
    }

    @Override
    public ImmerseConfig getImmerseConfig() {
        return new ImmerseConfig(false, false, 0);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        // Outside touches close the panel unless the URL set modal=1.
        return !modal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onCreate", true);
        // Set before the parent's onCreate, so the window attributes already ask for bottom
        // gravity while the parent sets up the window.
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        super.onCreate(savedInstanceState);
        // Guarded because EventBus rejects registering the same subscriber twice.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this);
        }
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onCreate", false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A detain event is posted only for a recharge popup opened with charge_retain=true, while
        // the chat screen is not showing and detaining is not disabled.
        if (this.chargeRetain && !ChatActivity.isShowing && !isDetainDisabled()) {
            EventBusManager.getInstance().getEventBus().post(new RechargeDetainEvent());
        }
        if (this.rechargePopup) {
            ActivityConstants.setRechargePopupShowing(false);
        }
        // With auto_close, closing reports the outcome: a success event if isRechargeSucceeded is
        // true, otherwise a quit event.
        if (autoClose) {
            if (isRechargeSucceeded()) {
                EventBusManager.getInstance().getEventBus().post(new RechargeSuccessEvent());
            } else {
                EventBusManager.getInstance().getEventBus().post(new RechargeQuitEvent());
            }
        }
        // Pairs with the registration in onCreate, so the destroyed activity no longer receives
        // bus events.
        if (EventBusManager.getInstance().getEventBus().isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseActivePopup event) {
        // Any non-null CloseActivePopup closes the panel. Delivery is on the main thread, where
        // finish is called.
        if (event != null) {
            finish();
        }
    }


    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onRestart", false);
    }


    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onResume", false);
    }


    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.HalfH5InnerActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
