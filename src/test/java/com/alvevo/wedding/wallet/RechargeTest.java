/*
 * Tests the full recharge page and the pay results that come back to it, against the backend that
 * AppTest.start brings up for each test. A test starts the page from a host activity, builds it
 * from the captured intent, taps packages, channels and submit, and reads the orders from the
 * backend's state. Pay results are played in from outside. wechatAnswers sends a pay response
 * through the OpenSDK channel into WXPayEntryActivity, and alipay builds the message that the
 * page's handler receives. Orders are only paid through BackendServer.markPaid, so a success toast
 * needs that call first.
 */
package com.alvevo.wedding.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.lover.wxapi.WXPayEntryActivity;
import com.alvevo.wedding.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Recharge page, WeChat pay callback. Orders stay unpaid unless a test calls markPaid. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /**
     * The static helpers below take the application or activity as arguments instead of reading
     * these fields, so RechargeSheetsTest can call them too.
     */
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Re-reads the live orders array on each call, so a size check sees the orders made since the
     * last read.
     */
    private JsonArray orders() {
        return backend.state().getAsJsonArray("orders");
    }

    /**
     * Taps the item view at the given adapter position. findViewHolderForAdapterPosition gives
     * null until the grid has laid out, so call this only after the page is set up and settled. It
     * settles afterwards so the selection has run before the next check.
     */
    static void clickPackage(Activity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.recharge_package_recycle_view);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTest.settle();
    }

    /** WeChat hands its pay answer to the app's WXPayEntryActivity, as the SDK's channel sends it. */
    static WXPayEntryActivity wechatAnswers(Application app, int errCode, String prepayId) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        // The response travels as a bundle in the SDK's own format, with the token extra added
        // beside it.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // send starts an activity on the application instead of calling WXPayEntryActivity
        // directly, so the intent is taken off the application's shadow and the screen is built
        // from it; the assert fails if send refused the arguments.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent = shadowOf(app).getNextStartedActivity();
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        AppTest.settle();
        // The entry is returned so callers can check that it finished; the toast it produced is
        // read through ShadowToast.
        return entry;
    }

    @Test
    public void packagesOrderAndUnpaidWechatResult() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.Companion.start3(host, "invest_mine", null);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        String text = AppTest.text(activity.getWindow().getDecorView());
        // The full page shows both the balance and the note count, unlike the half sheet.
        assertTrue(text, text.contains("100颗") && text.contains("小纸条：2"));
        RecyclerView grid = activity.findViewById(R.id.recharge_package_recycle_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // All three served packets appear with their amounts, along with the +150 label.
        assertTrue(text, text.contains("60") && text.contains("300") && text.contains("980") && text.contains("+150"));
        // the stand-in's default packet is preselected, WeChat is the default channel
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());
        assertTrue(activity.findViewById(R.id.recharge_type_wx).isSelected());

        // Tapping position 0 moves the selection off the preselected packet, so the order below
        // names p6 rather than the default.
        clickPackage(activity, 0);
        activity.findViewById(R.id.recharge_submit).performClick();
        AppTest.settle();
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals("p6", order.get("pack_id").getAsString());
        assertEquals(44, order.get("type").getAsInt());
        assertEquals("p6", RechargeActivity.Companion.getLastRechargeId());
        // No WeChat app exists under Robolectric, so the pay call ends in this toast and the order
        // stays open.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());

        // WeChat's answer for another order is not this page's; its own is confirmed with the stand-in: unpaid
        assertTrue(wechatAnswers(app, 0, "wx-other").isFinishing());
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // Only an answer whose prepay id is wx plus this order's id makes the page check with the
        // backend. The answer for another order leaves the earlier toast in place, and both entry
        // screens finish either way.
        assertTrue(wechatAnswers(app, 0, "wx" + order.get("order_id").getAsString()).isFinishing());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(order.get("paid").getAsBoolean());
        // An unpaid confirmation leaves the balance shown unchanged.
        assertTrue(AppTest.text(activity.getWindow().getDecorView()).contains("100颗"));
    }

    @Test
    public void customAmountAlipayResultsAndPaidOrder() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.Companion.startForResult(host, "test", "充值");
        // startForResult launches with request code 2001, which the shadow records together with
        // the intent.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(2001, started.requestCode);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, started.intent).setup().get();
        AppTest.settle();
        // the channel picked is remembered on submit (Alipay itself is left out: its PayTask can't run here)
        activity.findViewById(R.id.recharge_type_ali).performClick();
        assertTrue(activity.findViewById(R.id.recharge_type_ali).isSelected());
        // Tapping one channel deselects the other, so WeChat is the selected channel for the
        // orders below.
        activity.findViewById(R.id.recharge_type_wx).performClick();
        assertFalse(activity.findViewById(R.id.recharge_type_ali).isSelected());

        // a custom amount under 18 yuan makes no order
        EditText yuan = activity.findViewById(R.id.recharge_custom_yuan);
        yuan.performClick();
        yuan.setText("10");
        // The coin field follows the yuan field at ten coins per yuan: 10 yuan shows 100.
        assertEquals("100", ((TextView) activity.findViewById(R.id.recharge_custom_bi)).getText().toString());
        activity.findViewById(R.id.recharge_submit).performClick();
        AppTest.settle();
        // The minimum is checked at submit, not while typing, since the coin preview still updated
        // for 10.
        assertEquals("最低充值18元哦~", ShadowToast.getTextOfLatestToast());
        assertEquals(0, orders().size());
        yuan.setText("20");
        activity.findViewById(R.id.recharge_submit).performClick();
        AppTest.settle();
        // 20 passes the minimum, and the order carries the custom amount as rmb.
        JsonObject order = orders().get(0).getAsJsonObject();
        assertEquals(20, order.get("rmb").getAsInt());
        assertEquals(44, order.get("type").getAsInt());

        // Alipay's result codes, as PayTask hands them to the page's handler (message 1001)
        String[][] answers = {{"8000", "正在确认支付结果，请稍候"}, {"6001", "已取消充值"}, {"4000", "充值失败"}, {"9000", "订单未支付"}};
        for (String[] answer : answers) {
            // The page checks with the backend for 9000 as well, so while the order is unpaid even
            // Alipay's success code ends in the unpaid toast. The status code serves as the
            // assert's failure message.
            activity.handleMessage(alipay(answer[0]));
            AppTest.settle();
            assertEquals(answer[0], answer[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(activity.isFinishing());

        // paid by the channel's notice: confirmed, the page closes with result 1
        BackendServer.markPaid(order.get("order_id").getAsString());
        // With the order now marked paid, the same 9000 confirms.
        activity.handleMessage(alipay("9000"));
        AppTest.settle();
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        // The balance is read from the backend's wallet after the confirmation, not from the page.
        assertEquals(300, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        // The result intent carries a serializable RechargeResultBean under recharge_result, and
        // the assert relies on that class's equals.
        RechargeResultBean result = (RechargeResultBean) shadowOf(activity).getResultIntent().getSerializableExtra("recharge_result");
        assertEquals(new RechargeResultBean(true, "", 20, 44), result);
    }

    @Test
    public void emptyPackageListClosesThePage() {
        // Replacing the packets with an empty array before the page opens makes the page toast and
        // finish as soon as it has loaded.
        backend.state().add("packets", new JsonArray());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RechargeActivity.Companion.start3(host, "invest_mine", null);
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        assertEquals("充值包为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds what the page's handleMessage expects for an Alipay result: what is 1001 and obj is a
     * map holding resultStatus. Message.obtain takes the message from the platform's pool.
     */
    static Message alipay(String status) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        Message msg = Message.obtain();
        msg.what = 1001;
        msg.obj = result;
        return msg;
    }
}
