/*
 * Receives WeChat payment results through the open SDK and republishes them on the app's event
 * bus. onCreate creates an IWXAPI for WX_APP_ID, registers it and hands the launching intent to
 * handleIntent with this activity as the handler; onNewIntent does the same for later intents. The
 * SDK then calls onResp, which posts a WXPayResultBean for pay responses and finishes the
 * activity. onDestroy unregisters and detaches the API.
 */
package com.alvevo.lover.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.LogManager;
import com.alvevo.wedding.AppConstants;
import com.alvevo.wedding.wallet.model.WXPayResultBean;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onCreate", true);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		wxApi = WXAPIFactory.createWXAPI(this, AppConstants.WX_APP_ID, false);
		wxApi.registerApp(AppConstants.WX_APP_ID);

		try {
			// If handleIntent throws, the activity finishes at once instead of waiting for an
			// onResp call that will not come.
			wxApi.handleIntent(getIntent(), this);
		} catch (Exception e) {
			this.finish();
		}
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onCreate", false);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This covers the case where wxApi was never assigned in onCreate.
		if (wxApi != null) {
			wxApi.unregisterApp();
			wxApi.detach();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		try {
			// setIntent makes later getIntent calls return this newest intent rather than the
			// original launch intent.
			setIntent(intent);
			wxApi.handleIntent(intent, this);
		} catch (Exception e) {
			this.finish();
		}

	}

	@Override
	public void onReq(BaseReq req) {}

	@Override
	public void onResp(BaseResp resp) {
        LogManager.getInstance().log("WXPayEntryActivity", "onWXPayResp, errCode = " + resp.errCode + ", errStr:" + resp.errStr);
		// Only pay-type responses are posted to the event bus, but every response finishes the
		// activity.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			WXPayResultBean payResultBean = new WXPayResultBean(resp.errCode, resp.errStr);
			// prepayId is copied only when the response is a PayResp; otherwise the bean carries
			// just errCode and errStr.
			if (resp instanceof PayResp) {
				PayResp pay = (PayResp) resp;
				payResultBean.setPrepayId(pay.prepayId);
			}
            EventBusManager.getInstance().getEventBus().post(payResultBean);
		}
		finish();
	}

	@Override
	public void onRestart() {
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onRestart", true);
		super.onRestart();
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onRestart", false);
	}

	@Override
	public void onResume() {
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onResume", true);
		super.onResume();
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onResume", false);
	}

	@Override
	public void onStart() {
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onStart", true);
		super.onStart();
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onStart", false);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ActivityAgent.onTrace("com.alvevo.lover.wxapi.WXPayEntryActivity", "onWindowFocusChanged", true);
		super.onWindowFocusChanged(hasFocus);
	}

}
