/*
 * Opens the app's three web page screens the way a link does, and checks what they take from the
 * page url. open follows a link through JumpUtils and the manifest and builds whatever screen it
 * resolves to. web pulls the WebView out of the shared base screen by reflection, and field reads
 * other private fields. An Events subscriber records the simple name of each event posted while a
 * test runs, so closing a screen can be checked by the events it leaves behind. The subscriber is
 * registered before each test and unregistered after it.
 */
package com.alvevo.wedding.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alvevo.lover.R;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.constants.ActivityConstants;
import com.alvevo.wedding.dispatch.FullH5InnerActivity;
import com.alvevo.wedding.dispatch.H5InnerActivity;
import com.alvevo.wedding.dispatch.H5InnerShareActivity;
import com.alvevo.wedding.dispatch.HalfH5InnerActivity;
import com.bralefen.baseui.views.widget.TopBar;
import com.bralefen.manager.EventBusManager;
import com.bralefen.utils.DisplayUtils;
import com.bralefen.utils.JumpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** Half H5, full H5, shareable H5: app links open the page with its url and query options. */
@RunWith(RobolectricTestRunner.class)
public class H5PagesTest {
    /**
     * The app link prefix: a route name and a url query parameter follow it, and ExternalEntryTest
     * builds its links from it too.
     */
    static final String LINK = "appscheme://app.example/activity/";

    private String host;
    private final Events events = new Events();

