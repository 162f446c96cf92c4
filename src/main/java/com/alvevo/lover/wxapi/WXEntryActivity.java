/*
 * Takes a message that WeChat sends to show in the app, reads the extInfo string from its
 * app-extend object and routes it into the app. handleShowMessage first calls launchMainActivity,
 * which starts MainActivity in both of its branches. If MainActivity was already in the task, the
 * string goes to JumpUtils as a jump target; otherwise it is parsed as a URI and one of its path
 * segments is passed to OfflineDispatchManager. The lifecycle overrides wrap each super call in
 * ActivityAgent trace markers.
 */
package com.alvevo.lover.wxapi;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bralefen.env.AppEnv;
import com.bralefen.lib.share.weixin.WXBaseActivity;
import com.bralefen.manager.LogManager;
import com.bralefen.utils.JumpUtils;
import com.alvevo.wedding.dispatch.OfflineDispatchManager;
import com.alvevo.wedding.home.ui.MainActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

public class WXEntryActivity extends WXBaseActivity {
    /**
     * Starts MainActivity.
     * @return 是否拉起过mainactivity
     */
    private boolean launchMainActivity() {
        // Both branches launch MainActivity, and only the return value differs. It is false, after
        // a log line, when MainActivity was not yet in the task, and the caller then takes the
        // offline dispatch path instead of JumpUtils.
        if (!AppEnv.isMainActivityInTask()) {
            MainActivity.launch(this);
            LogManager.getInstance().log("wx_entry", "mainactivity is not in task");
            return false;
        }
        MainActivity.launch(this);
        return true;
    }
    @Override
    protected void onInitExtra() {
        super.onInitExtra();
    }

    @Override
    protected void handleShowMessage(ShowMessageFromWX.Req req) {
        super.handleShowMessage(req);
        WXMediaMessage msg = req.message;
        // The cast needs mediaObject to be a WXAppExtendObject; any other type throws
        // ClassCastException here, before anything is routed.
        WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
        StringBuffer sb = new StringBuffer();
        sb.append("description: ").append(msg.description).append("\n")
                .append("extInfo: ").append(obj.extInfo).append("\n")
                .append("filePath: ").append(obj.filePath);
        {
            String appData = obj.extInfo;
            if (launchMainActivity()) {
                JumpUtils.build(appData).start(this);
            } else {
                Uri scheme_url = Uri.parse(appData);
                if (scheme_url != null) {
                    String path = scheme_url.getPath();
                    // A null or empty path returns without dispatching anything.
                    if (TextUtils.isEmpty(path)) return;
                    // Splitting "/a/b/c" on "/" gives ["", "a", "b", "c"], because the leading
                    // slash makes an empty first element, so value[2] is "b", the second segment.
                    // A path like "/a" gives length 2 and returns.
                    String[] value = path.split("/");
                    if (value.length <= 2) return;
                    OfflineDispatchManager.dispatch(value[2], scheme_url);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onCreate", true);
        super.onCreate(savedInstanceState);
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onCreate", false);
    }

    @Override
    public void onRestart() {
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onRestart", true);
        super.onRestart();
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onRestart", false);
    }

    @Override
    public void onResume() {
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onResume", true);
        super.onResume();
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onResume", false);
    }

    @Override
    public void onStart() {
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onStart", true);
        super.onStart();
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onStart", false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXEntryActivity", "onWindowFocusChanged", true);
        super.onWindowFocusChanged(hasFocus);
    }

}
