/*
 * Robolectric tests that push MsgPopupBean messages into ActivePopupManager.INSTANCE and check
 * whether and when H5InnerActivity is started for the popup's page, reading the intents the shadow
 * application records. A third test clicks the matchmaker guide dialog and follows the started
 * intent into a built H5InnerActivity. Timing is driven by advancing the main looper, and
 * foreground or background by building an activity or pausing and stopping it. The call and
 * recharge-popup cases use static flags on ActivityConstants, which tearDown clears after each
 * test.
 */
package com.alvevo.wedding.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.constants.ActivityConstants;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.alvevo.wedding.home.ui.DialogMatchmakerGuide;
import com.alvevo.wedding.message.msgbean.MsgPopupBean;
import com.alvevo.wedding.popup.ActivePopupManager;
import com.bralefen.constants.H5UrlConstants;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/** Server popups (H5 after the delay, not in background), become-matchmaker dialog (apply page). */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {
    /**
     * Comes from AppTest.start in setUp. Its host forms the page URL, and its state holds the dots
     * the app reports.
     */
    private BackendServer backend;
    private String page;

    @Before
    public void setUp() {
        backend = AppTest.start();
        // Every popup in these tests points here, so a launched URL can be compared with this
        // value once its query is stripped.
        page = "https://" + backend.host() + "/h5/daily-sign";
    }

    @After
    public void tearDown() {
        // These flags are static, so clearing them here keeps a failed assertion in popupRules
        // from leaving a call or recharge popup active for the next test.
        ActivityConstants.setCPActivityAlive(false);
        ActivityConstants.setRechargePopupShowing(false);
    }

    /**
     * Advances the main looper's clock by ms and runs whatever was posted to come due by then, so
     * a delay can be crossed in two steps.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Pops one recorded started-activity intent per call and gives null when none is left, so a
     * second call checks that nothing more opened.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void serverPopupOpensItsPageAfterTheDelay() {
        Robolectric.buildActivity(Activity.class).setup();
        // The third argument is the delay in seconds: nothing has started at 2.9 s, and the page
        // is open by 3.1 s. The dot_from query names the dot the backend must record.
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page + "?dot_from=new_comer_sign_sys_pop", 0, 3));
        idle(2900);
        assertNull(next());
        idle(200);
        Intent open = next();
        assertEquals(H5InnerActivity.class.getName(), open.getComponent().getClassName());
        Uri url = Uri.parse(open.getStringExtra(H5InnerActivity.KEY_URL));
        // With the query cleared, the URL equals the page, so dot_from is not passed on, while
        // userId and uid both carry 10001.
        assertEquals(page, url.buildUpon().clearQuery().build().toString());
        assertEquals("10001", url.getQueryParameter("userId"));
        assertEquals("10001", url.getQueryParameter("uid"));
        // Settled so the app's report has reached the backend before its recorded dots are
        // searched for one whose type is the dot_from value.
        AppTest.settle();
        boolean signDot = false;
        for (JsonElement dot : backend.state().getAsJsonArray("dots")) {
            signDot |= "new_comer_sign_sys_pop".equals(dot.getAsJsonObject().get("type").getAsString());
        }
        // On failure, the message shows every dot the backend did record.
        assertTrue(backend.state().get("dots").toString(), signDot);
    }

    @Test
    public void popupRules() {
        // in background nothing opens
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page, 100, 0));
        AppTest.settle();
        assertNull(next());
        // Built only now, so the first message above arrived with no activity on screen.
        ActivityController<Activity> front = Robolectric.buildActivity(Activity.class).setup();
        // a negative delay drops it; a recharge popup up suppresses it
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page, 100, -1));
        ActivityConstants.setRechargePopupShowing(true);
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page, 100, 0));
        AppTest.settle();
        assertNull(next());
        ActivityConstants.setRechargePopupShowing(false);
        // during a call only priority 100 and up opens
        ActivityConstants.setCPActivityAlive(true);
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page + "?p=99", 99, 0));
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page + "?p=100", 100, 0));
        AppTest.settle();
        assertEquals("100", Uri.parse(next().getStringExtra(H5InnerActivity.KEY_URL)).getQueryParameter("p"));
        // Only the priority 100 popup opened; the priority 99 one left no intent behind it.
        assertNull(next());
        // a scheduled popup is skipped if the app went to background meanwhile
        ActivityConstants.setCPActivityAlive(false);
        ActivePopupManager.INSTANCE.onReceiveMsg(new MsgPopupBean(page, 0, 1));
        // Paused and stopped before settle lets the 1 s delay elapse, so the popup comes due while
        // the app is in background.
        front.pause().stop();
        AppTest.settle();
        assertNull(next());
    }

    @Test
    public void matchmakerDialogOpensTheApplyPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DialogMatchmakerGuide dialog = new DialogMatchmakerGuide(host);
        dialog.show();
        String text = AppTest.text(dialog.getWindow().getDecorView());
        assertTrue(text, text.contains("成为月老") && text.contains("申请成为月老"));
        // Clicking apply must dismiss the dialog and start the apply page with uid 10001 appended.
        dialog.findViewById(R.id.matchmaker_guide_apply).performClick();
        assertFalse(dialog.isShowing());
        Intent open = next();
        String url = open.getStringExtra(H5InnerActivity.KEY_URL);
        assertEquals(H5UrlConstants.MATCHMAKER_APPLY + "?uid=10001", url);
        // Building the started intent into a real H5InnerActivity checks that the page hides its
        // top bar and loads exactly that URL.
        Activity apply = Robolectric.buildActivity(H5InnerActivity.class, open).setup().get();
        assertEquals(View.GONE, apply.findViewById(R.id.h5_inner_top_bar).getVisibility());
        try {
            assertEquals(url, shadowOf(H5PagesTest.web(apply)).getLastLoadedUrl());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
