/*
 * Shows the parent's in-app web page screen edge to edge, with a transparent back bar and a
 * transparent web view so the page's own content shows through. setupContent runs the parent's
 * setup first and then applies its own settings on top. Its lifecycle overrides only wrap the
 * inherited calls with trace markers.
 */
package com.alvevo.wedding.dispatch;

import android.graphics.Color;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bralefen.baseui.immerse.ImmerseConfig;
import com.alvevo.lover.R;

@Route(path = "/activity/full_h5inner")
public class FullH5InnerActivity extends H5InnerActivity {
    @Override
    protected void setupContent() {
        // The parent's setup runs first, so the full-screen flag and the transparent backgrounds
        // set next override whatever the parent applied.
        super.setupContent();
        fullScreen = true;
        findViewById(R.id.h5_inner_back).setBackgroundColor(Color.TRANSPARENT);
        webView.setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    @Override
    public ImmerseConfig getImmerseConfig() {
        // Replaces the parent's immersion settings for this screen.
        return new ImmerseConfig(true, true, 0);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The markers bracket the inherited call, with true on entry and false on return, so the
        // traced span covers only the parent's work.
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onCreate", true);
        super.onCreate(bundle);
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onCreate", false);
    }


    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onRestart", false);
    }


    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onResume", false);
    }


    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.alvevo.wedding.dispatch.FullH5InnerActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }
}
