/*
 * Drives the home screen with incoming IM custom messages and checks what each one causes. The
 * first test registers on the event bus only after startup has settled and collects every
 * SnackBean posted, then matches each message to a notice duration and to the text on screen. The
 * second test reads the application's started-activity queue and InviteRecordManager's listener to
 * see which invites open a dialog and which are only recorded. It ends by checking how an invite
 * dialog handles an accept tap. Every payload goes through receive, which settles before any
 * assertion reads state.
 */
package com.alvevo.wedding.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.base.SnackBean;
import com.alvevo.wedding.home.ui.MainActivity;
import com.bralefen.manager.EventBusManager;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** IM custom messages received by the home screen become snack notices (WedChatManager → MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ImRouterTest {

    /**
     * Filled only while this instance is registered. It is cleared between phases so each phase's
     * assertions index from zero.
     */
    public final List<SnackBean> snacks = new ArrayList<>();

    /**
     * Called for each SnackBean posted on the app's event bus while this test is registered.
     */
    @Subscribe
    public void onSnack(SnackBean snack) {
        snacks.add(snack);
    }

    @After
    public void tearDown() {
        // Runs after every test so a registered instance stops collecting events once its test
        // ends.
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Wraps json as UTF-8 bytes, which the payloads need for their Chinese text, into a custom
     * message from sender from and delivers it as if it had arrived. It then settles so listeners
     * and views have run before the caller asserts.
     */
    private static void receive(String from, String json) {
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
        AppTest.settle();
    }

    @Test
    public void customMessagesRaiseNotices() {
        AppTest.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        // Registering after the settle means notices raised during startup are not counted, only
        // those from the messages below.
        EventBusManager.getInstance().getEventBus().register(this);

        // A type 101 message from another user becomes a 10000 ms notice showing "nickname: text",
        // here "小红: 在吗".
        receive("20002", "{\"type\":101,\"data\":{\"operate_by\":{\"uid\":\"20002\",\"nickname\":\"小红\"},\"text\":\"在吗\"}}");
        assertEquals(10000, snacks.get(0).getDuration());
        String screen = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("小红: 在吗"));

        // Cleared so that the emptiness check below sees only what the next three messages raise.
        snacks.clear();
        // a message this user sent, a toast for someone else, and an unknown type raise nothing
        receive("20003", "{\"type\":101,\"data\":{\"operate_by\":{\"uid\":\"10001\"},\"text\":\"hi\"}}");
        receive("20003", "{\"type\":401,\"data\":{\"receiver\":{\"uid\":\"20003\"},\"text\":\"不是给我的\"}}");
        receive("20003", "{\"type\":9999,\"data\":{\"operate_by\":{\"uid\":\"20003\"}}}");
        assertTrue(snacks.isEmpty());

        // A type 401 message whose receiver is 10001, the signed-in user, raises a 5000 ms notice.
        // Unlike the 101 notice above, the check here is only for the text.
        receive("20004", "{\"type\":401,\"data\":{\"receiver\":{\"uid\":\"10001\"},\"text\":\"你获得了奖励\"}}");
        assertEquals(5000, snacks.get(0).getDuration());
        screen = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("你获得了奖励"));
    }

    @Test
    public void liveInvitesOpenTheirDialogOrAreOnlyRecorded() {
        backend.BackendServer backend = AppTest.start();
        // The flags object is added to the first backend user before the home screen is built, so
        // it is in place when the app first loads that user. Gson's parseString accepts the
        // unquoted key.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().add("flags", com.google.gson.JsonParser.parseString("{invite:true}"));
        org.robolectric.android.controller.ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        AppTest.settle();
        List<com.alvevo.wedding.message.msgbean.MsgLinkInviteBean> recorded = new ArrayList<>();
        // The listener replaces recorded with the whole current list on each change, so
        // recorded.size() is the total number of records and recorded.get(0) is the record list's
        // first entry.
        InviteRecordManager.INSTANCE.addListener((records, expired) -> { recorded.clear(); recorded.addAll(records); });
        // Invite dialogs are read from the application's queue. Each getNextStartedActivity call
        // consumes one entry, so a null result means nothing new was started.
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());

        // Type 203 with live_type 4 opens DialogActivityAnchorInvite. Its intent is kept to build
        // that dialog at the end.
        receive("20002", "{\"type\":203,\"data\":{\"operate_by\":{\"uid\":\"20002\"},\"live_id\":\"L1\",\"live_type\":4}}");
        android.content.Intent invite = app.getNextStartedActivity();
        assertEquals(com.alvevo.wedding.watch.ui.DialogActivityAnchorInvite.class.getName(), invite.getComponent().getClassName());
        // a party invite of another live type is ignored; one for a party room opens the party dialog
        receive("20003", "{\"type\":503,\"data\":{\"operate_by\":{\"uid\":\"20003\"},\"live_id\":\"L2\",\"live_type\":4}}");
        assertEquals(null, app.getNextStartedActivity());
        receive("20003", "{\"type\":503,\"data\":{\"operate_by\":{\"uid\":\"20003\"},\"live_id\":\"L3\",\"live_type\":1}}");
        assertEquals(com.alvevo.wedding.watch.ui.DialogActivityProomInvite.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        // The count is 2, from L1 and L3; the ignored L2 invite was not recorded either.
        assertEquals(2, recorded.size());

        // home screen stopped: the invite is only recorded
        home.pause().stop();
        // After pause and stop, the type 303 invite starts nothing, yet it becomes the first entry
        // of the records.
        receive("20004", "{\"type\":303,\"data\":{\"operate_by\":{\"uid\":\"20004\"},\"live_id\":\"L4\",\"live_type\":1}}");
        assertEquals(null, app.getNextStartedActivity());
        assertEquals("L4", recorded.get(0).getLive_id());

        // accept asks the server; its answer (the room has closed) is shown, then the invite closes
        android.app.Activity dialog = Robolectric.buildActivity(com.alvevo.wedding.watch.ui.DialogActivityAnchorInvite.class, invite).setup().get();
        android.view.ViewGroup column = dialog.findViewById(android.R.id.content);
        // The accept button is reached by position, as the second child of the content view's
        // first child. A change to that layout order would tap a different view.
        AppTest.tap(((android.view.ViewGroup) column.getChildAt(0)).getChildAt(1));
        AppTest.settle();
        assertEquals("直播已结束", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Finishing right after the toast means the dialog opens no room when the server answers
        // that the live has ended.
        assertTrue(dialog.isFinishing());
    }
}
