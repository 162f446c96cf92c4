/*
 * Tests an answered incoming call and the screens around it: the in-call controls, the video
 * invite, quick match, minimizing to the float window with its low-balance bubble, and emotions.
 * answeredCall seeds a link already linked on the backend, opens CPActivity with an accept bean,
 * and connects it with a type 167 IM message. Most tests start from there. The rest start an
 * invite or match screen from a host activity. Each test then checks the backend's JSON state, the
 * visible text and the intents started. click is shared with the other test classes in this
 * package for pressing views by their text.
 */
package com.alvevo.wedding.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.model.CPAcceptBean;
import com.alvevo.wedding.cp.model.CPLinkTicketBean;
import com.alvevo.wedding.cp.ui.CPAudioReceiveView;
import com.alvevo.wedding.cp.ui.CPMatchView;
import com.alvevo.wedding.floatwindow.CPFloatBubbleDialogActivity;
import com.alvevo.wedding.floatwindow.CPFloatWindowManager;
import com.alvevo.wedding.floatwindow.CPFloatWrapper;
import com.alvevo.wedding.message.msgbean.UserOperatorBean;
import com.alvevo.wedding.service.LivePlayerService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import backend.BackendServer;

/** Incoming accept with in-call controls, the video-recommend invite, quick match,
 * minimize to the float window and its low-balance bubble, emotions. */
@RunWith(RobolectricTestRunner.class)
public class CPIncomingTest {

