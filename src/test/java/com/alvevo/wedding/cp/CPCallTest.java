/*
 * Drives the caller's side of a call under Robolectric, against a backend whose JSON state the
 * tests read and edit directly. The helpers do the setup: one makes a host activity with camera
 * and microphone granted, one applies for a link ticket through linkApply, one launches CPActivity
 * from that ticket, and one pushes custom IM messages through V2TIMManager.deliverIncoming. Each
 * helper settles the app before returning, so the assertions see work that was posted on the way.
 * A test then marks the backend's link as linked to play the callee, feeds the IM messages in
 * order, and checks the screen, the wallet and the activities started. The other test classes in
 * this package reuse these static helpers.
 */
package com.alvevo.wedding.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.model.CPCallBean;
import com.alvevo.wedding.cp.model.CPLinkTicketBean;
import com.alvevo.wedding.cp.ui.CPVideoReceiveView;
import com.bralefen.kotlin.Either;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.BackendServer;
import kotlin.Unit;

/** Outgoing call and its feedback, in-call gifts and beauty, against the backend and IM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CPCallTest {

    /** A call message as the IM server delivers it from uid to "me". */
    static void im(String from, int type, String data) {
        // The data argument is spliced in raw as the value of data, so it must already be a valid
        // JSON object literal. The timestamp is fixed at 1.
        String json = "{\"type\":" + type + ",\"timestamp\":1,\"data\":" + data + "}";
        // Encoding as UTF-8 bytes keeps the Chinese nicknames inside data intact. The message
        // arrives as if sent by the uid in from.
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
        // Settling here lets any handlers posted by the message run before the caller asserts.
        AppTest.settle();
    }

    /**
     * Returns two members, not a whole object, so callers splice the result after a comma inside
     * their own braces. For example, users("20002", "10001") gives
     * "operate_by":{"uid":"20002"},"receiver":{"uid":"10001"}.
     */
    static String users(String from, String to) {
        return "\"operate_by\":{\"uid\":\"" + from + "\"},\"receiver\":{\"uid\":\"" + to + "\"}";
    }

    static JsonObject link(BackendServer backend, String id) {
        // Scans the backend's links array for a matching ticket_id and returns that entry itself,
        // so addProperty on the result changes the server's state.
        for (com.google.gson.JsonElement e : backend.state().getAsJsonArray("links")) {
            if (id.equals(e.getAsJsonObject().get("ticket_id").getAsString())) return e.getAsJsonObject();
        }
        // Returns null when no ticket matches. Callers dereference the result at once, so a
        // missing link shows up as a NullPointerException.
        return null;
    }

    static Activity host() {
        // Every media source reports a 120000 ms duration, so the ringtone player can prepare and
        // play under the shadow player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        // Granting both permissions in advance keeps the call screen from stopping at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The plain activity serves only as a context that starts other screens; tests read the
        // intents it started through its shadow.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static CPLinkTicketBean apply(Activity host, String uid, boolean voice) {
        // A one-element array, because the lambda can only capture effectively final locals and
        // the result has to come out of the callback.
        CPLinkTicketBean[] ticket = new CPLinkTicketBean[1];
        CPHelpersKt.linkApply(host, uid, voice, "个人主页", r -> {
            // The cast to Either.Right is unchecked, so a Left result throws ClassCastException
            // inside the callback.
            ticket[0] = ((Either.Right<CPLinkTicketBean>) r).getB();
            return Unit.INSTANCE;
        });
        // The callback runs only after the backend request is handled, so without this settle
        // ticket[0] would still be null.
        AppTest.settle();
        return ticket[0];
    }

    static CPActivity launch(Activity host, CPCallBean bean) {
        // launchCall only records an intent on the host; the call screen is built from that
        // recorded intent on the next lines.
        CPActivity.launchCall(host, false, bean, "个人主页");
        Intent intent = shadowOf(host).getNextStartedActivity();
        CPActivity call = Robolectric.buildActivity(CPActivity.class, intent).setup().get();
        AppTest.settle();
        return call;
    }

    /** A private field of the call screen: its ringtone player, its link manager. */
    static Object field(CPActivity call, String name) {
        try {
            // getDeclaredField finds only fields declared on CPActivity itself, not inherited
            // ones.
            java.lang.reflect.Field field = CPActivity.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(call);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test through an AssertionError rather than
            // a checked exception.
            throw new AssertionError(e);
        }
    }

    static CPCallBean callBean(String uid, String nickname, CPLinkTicketBean ticket, boolean voice) {
        // The avatar is empty and the trailing fields are null; besides uid and nickname, only the
        // ticket and the voice flag vary per call.
        return new CPCallBean(uid, nickname, "", false, ticket, voice, true, null, null, null, null, null, null, null);
    }

    @Test
    public void anOutgoingCallRingsConnectsOnTheAcceptAndEndsWithFeedback() {
        BackendServer backend = AppTest.start();
        Activity host = host();
        CPLinkTicketBean ticket = apply(host, "20002", false);
        String id = ticket.getTicket_id();
        CPActivity call = launch(host, callBean("20002", "小红", ticket, false));
        View root = call.getWindow().getDecorView();
        assertTrue(AppTest.text(root), AppTest.text(root).contains("小红"));
        // Reads the ringtone player straight from the screen, because its state has no view to
        // inspect.
        MediaPlayer ring = (MediaPlayer) field(call, "mediaPlayer");
        assertTrue(ring.isPlaying() && ring.isLooping());
        // Ten seconds of main-looper time with no answer must bring up the busy tip string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(AppTest.text(root), AppTest.text(root).contains(call.getString(R.string.cp_call_busy_tips)));

        // The link must be marked linked on the server before the IM messages arrive. Types 164
        // and then 167 switch the content to the video receive view and stop the ring.
        link(backend, id).addProperty("state", "linked"); // the callee's accept on the server
        im("20002", 164, "{\"ticket_id\":\"" + id + "\",\"is_voice\":false,\"sn\":\"" + id + "\"," + users("20002", "10001") + "}");
        im("20002", 167, "{\"link_id\":\"" + id + "\"," + users("20002", "10001") + "}");
        assertTrue(((ViewGroup) call.findViewById(R.id.cp_content_container)).getChildAt(0) instanceof CPVideoReceiveView);
        assertFalse(ring.isPlaying());
        // Connecting charges the call: the backend records 50 as paid on the link and leaves 50 in
        // the wallet.
        assertEquals(50, link(backend, id).get("paid").getAsInt());
        assertEquals(50, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());

        // Type 168 with dur 60 ends the call: a toast appears, the screen finishes, and the
        // feedback screen starts with the same link id under key_link_id.
        im("20002", 168, "{\"link_id\":\"" + id + "\",\"dur\":60," + users("20002", "10001") + "}");
        assertEquals("通话结束", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        Intent feedback = shadowOf(call).getNextStartedActivity();
        assertEquals(CPFeedbackActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(id, feedback.getStringExtra("key_link_id"));
    }

    @Test
    public void feedbackAfterACallIsSubmittedWithTheChosenItem() {
        BackendServer backend = AppTest.start();
        Activity host = host();
        CPFeedbackActivity.start(host, "20002", "link-9", true);
        AppTest.settle();
        // The feedback page is built from the intent recorded on the host by the start call above.
        CPFeedbackActivity page = Robolectric.buildActivity(CPFeedbackActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        AppTest.settle();
        View submit = page.findViewById(R.id.cp_feedback_submit);
        // Choosing the unsatisfied option fills the reason grid. Submit stays disabled until one
        // item is picked.
        page.findViewById(R.id.feedback_unsatisfy).performClick();
        AppTest.settle();
        RecyclerView grid = page.findViewById(R.id.cp_feedback_recycler);
        // A RecyclerView creates no item views until it is measured and laid out; the 1000 by 1000
        // box gives it room for getChildAt(1) to exist.
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        assertTrue(AppTest.text(grid), AppTest.text(grid).contains("态度冷淡"));
        assertTrue(!submit.isEnabled());
        // Index 1 is the second reason. The content checked after submitting shows it to be the
        // text asserted above.
        grid.getChildAt(1).performClick();
        assertTrue(submit.isEnabled());
        submit.performClick();
        AppTest.settle();
        JsonArray feedbacks = backend.state().getAsJsonArray("feedbacks");
        // Takes the last feedback entry, since the array may also hold earlier ones.
        JsonObject sent = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("link-9", sent.get("link_id").getAsString());
        assertEquals("态度冷淡", sent.get("content").getAsString());
        assertEquals(1, sent.get("status").getAsInt());
        assertTrue(page.isFinishing());
    }

    /** An outgoing video call to 20002 that the callee accepted, connected (the first minute paid: balance 50). */
    static CPActivity connected(BackendServer backend) {
        // The same apply, launch, server accept and 164 then 167 sequence as the first test,
        // without its ring and busy checks.
        Activity host = host();
        CPLinkTicketBean ticket = apply(host, "20002", false);
        String id = ticket.getTicket_id();
        CPActivity call = launch(host, callBean("20002", "小红", ticket, false));
        link(backend, id).addProperty("state", "linked");
        im("20002", 164, "{\"ticket_id\":\"" + id + "\",\"is_voice\":false,\"sn\":\"" + id + "\"," + users("20002", "10001") + "}");
        im("20002", 167, "{\"link_id\":\"" + id + "\"," + users("20002", "10001") + "}");
        return call;
    }

    @Test
    public void inCallControlsMuteSwitchTheCameraCleanTheScreenAndMask() {
        CPActivity call = connected(AppTest.start());
        // The core's flags are read rather than the views, because mute and the camera switch
        // leave no state in the layout that the test checks.
        CPLinkCore core = linkCore(call);
        View mute = call.findViewById(R.id.cp_video_mute);
        mute.performClick();
        assertTrue(core.getAudioMuted());
        mute.performClick();
        assertFalse(core.getAudioMuted());

        // A single tap leaves the core on the back camera.
        call.findViewById(R.id.cp_video_fanzhuan).performClick();
        assertFalse(core.getFrontCamera());

        // clean screen hides the overlays, a second tap brings them back
        call.findViewById(R.id.cp_video_clean).performClick();
        assertEquals(View.INVISIBLE, call.findViewById(R.id.cp_bottom_received_action).getVisibility());
        // The second tap comes one second later on the main-looper clock, and it brings the
        // overlays back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        call.findViewById(R.id.cp_video_clean).performClick();
        assertEquals(View.VISIBLE, call.findViewById(R.id.cp_bottom_received_action).getVisibility());

        // masked: the camera stays as it is
        call.findViewById(R.id.cp_video_menglian).performClick();
        // Masking takes effect only after its confirm dialog is accepted. Once masked, the camera
        // switch shows a toast and the core keeps the back camera.
        assertTrue(CPIncomingTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppTest.settle();
        call.findViewById(R.id.cp_video_fanzhuan).performClick();
        assertEquals("蒙面中，无法切换相机~", ShadowToast.getTextOfLatestToast());
        assertFalse(core.getFrontCamera());
    }

    @Test
    public void aGiftFromTheCallPanelIsPaidAndGoesToThePartner() {
        BackendServer backend = AppTest.start();
        CPActivity call = connected(backend);
        call.findViewById(R.id.cp_video_gift).performClick();
        AppTest.settle();
        View panel = call.findViewById(R.id.live_gift_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertTrue(AppTest.text(panel), AppTest.text(panel).contains("余额 50"));
        // Matches a TextView whose whole text is the gift name, a newline and the price. The
        // wallet falls from 50 to 40 and the backend records 20002 as the target.
        assertTrue(CPIncomingTest.click(panel, "玫瑰\n10"));
        AppTest.settle();
        assertEquals(40, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        JsonArray sent = backend.state().getAsJsonArray("giftsSent");
        assertEquals("20002", sent.get(sent.size() - 1).getAsJsonObject().get("target").getAsString());
        // The panel's balance text refreshes from the backend after sending, from 50 to 40.
        assertTrue(AppTest.text(panel), AppTest.text(panel).contains("余额 40"));
    }

    @Test
    public void theBeautyButtonOpensTheSlidersUnlessMasked() {
        CPActivity call = connected(AppTest.start());
        call.findViewById(R.id.cp_video_beauty).performClick();
        Dialog beauty = ShadowDialog.getLatestDialog();
        assertTrue(beauty.isShowing() && AppTest.text(beauty.getWindow().getDecorView()).contains("磨皮"));
        // The slider dialog is dismissed first, so the latest dialog that follows is the mask
        // confirmation.
        beauty.dismiss();

        call.findViewById(R.id.cp_video_menglian).performClick();
        assertTrue(CPIncomingTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppTest.settle();
        call.findViewById(R.id.cp_video_beauty).performClick();
        // Once masked, the beauty button shows a toast instead of opening the sliders.
        assertEquals("蒙面中，无法调整美颜~", ShadowToast.getTextOfLatestToast());
    }

    static CPLinkCore linkCore(CPActivity call) {
        // The link manager is private, so it is reached by reflection; its link core holds the
        // mute, camera and room state.
        return ((CPLinkManager) field(call, "linkManager")).getLinkCore();
    }
}
