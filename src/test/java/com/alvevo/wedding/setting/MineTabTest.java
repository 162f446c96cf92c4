/*
 * Tests the 我的 tab of MainActivity against data edited in the backend's JSON state. It covers the
 * header and balance, the screen each entry starts, saving basic info and tags, the not_disturb
 * switch, page-config entries with their cached copy, and the camera gating of the beauty entry.
 * openMineTab builds MainActivity, switches to the tab and drains any intents started so far, so
 * tap sees only what its own click starts. The class has no setUp, so each test calls
 * AppTest.start itself before open.
 */
package com.alvevo.wedding.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.user.UserModifyActivity;
import com.alvevo.wedding.user.UserProfileActivity;
import com.alvevo.wedding.user.UserTagSelectActivity;
import com.alvevo.wedding.user.ui.MineItemView;
import com.alvevo.wedding.wallet.RechargeActivity;
import com.bralefen.constants.H5UrlConstants;
import com.bralefen.manager.PreferenceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The mine tab of MainActivity, filled from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    /**
     * The current test's MainActivity, set by open and read by started.
     */
    private MainActivity activity;
    /**
     * Static controller of the last MainActivity built, kept so a test can pause and resume it to
     * refresh the tab. openMineTab must run first.
     */
    private static ActivityController<MainActivity> main;

    /** Opens MainActivity and taps the 我的 tab, as the user does; returns the tab's view. */
    static View openMineTab(MainActivity[] out) {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = main.get();
        AppTest.settle();
        a.findViewById(R.id.cl_tab_mine).performClick();
        AppTest.settle();
        // Intents started while the activity opened are drained, so later lookups see only intents
        // started by taps.
        drain(a);
        // The activity goes out through the one-slot array because the return value is the tab's
        // view.
        out[0] = a;
        // home_mine is the tab fragment's tag. requireView throws if the fragment has no view.
        return a.getSupportFragmentManager().findFragmentByTag("home_mine").requireView();
    }

    /**
     * Empties the activity's queue and then the application's. Each loop ends when
     * getNextStartedActivity returns null.
     */
    static void drain(MainActivity a) {
        while (shadowOf(a).getNextStartedActivity() != null) ;
        while (shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private View open() {
        MainActivity[] out = new MainActivity[1];
        View root = openMineTab(out);
        activity = out[0];
        return root;
    }

    /**
     * Clicks the view and looks for a started intent. If none is queued yet, it settles once and
     * looks again, which covers starts that come after asynchronous work. Returns the target class
     * name, the action for an intent without a component (as with the permission request), or null
     * when nothing started.
     */
    private String tap(View root, int id) {
        root.findViewById(id).performClick();
        Intent next = started();
        if (next == null) {
            AppTest.settle();
            next = started();
        }
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /**
     * The activity's queue is checked first, then the application's, so starts through either
     * context are found.
     */
    private Intent started() {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * users[0] is the signed-in account. Tests edit it before open so the tab loads the edited
     * values.
     */
    private static JsonObject me(BackendServer backend) {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    @Test
    public void mineTabShowsTheUserAndBalanceAndEachEntryOpensItsScreen() {
        BackendServer backend = AppTest.start();
        me(backend).addProperty("is_accompany", true);
        View root = open();
        String text = AppTest.text(root);
        assertTrue(text, text.contains("小明") && text.contains("28岁 · 杭州") && text.contains("ID：10001"));
        // The balance shows as the bare number 100.
        assertEquals("100", ((TextView) root.findViewById(R.id.mine_item_xitang)).getText().toString());
        // 3 of 11 profile fields (nickname, age, location) are filled
        assertTrue(text, text.contains("完成度27%"));
        assertTrue(text, text.contains("认证进度1/3"));
        assertTrue(text, text.contains("基本资料") && text.contains("认证中心") && text.contains("意见反馈") && text.contains("勿扰模式"));
        // The copy control puts the bare 10001 on the clipboard, without the ID： prefix.
        root.findViewById(R.id.mine_id_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Each tap returns the class name of the screen it starts. The balance row's right side
        // opens RechargeActivity and its left side opens an H5 page.
        assertEquals(SettingActivity.class.getName(), tap(root, R.id.mine_item_setting));
        assertEquals(ChatSettingActivity.class.getName(), tap(root, R.id.mine_item_chat_setting));
        assertEquals(DazhaohuSettingActivity.class.getName(), tap(root, R.id.mine_item_dashan_setting));
        assertEquals(ContactSettingActivity.class.getName(), tap(root, R.id.mine_item_contact_setting));
        assertEquals(VerifyActivity.class.getName(), tap(root, R.id.mine_item_verify));
        assertEquals(FeedbackActivity.class.getName(), tap(root, R.id.mine_item_feedback));
        assertEquals(HelpActivity.class.getName(), tap(root, R.id.mine_item_help));
        assertEquals(UserModifyActivity.class.getName(), tap(root, R.id.mine_item_baseinfo));
        assertEquals(UserProfileActivity.class.getName(), tap(root, R.id.go_profile_tv));
        assertEquals(RechargeActivity.class.getName(), tap(root, R.id.account_right_view));
        assertEquals(H5InnerActivity.class.getName(), tap(root, R.id.account_left_view));
    }

    /**
     * Clicks the row, types into the latest AlertDialog's view, which must be an EditText, and
     * confirms with the positive button. It settles before the test reads the backend.
     */
    private static void type(View row, String text) {
        row.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.settle();
    }

    @Test
    public void baseInfoRowsSaveToTheStandInAndTheTagRowOpensTagSelection() {
        BackendServer backend = AppTest.start();
        me(backend).addProperty("marriage", 0); // unset
        View root = open();
        root.findViewById(R.id.mine_item_baseinfo).performClick();
        ActivityController<UserModifyActivity> edit = Robolectric.buildActivity(UserModifyActivity.class, started()).setup();
        AppTest.settle();
        View screen = edit.get().getWindow().getDecorView();
        // 0 shows as 未填写. The expected strings follow AppTest.text's form of one indented line per
        // text.
        assertEquals("  婚姻状况\n  未填写\n", AppTest.text(screen.findViewById(R.id.modify_user_base_item_marriage)));
        // A blank nickname is refused with the 请输入昵称 toast; only the 阿明 typed next is saved.
        type(screen.findViewById(R.id.modify_user_base_item_nickname), " ");
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(screen.findViewById(R.id.modify_user_base_item_nickname), "阿明");
        screen.findViewById(R.id.modify_user_base_item_marriage).performClick();
        // Item 1 of the marriage choices is stored as 2 and shown as 离异.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        AppTest.settle();
        assertEquals("阿明", me(backend).get("nickname").getAsString());
        assertEquals(2, me(backend).get("marriage").getAsInt());
        assertEquals("  昵称\n  阿明\n", AppTest.text(screen.findViewById(R.id.modify_user_base_item_nickname)));
        assertEquals("  婚姻状况\n  离异\n", AppTest.text(screen.findViewById(R.id.modify_user_base_item_marriage)));
        // 音乐 is the tag the account already holds.
        assertEquals("  我的标签\n  音乐\n", AppTest.text(screen.findViewById(R.id.modify_user_base_item_tag)));

        screen.findViewById(R.id.modify_user_base_item_tag).performClick();
        Intent select = shadowOf(edit.get()).getNextStartedActivity();
        assertEquals(UserTagSelectActivity.class.getName(), select.getComponent().getClassName());
        UserTagSelectActivity tags = Robolectric.buildActivity(UserTagSelectActivity.class, select).setup().get();
        AppTest.settle();
        View tagScreen = tags.getWindow().getDecorView();
        // Each text is clicked through its nearest ancestor that has a click listener. Tapping 保存
        // finishes UserTagSelectActivity.
        for (String tag : new String[]{"旅行", "保存"}) {
            View view = com.alvevo.wedding.user.UserProfileTest.find(tagScreen, tag);
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            view.performClick();
            AppTest.settle();
        }
        assertTrue(tags.isFinishing());
        // Pausing and resuming UserModifyActivity makes it show the saved tags, 音乐、旅行.
        edit.pause().resume();
        AppTest.settle();
        assertEquals("  我的标签\n  音乐、旅行\n", AppTest.text(screen.findViewById(R.id.modify_user_base_item_tag)));

        // The edit screen is stopped and the stored main controller resumed, so the mine tab
        // refreshes. root is still the tab view returned by open.
        edit.pause().stop();
        main.pause().resume();
        AppTest.settle();
        String mine = AppTest.text(root);
        // 36% is 4 of 11 fields (36.36), one more than the 27% the first test sees.
        assertTrue(mine, mine.contains("阿明") && mine.contains("完成度36%"));
    }

    @Test
    public void notDisturbSwitchTurnsTheStandInsFlagOnAndOff() {
        BackendServer backend = AppTest.start();
        View root = open();
        MineItemView item = root.findViewById(R.id.mine_item_not_disturb);
        assertTrue(AppTest.text(item).contains("关"));
        // The switch is the MineItemView's last child. Each click flips not_disturb in the account
        // data and turns the label between 开 and 关.
        View sw = item.getChildAt(item.getChildCount() - 1);
        sw.performClick();
        AppTest.settle();
        assertTrue(me(backend).get("not_disturb").getAsBoolean());
        assertTrue(AppTest.text(item).contains("开"));
        sw.performClick();
        AppTest.settle();
        assertFalse(me(backend).get("not_disturb").getAsBoolean());
        assertTrue(AppTest.text(item).contains("关"));
    }

    @Test
    public void pageConfigEntriesShowOpenTheirLinkAndFallBackToTheCachedCopy() {
        BackendServer backend = AppTest.start();
        // url_list names each entry by en_name. candy_balance carries only a subtitle, which must
        // appear as text.
        backend.state().getAsJsonObject("pages").add("personal_center", JsonParser.parseString(
                "{url_list:[{en_name:'task_center',title:'任务中心',url:'https://h5.test/task'},"
                        + "{en_name:'red_envelope',title:'领红包',url:'https://h5.test/red'},"
                        + "{en_name:'candy_balance',subtitle:'喜糖可兑换'}]}"));
        // The banner list stored under key 1 must make mine_banner_container visible.
        backend.state().getAsJsonObject("banners").add("1", JsonParser.parseString("[{title:'我的活动',image:'b/m.png',schema:'app://x'}]"));
        View root = open();
        String text = AppTest.text(root);
        assertTrue(text, text.contains("任务中心") && text.contains("领红包") && text.contains("喜糖可兑换"));
        // the config fetched at start turns special mode on, which keeps the red dot hidden
        assertEquals(View.GONE, root.findViewById(R.id.mine_item_red_container).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.mine_item_share_award).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_banner_container).getVisibility());
        // male user: daily-sign card filled from the stand-in
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_daily_sign).getVisibility());
        root.findViewById(R.id.mine_item_task).performClick();
        Intent h5 = shadowOf(activity).getNextStartedActivity();
        // The task entry opens H5InnerActivity with KEY_URL starting with the configured url. The
        // fetched config is saved under key_personal_center.
        assertTrue(h5.getStringExtra(H5InnerActivity.KEY_URL).startsWith("https://h5.test/task"));
        assertTrue(PreferenceManager.getString("key_personal_center", "").contains("task_center"));

        // config gone from the server: the cached copy is served; entries the config no longer lists: hidden
        backend.state().getAsJsonObject("pages").remove("personal_center");
        // Posting DispatchNotificationEvent with 3 on EventBus makes the tab fetch the page config
        // again.
        EventBus.getDefault().post(new DispatchNotificationEvent(3));
        AppTest.settle();
        assertEquals(View.VISIBLE, root.findViewById(R.id.mine_item_task).getVisibility());
        // An empty url_list is an answer rather than a missing config, so the cached copy is not
        // used and the task entry hides.
        backend.state().getAsJsonObject("pages").add("personal_center", JsonParser.parseString("{url_list:[]}"));
        EventBus.getDefault().post(new DispatchNotificationEvent(3));
        AppTest.settle();
        assertEquals(View.GONE, root.findViewById(R.id.mine_item_task).getVisibility());
    }

    @Test
    public void beautyEntryAsksForTheCameraOnceThenOpensTheGateOrTheSettings() {
        AppTest.start();
        View root = open();
        // Without camera permission, the first tap starts the system permission request, seen as
        // its action. The second tap, still without permission, opens MeiyanNoPermissionActivity
        // instead of asking again.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, tap(root, R.id.mine_item_beauty_setting));
        assertEquals(MeiyanNoPermissionActivity.class.getName(), tap(root, R.id.mine_item_beauty_setting));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once CAMERA is granted, the tap opens BeautySettingActivity.
        assertEquals(BeautySettingActivity.class.getName(), tap(root, R.id.mine_item_beauty_setting));
        // With CPActivity marked alive, the tap starts nothing, so tap returns null, and shows the
        // busy toast. The finally block clears the static flag so later tests do not inherit it.
        com.alvevo.wedding.constants.ActivityConstants.setCPActivityAlive(true);
        try {
            assertNull(tap(root, R.id.mine_item_beauty_setting));
            assertEquals("正在通话中，请稍后再试", ShadowToast.getTextOfLatestToast());
        } finally {
            com.alvevo.wedding.constants.ActivityConstants.setCPActivityAlive(false);
        }
    }
}
