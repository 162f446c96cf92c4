/*
 * Tests the home_main fragment inside MainActivity: the recommend and same-city feeds, their
 * banner rows, the quick-match banner, the new-message card and the age filter dialog. The helpers
 * walk view trees depth first. list finds the first RecyclerView, and row and image pick a child
 * by its text or the first shown SimpleDraweeView. collect gathers NumberPickers, and clickText
 * taps a shown TextView by its exact text. Pages are addressed by their index in the fragment's
 * child fragment manager, 0 for the recommend feed and 1 for same city, and tests move the pager
 * before reading page 1. Backend state and permissions are always set before open().
 */
package com.alvevo.wedding.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.home.ui.MainFragment;
import com.alvevo.wedding.user.model.UserDetailService;
import com.alvevo.wedding.user.ui.DialogWheelSelectIntervalFragment;
import com.bralefen.baseui.dialog.WheelBean;
import com.bralefen.manager.PreferenceManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import kotlin.Unit;



/** The main tab (缘分): age filter, quick-match banner, recommend feed, same city. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainFragmentTest {

    private BackendServer backend;
    /**
     * Both set by open(). Any helper that reads main needs open() to have run first.
     */
    private MainActivity activity;
    private MainFragment main;

    @Before
    public void setUp() {
        backend = AppTest.start();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        // The home tab fragment is found by its tag, home_main. The cast fails if that tag ever
        // names a different type.
        main = (MainFragment) activity.getSupportFragmentManager().findFragmentByTag("home_main");
    }

    /** The visible text of the pager page at index. */
    private String page(int index) {
        // The fragment at index must already have a view. Page 1 exists only after the pager has
        // moved to it.
        Fragment f = main.getChildFragmentManager().getFragments().get(index);
        return AppTest.text(f.getView());
    }

    /**
     * Checks root itself, then its children in order, and returns the first RecyclerView found. It
     * returns null when there is none.
     */
    private static RecyclerView list(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) root).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Searches only the rows the RecyclerView currently has attached, so a row scrolled out of
     * view is not found. A missing row throws an AssertionError carrying the list's text.
     */
    private View row(int page, String nickname) {
        RecyclerView list = list(main.getChildFragmentManager().getFragments().get(page).getView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTest.text(list.getChildAt(i)).contains(nickname)) return list.getChildAt(i);
        }
        throw new AssertionError(nickname + " not in " + AppTest.text(list));
    }

    @Test
    public void recommendFeedSaysHelloAndOpensProfile() {
        open();
        String text = page(0);
        assertTrue(text, text.contains("小红") && text.contains("小兰") && text.contains("小丽"));
        // The feed lists other users but never the signed-in 小明.
        assertFalse(text, text.contains("小明"));
        // 小兰's row action starts as "搭讪". Tapping it adds 20003 to the first backend user's
        // greeted array, and the row then reads "私信".
        View row = row(0, "小兰");
        assertTrue(AppTest.text(row), AppTest.text(row).contains("搭讪"));
        row.findViewById(R.id.recommend_right_action).performClick();
        AppTest.settle();
        JsonArray greeted = backend.state().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("greeted");
        assertTrue(String.valueOf(greeted), greeted != null && greeted.toString().contains("20003"));
        assertTrue(AppTest.text(row), AppTest.text(row(0, "小兰")).contains("私信"));

        // Tapping the row body rather than its action opens UserProfileActivity with key_uid
        // 20002.
        row(0, "小红").performClick();
        AppTest.settle();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertTrue(String.valueOf(profile), profile.getComponent().getClassName().endsWith("UserProfileActivity"));
        assertEquals("20002", profile.getStringExtra("key_uid"));
    }

    @Test
    public void sameCityTabListsLocalUsers() {
        // Location permission is granted before open(). Without it the same-city page shows its
        // "开启定位" prompt instead of users.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        // Same city is page 1. It is shown before page(1) reads it, so the page has a view.
        main.getViewPager().setCurrentItem(1);
        AppTest.settle();
        String text = page(1);
        assertTrue(text, text.contains("小红") && text.contains("小芳"));
        assertFalse(text, text.contains("小兰") || text.contains("小丽") || text.contains("开启定位"));
    }

    /** 推荐 and 同城 open with the feed's banner rows and quick-match banner (同城 then its city); taps open their pages. */
    @Test
    public void feedsShowTheirBannerRows() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The cp field is set on the first user before open(), so the banners load with it.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("cp", "20002");
        open();
        // Both pages run the same checks. Child 0 is the large banner, child 1 the small banner
        // and child 2 the quick-match card, and page 1 adds its city row, 杭州, at child 3.
        for (int page = 0; page < 2; page++) {
            main.getViewPager().setCurrentItem(page);
            AppTest.settle();
            RecyclerView list = list(main.getChildFragmentManager().getFragments().get(page).getView());
            // Each opened call consumes one entry from the application's queue, so every tap must
            // start exactly one screen.
            assertEquals("首页_banner", opened(list.getChildAt(0)).getStringExtra("key_from"));
            assertEquals("首页_小banner", opened(list.getChildAt(1)).getStringExtra("key_from"));
            assertEquals("首页_视频速配", opened(list.getChildAt(2).findViewById(R.id.cp_banner_video)).getStringExtra("key_from"));
            // The audio card's intent must carry key_match_voice as true. The default of false
            // makes a missing extra fail the check.
            assertTrue(opened(list.getChildAt(2).findViewById(R.id.cp_banner_audio)).getBooleanExtra("key_match_voice", false));
            if (page == 1) assertEquals("杭州", AppTest.text(list.getChildAt(3)).trim());
        }
    }

    /** Taps the row's first shown image and returns the match screen it opened. */
    private static Intent opened(View row) {
        // image returns null when the row has no shown image, and the next line then throws. The
        // assertion also needs a laid-out height and a loaded image, so an empty or collapsed
        // banner fails.
        SimpleDraweeView image = image(row);
        assertTrue(image.getHeight() > 0 && image.getHierarchy().hasImage());
        image.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CPActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /**
     * A hidden SimpleDraweeView is skipped because isShown also checks its ancestors. The search
     * then continues through the siblings in child order.
     */
    private static SimpleDraweeView image(View v) {
        if (v instanceof SimpleDraweeView && v.isShown()) return (SimpleDraweeView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SimpleDraweeView found = image(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void quickMatchBannerTogglesVoiceMatch() {
        open();
        View banner = main.getView().findViewById(R.id.main_cp_banner_container);
        TextView status = banner.findViewById(R.id.voice_match_status);
        // The first tap on the audio card turns voice match on. It changes the status text, sets
        // the preference keyed by uid 10001 and creates the backend "match" entry.
        banner.findViewById(R.id.cp_banner_audio).performClick();
        AppTest.settle();
        assertEquals("正在速配中…", status.getText().toString());
        assertTrue(PreferenceManager.getBoolean("key_voice_match_10001", false));
        assertTrue(backend.state().has("match"));

        // A second tap reverses all three and shows the toast saying voice match is off.
        banner.findViewById(R.id.cp_banner_audio).performClick();
        AppTest.settle();
        assertEquals("开启后将自动匹配", status.getText().toString());
        assertEquals("已关闭语音速配，暂不推荐用户", ShadowToast.getTextOfLatestToast());
        assertFalse(PreferenceManager.getBoolean("key_voice_match_10001", false));
        assertFalse(backend.state().has("match"));
    }

    /** A woman's banner has no match switches; its cards open the match screen, the voice card in voice mode. */
    @Test
    public void aWomansBannerCardsOpenTheMatchScreenInTheirMode() {
        // Gender 2 and an avatar are stored, then the user detail is fetched again and settled
        // before open(), so the banner is built from the changed profile.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("gender", 2);
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().addProperty("avatar", "a/10001.jpg");
        // The callback returns Unit.INSTANCE because it stands in for a Kotlin function.
        new UserDetailService().fetchUserDetail("10001", result -> Unit.INSTANCE);
        AppTest.settle();
        open();
        View root = main.getView().findViewById(R.id.main_cp_banner_container);
        // Neither status text shows, because a woman's banner has no match switches.
        assertEquals(View.GONE, root.findViewById(R.id.video_match_status).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.voice_match_status).getVisibility());
        assertTrue(((SimpleDraweeView) root.findViewById(R.id.cp_banner_video_image)).getHierarchy().hasImage());
        root.findViewById(R.id.cp_banner_video).performClick();
        Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CPActivity.class.getName(), video.getComponent().getClassName());
        // The default of true makes a missing extra fail the check, so the video card must state
        // false explicitly.
        assertFalse(video.getBooleanExtra("key_match_voice", true));
        root.findViewById(R.id.cp_banner_audio).performClick();
        Intent voice = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(voice.getBooleanExtra("key_match_voice", false));
        assertEquals("首页_语音速配", voice.getStringExtra("key_from"));
    }

    @Test
    public void newMessageCardShowsAnIncomingMessageAndOpensItsChat() {
        open();
        View card = main.getView().findViewById(R.id.main_conversation_view);
        // The card stays hidden until a message arrives.
        assertEquals(View.GONE, card.getVisibility());
        String json = "{\"type\":101,\"timestamp\":1765850000,\"data\":{\"text\":\"在吗\",\"operate_by\":{\"uid\":\"20002\",\"nickname\":\"小雨\"},\"receiver\":{\"uid\":\"10001\"}}}";
        V2TIMManager.deliverIncoming("20002", V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        // The second payload comes from sender 20003 with text 晚上好. The receiver stays 10001
        // because that value does not contain "20002".
        json = json.replace("20002", "20003").replace("在吗", "晚上好");
        V2TIMManager.deliverIncoming("20003", V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        AppTest.settle();
        assertEquals(View.VISIBLE, card.getVisibility());
        // one conversation at a time, the next after 5 s
        String first = AppTest.text(card);
        // On booleans, != acts as exclusive or: exactly one of the two texts shows at first.
        assertTrue(first, first.contains("在吗") != first.contains("晚上好"));
        // Moving the main looper 5 s ahead rotates the card to the other conversation. The card's
        // text must then have changed, and both texts must have appeared between the two readings.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        String both = first + AppTest.text(card);
        assertTrue(both, !first.equals(AppTest.text(card)) && both.contains("在吗") && both.contains("晚上好"));
        // Tapping the card opens ChatActivity for the conversation it shows.
        card.performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.alvevo.wedding.message.ui.ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    @Test
    public void ageFilterSavesTheRangeAndARecreatedPickerCloses() {
        open();
        main.getView().findViewById(R.id.home_main_filter).performClick();
        AppTest.settle();
        // The filter button shows a DialogFragment tagged select_filter_age. Its wheels sit in the
        // dialog's own window, not in the activity's views.
        View picker = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("select_filter_age")).getDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(picker, wheels);
        // Wheel values are offsets from 18: 25 − 18 = 7 and 40 − 18 = 22. Wheel 0 sets the minimum
        // and wheel 1 the maximum, in the order collect finds them.
        wheels.get(0).setValue(25 - 18);
        wheels.get(1).setValue(40 - 18);
        // clickText returns false when no shown "确定" has a click listener, which fails the test.
        assertTrue(clickText(picker, "确定"));
        assertEquals("已修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(25, PreferenceManager.getInt("filter_age_min", 0));
        assertEquals(40, PreferenceManager.getInt("filter_age_max", 0));
        // After saving, the main view shows the new range as "25-40岁".
        assertTrue(AppTest.text(main.getView()), AppTest.text(main.getView()).contains("25-40岁"));

        // the picker keeps its wheels and listener in fields, so one that the system recreates closes (on a
        // plain host: the home screen's own recreation stops earlier, at a child fragment without a view)
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Two entries are enough here. The values do not matter, only that the dialog can be
        // shown.
        WheelBean ages = new WheelBean(new String[]{"18", "19"}, 0);
        DialogWheelSelectIntervalFragment.newInstance("选择年龄范围", ages, ages).show(host.get().getSupportFragmentManager(), "select_filter_age");
        AppTest.settle();
        // recreate() destroys the host and builds it again. The fragment manager's attempt to
        // restore the dialog ends with no fragment under the tag.
        host.recreate();
        AppTest.settle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("select_filter_age"));
    }

    /**
     * Walks depth first in child order, so wheels are added in layout order. A NumberPicker's own
     * children are not searched.
     */
    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean clickText(View v, String text) {
        // The match uses exact text and requires the view to be shown. The result is
        // performClick's, which is true only when a click listener ran; otherwise the search goes
        // on with later siblings.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }
}