    /**
     * Searches depth-first for the first TextView whose whole text equals text and returns the
     * result of performClick. A match that has no click listener returns false, and the search
     * goes on through its siblings.
     */
    static boolean click(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) if (click(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** An answered voice call from 20002 (link-7, the server already linked), connected by IM 167. */
    static CPActivity answered(BackendServer backend, Activity host) {
        // Returns only the activity, for tests that never recreate or destroy the screen.
        return answeredCall(backend, host).get();
    }

    static ActivityController<CPActivity> answeredCall(BackendServer backend, Activity host) {
        // Seeds link-7 as already linked, with start set, so the screen needs no answer request to
        // the server.
        backend.state().getAsJsonArray("links").add(new Gson().fromJson(
                "{\"ticket_id\":\"link-7\",\"link_id\":\"link-7\",\"uid\":\"20002\",\"is_voice\":true,\"price\":30,\"state\":\"linked\",\"start\":1}", JsonObject.class));
        CPLinkTicketBean ticket = new Gson().fromJson("{\"ticket_id\":\"link-7\",\"voice_price\":30}", CPLinkTicketBean.class);
        // The key_accept_bean extra opens the screen as an accepted call rather than an outgoing
        // one.
        Intent intent = new Intent(host, CPActivity.class).putExtra("key_accept_bean",
                new CPAcceptBean("20002", "小红", "", false, ticket, true, false, "link-7", "link-7", false));
        ActivityController<CPActivity> call = Robolectric.buildActivity(CPActivity.class, intent).setup();
        AppTest.settle();
        // Only type 167 is sent here, and the asserts that follow expect the audio receive view.
        CPCallTest.im("20002", 167, "{\"link_id\":\"link-7\"," + CPCallTest.users("20002", "10001") + "}");
        return call;
    }

    @Test
    public void anAnsweredCallConnectsAndItsControlsReportAndHangUp() {
        BackendServer backend = AppTest.start();
        CPActivity call = answered(backend, CPCallTest.host());
        ViewGroup content = call.findViewById(R.id.cp_content_container);
        assertTrue(content.getChildAt(0) instanceof CPAudioReceiveView);
        assertTrue(AppTest.text(content), AppTest.text(content).contains("小红"));
        // Connecting records 30 as paid, matching the price on the seeded link.
        assertEquals(30, CPCallTest.link(backend, "link-7").get("paid").getAsInt());

        TextView mute = call.findViewById(R.id.mute_button);
        mute.performClick();
        assertTrue(CPCallTest.linkCore(call).getAudioMuted());
        // Index 1 of the compound drawables is the top one. Its source resource shows that the
        // muted icon was applied.
        assertEquals(R.drawable.common_icon_yuyin_jingyin_s, shadowOf(mute.getCompoundDrawables()[1]).getCreatedFromResId());

        call.findViewById(R.id.settings_button).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报对方"));
        // Executing pending transactions is needed before the report dialog fragment can be found
        // by its tag.
        call.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(call.getSupportFragmentManager().findFragmentByTag("dialog_violation"));

        call.findViewById(R.id.hangup_button).performClick();
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTest.text(confirm).contains("是否狠心挂断通话？"));
        assertTrue(click(confirm, "确定"));
        AppTest.settle();
        assertEquals("ended", CPCallTest.link(backend, "link-7").get("state").getAsString());
        assertTrue(call.isFinishing());
        assertEquals(CPFeedbackActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theInviteAnswersWithAVideoCallAndClosesWhenTheCallerCancels() {
        BackendServer backend = AppTest.start();
        Activity host = CPCallTest.host();
        UserOperatorBean caller = new UserOperatorBean();
        caller.setUid("20002");
        caller.setNickname("小红");
        caller.setGender(2);
        // The invite bean carries price 50, which the invite shows as a per-minute figure.
        DialogActivityCPInvite.start(host, new CPInviteBean(caller, 50, null));
        Intent intent = shadowOf(host).getNextStartedActivity();
        DialogActivityCPInvite invite = Robolectric.buildActivity(DialogActivityCPInvite.class, intent).setup().get();
        AppTest.settle();
        View root = invite.getWindow().getDecorView();
        assertTrue(AppTest.text(root), AppTest.text(root).contains("50喜糖/分钟"));
        invite.findViewById(R.id.video_answer).performClick();
        AppTest.settle();
        assertTrue(invite.isFinishing());
        Intent call = shadowOf(invite).getNextStartedActivity();
        assertEquals(CPActivity.class.getName(), call.getComponent().getClassName());
        // Answering the invite applies for a call to the inviter: the first links entry has uid
        // 20002 and the state applying.
        JsonObject link = backend.state().getAsJsonArray("links").get(0).getAsJsonObject();
        assertEquals("20002", link.get("uid").getAsString());
        assertEquals("applying", link.get("state").getAsString());

        // A second invite is built from the same intent. The type 162 message from the inviter
        // closes it, even though its ticket id x names no seeded link.
        DialogActivityCPInvite second = Robolectric.buildActivity(DialogActivityCPInvite.class, intent).setup().get();
        AppTest.settle();
        CPCallTest.im("20002", 162, "{\"ticket_id\":\"x\"," + CPCallTest.users("20002", "10001") + "}");
        assertTrue(second.isFinishing());
    }

    @Test
    public void quickMatchShowsTheMatchedUserAndCancelsOnClose() {
        BackendServer backend = AppTest.start();
        Activity host = CPCallTest.host();
        CPActivity.launchMatchVoice(host, false, false, "首页");
        CPActivity match = Robolectric.buildActivity(CPActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        ViewGroup content = match.findViewById(R.id.cp_content_container);
        assertTrue(content.getChildAt(0) instanceof CPMatchView);
        assertTrue(AppTest.text(content), AppTest.text(content).contains("匹配到 "));
        // While matching, the backend holds a match entry. Closing with the cross removes that
        // entry and finishes the screen.
        assertTrue(backend.state().has("match"));
        assertTrue(click(content, "×"));
        AppTest.settle();
        assertTrue(match.isFinishing());
        assertTrue(!backend.state().has("match"));
    }

    /** A man whose balance can't pay the matched call (129 on the poll) is sent to recharge; the match closes. */
    @Test
    public void quickMatchThatCantBePaidOpensRecharge() {
        BackendServer backend = AppTest.start();
        // The balance is lowered to 10 before the match screen starts. The three-second wait below
        // gives the queued match work time to run.
        backend.state().getAsJsonObject("wallet").addProperty("balance", 10);
        Activity host = CPCallTest.host();
        CPActivity.launchMatchVoice(host, false, false, "首页");
        CPActivity match = Robolectric.buildActivity(CPActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTest.settle();
        assertTrue(match.isFinishing());
        java.util.List<String> started = new java.util.ArrayList<>();
        // Drains every started intent, since the recharge screen need not be the first one
        // started.
        for (Intent i; (i = shadowOf(match).getNextStartedActivity()) != null; ) started.add(i.getComponent().getClassName());
        assertTrue(started.toString(), started.contains(com.alvevo.wedding.wallet.HalfRechargeActivity.class.getName()));
    }

    @Test
    public void aMinimizedCallGoesOnInTheFloatWindowAndComesBackOnTap() {
        BackendServer backend = AppTest.start();
        Activity host = CPCallTest.host();
        CPActivity call = answered(backend, host);
        // Overlay permission is granted after connecting and before pressing back. Back then
        // finishes the screen and leaves the call in a float wrapper that holds link-7.
        ShadowSettings.setCanDrawOverlays(true);
        call.findViewById(R.id.back_button).performClick();
        assertTrue(call.isFinishing());
        CPFloatWrapper wrapper = CPFloatWindowManager.INSTANCE.getFloatWrapper();
        assertNotNull(wrapper);
        assertEquals("link-7", wrapper.getLinkId());
        // Tapping the float view starts CPActivity with key_minimize set. Building that screen
        // clears the wrapper and restores the audio view, and the link stays linked.
        wrapper.getFloatView().performClick();
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("key_minimize", false));
        CPActivity again = Robolectric.buildActivity(CPActivity.class, back).setup().get();
        AppTest.settle();
        assertEquals(null, CPFloatWindowManager.INSTANCE.getFloatWrapper());
        assertTrue(((ViewGroup) again.findViewById(R.id.cp_content_container)).getChildAt(0) instanceof CPAudioReceiveView);
        assertEquals("linked", CPCallTest.link(backend, "link-7").get("state").getAsString());
    }

    /** The emotion panel that the call shows, laid out. */
    private static View emotionList(CPActivity call) {
        // Pending transactions must run before the dialog_emotion fragment can be found. Measuring
        // and laying out its view creates the item views that the test clicks.
        call.getSupportFragmentManager().executePendingTransactions();
        AppTest.settle();
        View list = ((DialogFragment) call.getSupportFragmentManager().findFragmentByTag("dialog_emotion")).getView();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        return list;
    }

    @Test
    public void anEmotionChosenInTheCallIsSentToThePartner() {
        BackendServer backend = AppTest.start();
        ActivityController<CPActivity> controller = answeredCall(backend, CPCallTest.host());
        CPActivity call = controller.get();
        call.findViewById(R.id.expression_button).performClick();
        View list = emotionList(call);
        assertTrue(AppTest.text(list), AppTest.text(list).contains("飞吻"));
        ((ViewGroup) list).getChildAt(1).performClick();
        AppTest.settle();
        JsonArray messages = backend.state().getAsJsonArray("messages");
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("emotion", sent.get("type").getAsString());
        assertEquals("e2", sent.get("emotion_id").getAsString());
        assertEquals("20002", sent.get("target").getAsString());
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag("dialog_emotion"));

        // the system recreates the call screen (a rotation) with the panel open: it comes back and sends the same way
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), LivePlayerService.class), new Binder());
        call.findViewById(R.id.expression_button).performClick();
        // Recreated while the panel is open; the restored panel is reached through the new
        // activity instance.
        controller.recreate();
        call = controller.get();
        list = emotionList(call);
        ((ViewGroup) list).getChildAt(0).performClick();
        AppTest.settle();
        // Reuses the messages array read earlier, which the test relies on being the backend's
        // live array.
        sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("e1", sent.get("emotion_id").getAsString());
        assertEquals("20002", sent.get("target").getAsString());
        assertEquals(null, call.getSupportFragmentManager().findFragmentByTag("dialog_emotion"));
    }

    @Test
    public void lowBalanceInTheFloatWindowShowsTheBubble() {
        BackendServer backend = AppTest.start();
        CPActivity call = answered(backend, CPCallTest.host());
        ShadowSettings.setCanDrawOverlays(true);
        call.findViewById(R.id.back_button).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears the intents started earlier, so the next one read is the bubble's.
        app.clearNextStartedActivities();
        // A minute of main-looper time in the float window leaves the wallet at 40, and that low
        // balance starts the bubble screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        AppTest.settle();
        assertEquals(40, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        Intent intent = app.getNextStartedActivity();
        assertEquals(CPFloatBubbleDialogActivity.class.getName(), intent.getComponent().getClassName());
        Activity bubble = Robolectric.buildActivity(CPFloatBubbleDialogActivity.class, intent).setup().get();
        // (its recharge entry: wallet.RechargeSheetsTest)
        assertTrue(AppTest.text(bubble.getWindow().getDecorView()).contains("将在80秒后断开"));
    }
}
