/*
 * Tests the profile page: before each test, setUp starts the backend and keeps the Application.
 * open goes through the static starter, which looks the user up first, so it settles before taking
 * the recorded intent and building the activity from it. user finds a user's JSON by uid, and
 * tests change it before opening or check it after acting. find matches only visible text views,
 * and click taps and settles. Both are shared with other test classes.
 */
package com.alvevo.wedding.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.message.ui.ChatActivity;
import com.alvevo.wedding.user.ui.GalleryType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Viewing a profile and acting on it. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest {

    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() {
        // A fresh backend for every test, so state changed by one test cannot reach another.
        backend = AppTest.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens a profile as the app does: the starter looks the user up, then starts the page. */
    private UserProfileActivity open(String uid) {
        // The starter checks the user before anything is started, so the intent only appears after
        // settling.
        UserProfileActivity.startActivity(app, uid);
        AppTest.settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // A null intent means the starter refused this user, and that is reported here rather than
        // as an exception later.
        assertNotNull("profile not started", intent);
        UserProfileActivity activity = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        AppTest.settle();
        return activity;
    }

    /**
     * Linear scan of the users array by uid. A missing uid raises an AssertionError carrying the
     * uid.
     */
    private JsonObject user(String uid) {
        for (JsonElement e : backend.state().getAsJsonArray("users")) {
            if (uid.equals(e.getAsJsonObject().get("uid").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(uid);
    }

    /**
     * Asserts that the view exists before tapping, then settles so the tap's requests finish.
     */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull("no view " + text, view);
        view.performClick();
        AppTest.settle();
    }

    public static View find(View view, String text) {
        // Only the matched view's own visibility is checked, not its ancestors', so a visible
        // label inside a hidden group still matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void profileShowsTheUser() {
        // A video set before opening makes the gallery hold two items: the video first, then the
        // photo.
        user("20002").addProperty("video", "v/20002.mp4");
        UserProfileActivity activity = open("20002");
        String text = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(text, text.contains("小红") && text.contains("ID：20002") && text.contains("个人资料"));
        // the dynamics tab shows its count; the CP and guard cards stay hidden while both features are off
        assertTrue(text, text.contains("动态(1)") && !text.contains("甜蜜情侣"));
        // another's profile: no 完善资料 bubble
        assertEquals(View.GONE, activity.findViewById(R.id.mission_popup).getVisibility());
        // gallery: the video first, then the photo, with thumbnails
        RecyclerView.Adapter<?> gallery = ((ViewPager2) activity.findViewById(R.id.user_profile_gallery)).getAdapter();
        assertEquals(2, gallery.getItemCount());
        assertEquals(GalleryType.TYPE_VIDEO.ordinal(), gallery.getItemViewType(0));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_profile_gallery_thumb).getVisibility());
        // the visit is tracked for another user's profile
        assertEquals("20002", backend.state().getAsJsonArray("tracks").get(0).getAsJsonObject().get("target").getAsString());
    }

    @Test
    public void theVideoCallButtonShowsOnlyForUsersWhoTakeVideo() {
        // The global config is loaded first. With it, 20004's profile shows a video call button
        // and 20003's shows only voice.
        new GlobalConfigService().fetchGlobalConfig(); // as the main screen does at the start
        AppTest.settle();
        String video = AppTest.text(open("20004").getWindow().getDecorView());
        assertTrue(video, video.contains("视频通话"));
        String voiceOnly = AppTest.text(open("20003").getWindow().getDecorView());
        assertTrue(voiceOnly, voiceOnly.contains("语音通话") && !voiceOnly.contains("视频通话"));
    }

    @Test
    public void startersRefuseBannedDeletedAndUnknownUsers() {
        // Banned, logged-off and unknown users each get their own toast, and no intent is recorded
        // for any of them.
        user("20003").addProperty("banned", true);
        UserProfileActivity.startActivity(app, "20003");
        AppTest.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("该用户已封禁，无法操作", ShadowToast.getTextOfLatestToast());

        user("20004").addProperty("logged_off", true);
        UserProfileActivity.startActivityWithSource(app, "20004", "search");
        AppTest.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("该用户已注销，无法操作", ShadowToast.getTextOfLatestToast());

        UserProfileActivity.startActivityWithFlag(app, "99999", true);
        AppTest.settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

        // An intent with no uid makes the page finish during setup, with a toast.
        UserProfileActivity noUid = Robolectric.buildActivity(UserProfileActivity.class, new Intent(app, UserProfileActivity.class)).setup().get();
        assertTrue(noUid.isFinishing());
        assertEquals("无效的用户信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatCallBlockAndReport() {
        UserProfileActivity activity = open("20002");
        // The accost button opens the chat screen.
        activity.findViewById(R.id.user_profile_cp_accost).performClick();
        AppTest.settle();
        assertEquals(ChatActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The video button opens the call screen and creates a link record for 20002 in the
        // applying state.
        activity.findViewById(R.id.user_profile_cp_video).performClick();
        AppTest.settle();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(CPActivity.class.getName(), call.getComponent().getClassName());
        JsonObject link = backend.state().getAsJsonArray("links").get(0).getAsJsonObject();
        assertEquals("20002", link.get("uid").getAsString());
        assertEquals("applying", link.get("state").getAsString());

        // more → 拉黑 asks first; only 确定 blocks
        View more = ((ViewGroup) activity.findViewById(R.id.user_profile_top_bar)).getChildAt(2);
        more.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拉黑");
        View confirm = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTest.text(confirm).contains("确定要拉黑该用户?"));
        // The block is not recorded until the confirm dialog's 确定 is tapped.
        assertFalse(user("20002").has("blocked"));
        click(confirm, "确定");
        assertTrue(user("20002").get("blocked").getAsBoolean());
        // once blocked, the same item unblocks at once; a report is made once
        more.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消拉黑");
        assertFalse(user("20002").get("blocked").getAsBoolean());
        more.performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报");
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        more.performClick();
        // After one report, the more menu no longer offers the report item.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报"));
    }
}
