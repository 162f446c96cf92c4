/*
 * Holds the chat tests for typed text, incoming IM messages, image preview, the gift guide, the
 * recharge path when money runs out and the retain dialog, plus static helpers that ChatMenuTest
 * and ChatSendTest also call. deliver pushes incoming messages into the IM store, and openChat
 * opens chats and registers them in OPEN for closeChats. findText and tap find and click views by
 * their exact visible text. Checks read the backend's JSON state, the IM conversation c2c_<uid>
 * and the text the chat's rows show.
 */
package com.alvevo.wedding.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppConstants;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.alvevo.wedding.login.model.LoginService;
import com.alvevo.wedding.message.model.ChatInfo2;
import com.alvevo.wedding.message.msgbean.UserOperatorBean;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.alvevo.wedding.message.ui.DialogRechargeRetain;
import com.alvevo.wedding.message.ui.ImagePreviewActivity;
import com.alvevo.wedding.wallet.HalfRechargeActivity;
import com.alvevo.wedding.wallet.model.BalanceService;
import com.bralefen.constants.H5UrlConstants;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** Chat messaging, image preview, gift guide, low balance and the retain dialog, from the chat screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ChatTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
        GlobalConfigService.Companion.setShenheEnabled(false);
    }

    @After
    public void tearDown() {
        closeChats();
    }

    /**
     * data must already be JSON object text; it is spliced unescaped into the envelope of type,
     * fixed timestamp and data, and handed to IM as a custom message from uid from.
     */
    static void deliver(String from, int type, String data) {
        String json = "{\"type\":" + type + ",\"timestamp\":1765850000,\"data\":" + data + "}";
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
    }

    static void deliverText(String from, String text) {
        // Example: deliverText("20002", "收到啦") delivers
        // {"type":101,...,"data":{"text":"收到啦","operate_by":{"uid":"20002"},"receiver":{"uid":"10001"}}};
        // the text goes into the JSON as is, so it must need no escaping.
        deliver(from, 101, "{\"text\":\"" + text + "\",\"operate_by\":{\"uid\":\"" + from + "\"},\"receiver\":{\"uid\":\"10001\"}}");
    }

    /** The chat with uid, opened as startChat opens it. */
    static Intent chatIntent(String uid, String nickname) {
        ChatInfo2 info = new ChatInfo2();
        info.setId(uid);
        info.setChatName(nickname);
        info.setType(1);
        UserOperatorBean user = new UserOperatorBean();
        user.setUid(uid);
        user.setNickname(nickname);
        info.setUserTarget(user);
        // Built on the application context, so it can be made before any activity exists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra(AppConstants.chatInfoKey, info);
        intent.putExtra("key_from", "test");
        return intent;
    }

    /** Chats left open stay counted as shown (ChatActivity.isShowing); each test closes its own. */
    static final List<ActivityController<ChatActivity>> OPEN = new ArrayList<>();

    /**
     * Pauses, stops and destroys each controller in opening order, then clears the static list, so
     * the next test starts with none.
     */
    static void closeChats() {
        for (ActivityController<ChatActivity> c : OPEN) c.pause().stop().destroy();
        OPEN.clear();
    }

    static ChatActivity openChat(String uid, String nickname) {
        // Recorded in OPEN straight after setup, then settled so the chat's first requests and IM
        // history have answered before the caller looks.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent(uid, nickname)).setup();
        OPEN.add(controller);
        ChatActivity chat = controller.get();
        AppTest.settle();
        return chat;
    }

    static String shown(Activity activity) {
        return AppTest.text(activity.getWindow().getDecorView());
    }

    /** The message rows the chat's list shows on screen. */
    static RecyclerView rows(Activity chat) {
        return chat.findViewById(R.id.swipe_target);
    }

    static String rowText(Activity chat) {
        return AppTest.text(rows(chat));
    }

    /**
     * Searches depth-first in child order for the first visible TextView whose whole text equals
     * text; a hidden view hides its whole subtree, a partial match does not count, and no match
     * gives null.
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
     * A missing text fails with root's visible text in the message. The found label is climbed to
     * its nearest clickable ancestor, so the click reaches the row, chip or button holding the
     * listener. Then the main thread settles.
     */
    static void tap(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text + " not shown in\n" + AppTest.text(root), view);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        AppTest.settle();
    }

    /**
     * Each call removes one recorded start, including starts made from activities, and returns
     * null once none are left.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The conversation arrives through a callback, so it is caught in a one-element array the
     * anonymous class can write to, and settle gives the callback time to run; onError or no
     * answer leaves null.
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

    /**
     * Decodes a custom message's bytes as UTF-8, the encoding deliver uses, so tests can search
     * the JSON text.
     */
    static String data(V2TIMMessage msg) {
        return new String(msg.getCustomElem().getData(), StandardCharsets.UTF_8);
    }

    @Test
    public void chatShowsImHistorySendsTextAndShowsIncoming() {
        // Delivered before the chat opens, so it must appear from the loaded IM history rather
        // than as a live message.
        deliverText("20002", "你好呀");
        ChatActivity chat = openChat("20002", "小红");
        assertTrue(rowText(chat), rowText(chat).contains("你好呀"));

        EditText input = chat.findViewById(R.id.chat_et);
        input.setText("晚上好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        JsonObject sent = backend.state().getAsJsonArray("messages").get(0).getAsJsonObject();
        assertEquals("20002", sent.get("target").getAsString());
        assertEquals("晚上好", sent.get("text").getAsString());
        V2TIMMessage last = imConversation("c2c_20002").getLastMessage();
        assertTrue(last.isSelf() && data(last).contains("晚上好"));
        assertTrue(rowText(chat), rowText(chat).contains("晚上好"));

        // With the chat already open, an incoming message must reach the rows without reopening.
        deliverText("20002", "收到啦");
        AppTest.settle();
        assertTrue(rowText(chat), rowText(chat).contains("收到啦"));

        // Marks users[1] as blocking the signed-in user; the next send gets a toast, and
        // "messages" stays at its one earlier entry.
        backend.state().getAsJsonArray("users").get(1).getAsJsonObject().addProperty("blocks_me", true);
        input.setText("还在吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        assertEquals("对方已将你拉黑", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.state().getAsJsonArray("messages").size());
    }

    @Test
    public void womanSendsOnlyOnceVerified() {
        JsonObject me = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        // Gender 2 plus an avatar, then a fresh login so the app reads the new profile; with
        // neither verified flag set, sending opens the CHAT_AUTH page and posts nothing.
        me.addProperty("gender", 2);
        me.addProperty("avatar", "a/10001.jpg");
        new LoginService().login(result -> null);
        AppTest.settle();
        ChatActivity chat = openChat("20002", "小红");
        EditText input = chat.findViewById(R.id.chat_et);
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        assertTrue(nextStarted().getStringExtra(H5InnerActivity.KEY_URL).startsWith(H5UrlConstants.CHAT_AUTH));
        assertEquals(0, backend.state().getAsJsonArray("messages").size());

        me.addProperty("name_verified", true);
        me.addProperty("people_verified", true);
        new LoginService().login(result -> null);
        AppTest.settle();
        input.setText("你好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        assertEquals("你好", backend.state().getAsJsonArray("messages").get(0).getAsJsonObject().get("text").getAsString());
        assertTrue(data(imConversation("c2c_20002").getLastMessage()).contains("你好"));
    }

    @Test
    public void tappedChatImageOpensPreviewThatClosesOnTap() {
        // Type 103 with an image path and size; the row's picture opens the preview with that same
        // path under key_preview_url.
        deliver("20002", 103, "{\"image\":\"p/20002/1.jpg\",\"width\":300,\"height\":400,\"operate_by\":{\"uid\":\"20002\"},\"receiver\":{\"uid\":\"10001\"}}");
        ChatActivity chat = openChat("20002", "小红");
        rows(chat).findViewById(R.id.sdv_pic).performClick();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("p/20002/1.jpg", preview.getStringExtra("key_preview_url"));
        ImagePreviewActivity activity = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        activity.findViewById(R.id.preview_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendingWithoutMoneyOpensRechargeAndPayGuideThenRetainDialog() {
        JsonObject wallet = backend.state().getAsJsonObject("wallet");
        wallet.addProperty("balance", 0);
        wallet.addProperty("im_voucher", 0);
        // Built without openChat, so OPEN does not hold it; the test pauses and stops it itself,
        // putting the chat in the background before the recharge screen closes.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, chatIntent("20002", "小红")).setup();
        AppTest.settle();
        EditText input = controller.get().findViewById(R.id.chat_et);
        input.setText("在吗");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        // With balance and im_voucher both 0 the send is stopped: no message reaches the backend,
        // recharge opens with a from beginning 私信_, and the backend records a guide for 20002.
        assertEquals(0, backend.state().getAsJsonArray("messages").size());
        Intent recharge = nextStarted();
        assertEquals(HalfRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("from").startsWith("私信_"));
        assertEquals("20002", backend.state().getAsJsonArray("guides").get(0).getAsJsonObject().get("target").getAsString());

        controller.pause().stop();
        // Opening the recharge screen and destroying it at once is the user leaving without
        // paying; after settle the latest dialog must be the retain dialog, showing the partner's
        // nickname.
        Robolectric.buildActivity(HalfRechargeActivity.class, recharge).setup().destroy();
        AppTest.settle();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof DialogRechargeRetain && retain.isShowing());
        assertTrue(AppTest.text(retain.getWindow().getDecorView()).contains("小红"));
        retain.findViewById(R.id.recharge_retain_recharge).performClick();
        assertEquals(HalfRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(retain.isShowing());
    }

    @Test
    public void giftGuideSendsItsGiftOrOpensRechargeWhenShort() {
        // Type 701 is a gift guide offering g1 at amount "10"; its source "礼物引导" is the from the
        // recharge screen gets at the end of this test.
        deliver("20002", 701, "{\"title\":\"送她一朵花\",\"desc\":\"表达心意\",\"source\":\"礼物引导\",\"gifts\":[{\"giftid\":\"g1\","
                + "\"giftname\":\"玫瑰\",\"amount\":\"10\"}],\"operate_by\":{\"uid\":\"20002\"},\"receiver\":{\"uid\":\"10001\"}}");
        BalanceService.Companion.refreshWallet();
        ChatActivity chat = openChat("20002", "小红");
        // The guide row's send button buys the gift, after which both the backend and the app's
        // cached wallet read 90.
        rows(chat).findViewById(R.id.tv_send).performClick();
        AppTest.settle();
        JsonObject sent = backend.state().getAsJsonArray("giftsSent").get(0).getAsJsonObject();
        assertEquals("20002", sent.get("target").getAsString());
        assertEquals("g1", sent.get("gift_id").getAsString());
        assertEquals(90, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        assertEquals(90, BalanceService.Companion.getMyWalletBalance());

        // A balance of 5 is below the gift's amount of 10, so after the app's wallet is refreshed
        // the same button sends nothing (giftsSent stays at 1) and opens recharge instead.
        backend.state().getAsJsonObject("wallet").addProperty("balance", 5);
        BalanceService.Companion.refreshWallet();
        AppTest.settle();
        rows(chat).findViewById(R.id.tv_send).performClick();
        AppTest.settle();
        assertEquals(1, backend.state().getAsJsonArray("giftsSent").size());
        Intent recharge = nextStarted();
        assertEquals(HalfRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("礼物引导", recharge.getStringExtra("from"));
    }
}
