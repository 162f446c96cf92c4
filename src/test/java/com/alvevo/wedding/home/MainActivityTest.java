/*
 * Exercises MainActivity against the backend that AppTest.start brings up fresh before each test.
 * The tests cover tab switching between tagged fragments, hidden mode from a preference plus an
 * intent extra, a forced logout posted on the event bus, data loaded at startup, and the recommend
 * float and reminder entry. Each test seeds backend.state(), preferences or IM messages before
 * calling open(), because the activity reads them while it is created and settled. The class-level
 * qualifiers give every test a 400 by 2000 dp screen.
 */
package com.alvevo.wedding.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.bralefen.constants.H5UrlConstants;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.alvevo.wedding.config.UserPermissionService;
import com.alvevo.wedding.home.ui.MainActivity;
import com.bralefen.manager.EventBusManager;
import com.bralefen.manager.PreferenceManager;
import com.bralefen.request.CommonError;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import com.alvevo.wedding.remind.UserRemindActivity;
import com.alvevo.wedding.popup.UserRemindManager;
import com.alvevo.wedding.wallet.model.BalanceService;
import com.tencent.imsdk.v2.V2TIMMessage;
import org.robolectric.annotation.Config;

/** Home tabs, forced logout, startup housekeeping, reminders, recommend float. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainActivityTest {

    /**
     * Reassigned for each test by setUp. Tests edit its JSON state to shape what the app loads.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = AppTest.start();
    }

    /**
     * setup() takes the activity through create, start and resume. The settle afterwards lets
     * requests and posted work reach the views before the caller asserts.
     */
    private MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        return activity;
    }

    @Test
    public void tabsSwitchFragments() {
        MainActivity activity = open();
        // Before any click, home_main is the shown fragment and its label is the one selected.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("home_main"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_home_tab_main)).isSelected());
        // The three arrays run in parallel: index i gives the tab to click, the fragment tag that
        // must then be visible, and the label that must be selected. They must keep the same
        // length.
        String[] tags = {"home_meet", "home_msg", "home_mine"};
        int[] tabs = {R.id.cl_tab_meet, R.id.cl_home_tab_message, R.id.cl_tab_mine};
        int[] labels = {R.id.tv_home_tab_meet, R.id.tv_home_tab_message, R.id.tv_home_tab_mine};
        for (int i = 0; i < tags.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            AppTest.settle();
            assertTrue(tags[i], activity.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
            assertTrue(((TextView) activity.findViewById(labels[i])).isSelected());
            // Choosing any other tab deselects the main label, so only one label is selected at a
            // time.
            assertEquals(false, ((TextView) activity.findViewById(R.id.tv_home_tab_main)).isSelected());
        }
        String mine = AppTest.text(activity.getSupportFragmentManager().findFragmentByTag("home_mine").getView());
        // 小明 is the signed-in user's nickname, as loaded from the backend.
        assertTrue(mine, mine.contains("小明"));
        // the dynamic tab is for hidden mode only
        assertEquals(View.GONE, activity.findViewById(R.id.cl_home_tab_dynamic).getVisibility());
    }

    @Test
    public void hiddenModeOpensTheDynamicTabFromTheIntent() {
        // Set before the activity is built, because hidden mode is read at startup. The "dongtai"
        // extra then selects the home_trend fragment.
        PreferenceManager.setBoolean("key_is_hide", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("key_tab", "dongtai");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTest.settle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cl_home_tab_dynamic).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("home_trend").isVisible());
        assertTrue(((TextView) activity.findViewById(R.id.tv_home_tab_dynamic)).isSelected());
    }

    @Test
    public void commonErrorLogsOut() {
        MainActivity activity = open();
        // Posting CommonError.LOGIN_ELSEWHERE makes the activity finish, show the toast and start
        // OneKeyLoginActivity. The message text "x" plays no part in the checks.
        EventBusManager.getInstance().getEventBus().post(new CommonError(CommonError.LOGIN_ELSEWHERE, "x"));
        AppTest.settle();
        assertTrue(activity.isFinishing());
        assertEquals("账号在另一个设备上登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("OneKeyLoginActivity"));
        // The token disappears from the backend state, so the logout also reached the server.
        assertTrue(!backend.state().has("token"));
    }

    @Test
    public void startupLoadsWalletAndConversations() {
        // The balance and the messages are prepared before open() so both are picked up during
        // startup.
        backend.state().getAsJsonObject("wallet").addProperty("balance", 345);
        // Three type 101 messages from 20002 are delivered before the activity exists, leaving 3
        // unread.
        for (int i = 0; i < 3; i++) {
            V2TIMManager.deliverIncoming("20002", V2TIMManager.getMessageManager().createCustomMessage(
                    ("{\"type\":101,\"data\":{\"operate_by\":{\"uid\":\"20002\"},\"text\":\"在吗\"}}").getBytes()));
        }
        MainActivity activity = open();
        // BalanceService holds the balance loaded at startup, 345 here, as a long.
        assertEquals(345L, BalanceService.Companion.getMyWalletBalance());
        TextView badge = activity.findViewById(R.id.unread_im);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // the badge adds the reminders to the unread count
        assertEquals(String.valueOf(3 + UserRemindManager.INSTANCE.getRemindCount()), badge.getText().toString());
    }

    @Test
    public void recommendFloatAndReminders() {
        // The permission starts out false so the float shows its not-granted state, whose tap
        // opens the H5 permission page.
        backend.state().getAsJsonObject("permissions").addProperty("lover_female_quick_hitch", false);
        // Fetches the permission from the backend before open() so the first float load already
        // sees it.
        new UserPermissionService().requestPermission();
        MainActivity activity = open();
        // after a first sign-in the float loads 5 s after resume
        AppTest.settle();
        View recommend = activity.findViewById(R.id.message_im_recommend);
        assertEquals(View.VISIBLE, recommend.getVisibility());
        recommend.performClick();
        // The permission page is started through the application context, so it is read from the
        // application's queue rather than from the activity's, as the later jumps are.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(String.valueOf(page), page.getStringExtra(H5InnerActivity.KEY_URL).startsWith(H5UrlConstants.RECOMMEND_PERMISSION));
        // the answer that grants it reaches the float
        backend.state().getAsJsonObject("permissions").addProperty("lover_female_quick_hitch", true);
        new UserPermissionService().requestPermission();
        AppTest.settle();
        assertEquals("当前可用", ((TextView) activity.findViewById(R.id.im_recommend_tv)).getText().toString());
        recommend.performClick();
        Intent jump = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(jump), jump.getDataString().startsWith("app://match"));

        // Switching to the message tab hides the float and shows the reminder entry.
        activity.findViewById(R.id.cl_home_tab_message).performClick();
        AppTest.settle();
        assertEquals(View.GONE, recommend.getVisibility());
        View remind = activity.findViewById(R.id.user_remind_view);
        assertEquals(View.VISIBLE, remind.getVisibility());
        remind.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserRemindActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("key_tab", -1)); // an old friend came online

        // The reminder screen built from that intent lists friends who came online recently,
        // including 小红.
        UserRemindActivity reminds = Robolectric.buildActivity(UserRemindActivity.class, intent).setup().get();
        AppTest.settle();
        String text = AppTest.text(reminds.getWindow().getDecorView());
        assertTrue(text, text.contains("分钟内上线的老友") && text.contains("小红"));
    }
}
