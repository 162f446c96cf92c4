/*
 * Drives the conversation page of the message tab end to end. Each test pushes custom IM messages
 * through V2TIMManager.deliverIncoming, opens the page with MessagePagesTest.openPage, and then
 * checks the rendered text or reads the IM conversation directly. The static helpers here are
 * shared with the other message tests through static imports. setUp must run before each test: it
 * sets is_shenhe to false in the server config, fetches the global config, and only then resets
 * WDConversationManager.INSTANCE, before any message is delivered.
 */
package com.alvevo.wedding.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.login.model.LoginService;
import com.alvevo.wedding.message.tencentim.conversation2.ConversationFragment2;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserStatus;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

import java.nio.charset.StandardCharsets;

/** The 消息 tab lists the IM stand-in's conversations, pins and deletes them, and a row opens the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ConversationListTest {
    /**
     * Handle returned by AppTest.start, kept so a test can edit the server's JSON state (config,
     * users) after setUp.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
        // The server's config for a normal (not in-review) user, fetched as the app's start does.
        backend.state().getAsJsonObject("config").addProperty("is_shenhe", false);
        new GlobalConfigService().fetchGlobalConfig();
        AppTest.settle();
        // The reset comes after the config fetch and before any delivery, so every test builds its
        // list from WDConversationManager's reset state.
        WDConversationManager.INSTANCE.reset();
    }

    /**
     * Builds a type 101 custom message by string concatenation, so from, nickname and text must
     * not contain quotes or backslashes or the JSON breaks. operate_by carries the sender's uid
     * and nickname, and receiver is fixed at uid 10001, the ID the mine tab shows for the first
     * backend user. For example, deliverText("20002", "小红", "你好呀") creates the conversation the
     * tests later look up as c2c_20002.
     */
    static void deliverText(String from, String nickname, String text) {
        String json = "{\"type\":101,\"timestamp\":1765850000,\"data\":{\"text\":\"" + text + "\",\"operate_by\":{\"uid\":\""
                + from + "\",\"nickname\":\"" + nickname + "\"},\"receiver\":{\"uid\":\"10001\"}}}";
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly, using
     * contentEquals so styled text also matches. A view that is not VISIBLE is skipped together
     * with its whole subtree, so hidden pages and rows never match. Returns null when nothing
     * matches.
     */
    static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Precondition: the text must sit inside a RecyclerView. The method climbs from the matching
     * view to the ancestor that is a direct child of the RecyclerView, which is the list row, so
     * clicks reach the row's own listeners. On a miss, the assertion prints the whole screen text.
     */
    static View rowOf(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text + " not shown in\n" + AppTest.text(root), view);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) view = (View) view.getParent();
        return view;
    }

    /**
     * Searches only the most recently shown dialog. A confirmation opened by the previous tap is
     * therefore the one searched next, as with 删除会话 followed by 删除. It settles afterwards so the
     * chosen action's result is visible to the next assertion.
     */
    static void tapInDialog(String text) {
        View item = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull(text, item);
        item.performClick();
        AppTest.settle();
    }

    /**
     * Reads the conversation from the IM conversation manager rather than from the UI. The
     * one-slot array lets the anonymous callback hand the value back. onError leaves the slot
     * null, and the tests treat null as the conversation being gone. The slot is read only after
     * AppTest.settle, since the callback may not have run when getConversation returns.
     */
    static V2TIMConversation imConversation(String id) {
        V2TIMConversation[] out = new V2TIMConversation[1];
        V2TIMManager.getConversationManager().getConversation(id, new V2TIMValueCallback<V2TIMConversation>() {
            @Override public void onSuccess(V2TIMConversation c) { out[0] = c; }
            @Override public void onError(int code, String desc) { }
        });
        AppTest.settle();
        return out[0];
    }

    @Test
    public void messageTabListsPinsDeletesAndOpensChat() {
        // Two conversations, 20002 and 20003, each with one unread message.
        deliverText("20002", "小红", "你好呀");
        deliverText("20003", "小兰", "在吗");
        // Index 0 is the pager position that tapping the 消息 title must select.
        View root = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0).getView();
        String shown = AppTest.text(root);
        assertTrue(shown, shown.contains("你好呀") && shown.contains("小兰"));

        // A long press opens the row's action menu. Pinning is then checked on the IM conversation
        // c2c_20003 itself.
        rowOf(root, "小兰").performLongClick();
        tapInDialog("消息置顶");
        assertTrue(imConversation("c2c_20003").isPinned());

        // The unread badge belongs to MainActivity's tab bar, outside the fragment, so it is found
        // from getRootView. Its text must parse as a number, so the badge must already show a
        // count here.
        TextView badge = root.getRootView().findViewById(R.id.unread_im);
        long before = Long.parseLong(badge.getText().toString());
        // Deleting takes two dialogs: the row's action menu, then a confirmation.
        rowOf(root, "小红").performLongClick();
        tapInDialog("删除会话");
        tapInDialog("删除");
        assertEquals(null, imConversation("c2c_20002"));
        shown = AppTest.text(root);
        assertFalse(shown, shown.contains("小红"));
        // its unread message leaves the tab badge at once
        assertEquals(String.valueOf(before - 1), badge.getText().toString());

        // A plain click starts ChatActivity, and key_from records the page that opened it.
        rowOf(root, "小兰").performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("消息", next.getStringExtra("key_from"));

        // the chat opened from the row shows its history and sends into the same conversation
        ChatActivity chat = org.robolectric.Robolectric.buildActivity(ChatActivity.class, next).setup().get();
        AppTest.settle();
        String history = AppTest.text(chat.findViewById(R.id.swipe_target));
        // indexOf equal to lastIndexOf requires 在吗 to appear exactly once in the history.
        assertTrue(history, history.contains("在吗") && history.indexOf("在吗") == history.lastIndexOf("在吗"));
        android.widget.EditText input = chat.findViewById(R.id.chat_et);
        input.setText("晚上好");
        // IME_ACTION_SEND sends as the keyboard's send key would. The check then reads root, which
        // still belongs to the MainActivity behind the chat, so it shows that the list follows a
        // message sent from the chat.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        shown = AppTest.text(root);
        assertTrue(shown, shown.contains("晚上好"));
    }

    @Test
    public void listFollowsTheConfigAnswerThatEndsReviewMode() {
        deliverText("20002", "小红", "你好呀");
        // review mode, stored until the config answer turns it off, hides the conversation
        GlobalConfigService.Companion.setShenheEnabled(true);
        backend.state().getAsJsonObject("config").addProperty("is_shenhe", true);
        View root = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0).getView();
        assertFalse(AppTest.text(root), AppTest.text(root).contains("小红"));
        // Only the refetch carries the new value into the app. The same root is read again
        // afterwards to check that the open list refreshes without being reopened.
        backend.state().getAsJsonObject("config").addProperty("is_shenhe", false);
        new GlobalConfigService().fetchGlobalConfig();
        AppTest.settle();
        String shown = AppTest.text(root);
        assertTrue(shown, shown.contains("你好呀"));
    }

    @Test
    public void onlineFirstPutsOnlineUsersFirst() {
        // 20002 is marked online before its message. Settling between the two deliveries makes
        // 20003's message the later one, so the default order puts 小兰 first and only 在线优先 moves 小红
        // above it.
        V2TIMManager.setUserStatusForTest("20002", V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE);
        deliverText("20002", "小红", "你好呀");
        AppTest.settle();
        deliverText("20003", "小兰", "在吗");
        View root = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0).getView();
        String shown = AppTest.text(root);
        assertTrue(shown, shown.indexOf("小兰") < shown.indexOf("小红"));
        // The 排序 control sits outside the fragment's view, so it is searched from the root view.
        findText(root.getRootView(), "排序").performClick();
        tapInDialog("在线优先");
        shown = AppTest.text(root);
        assertTrue(shown, shown.indexOf("小红") < shown.indexOf("小兰"));
    }

    /** A woman's read conversations move from 消息 to 未回复. */
    @Test
    public void notRepliedPageHoldsReadConversationsOfAWoman() {
        // users[0] is the signed-in account. After gender 2 and an avatar are written, login runs
        // again so the app loads the edited profile.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("gender", 2);
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("avatar", "a/10001.jpg");
        new LoginService().login(result -> null);
        AppTest.settle();
        deliverText("20002", "小红", "你好呀");
        deliverText("20003", "小兰", "在吗");
        // Only 20003's messages are marked read, so 小兰 belongs on 未回复 (page 2) and 小红 stays on 消息.
        V2TIMManager.getMessageManager().markC2CMessageAsRead("20003", null);
        ConversationFragment2 page = MessagePagesTest.openPage("未回复", ConversationFragment2.class, 2);
        String shown = AppTest.text(page.getView());
        assertTrue(shown, shown.contains("小兰") && !shown.contains("小红"));
        ConversationFragment2 main = MessagePagesTest.openPage("消息", ConversationFragment2.class, 0);
        shown = AppTest.text(main.getView());
        assertTrue(shown, shown.contains("小红") && !shown.contains("小兰"));
    }
}
