/*
 * Drives the settings screens under Robolectric the way a user reaches them: each test starts the
 * backend with AppTest.start, opens a screen from a mine-tab entry or a row of the settings hub,
 * then checks rendered text, toasts, started intents and the backend's JSON state. fromSettingHub
 * builds on fromMineTab, and both end in start, which checks the intent's target class before
 * building the activity. start then calls AppTest.settle so work queued during creation has run
 * before the caller looks at the screen. byText and findEdit walk the view tree depth first and
 * return the first match, or null. Tests that change the backend do so on the live JSON objects
 * that state() returns, so the app and the asserts read the same data.
 */
package com.alvevo.wedding.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.home.ui.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The settings screens, each opened from its caller, showing and keeping what the stand-in or the preferences hold. */
@RunWith(RobolectricTestRunner.class)
public class SettingScreensTest {

    /**
     * Returns the first entry of the backend's users array. Gson hands back the element held in
     * the state, so the price and logoff tests can set flags on it before acting and read the
     * app's writes from it afterwards.
     */
    private static JsonObject me(BackendServer backend) {
        return backend.state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Taps the mine-tab entry and starts the screen it asks for. */
    private static <T extends Activity> T fromMineTab(int entry, Class<T> type) {
        // A one-element array serves as an out-parameter, because openMineTab returns the tab's
        // root view and places the MainActivity it built into the slot.
        MainActivity[] main = new MainActivity[1];
        View root = MineTabTest.openMineTab(main);
        root.findViewById(entry).performClick();
        // getNextStartedActivity takes the intent that the click recorded on the main activity's
        // shadow.
        return start(shadowOf(main[0]).getNextStartedActivity(), type);
    }

    private static <T extends Activity> T start(Intent intent, Class<T> type) {
        // If the click started nothing, intent is null and the test fails here with an exception
        // instead of building the wrong screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is passed to buildActivity so the screen receives the caller's extras, and
        // setup() runs it through create, start and resume.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Settling after setup lets loads started in onCreate or onResume finish before the caller
        // reads text.
        AppTest.settle();
        return activity;
    }

    /** The settings hub (from the mine tab), then its row with this title. */
    private static <T extends Activity> T fromSettingHub(String row, Class<T> type) {
        // The hub row is found by its exact title. If no row has that text, byText returns null
        // and the click throws.
        SettingActivity hub = fromMineTab(R.id.mine_item_setting, SettingActivity.class);
        byText(hub.getWindow().getDecorView(), row).performClick();
        return start(shadowOf(hub).getNextStartedActivity(), type);
    }

    /**
     * Pre-order search for the first TextView whose whole text equals the given string.
     * contentEquals compares the full CharSequence, so "80金币/分钟" does not match a longer label.
     * Hidden views are matched too, unlike UserProfileTest.find.
     */
    static View byText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void callPricesShowTheChosenLevelAndPickingAnotherIsKept() {
        BackendServer backend = AppTest.start();
        // The flag is set before the screen opens, so it is already present when the chat setting
        // screen loads the account.
        me(backend).addProperty("is_accompany", true);
        ChatSettingActivity activity = fromMineTab(R.id.mine_item_chat_setting, ChatSettingActivity.class);
        View root = activity.getWindow().getDecorView();
        String text = AppTest.text(root);
        // Before any change, the video price row shows the 50 coins-per-minute level.
        assertTrue(text, text.contains("视频通话价格设置") && text.contains("50金币/分钟") && text.contains("语音通话价格设置"));

        ((View) byText(root, "视频通话价格设置").getParent()).performClick();
        AppTest.settle();
        // The "_0" suffix lines up with the "0" key of link_price checked below: the dialog opened
        // from the video row edits that entry.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog_chat_config_0");
        View level3 = byText(dialog.requireView(), "120金币/分钟");
        ((View) level3.getParent()).performClick();
        // The 120 level is locked, so tapping it only shows a toast and the dialog stays open.
        assertEquals("未达到解锁条件，无法选择", ShadowToast.getTextOfLatestToast());
        ((View) byText(dialog.requireView(), "80金币/分钟").getParent()).performClick();
        AppTest.settle();
        // The backend stores a level number, not the price: picking the 80 row writes 2 under key
        // "0".
        assertEquals(2, me(backend).getAsJsonObject("link_price").get("0").getAsInt());
        text = AppTest.text(root);
        // The row now shows the new price, and the old 50 no longer appears anywhere on the
        // screen.
        assertTrue(text, text.contains("80金币/分钟") && !text.contains("50金币/分钟"));
        // one row a price kind, even after the config came again
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.chat_price_container)).getChildCount());
        activity.findViewById(R.id.call_item_notification).performClick();
        // Tapping the notification row opens the system's per-app notification settings, checked
        // through the intent's action.
        assertEquals(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS,
                shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void newMessageSwitchesAreKeptInThePreferences() {
        // The backend is started even though its state is not used, because the settings hub is
        // reached through the mine tab.
        AppTest.start();
        NewMsgSettingActivity activity = fromSettingHub("新消息通知", NewMsgSettingActivity.class);
        ViewGroup sound = activity.findViewById(R.id.newmsg_setting_sound);
        // Sound starts switched on.
        assertTrue(AppTest.text(sound).contains("开"));
        // The last child of the sound row is tapped as its switch.
        sound.getChildAt(sound.getChildCount() - 1).performClick();
        assertTrue(AppTest.text(sound).contains("关"));
        // A second screen is built straight from its class. It still shows sound off, so the value
        // comes from the stored preferences and not from the first instance.
        NewMsgSettingActivity again = Robolectric.buildActivity(NewMsgSettingActivity.class).setup().get();
        assertTrue(AppTest.text(again.findViewById(R.id.newmsg_setting_sound)).contains("关"));
        // Vibrate stays on, so changing one switch leaves the other alone.
        assertTrue(AppTest.text(again.findViewById(R.id.newmsg_setting_vibrate)).contains("开"));
    }

    @Test
    public void beautyGateRequestsTheCameraOrOpensTheSettingsAndCloses() {
        AppTest.start();
        MainActivity[] main = new MainActivity[1];
        View root = MineTabTest.openMineTab(main);
        root.findViewById(R.id.mine_item_beauty_setting).performClick(); // the first tap asks the system
        // The second tap, made after draining, is the one that leads to the gate screen.
        MineTabTest.drain(main[0]);
        root.findViewById(R.id.mine_item_beauty_setting).performClick();
        MeiyanNoPermissionActivity gate = start(shadowOf(main[0]).getNextStartedActivity(), MeiyanNoPermissionActivity.class);
        gate.findViewById(R.id.meiyan_noper_button).performClick();
        // Without camera permission, the gate's button requests a permission and closes the gate.
        assertNotNull(shadowOf(gate).getLastRequestedPermission());
        assertTrue(gate.isFinishing());

        // Once the camera permission is granted, a newly built gate sends the same button to
        // BeautySettingActivity instead, and still closes.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        gate = Robolectric.buildActivity(MeiyanNoPermissionActivity.class).setup().get();
        gate.findViewById(R.id.meiyan_noper_button).performClick();
        assertEquals(BeautySettingActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h1400dp")
    public void greetingLibraryListsAddsAndDeletesTheStandInsGreetings() {
        BackendServer backend = AppTest.start();
        DazhaohuSettingActivity activity = fromMineTab(R.id.mine_item_dashan_setting, DazhaohuSettingActivity.class);
        View root = activity.getWindow().getDecorView();
        String text = AppTest.text(root);
        // The backend starts with two greetings, and the header reports the count of 2.
        assertTrue(text, text.contains("你好呀，很高兴认识你") && text.contains("在干嘛呢？") && text.contains("打招呼时将使用你自定义的内容 已创建2条"));

        activity.findViewById(R.id.add_text_btn).performClick();
        DazhaohuNewActivity editor = start(shadowOf(activity).getNextStartedActivity(), DazhaohuNewActivity.class);
        View editorRoot = editor.getWindow().getDecorView();
        byText(editorRoot, "保存").performClick();
        // Saving an empty editor only shows a toast, and the editor stays open.
        assertEquals("请输入打招呼内容", ShadowToast.getTextOfLatestToast());
        EditText input = findEdit(editorRoot);
        input.setText("周末一起爬山吗");
        byText(editorRoot, "保存").performClick();
        AppTest.settle();
        // A valid save closes the editor, and the library screen is then refreshed.
        assertTrue(editor.isFinishing());
        JsonArray greetings = backend.state().getAsJsonArray("greetings");
        // greetings is the array held in the state, so its size reflects later deletions without
        // reading it again.
        assertEquals(3, greetings.size());
        text = AppTest.text(root);
        // The new greeting and the count of 3 appear on the library screen without reopening it.
        assertTrue(text, text.contains("周末一起爬山吗") && text.contains("已创建3条"));

        // The row is the parent of the greeting's label, and its second child is the control that
        // deletes it.
        View row = (View) byText(root, "在干嘛呢？").getParent();
        ((ViewGroup) row).getChildAt(1).performClick();
        AppTest.settle();
        assertEquals(2, greetings.size());
        text = AppTest.text(root);
        assertTrue(text, !text.contains("在干嘛呢？") && text.contains("已创建2条"));

        // five text greetings at most
        for (int i = 0; i < 3; i++) greetings.add(JsonParser.parseString("{greet_id:'x" + i + "',type:0,content:'招呼" + i + "'}"));
        // Posting the refresh event makes the screen load the five entries, so the add button
        // refuses with the limit toast.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.alvevo.wedding.setting.model.GreetRefreshData());
        AppTest.settle();
        activity.findViewById(R.id.add_text_btn).performClick();
        assertEquals("最多只能添加5条文字，请先删除", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Same depth-first walk as byText, returning the first EditText or null.
     */
    private static EditText findEdit(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void logoffGoesNoticePhoneConfirmAndTheStandInLogsTheAccountOff() {
        BackendServer backend = AppTest.start();
        LogoffActivity activity = fromSettingHub("注销账号", LogoffActivity.class);
        // The notice step's button moves on to the phone step.
        activity.findViewById(R.id.logoff_btn).performClick();
        AppTest.settle();
        EditText phone = activity.findViewById(R.id.logoff_phone_et);
        // A seven-digit number is refused with a toast, before any code is sent.
        phone.setText("1380000");
        activity.findViewById(R.id.logoff_phone_get).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Back returns to the notice, and on again to the phone step
        activity.onBackPressed();
        AppTest.settle();
        // After going back, the notice button is present again.
        assertNotNull(activity.findViewById(R.id.logoff_btn));
        activity.findViewById(R.id.logoff_btn).performClick();
        AppTest.settle();

        // The phone field is looked up again because the phone step was left and re-entered.
        phone = activity.findViewById(R.id.logoff_phone_et);
        phone.setText("13800000001");
        activity.findViewById(R.id.logoff_phone_get).performClick();
        AppTest.settle();
        // With an eleven-digit number the code is sent, and the backend keeps it under that number
        // in logoffCodes.
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        EditText code = activity.findViewById(R.id.logoff_phone_code_et);
        code.setText("0000");
        activity.findViewById(R.id.logoff_phone_btn).performClick();
        AppTest.settle();
        // A wrong code is rejected with a toast, and the screen stays on the phone step.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The test reads the code the backend issued, so the second attempt passes.
        code.setText(backend.state().getAsJsonObject("logoffCodes").get("13800000001").getAsString());
        activity.findViewById(R.id.logoff_phone_btn).performClick();
        AppTest.settle();

        // The confirm step lists the balances that will be lost, shown here through the 喜糖余额 text.
        assertTrue(AppTest.text(activity.findViewById(R.id.fl_container)).contains("喜糖余额"));
        activity.findViewById(R.id.logoff_confirm_btn).performClick();
        // Confirming without ticking the agreement box only shows a toast.
        assertEquals("请先勾选同意注销须知", ShadowToast.getTextOfLatestToast());
        // has() guards the read because logged_off may not exist on the account yet.
        assertFalse(me(backend).has("logged_off") && me(backend).get("logged_off").getAsBoolean());
        ((CheckBox) activity.findViewById(R.id.logoff_confirm_checkbox)).setChecked(true);
        activity.findViewById(R.id.logoff_confirm_btn).performClick();
        AppTest.settle();
        // After the box is ticked and confirmed, the backend marks the account logged off and the
        // screen closes.
        assertTrue(me(backend).get("logged_off").getAsBoolean());
        assertTrue(activity.isFinishing());
    }
}
