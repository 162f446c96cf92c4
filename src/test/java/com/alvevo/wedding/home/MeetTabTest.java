/*
 * Tests the home_meet tab's feed inside MainActivity, with a fresh backend in each test. meet
 * clicks the tab, finds the first RecyclerView and forces a fixed-size layout so that cards exist,
 * and card picks an attached card by nickname. The first test checks which taps start a call and
 * record a link, which are refused, which go the no-money path and which open a profile. The
 * second drives a low-balance call through the recharge sheet, once by paying and once by
 * quitting. Flags and balance are set before the taps that read them.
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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.cp.CPActivity;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.wallet.HalfRechargeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.BackendServer;

/** The meet tab's 1v1 video feed; play starts a call, the card opens the profile; a call with too little balance. */
@RunWith(RobolectricTestRunner.class)
public class MeetTabTest {

    /**
     * Returns the first RecyclerView found depth first, or null when there is none.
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

    /** The feed card whose text names nickname. */
    private static View card(RecyclerView list, String nickname) {
        // Searches only attached children. A missing card throws an AssertionError carrying the
        // feed's text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppTest.text(list.getChildAt(i)).contains(nickname)) return list.getChildAt(i);
        }
        throw new AssertionError(nickname + " not in " + AppTest.text(list));
    }

    /** The meet tab's feed, laid out, as the user opens it from the main screen. */
    private static RecyclerView meet(MainActivity activity) {
        // Settling first lets the activity's startup finish before the tab is clicked.
        AppTest.settle();
        activity.findViewById(R.id.cl_tab_meet).performClick();
        AppTest.settle();
        Fragment meet = activity.getSupportFragmentManager().findFragmentByTag("home_meet");
        RecyclerView list = list(meet.getView());
        // The feed is measured and laid out at 1080 by 1920 so its cards are attached before
        // card() searches them. Without this the child count can be zero.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void feedCallsAndOpensProfile() {
        // Each test starts its own backend here, since the class has no @Before.
        BackendServer backend = AppTest.start();
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().add("flags", JsonParser.parseString("{recharge:true}"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = meet(activity);
        String text = AppTest.text(list);
        // online women only
        assertTrue(text, text.contains("小红") && text.contains("小芳") && !text.contains("小兰"));
        ShadowActivity shadow = shadowOf(activity);

        // The play icon on 小红's card starts CPActivity and stores a link for uid 20002 as the
        // first backend link.
        card(list, "小红").findViewById(R.id.sdv_play).performClick();
        AppTest.settle();
        Intent call = shadow.getNextStartedActivity();
        assertTrue(String.valueOf(call), call != null && call.getComponent().getClassName().endsWith("CPActivity"));
        JsonElement link = backend.state().getAsJsonArray("links").get(0);
        assertEquals("20002", link.getAsJsonObject().get("uid").getAsString());

        // a user in not-disturb mode refuses: no call starts
        AppTest.settle();
        card(list, "小丽").findViewById(R.id.sdv_play).performClick();
        AppTest.settle();
        assertNull(shadow.getNextStartedActivity());

        // too little balance for her price: the call opens on the no-money path
        backend.state().getAsJsonObject("wallet").addProperty("balance", 10);
        card(list, "小芳").findViewById(R.id.sdv_play).performClick();
        AppTest.settle();
        assertTrue(shadow.getNextStartedActivity().getBooleanExtra("key_call_nomoney", false));

        // Tapping the card body instead opens her profile. Its key_uid shows that 小芳 is user
        // 20004.
        card(list, "小芳").performClick();
        AppTest.settle();
        Intent profile = shadow.getNextStartedActivity();
        assertTrue(String.valueOf(profile), profile != null && profile.getComponent().getClassName().endsWith("UserProfileActivity"));
        assertEquals("20004", profile.getStringExtra("key_uid"));
    }

    /** A call with too little balance: it offers the recharge sheet; paying rings it with its price, quitting closes it. */
    @Test
    public void aCallWithTooLittleBalanceOffersTheRechargeSheet() {
        BackendServer backend = AppTest.start();
        // The flags, balance and media set here must be in place before the call screen is built.
        backend.state().getAsJsonArray("users").get(0).getAsJsonObject().add("flags", JsonParser.parseString("{recharge:true,payer:true}"));
        backend.state().getAsJsonObject("wallet").addProperty("balance", 10);
        // Every media source reports a 120000 ms duration, so media on the call screen can prepare
        // under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(120_000, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = meet(activity);

        card(list, "小芳").findViewById(R.id.sdv_play).performClick();
        AppTest.settle();
        // CPActivity is built from the intent the play tap started. Once set up, it starts
        // HalfRechargeActivity because 10 is too little for her price.
        CPActivity call = Robolectric.buildActivity(CPActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AppTest.settle();
        Intent sheet = shadowOf(call).getNextStartedActivity();
        assertEquals(HalfRechargeActivity.class.getName(), sheet.getComponent().getClassName());
        ActivityController<HalfRechargeActivity> half = Robolectric.buildActivity(HalfRechargeActivity.class, sheet).setup();
        AppTest.settle();
        // Submitting creates an order in the backend's orders. markPaid then marks the first order
        // paid by its order_id.
        half.get().findViewById(R.id.recharge_submit).performClick();
        AppTest.settle();
        BackendServer.markPaid(backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().get("order_id").getAsString());
        half.pause().resume(); // back from the payment app
        AppTest.settle();
        assertTrue(half.get().isFinishing());
        // links refers to the backend's own array, so the final size check also sees any link
        // added afterwards.
        JsonArray links = backend.state().getAsJsonArray("links");
        assertEquals(links.toString(), 1, links.size());
        // Exactly one link exists and its state is "applying". The call screen stays open and
        // shows 小芳 with a charge of 50 per minute.
        assertEquals("applying", links.get(0).getAsJsonObject().get("state").getAsString());
        String text = AppTest.text(call.getWindow().getDecorView());
        assertTrue(text, text.contains("小芳") && text.contains("接通后50喜糖/分钟计费"));
        assertFalse(call.isFinishing());

        // quitting the sheet instead ends the call
        backend.state().getAsJsonObject("wallet").addProperty("balance", 10);
        // The balance is reset to 10 before the second try, so this call takes the recharge path
        // again.
        card(list, "小芳").findViewById(R.id.sdv_play).performClick();
        AppTest.settle();
        CPActivity second = Robolectric.buildActivity(CPActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        AppTest.settle();
        // Finishing the sheet without paying finishes the second call screen and adds no link.
        Robolectric.buildActivity(HalfRechargeActivity.class, shadowOf(second).getNextStartedActivity()).setup().get().finish();
        AppTest.settle();
        assertTrue(second.isFinishing());
        assertEquals(1, links.size());
    }
}