    /**
     * The handler takes Object, so it records events of any type the bus delivers to it.
     */
    public static class Events {
        final List<String> seen = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            seen.add(event.getClass().getSimpleName());
        }
    }

    @Before
    public void setUp() {
        host = "https://" + AppTest.start().host();
        EventBusManager.getInstance().getEventBus().register(events);
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().getEventBus().unregister(events);
    }

    /** Follows an app link as JumpUtils opens it and the manifest routes it; the screen is created. */
    static ActivityController<? extends Activity> open(String route, String page) throws Exception {
        // The page url is encoded into the url query parameter; JumpUtils starts the link on the
        // application, whose shadow then holds the intent.
        JumpUtils.build(LINK + route + "?url=" + Uri.encode(page)).start(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The manifest decides which screen the link reaches, and the class is loaded by that
        // name, so the test builds exactly the screen that routing picked.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(target.activityInfo.name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        AppTest.settle();
        return controller;
    }

    static WebView web(Activity activity) throws Exception {
        // The field is looked up on H5InnerActivity, so this works for any subclass as long as the
        // field keeps the name webView.
        Field f = H5InnerActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(activity);
    }

    private static boolean closesOnTouchOutside(Activity activity) {
        // Reads the window's private close-on-touch-outside flag, which a modal page turns off.
        return ReflectionHelpers.<Boolean>getField(activity.getWindow(), "mCloseOnTouchOutside");
    }

    private static Object field(Object target, String name) throws Exception {
        // getDeclaredField on the runtime class finds only fields declared by that exact class,
        // not inherited ones.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void halfPageTakesHeightModalAndRechargeOptionsFromItsUrl() throws Exception {
        // height is in dp, and modal=1 stops an outside touch from closing the sheet; the other
        // two options feed the recharge checks made at close.
        String page = host + "/lover/popup/recharge.html?height=300&modal=1&charge_retain=true&auto_close=true";
        ActivityController<? extends Activity> c = open("half_h5inner", page);
        Activity activity = c.get();
        assertTrue(activity instanceof HalfH5InnerActivity);
        assertEquals(page, shadowOf(web(activity)).getLastLoadedUrl());
        View container = activity.findViewById(R.id.half_webview_container);
        // The 300 from the url, converted to pixels with dip2px.
        assertEquals(DisplayUtils.dip2px(300), container.getLayoutParams().height);
        assertFalse(closesOnTouchOutside(activity));
        // The limited flag is set while the recharge popup is open and cleared when it is
        // destroyed.
        assertTrue(ActivityConstants.isLimited());
        c.pause().stop().destroy();
        assertFalse(ActivityConstants.isLimited());
        // Closing without a success posts both a detain event and a quit event.
        assertTrue(events.seen.toString(), events.seen.contains("RechargeDetainEvent"));
        assertTrue(events.seen.toString(), events.seen.contains("RechargeQuitEvent"));
    }

    @Test
    public void halfPageRules() throws Exception {
        // no height: the ratio of the screen width decides, capped at 90% of the screen height; not modal
        ActivityController<? extends Activity> other = open("half_h5inner", host + "/h5/card?ratio=0.5&modal=0&charge_retain=true");
        Activity a = other.get();
        // With no height, ratio 0.5 gives half the screen width in pixels, truncated to an int.
        assertEquals((int) (DisplayUtils.getScreenWidth() * 0.5f), a.findViewById(R.id.half_webview_container).getLayoutParams().height);
        assertTrue(closesOnTouchOutside(a));
        a = open("half_h5inner", host + "/h5/card?height=5000").get();
        // dip2px(5000) is past the cap, so the height becomes 90% of the screen height, truncated.
        assertEquals((int) (DisplayUtils.getScreenHeight() * 0.9f), a.findViewById(R.id.half_webview_container).getLayoutParams().height);
        // charge_retain on another page than the recharge popup counts for nothing
        events.seen.clear();
        // The list was cleared just before, so only events from this close are checked.
        other.pause().stop().destroy();
        assertTrue(events.seen.toString(), !events.seen.contains("RechargeDetainEvent"));

        // the recharge page reports success through its bridge: closing then posts success, not quit
        ActivityController<? extends Activity> c = open("half_h5inner", host + "/lover/popup/recharge.html?auto_close=true");
        // WDH5 is the name under which the bridge object is added to the WebView; rechargeSuccess
        // is called by reflection, as the page's script would call it.
        Object bridge = shadowOf(web(c.get())).getJavascriptInterface("WDH5");
        Method success = bridge.getClass().getMethod("rechargeSuccess");
        success.setAccessible(true);
        success.invoke(bridge);
        // Cleared after the call so only the close's events count; the exact list shows that
        // success replaced both detain and quit.
        events.seen.clear();
        c.pause().stop().destroy();
        assertEquals("[RechargeSuccessEvent]", events.seen.toString());
    }

    @Test
    public void fullPageLoadsItsUrlOverATransparentBackground() throws Exception {
        String page = host + "/h5/level?from=mine";
        Activity activity = open("full_h5inner", page).get();
        assertTrue(activity instanceof FullH5InnerActivity);
        assertEquals(page, shadowOf(web(activity)).getLastLoadedUrl());
        // A background color of 0 is fully transparent.
        assertEquals(0, ((ColorDrawable) activity.findViewById(R.id.h5_inner_back).getBackground()).getColor());
        // the page gets the app's bridge, so a link's page on another host is not loaded
        activity = open("full_h5inner", "https://other.example/h5/level").get();
        // Nothing at all was loaded for the page on the other host.
        assertNull(shadowOf(web(activity)).getLastLoadedUrl());
    }

    @Test
    public void sharePageReadsShareFieldsAndItsButtonFillsTheDefaults() throws Exception {
        // wxPath is sent percent-encoded and read back decoded, and content stays unset until the
        // share button is used.
        String page = host + "/h5/guard?shareTitle=" + Uri.encode("来守护") + "&shareLinkurl=" + Uri.encode(host + "/s")
                + "&wxUname=gh_1&wxPath=p%2Fq";
        Activity activity = open("h5innerShare", page).get();
        assertTrue(activity instanceof H5InnerShareActivity);
        assertEquals(page, shadowOf(web(activity)).getLastLoadedUrl());
        assertEquals("来守护", field(activity, "title"));
        assertEquals(host + "/s", field(activity, "linkUrl"));
        assertEquals("gh_1", field(activity, "wxUserName"));
        assertEquals("p/q", field(activity, "wxPath"));
        assertNull(field(activity, "content"));
        TopBar bar = activity.findViewById(R.id.h5_inner_top_bar);
        // The share button is the top bar's last child and sits in the bar's right half.
        View share = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(share instanceof ImageView);
        assertTrue(share.getLeft() + " of " + bar.getWidth(), share.getLeft() > bar.getWidth() / 2);
        share.performClick();
        // Tapping the button fills content from the share title.
        assertEquals("来守护", field(activity, "content"));

        // without a share title the button takes the page's title as it arrived
        activity = open("h5innerShare", host + "/h5/guard").get();
        WebView web = web(activity);
        ShadowWebView shadow = shadowOf(web);
        // The page's title is handed to the chrome client as the WebView would hand it, and it
        // then shows in the top bar.
        shadow.getWebChromeClient().onReceivedTitle(web, "守护榜");
        bar = activity.findViewById(R.id.h5_inner_top_bar);
        assertTrue(AppTest.text(bar), AppTest.text(bar).contains("守护榜"));
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        // With no shareTitle, the tap copies the received page title into both title and content.
        assertEquals("守护榜", field(activity, "title"));
        assertEquals("守护榜", field(activity, "content"));
        assertEquals(View.VISIBLE, ((ViewGroup) bar).getVisibility());
    }
}
