package com.alvevo.wedding.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.base.SnackBean;
import com.alvevo.wedding.home.ui.MainActivity;
import com.bralefen.manager.EventBusManager;
import com.tencent.imsdk.v2.V2TIMManager;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** J2: IM custom messages received by the home screen become snack notices (WedChatManager → MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ImRouterTest {

    public final List<SnackBean> snacks = new ArrayList<>();

    @Subscribe
    public void onSnack(SnackBean snack) {
        snacks.add(snack);
    }

    @After
    public void tearDown() {
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    private static void receive(String from, String json) {
        V2TIMManager.deliverIncoming(from, V2TIMManager.getMessageManager().createCustomMessage(json.getBytes(StandardCharsets.UTF_8)));
        AppTest.settle();
    }

    @Test
    public void customMessagesRaiseNotices() {
        AppTest.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppTest.settle();
        EventBusManager.getInstance().getEventBus().register(this);

        receive("20002", "{\"type\":101,\"data\":{\"operate_by\":{\"uid\":\"20002\",\"nickname\":\"小红\"},\"text\":\"在吗\"}}");
        assertEquals(10000, snacks.get(0).getDuration());
        String screen = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("小红: 在吗"));

        snacks.clear();
        // a message this user sent, a toast for someone else, and an unknown type raise nothing
        receive("20003", "{\"type\":101,\"data\":{\"operate_by\":{\"uid\":\"10001\"},\"text\":\"hi\"}}");
        receive("20003", "{\"type\":401,\"data\":{\"receiver\":{\"uid\":\"20003\"},\"text\":\"不是给我的\"}}");
        receive("20003", "{\"type\":9999,\"data\":{\"operate_by\":{\"uid\":\"20003\"}}}");
        assertTrue(snacks.isEmpty());

        receive("20004", "{\"type\":401,\"data\":{\"receiver\":{\"uid\":\"10001\"},\"text\":\"你获得了奖励\"}}");
        assertEquals(5000, snacks.get(0).getDuration());
        screen = AppTest.text(activity.getWindow().getDecorView());
        assertTrue(screen, screen.contains("你获得了奖励"));
    }
}
