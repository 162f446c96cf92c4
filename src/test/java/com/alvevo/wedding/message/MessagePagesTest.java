/*
 * Checks the other pages of MainActivity's message tab: the 亲密 list of SweetFragment and the 通话
 * list of CallRecordFragment. It also checks the pager's size when is_hide is set. Each page is
 * reached through openPage, which the conversation and notification tests also use for the 消息
 * page. setUp follows the same order as ConversationListTest's: the config is fetched with
 * is_shenhe false, then WDConversationManager is reset. The row and dialog helpers come from
 * ConversationListTest by static import.
 */
package com.alvevo.wedding.message;

import static com.alvevo.wedding.message.ConversationListTest.findText;
import static com.alvevo.wedding.message.ConversationListTest.rowOf;
import static com.alvevo.wedding.message.ConversationListTest.tapInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.home.ui.MessageFragment;
import com.alvevo.wedding.message.tencentim.callrecord.CallRecordFragment;
import com.alvevo.wedding.message.tencentim.conversation2.ConversationFragment2;
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager;
import com.alvevo.wedding.message.tencentim.sweet.SweetFragment;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** 密友 and 通话: the message tab's pages show the backend stand-in's intimate friends and call records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MessagePagesTest {
    /**
     * Kept so a test can edit server state, such as config flags or users, before a page is
     * opened.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
        backend.state().getAsJsonObject("config").addProperty("is_shenhe", false);
        new GlobalConfigService().fetchGlobalConfig();
        AppTest.settle();
        WDConversationManager.INSTANCE.reset();
    }

    /** Opens the message tab and taps the page's title; returns the page's fragment. */
    static <T extends Fragment> T openPage(String title, Class<T> page, int index) {
        // Each call builds a new MainActivity, so calling it twice in one test, as the 未回复 test
        // does, yields two separate activities.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        activity.findViewById(R.id.cl_home_tab_message).performClick();
        AppTest.settle();
        // The title is searched across the whole window, not just the tab.
        findText(activity.getWindow().getDecorView(), title).performClick();
        AppTest.settle();
        // The tab fragment is found by its tag home_msg. The assertion on the current item catches
        // a title tap that selected the wrong page, and page.cast throws ClassCastException when
        // the current page has a different type.
        MessageFragment tab = (MessageFragment) activity.getSupportFragmentManager().findFragmentByTag("home_msg");
        assertEquals(index, tab.getViewPager().getCurrentItem());
        return page.cast(tab.getCurrentFragment());
    }

    @Test
    public void intimatePageListsSweetsAndSorts() {
        SweetFragment page = openPage("亲密", SweetFragment.class, 1);
        String shown = AppTest.text(page.getView());
        assertTrue(shown, shown.contains("小红") && shown.contains("小兰"));
        findText(page.requireActivity().getWindow().getDecorView(), "排序").performClick();
        tapInDialog("亲密度排序");
        // After 亲密度排序, 小红 must come before 小兰. indexOf compares the first occurrence of each name
        // in the page text.
        shown = AppTest.text(page.getView());
        assertTrue(shown, shown.indexOf("小红") < shown.indexOf("小兰"));
    }

    @Test
    public void intimatePageSortsOnlineFirst() {
        // Same setup as the conversation list's online-first test: 20002 is online and 20003's
        // message arrives later, so the default order puts 小兰 first.
        V2TIMManager.setUserStatusForTest("20002", V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE);
        ConversationListTest.deliverText("20002", "小红", "你好呀");
        AppTest.settle();
        ConversationListTest.deliverText("20003", "小兰", "在吗");
        SweetFragment page = openPage("亲密", SweetFragment.class, 1);
        String shown = AppTest.text(page.getView());
        assertTrue(shown, shown.indexOf("小兰") < shown.indexOf("小红"));
        findText(page.requireActivity().getWindow().getDecorView(), "排序").performClick();
        tapInDialog("在线优先");
        shown = AppTest.text(page.getView());
        assertTrue(shown, shown.indexOf("小红") < shown.indexOf("小兰"));
    }

    @Test
    public void intimatePageEmptyLeadsToConversations() {
        // Removing sweet_oc from every user leaves the 亲密 page with its empty state.
        backend.state().getAsJsonArray("users").forEach(u -> u.getAsJsonObject().remove("sweet_oc"));
        SweetFragment page = openPage("亲密", SweetFragment.class, 1);
        assertTrue(AppTest.text(page.getView()).contains("亲密度≥10成为密友"));
        findText(page.getView(), "去聊天").performClick();
        AppTest.settle();
        // The expected text dump marks the selected title with [selected], so this checks that 去聊天
        // switched the pager to 消息.
        assertTrue(AppTest.text(page.requireActivity().getWindow().getDecorView()).contains("消息  [selected]"));
    }

    /** Hidden mode (the server's config): the message tab holds the 消息 page alone. */
    @Test
    public void hiddenModeKeepsOnlyTheMessagesPage() {
        // is_hide is set before openPage builds MainActivity, and the test relies on that activity
        // reading it. With only 消息 left, the pager's adapter count must be 1.
        backend.state().getAsJsonObject("config").addProperty("is_hide", true);
        ConversationFragment2 page = openPage("消息", ConversationFragment2.class, 0);
        assertEquals(1, ((MessageFragment) page.getParentFragment()).getViewPager().getAdapter().getCount());
    }

    @Test
    public void callRecordsOpenChatAndCall() {
        // 通话 is page 3. Each record shows its kind and duration, as in 视频:02:05 or 语音:00:40.
        CallRecordFragment page = openPage("通话", CallRecordFragment.class, 3);
        String shown = AppTest.text(page.getView());
        assertTrue(shown, shown.contains("小红") && shown.contains("视频:02:05") && shown.contains("语音:00:40"));

        rowOf(page.getView(), "小红").performClick();
        // A row click is read from the application's queue of started intents, while the
        // record_action call below is read from the activity's queue.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("通话记录", chat.getStringExtra("key_from"));

        View row = rowOf(page.getView(), "小红");
        row.findViewById(R.id.record_action).performClick();
        AppTest.settle();
        Intent call = shadowOf(page.requireActivity()).getNextStartedActivity();
        assertNotNull("no call started", call);
        assertEquals(CPActivity.class.getName(), call.getComponent().getClassName());
    }
}
