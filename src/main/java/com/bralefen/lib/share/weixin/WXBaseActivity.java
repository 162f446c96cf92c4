package com.bralefen.lib.share.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alvevo.wedding.AppConstants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Base of the WeChat entry screen: hands the intent WeChat started it with to the SDK and passes a
 * show-message request to handleShowMessage; it closes once the request or response is handled.
 */
public class WXBaseActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInitExtra();
        wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            if (!wxApi.handleIntent(intent, this)) finish();
        } catch (RuntimeException e) {
            finish();
        }
    }

    /** Called in onCreate before the intent is handled. */
    protected void onInitExtra() {
    }

    /** WeChat asked the app to show a message it had shared. */
    protected void handleShowMessage(ShowMessageFromWX.Req req) {
    }

    @Override
    public void onReq(BaseReq req) {
        if (req instanceof ShowMessageFromWX.Req) handleShowMessage((ShowMessageFromWX.Req) req);
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wxApi != null) wxApi.detach();
    }
}
