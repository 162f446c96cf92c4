/*
 * Tests the callee's side of a call. A helper seeds an applying link on the backend and then
 * delivers a type 161 IM message, and the application responds by starting CPActivity. The helper
 * builds that screen from the recorded intent and returns its controller. The test rejects one
 * call and answers a second, checking the link's state on the server after each step. The whole
 * class runs with a tall-screen qualifier.
 */
package com.alvevo.wedding.cp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.ui.CPAudioReceiveView;
import com.alvevo.wedding.home.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** The callee's side: an incoming call (IM 161) opens the call screen, which rings until it is rejected or answered. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CPCalleeTest {

    /** Another user's voice call to "me" (IM 161, the caller's apply kept on the server): the call screen it opens. */
    static ActivityController<CPActivity> incoming(BackendServer backend, String id) {
        // Seeds the link as applying, with price 30 and the same id as both ticket and link id, so
        // the reject or answer requests find it on the server.
        backend.state().getAsJsonArray("links").add(new Gson().fromJson(
                "{\"ticket_id\":\"" + id + "\",\"link_id\":\"" + id + "\",\"uid\":\"20002\",\"is_voice\":true,\"price\":30,\"state\":\"applying\"}", JsonObject.class));
        CPCallTest.im("20002", 161, "{\"ticket_id\":\"" + id + "\",\"is_voice\":true,\"voice_price\":30,\"operate_by\":{\"uid\":\"20002\",\"nickname\":\"小红\"},\"receiver\":{\"uid\":\"10001\"}}");
        // Read from the application's shadow, because the message handler starts the screen from
        // the application rather than from any host activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CPActivity.class.getName(), intent.getComponent().getClassName());
        // Returns the controller, not the activity, so a test can destroy a screen it has finished
        // with.
        ActivityController<CPActivity> call = Robolectric.buildActivity(CPActivity.class, intent).setup();
        AppTest.settle();
        return call;
    }

    /** A call to this user rings on the callee's side; rejecting tells the server, answering links on 164/167, and the connected call hangs up. */
    @Test
    public void anIncomingCallRingsAndIsRejectedOrAnswered() {
        BackendServer backend = AppTest.start();
        // Called only for its media provider and permission grants; the host activity it returns
        // is not used.
        CPCallTest.host();
        // A MainActivity is set up and settled before any call message arrives.
        Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.settle();
        ActivityController<CPActivity> first = incoming(backend, "link-8");
        View root = first.get().getWindow().getDecorView();
        assertTrue(AppTest.text(root), AppTest.text(root).contains("小红"));
        assertTrue(((MediaPlayer) CPCallTest.field(first.get(), "mediaPlayer")).isPlaying());
        // The left action rejects the call: the server marks the link rejected and the screen
        // finishes.
        first.get().findViewById(R.id.cp_audio_call_action_left).performClick();
        AppTest.settle();
        assertEquals("rejected", CPCallTest.link(backend, "link-8").get("state").getAsString());
        assertTrue(first.get().isFinishing());
        // Destroying the rejected screen before the second incoming call leaves only one call
        // screen alive.
        first.destroy();

        // a finger's taps answer the call, then mute it and hang it up
        CPActivity call = incoming(backend, "link-9").get();
        AppTest.tap(call.findViewById(R.id.cp_audio_call_action_right));
        // Answering marks the link linked on the server at once, before any IM message arrives.
        assertEquals("linked", CPCallTest.link(backend, "link-9").get("state").getAsString());
        // Here operate_by is 10001, the answering user, unlike the caller-side type 164 message in
        // CPCallTest.
        CPCallTest.im("20002", 164, "{\"ticket_id\":\"link-9\",\"is_voice\":true,\"sn\":\"link-9\",\"operate_by\":{\"uid\":\"10001\"},\"receiver\":{\"uid\":\"20002\"}}");
        CPCallTest.im("20002", 167, "{\"link_id\":\"link-9\"," + CPCallTest.users("20002", "10001") + "}");
        assertTrue(((ViewGroup) call.findViewById(R.id.cp_content_container)).getChildAt(0) instanceof CPAudioReceiveView);
        // The core's room id equals the link id.
        assertEquals("link-9", CPCallTest.linkCore(call).getRoomId());
        AppTest.tap(call.findViewById(R.id.mute_button));
        assertTrue(CPCallTest.linkCore(call).getAudioMuted());
        AppTest.tap(call.findViewById(R.id.hangup_button));
        // Hanging up asks for confirmation first; the link becomes ended only after confirming.
        assertTrue(CPIncomingTest.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        AppTest.settle();
        assertEquals("ended", CPCallTest.link(backend, "link-9").get("state").getAsString());
    }
}
