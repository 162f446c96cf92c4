/*
 * Opens real screens in a 400 by 1400 dp window and checks that the controls the tests rely on can
 * be reached. assertReachable requires a shown view with non-zero size that lies in the visible
 * window or under a parent that can scroll. For an enabled view with a click listener, it also
 * sends a centre tap through AppTest.tap. watchClicks wraps each click listener in the view's
 * subtree, so a tap caught by a child control also counts. The tests walk MainActivity's tabs, the
 * profile screen, and the recharge and feedback screens, moving between screens with next.
 */
package com.alvevo.wedding.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.CPFeedbackActivity;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.user.UserModifyActivity;
import com.alvevo.wedding.user.UserProfileActivity;
import com.alvevo.wedding.user.UserProfileTest;
import com.alvevo.wedding.user.ui.UserMoreDialog;
import com.alvevo.wedding.wallet.HalfRechargeActivity;
import com.alvevo.wedding.wallet.RechargeActivity;
import com.tencent.imsdk.v2.V2TIMManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

/** The controls that the jobs rest on have room on a phone-sized window (shown, not 0 wide or tall, inside it or in a list that scrolls to it) and take a finger's tap. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ControlsReachTest {

    /**
     * The application, used to start UserProfileActivity and to read the intent it starts.
     */
    private Application app;

    @Before
    public void setUp() {
        AppTest.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static void assertReachable(Activity screen, int... ids) {
        // Failures are named by each id's resource entry name.
        for (int id : ids) assertReachable(screen.findViewById(id), screen.getResources().getResourceEntryName(id));
    }

    /** Shown, with room, inside the window or a list that scrolls to it; an enabled one with a click takes a finger's tap. */
    private static void assertReachable(View v, String name) {
        assertTrue(name + " shown", v.isShown());
        assertTrue(name + " " + v.getWidth() + "x" + v.getHeight(), v.getWidth() > 0 && v.getHeight() > 0);
        // scrolls becomes true if any ancestor can scroll up or down. A view below the fold of a
        // scrollable list therefore passes even when getGlobalVisibleRect finds no visible part.
        boolean scrolls = false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            scrolls |= ((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1);
        }
        assertTrue(name + " inside the window", scrolls || v.getGlobalVisibleRect(new Rect()));
        // Disabled views and views without a click listener are only measured, never tapped.
        if (v.hasOnClickListeners() && v.isEnabled()) assertTapClicks(v, name);
    }

    /** A finger's tap at the view's centre (AppTest.tap) runs its own click, or that of the control inside it that the finger meets (an input takes focus). */
    private static void assertTapClicks(View v, String name) {
        // One-element array so the wrapping lambdas can set the flag.
        boolean[] ran = {false};
        watchClicks(v, ran);
        // Focus is sampled before the tap. An input that already held focus cannot show the tap
        // reached it, so for such an input only a click counts.
        boolean focused = v.findFocus() != null;
        AppTest.tap(v);
        assertTrue(name + " takes a tap at its centre", ran[0] || !focused && v.findFocus() != null);
        // Taps may start activities. The loop empties the application's queue so these intents are
        // not mistaken for later starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the screens the taps start are not opened here
        }
    }

    /** Marks ran when the click of the view, or of one inside it, runs. */
    private static void watchClicks(View v, boolean[] ran) {
        if (v.hasOnClickListeners()) {
            // View offers no public getter for its click listener, so the listener is read
            // reflectively from mListenerInfo.mOnClickListener. It is then wrapped so the original
            // still runs after ran is set.
            View.OnClickListener own = ReflectionHelpers.getField(ReflectionHelpers.getField(v, "mListenerInfo"), "mOnClickListener");
            v.setOnClickListener(x -> {
                ran[0] = true;
                own.onClick(x);
            });
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) watchClicks(((ViewGroup) v).getChildAt(i), ran);
        }
    }

    /**
     * Takes the next intent started from from, asserts its target class, and builds, sets up and
     * settles that activity, so the returned screen is ready for assertReachable.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        AppTest.settle();
        return screen;
    }

    @Test
    public void homeMineAndEditScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        // The timestamp is the current time in seconds, unlike the fixed timestamps in the message
        // tests.
        String text = "{\"type\":101,\"timestamp\":" + System.currentTimeMillis() / 1000 + ",\"data\":{\"text\":\"今晚活动\"}}";
        V2TIMManager.deliverIncoming("101", V2TIMManager.getMessageManager().createCustomMessage(text.getBytes(StandardCharsets.UTF_8)));
        AppTest.settle();
        assertReachable(main, R.id.home_main_filter, R.id.cp_banner_video, R.id.cp_banner_audio, R.id.main_conversation_view, R.id.meet_search_btn);
        View nearby = UserProfileTest.find(main.getWindow().getDecorView(), "同城");
        assertReachable(nearby, "同城");
        // The tap from assertReachable must also leave 同城 selected.
        assertTrue("缘分 switched to 同城", nearby.isSelected());

        // home_info_tip_btn is clicked directly rather than through assertReachable, and it must
        // start UserModifyActivity.
        main.findViewById(R.id.home_info_tip_btn).performClick();
        UserModifyActivity edit = next(main, UserModifyActivity.class);
        assertReachable(edit, R.id.modify_user_base_item_nickname, R.id.modify_user_base_item_marriage, R.id.modify_user_base_item_work, R.id.modify_user_base_item_tag);

        main.findViewById(R.id.cl_home_tab_message).performClick();
        AppTest.settle();
        View intimate = UserProfileTest.find(main.getWindow().getDecorView(), "亲密");
        assertReachable(intimate, "亲密");
        assertTrue("消息 switched to 亲密", intimate.isSelected());

        main.findViewById(R.id.cl_tab_mine).performClick();
        AppTest.settle();
        assertReachable(main, R.id.mine_edit_normal, R.id.mine_header_container, R.id.go_profile_tv);
    }

    @Test
    public void profileHeaderTabsAndTopBar() {
        // startActivity is called with the application, so the intent is read from the
        // application's queue, not an activity's.
        UserProfileActivity.startActivity(app, "20002");
        AppTest.settle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class, intent).setup().get();
        AppTest.settle();
        assertReachable(profile, R.id.user_profile_tab_bar, R.id.user_profile_top_bar, R.id.user_profile_id, R.id.user_profile_id_copy, R.id.user_profile_nickname);
        // The top bar's third child is the ··· control. The tap made by assertReachable must leave
        // UserMoreDialog as the latest dialog.
        assertReachable(((ViewGroup) profile.findViewById(R.id.user_profile_top_bar)).getChildAt(2), "···");
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserMoreDialog);
    }

    @Test
    public void rechargePageSheetAndCallFeedback() {
        // A bare Activity hosts each start, so next can read every screen's intent back from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, RechargeActivity.class));
        RechargeActivity page = next(host, RechargeActivity.class);
        assertReachable(page, R.id.recharge_custom_container, R.id.recharge_type_wx, R.id.recharge_type_ali, R.id.recharge_link, R.id.recharge_submit);

        host.startActivity(new Intent(host, HalfRechargeActivity.class));
        HalfRechargeActivity sheet = next(host, HalfRechargeActivity.class);
        // The half sheet is checked for recharge_more where the full page was checked for
        // recharge_link; the other ids are common to both.
        assertReachable(sheet, R.id.recharge_custom_container, R.id.recharge_type_wx, R.id.recharge_type_ali, R.id.recharge_submit, R.id.recharge_more);

        CPFeedbackActivity.start(host, "20002", "link-9", true);
        AppTest.settle();
        CPFeedbackActivity feedback = next(host, CPFeedbackActivity.class);
        assertReachable(feedback, R.id.feedback_satisfy, R.id.feedback_unsatisfy, R.id.cp_feedback_submit);
    }
}
