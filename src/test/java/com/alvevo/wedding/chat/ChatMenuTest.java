/*
 * Drives the chat screen's title-bar menu under Robolectric against the test backend, then checks
 * both the toasts the app shows and the backend's stored record for user 20002. Each test gets a
 * fresh backend and sign-in, and closes its chats afterwards through ChatTest's shared OPEN list.
 * The longer test also recreates the activity twice: once while an alias request is unanswered and
 * once while the report dialog is open. Each time it checks that the request still completes and
 * the dialog fragment is restored.
 */
package com.alvevo.wedding.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The chat's "more" menu sets an alias, unfollows, reports, blocks and unblocks. */
@RunWith(RobolectricTestRunner.class)
public class ChatMenuTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
        // Turns shenhe off through the global config before any screen opens, as each chat test
        // class here does.
        GlobalConfigService.Companion.setShenheEnabled(false);
    }

    @After
    public void tearDown() {
        ChatTest.closeChats();
    }

    /**
     * Scans the backend's "users" array for the uid; a missing uid fails the test with that uid as
     * the message.
     */
    private JsonObject user(String uid) {
        for (com.google.gson.JsonElement u : backend.state().getAsJsonArray("users")) {
            if (uid.equals(u.getAsJsonObject().get("uid").getAsString())) return u.getAsJsonObject();
        }
        throw new AssertionError(uid);
    }

    /** The system recreates the open chat screen (a rotation); returns the new one. */
    private static ChatActivity recreate() {
        // openChat appends each controller, so the last entry is the chat opened most recently;
        // recreate swaps the activity inside that same controller, so closeChats still tears down
        // the new instance.
        ActivityController<ChatActivity> controller = ChatTest.OPEN.get(ChatTest.OPEN.size() - 1);
        controller.recreate();
        AppTest.settle();
        return controller.get();
    }

    /**
     * The first tap hits the title bar text (the nickname, the alias once set, or "···"), which
     * opens the menu as a dialog; the second taps the item in the latest dialog. ChatTest.tap
     * settles after each click, so callers can check backend state straight after.
     */
    private static void menu(ChatActivity chat, String title, String item) {
        ChatTest.tap(chat.findViewById(R.id.chat_title_bar), title);
        ChatTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    @Test
    public void menuButtonOpensMoreMenu() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        ChatTest.tap(chat.findViewById(R.id.chat_title_bar), "···");
        String shown = AppTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("备注") && shown.contains("拉黑"));
    }

    @Test
    public void moreMenuAliasesUnfollowsReportsBlocksAndUnblocks() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");

        menu(chat, "小红", "备注");
        // The alias dialog is a DialogFragment found by its tag, so the test can type into its
        // field and click confirm directly.
        Dialog alias = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog_alias")).getDialog();
        ((EditText) alias.findViewById(R.id.et_alias)).setText("红红");
        alias.findViewById(R.id.tv_confirm).performClick();
        AppTest.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("红红", user("20002").get("alias").getAsString());
        assertTrue(ChatTest.shown(chat), ChatTest.shown(chat).contains("红红"));
        // the screen is recreated (a rotation) before the answer: the alias is saved and nothing crashes;
        // the menu is then opened from ···
        menu(chat, "红红", "备注");
        alias = ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog_alias")).getDialog();
        ((EditText) alias.findViewById(R.id.et_alias)).setText("小红红");
        // The click and the recreate both run while this thread holds the state object's monitor,
        // so backend code that synchronizes on the same object cannot answer until the new
        // activity exists.
        synchronized (backend.state()) {
            alias.findViewById(R.id.tv_confirm).performClick();
            chat = recreate();
        }
        AppTest.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("小红红", user("20002").get("alias").getAsString());
        ((DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog_alias")).dismiss();
        AppTest.settle();

        menu(chat, "···", "取消关注");
        assertFalse(user("20002").get("follow").getAsBoolean());

        menu(chat, "···", "举报");
        assertNotNull(chat.getSupportFragmentManager().findFragmentByTag("dialog_violation"));
        // recreated with the screen, the report dialog still reports this user
        chat = recreate();
        DialogFragment report = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog_violation");
        ChatTest.tap(report.getDialog().getWindow().getDecorView(), "诈骗");
        AppTest.settle();
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        JsonArray reports = backend.state().getAsJsonArray("reports");
        // The newest entry of "reports" is the one this tap made, and its uid must be 20002.
        assertEquals("20002", reports.get(reports.size() - 1).getAsJsonObject().get("uid").getAsString());

        menu(chat, "···", "拉黑");
        // 拉黑 asks for confirmation first; its 确定 button sends the block, and the settle inside tap
        // lets the toast and backend state land before the checks.
        ChatTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("拉黑成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user("20002").get("blocked").getAsBoolean());

        // Once blocked, the menu lists 取消拉黑, which unblocks with no confirmation step.
        menu(chat, "···", "取消拉黑");
        assertEquals("取消拉黑成功", ShadowToast.getTextOfLatestToast());
        assertFalse(user("20002").get("blocked").getAsBoolean());
    }
}
