/*
 * Drives the two compact recharge sheets through Robolectric against the local backend that
 * AppTest.start brings up before each test. Each test starts a sheet the way app code does and
 * takes the intent off the starting activity's shadow. It builds the sheet from that intent, then
 * reads the backend's stored orders or the latest toast to see what a tap produced. The
 * retained-sheet test registers this object on the app's event bus, so onEvent can collect what
 * the sheet posts when it goes away.
 */
package com.alvevo.wedding.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.dispatch.model.RechargeDetainEvent;
import com.alvevo.wedding.floatwindow.CPFloatBubbleDialogActivity;
import com.bralefen.manager.EventBusManager;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Half recharge sheet, in-call no-money sheet. */
@RunWith(RobolectricTestRunner.class)
public class RechargeSheetsTest {

    /**
     * Fresh for each test from AppTest.start; its state() JSON holds the packets served and the
     * orders the app created, and the tests both edit and read it.
     */
    private BackendServer backend;
    private Application app;
    private Activity host;

    @Before
    public void setUp() {
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
        // A bare activity, fully set up, used only as the starting context, so its shadow records
        // the next intent launched from it.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Filled by onEvent only while this instance is registered on the bus; JUnit builds a new
     * instance for each test, so the list starts empty every time.
     */
    private final List<Object> events = new ArrayList<>();

    /**
     * Stays public and annotated so the bus finds it on register; it receives only
     * RechargeDetainEvent.
     */
    @Subscribe
    public void onEvent(RechargeDetainEvent event) {
        events.add(event);
    }

    @Test
    public void halfSheetFromTheCallBubble() {
        CPFloatBubbleDialogActivity.Companion.start(host, 0, 0, 0, 0, 30, true);
        // The bubble is built from the intent that the static start left on the host's shadow, so
        // a change in how start launches shows up here.
        CPFloatBubbleDialogActivity bubble = Robolectric.buildActivity(CPFloatBubbleDialogActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        bubble.findViewById(R.id.cp_float_recharge).performClick();
        Intent intent = shadowOf(bubble).getNextStartedActivity();
        assertEquals(HalfRechargeActivity.class.getName(), intent.getComponent().getClassName());
        // The sheet learns where it was opened from through the from extra, and later in this test
        // the same value is passed on to the full page.
        assertEquals("语音最小化", intent.getStringExtra("from"));
        HalfRechargeActivity half = Robolectric.buildActivity(HalfRechargeActivity.class, intent).setup().get();
        AppTest.settle();
        String text = AppTest.text(half.getWindow().getDecorView());
        // Passing text as the failure message prints the whole screen's text when the check fails;
        // the label that the full page shows with its count must not appear on the half sheet.
        assertTrue(text, text.contains("100颗") && text.contains("980") && !text.contains("小纸条"));

        // an order from the sheet carries its scene and keeps its own last package
        half.findViewById(R.id.recharge_submit).performClick();
        AppTest.settle();
        // The backend starts each test with no orders, so the first stored order is the one this
        // tap created.
        JsonObject order = backend.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("p30", order.get("pack_id").getAsString());
        assertEquals("1", order.get("scene").getAsString());
        assertEquals("p30", RechargeActivity.Companion.getLastHalfRechargeId());
        // The half sheet remembers its package apart from the full page's last package, which
        // stays empty here.
        assertEquals("", RechargeActivity.Companion.getLastRechargeId());

        // 更多 hands over to the full page and closes the sheet
        half.findViewById(R.id.recharge_more).performClick();
        Intent more = shadowOf(half).getNextStartedActivity();
        assertEquals(RechargeActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("语音最小化", more.getStringExtra("from"));
        assertTrue(half.isFinishing());
    }

    @Test
    public void retainedSheetLeftUnsubmittedAsksToStay() {
        EventBusManager.getInstance().getEventBus().register(this);
        try {
            // Opened with its boolean option set; the sheet is then torn down without any submit.
            HalfRechargeActivity.Companion.startWithOptions(host, "私信_发送10", "", true, null);
            ActivityController<HalfRechargeActivity> sheet = Robolectric.buildActivity(HalfRechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            AppTest.settle();
            // Going through pause, stop and destroy without a submit is what must make the sheet
            // post exactly one detain event.
            sheet.pause().stop().destroy();
            assertEquals(1, events.size());
        } finally {
            EventBusManager.getInstance().getEventBus().unregister(this);
        }
    }

    @Test
    public void noMoneySheetShowsThreePacketsAndStaysUnpaid() {
        JsonObject big = new JsonObject();
        big.addProperty("pack_id", "p198");
        big.addProperty("rmb", 198);
        big.addProperty("coins", 1980);
        // A fourth packet is appended to what the backend serves, to show that the sheet still
        // lists only three.
        backend.state().getAsJsonArray("packets").add(big);
        CPNoMoneyRechargeActivity.start2(host, "视频通话");
        CPNoMoneyRechargeActivity sheet = Robolectric.buildActivity(CPNoMoneyRechargeActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        RecyclerView grid = sheet.findViewById(R.id.recharge_package_recycle_view);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 starts selected, and submitting without a tap orders that packet, p30.
        assertTrue(grid.findViewHolderForAdapterPosition(1).itemView.isSelected());

        sheet.findViewById(R.id.submit_button).performClick();
        AppTest.settle();
        JsonObject order = backend.state().getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("p30", order.get("pack_id").getAsString());
        // No WeChat app is installed under Robolectric, so the submit ends in this toast; the test
        // then plays WeChat's answer itself.
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast());
        // The prepay id is wx plus the order id, so the answer matches this order; the backend
        // still has the order unpaid, so the unpaid toast shows and the sheet stays open.
        RechargeTest.wechatAnswers(app, 0, "wx" + order.get("order_id").getAsString());
        assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
        assertFalse(sheet.isFinishing());
    }
}
