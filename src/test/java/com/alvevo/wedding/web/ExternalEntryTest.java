/*
 * Covers the two ways the app is opened from outside: a link carried in a WeChat app message, and
 * a tap on a push notification. fromWeChat builds the intent WeChat would send, and mainInTask
 * sets whether the home screen already heads a task. started drains every intent the application
 * has launched, so each test can check which screens opened and in what order. The WeChat tests
 * show the entry screen either opening the link over the home screen at once or leaving it for the
 * home screen to route when it comes up.
 */
package com.alvevo.wedding.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alvevo.lover.wxapi.WXEntryActivity;
import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.home.ui.MainActivity;
import com.alvevo.wedding.message.tpns.TPNSMessageManager;
import com.alvevo.wedding.message.tpns.TPNSMessageReceiver;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** WeChat launch (an extInfo link from WeChat opens its screen), push click (opens the screen it names). */
@RunWith(RobolectricTestRunner.class)
public class ExternalEntryTest {
    private Application app;
    private String page;

    @Before
    public void setUp() {
        // Built from the host of the backend that AppTest.start brings up for this test.
        page = "https://" + AppTest.start().host() + "/h5/guard";
        app = RuntimeEnvironment.getApplication();
    }

    /** The intent WeChat starts the entry screen with for a shared app message (the OpenSDK's own format). */
    private static Intent fromWeChat(String extInfo) {
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        WXAppExtendObject obj = new WXAppExtendObject();
        obj.extInfo = extInfo;
        req.message = new WXMediaMessage(obj);
        // The request goes into the extras in the SDK's own bundle format, and the token and
        // _mmessage extras are added beside it.
        Bundle extras = new Bundle();
        req.toBundle(extras);
        String content = "weixin://sendreq?appid=wx";
        int sdk = 0x27000d00;
        return new Intent().putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
    }

    private List<Intent> started() {
        List<Intent> all = new ArrayList<>();
        // Drains the shadow until it returns null, so the next call sees only new starts. Each
        // intent is put at the front of the list, which reverses the order the shadow hands them
        // out; the tests read index 0 as the first screen started.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) all.add(0, i);
        return all;
    }

    private String screen(Intent intent) {
        // An explicit intent names its screen directly; an implicit one, such as a link, is
        // resolved through the manifest, the way the system would pick the screen.
        if (intent.getComponent() != null) return intent.getComponent().getShortClassName();
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    /**
     * The WeChat entry behaves differently depending on this task list. With inTask, the list
     * holds one task whose base is MainActivity; without it, the list is empty, as if the app were
     * not running.
     */
    private void mainInTask(boolean inTask) {
        List<ActivityManager.AppTask> tasks = new ArrayList<>();
        if (inTask) {
            ActivityManager.AppTask task = ShadowAppTask.newInstance();
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.baseActivity = new ComponentName(app, MainActivity.class);
            shadowOf(task).setTaskInfo(info);
            tasks.add(task);
        }
        shadowOf(app.getSystemService(ActivityManager.class)).setAppTasks(tasks);
    }

    @Test
    public void weChatLinkOpensItsScreenOverTheHomeScreen() {
        mainInTask(true);
        String link = H5PagesTest.LINK + "half_h5inner?url=" + Uri.encode(page);
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(link)).setup().get();
        List<Intent> started = started();
        // Home screen first, then the link's screen, and the entry itself finishes.
        assertEquals(2, started.size());
        assertEquals("com.alvevo.wedding.home.ui.MainActivity", screen(started.get(0)));
        // The link screen gets the whole link as its data.
        assertEquals(link, started.get(1).getDataString());
        assertEquals("com.alvevo.wedding.dispatch.HalfH5InnerActivity", screen(started.get(1)));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatLinkWaitsForTheHomeScreenWhenTheAppWasNotRunning() {
        mainInTask(false);
        String link = H5PagesTest.LINK + "full_h5inner?url=" + Uri.encode(page);
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(link)).setup();
        List<Intent> started = started();
        // Only the home screen starts; the link waits until the home screen is up.
        assertEquals(1, started.size());
        assertEquals("com.alvevo.wedding.home.ui.MainActivity", screen(started.get(0)));
        // the home screen, once up, routes the held link
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, started.get(0)).setup();
        AppTest.settle();
        List<String> opened = new ArrayList<>();
        for (Intent i : started()) opened.add(i.getDataString());
        assertTrue(opened.toString(), opened.contains(link));
        // only once
        main.pause().resume();
        AppTest.settle();
        for (Intent i : started()) assertTrue(!link.equals(i.getDataString()));

        // a link whose path names no action is dropped
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(H5PagesTest.LINK.replace("activity/", "x"))).setup();
        main.pause().resume();
        AppTest.settle();
        // A drained intent with data would be a routed link, and none may appear after the link
        // without an action.
        for (Intent i : started()) assertNull(i.getDataString(), i.getData());
    }

    @Test
    public void pushClickOpensTheScreenItNames() {
        String link = H5PagesTest.LINK + "h5innerShare?url=" + Uri.encode(page);
        // The click arrives as the feedback action, with actionType as a long holding the intent
        // type and the link in activityName.
        Intent click = new Intent(TPNSMessageManager.ACTION_FEEDBACK)
                .putExtra("actionType", (long) NotificationAction.intent.getType()).putExtra("activityName", link);
        // onReceive is called directly, with the application as context.
        new TPNSMessageReceiver().onReceive(app, click);
        List<Intent> started = started();
        assertEquals(1, started.size());
        Intent open = started.get(0);
        assertEquals("com.alvevo.wedding.dispatch.H5InnerShareActivity", screen(open));
        assertEquals(page, open.getData().getQueryParameter("url"));
        // The receiver adds a uid query parameter beside the page url.
        assertEquals("10001", open.getData().getQueryParameter("uid"));
        // The start comes from a receiver's context rather than an activity, which Android allows
        // only with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // a plain click or a delete opens nothing
        for (NotificationAction action : new NotificationAction[]{NotificationAction.clicked, NotificationAction.delete}) {
            // Each copy keeps the link but changes actionType, and neither type may start
            // anything.
            new TPNSMessageReceiver().onReceive(app, new Intent(click).putExtra("actionType", (long) action.getType()));
        }
        assertEquals(Collections.emptyList(), started());
    }
}
