/*
 * Exercises the ways the chat screen sends something other than typed text, checking both what the
 * test backend recorded and the last message of the IM conversation c2c_20002. Each test opens the
 * chat with ChatTest.openChat and acts by click, text tap or raw touch events. It then settles the
 * main thread before asserting. Paid actions are checked against the wallet balance the backend
 * keeps, and refusals by the dialog or recharge screen that appears instead.
 */
package com.alvevo.wedding.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.cp.model.CPCallBean;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.alvevo.wedding.upload.UploadPictureActivity;
import com.alvevo.wedding.wallet.HalfRechargeActivity;
import com.alvevo.wedding.wallet.model.BalanceService;
import com.google.gson.JsonObject;
import com.tencent.imsdk.v2.V2TIMMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import backend.BackendServer;

/** From the chat screen: a voice call from the input bar, a gift from the input bar, a picture, a voice message, the recommend bar's greeting and pay-for-contact chips. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1000dp-h2000dp")
public class ChatSendTest {
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
        GlobalConfigService.Companion.setShenheEnabled(false);
    }

    @After
    public void tearDown() {
        ChatTest.closeChats();
    }

    /**
     * ChatTest.imConversation settles before returning, so messages the app has sent are already
     * stored when this reads the last one.
     */
    private V2TIMMessage lastImMessage() {
        return ChatTest.imConversation("c2c_20002").getLastMessage();
    }

    @Test
    public void voiceButtonStartsAVoiceCall() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        // AppTest.tap sends a real touch down and up at the view's on-screen centre rather than
        // calling performClick, so the press goes through the window's touch dispatch.
        AppTest.tap(chat.findViewById(R.id.chat_voice));
        // nextStarted removes and returns the oldest activity start recorded through the
        // application that no earlier read has taken.
        Intent call = ChatTest.nextStarted();
        assertEquals(CPActivity.class.getName(), call.getComponent().getClassName());
        CPCallBean bean = call.getParcelableExtra("key_call_bean");
        assertEquals("20002", bean.uid());
        assertTrue(bean.voice());
        // The backend's first "links" entry is the call request the button made, and its is_voice
        // must be true.
        JsonObject link = backend.state().getAsJsonArray("links").get(0).getAsJsonObject();
        assertTrue(link.toString(), link.get("is_voice").getAsBoolean());
    }

    @Test
    public void giftFromInputBarIsPaidAndLandsInIm() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        chat.findViewById(R.id.chat_gift).performClick();
        AppTest.settle();
        // The gift entry shows its name and price on two lines, so the match string joins them
        // with a newline; findText only accepts an exact whole-text match.
        ChatTest.tap(chat.findViewById(R.id.live_gift_view), "玫瑰\n10");
        JsonObject sent = backend.state().getAsJsonArray("giftsSent").get(0).getAsJsonObject();
        assertEquals("20002", sent.get("target").getAsString());
        assertEquals("g1", sent.get("gift_id").getAsString());
        assertEquals(90, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        V2TIMMessage last = lastImMessage();
        // The gift also goes into IM as a custom message whose JSON carries type 102 and the
        // gift's id.
        assertTrue(last.isSelf() && ChatTest.data(last).contains("\"type\":102") && ChatTest.data(last).contains("\"giftid\":\"g1\""));
        assertTrue(ChatTest.rowText(chat), ChatTest.rowText(chat).contains("玫瑰"));
    }

    @Test
    public void pickedPictureIsUploadedAndSentToIm() {
        // Refreshes the app's wallet from the backend before the chat opens, so the picture button
        // sees the backend's balance.
        BalanceService.Companion.refreshWallet();
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        chat.findViewById(R.id.chat_pic).performClick();
        // The picture button starts UploadPictureActivity for a result, so its request is read
        // with getNextStartedActivityForResult rather than nextStarted.
        ShadowActivity.IntentForResult upload = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(UploadPictureActivity.class.getName(), upload.intent.getComponent().getClassName());

        // The picker is built as its own activity from the recorded intent, since Robolectric only
        // records started activities and does not launch them.
        UploadPictureActivity picker = Robolectric.buildActivity(UploadPictureActivity.class, upload.intent).setup().get();
        Uri picture = Uri.parse("content://media/external/images/1");
        // The content resolver gets three bytes for the picked URI so reading the picture
        // succeeds; the picker's own pick request is then answered with RESULT_OK and that URI.
        shadowOf(picker.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));
        AppTest.settle();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent are handed back to the chat by hand, as the system
        // would deliver them.
        shadowOf(chat).receiveResult(upload.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTest.settle();

        String path = backend.state().getAsJsonArray("uploads").get(0).getAsJsonObject().get("path").getAsString();
        JsonObject sent = backend.state().getAsJsonArray("messages").get(0).getAsJsonObject();
        // The message the backend stored must point at the uploaded file: its image origin ends
        // with the upload's recorded path.
        assertTrue(sent.toString(), sent.get("image").getAsJsonObject().get("origin").getAsString().endsWith(path));
        V2TIMMessage last = lastImMessage();
        // Type 103 marks a picture in the IM message's JSON, the same type ChatTest.deliver uses
        // for an incoming picture.
        assertTrue(last.isSelf() && ChatTest.data(last).contains("\"type\":103") && ChatTest.data(last).contains(path));
        assertNotNull(ChatTest.rows(chat).findViewById(R.id.sdv_pic));
    }

    @Test
    public void pictureNeedsIntimacyAndMoneyOrVoucher() {
        // For 20004 the picture button is refused with an unlock dialog, and no activity is
        // started.
        ChatActivity stranger = ChatTest.openChat("20004", "小芳");
        stranger.findViewById(R.id.chat_pic).performClick();
        assertTrue(AppTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("解锁发图片功能"));
        assertNull(ChatTest.nextStarted());

        JsonObject wallet = backend.state().getAsJsonObject("wallet");
        // With balance and im_voucher both 0 and the app's wallet refreshed, the picture button
        // for 20002 opens recharge with the source "私信_发送图片", and nothing else is started after
        // it.
        wallet.addProperty("balance", 0);
        wallet.addProperty("im_voucher", 0);
        BalanceService.Companion.refreshWallet();
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        chat.findViewById(R.id.chat_pic).performClick();
        Intent recharge = ChatTest.nextStarted();
        assertEquals(HalfRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals("私信_发送图片", recharge.getStringExtra("from"));
        assertNull(ChatTest.nextStarted());
    }

    @Test
    public void heldTalkButtonRecordsAndSendsVoice() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        // The voice switch shows the hold-to-talk view, which must be VISIBLE before touches are
        // sent to it.
        chat.findViewById(R.id.voice_input_switch).performClick();
        View talk = chat.findViewById(R.id.chat_voice_input);
        assertEquals(View.VISIBLE, talk.getVisibility());
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Advancing the main looper three seconds between down and up makes the recording three
        // seconds long; the sound element reports duration 3 and the row shows "3s".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        AppTest.settle();

        V2TIMMessage last = lastImMessage();
        assertEquals(V2TIMMessage.V2TIM_ELEM_TYPE_SOUND, last.getElemType());
        assertEquals(3, last.getSoundElem().getDuration());
        assertTrue(ChatTest.rowText(chat), ChatTest.rowText(chat).contains("3s"));
    }

    @Test
    public void quickReplyChipSendsItsText() {
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        EditText input = chat.findViewById(R.id.chat_et);
        // The typed message goes first and becomes messages[0], so the chip's text is checked at
        // index 1.
        input.setText("晚上好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppTest.settle();
        ChatTest.tap(chat.findViewById(R.id.chat_recommend_container), "你好");
        assertEquals("你好", backend.state().getAsJsonArray("messages").get(1).getAsJsonObject().get("text").getAsString());
        assertTrue(ChatTest.data(lastImMessage()).contains("你好"));
    }

    @Test
    public void recommendChipsPayForContactAndGreet() {
        // Starting from 300, the contact purchase leaves 100, so it is charged 200.
        backend.state().getAsJsonObject("wallet").addProperty("balance", 300);
        ChatActivity chat = ChatTest.openChat("20002", "小红");
        View chips = chat.findViewById(R.id.chat_recommend_container);

        ChatTest.tap(chips, "要联系方式");
        DialogFragment contact = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("dialog_contact");
        contact.getDialog().findViewById(R.id.contact_submit).performClick();
        AppTest.settle();
        assertEquals(100, backend.state().getAsJsonObject("wallet").get("balance").getAsInt());
        // After payment, the same dialog shows the contact number the backend returned.
        assertTrue(AppTest.text(contact.getDialog().getWindow().getDecorView()).contains("13800000002"));

        ChatTest.tap(chips, "打招呼");
        // users[0] is the signed-in user's record, and greeting adds 20002 to its "greeted" array.
        JsonObject me = backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
        assertTrue(me.toString(), me.getAsJsonArray("greeted").toString().contains("20002"));
    }
}
