/*
 * Checks the two official-account rows on the 消息 page. Messages from IM account 100 appear under
 * 系统通知 and open SystemMessageActivity; messages from account 101 appear under 互动通知 and open
 * InteractMessageActivity. Each test delivers raw custom-message JSON, opens the list, follows the
 * started intent into the detail activity, and reads that activity's text and the IM unread count.
 * setUp uses the same order as the other message tests, keeping the backend only as a local
 * variable.
 */
package com.alvevo.wedding.message;

import static com.alvevo.wedding.message.ConversationListTest.imConversation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.message.tencentim.conversation2.ConversationFragment2;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager;
import com.alvevo.wedding.message.ui.InteractMessageActivity;
import com.alvevo.wedding.message.ui.SystemMessageActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;

/** System notifications and interaction notifications: each page lists its official account's IM messages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class NotificationsTest {

    @Before
    public void setUp() {
        BackendServer backend = AppTest.start();
        backend.state().getAsJsonObject("config").addProperty("is_shenhe", false);
        new GlobalConfigService().fetchGlobalConfig();
        AppTest.settle();
        WDConversationManager.INSTANCE.reset();
    }

    /**
     * Unlike deliverText, this takes the whole JSON, so each test chooses the type and data fields
     * itself.
     */
    static void deliver(String from, String json) {
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void systemNotificationsShowTheSystemAccountsMessages() {
        deliver("100", "{\"type\":199,\"timestamp\":1765850000,\"data\":{\"title\":\"认证通过\",\"text\":\"你的实名认证已通过\"}}");
        View list = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0).getView();
        View row = ConversationListTest.rowOf(list, "系统通知");
        // Fails only when the long press is handled and a dialog exists, so the system row must
        // not offer the action menu that conversation rows open.
        assertFalse(row.performLongClick() && ShadowDialog.getLatestDialog() != null);
        row.performClick();
        // The list's context is the hosting activity, so the started intent is read from that
        // activity's queue.
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(SystemMessageActivity.class.getName(), next.getComponent().getClassName());
        SystemMessageActivity activity = Robolectric.buildActivity(SystemMessageActivity.class, next).setup().get();
        AppTest.settle();
        String shown = AppTest.text(activity.getWindow().getDecorView());
        // The first notice must appear exactly once after the page opens.
        assertTrue(shown, shown.contains("你的实名认证已通过") && shown.indexOf("你的实名认证已通过") == shown.lastIndexOf("你的实名认证已通过"));
        // A second notice, 100 seconds later, is delivered while the page is open and must appear
        // without reopening it.
        deliver("100", "{\"type\":199,\"timestamp\":1765850100,\"data\":{\"title\":\"活动\",\"text\":\"周末活动开始了\"}}");
        AppTest.settle();
        shown = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("周末活动开始了"));
        // read on arrival: the list's badge follows IM
        assertEquals(0, imConversation("c2c_100").getUnreadCount());
        // The row is looked up again in the list, since its unread view is expected to follow the
        // IM count after the page was read.
        assertEquals(View.GONE, ConversationListTest.rowOf(list, "系统通知").findViewById(R.id.conversation_unread).getVisibility());
    }

    @Test
    public void interactionNotificationsListAndMarkRead() {
        deliver("101", "{\"type\":154,\"timestamp\":1765850000,\"data\":{\"title\":\"有人赞了你\",\"text\":\"小红赞了你的动态\"}}");
        // A type 101 message from the same account must be left off the interaction page, while
        // the type 154 one is listed.
        deliver("101", "{\"type\":101,\"timestamp\":1765850050,\"data\":{\"text\":\"不是互动\"}}");
        View list = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0).getView();
        ConversationListTest.rowOf(list, "互动通知").performClick();
        Intent next = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(InteractMessageActivity.class.getName(), next.getComponent().getClassName());
        InteractMessageActivity activity = Robolectric.buildActivity(InteractMessageActivity.class, next).setup().get();
        AppTest.settle();
        String shown = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("互动通知") && shown.contains("有人赞了你") && shown.contains("小红赞了你的动态"));
        assertTrue(shown, !shown.contains("不是互动"));
        // Opening the page leaves account 101's conversation with no unread messages in IM.
        assertEquals(0, imConversation("c2c_101").getUnreadCount());
    }
}
