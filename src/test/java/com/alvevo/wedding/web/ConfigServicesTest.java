/*
 * Checks three background services against the backend that AppTest.start brings up, with no
 * screen involved. Values are set on the backend's config object before the fetch; the fetch then
 * runs and settles, and the values are read back through GlobalConfigService's companion getters.
 * The property service answers through a Kotlin callback, and the permission request shows up in
 * UserManager.
 */
package com.alvevo.wedding.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvevo.wedding.AppTest;
import com.alvevo.wedding.config.ConfigGetEvent;
import com.alvevo.wedding.config.GlobalConfigService;
import com.alvevo.wedding.config.GlobalPropertyBean;
import com.alvevo.wedding.config.GlobalPropertyService;
import com.alvevo.wedding.config.UserPermissionService;
import com.alvevo.wedding.user.UserManager;
import com.bralefen.kotlin.Either;
import com.bralefen.manager.EventBusManager;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** No-UI services: global config (stored, then ConfigGetEvent), global properties, user permissions. */
@RunWith(RobolectricTestRunner.class)
public class ConfigServicesTest {

    /**
     * A separate subscriber object, registered only around the config fetch, so its list holds
     * just the events that fetch posted.
     */
    public static class Events {
        final List<Object> seen = new ArrayList<>();

        @Subscribe
        public void on(ConfigGetEvent event) {
            seen.add(event);
        }
    }

    @Test
    public void servicesStoreWhatTheServerAnswers() {
        BackendServer backend = AppTest.start();
        JsonObject config = backend.state().getAsJsonObject("config");
        config.addProperty("angel_duration", 0);
        config.addProperty("disable_new_invite_dialog", true);
        config.addProperty("safe_msg_1v1", "");
        // Read before the fetch, so the check below can show that an empty notice from the server
        // leaves the earlier value.
        String defaultNotice = GlobalConfigService.Companion.getSafeMsg1v1();
        Events events = new Events();
        EventBusManager.getInstance().getEventBus().register(events);
        try {
            new GlobalConfigService().fetchGlobalConfig();
            AppTest.settle();
        } finally {
            EventBusManager.getInstance().getEventBus().unregister(events);
        }
        // One fetch must post exactly one ConfigGetEvent.
        assertEquals(1, events.seen.size());
        assertEquals(200, GlobalConfigService.Companion.getContactPrice());
        assertEquals("g1", GlobalConfigService.Companion.getEasyGiftId());
        assertTrue(GlobalConfigService.Companion.isCpEntryOpen());
        // a 0 duration and an empty notice keep what was there; the server's "disable" is stored inverted
        assertEquals(9000, GlobalConfigService.Companion.getAngelDuration());
        assertEquals(defaultNotice, GlobalConfigService.Companion.getSafeMsg1v1());
        assertFalse(GlobalConfigService.Companion.isNewInviteDialogEnabled());

        List<Object> property = new ArrayList<>();
        new GlobalPropertyService().getProperty(result -> {
            property.add(result);
            // A Kotlin function type must return Unit, so the Java lambda returns Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        new UserPermissionService().requestPermission();
        AppTest.settle();
        // Both requests settle together; the callback's value is an Either whose Right side holds
        // the parsed bean.
        GlobalPropertyBean bean = (GlobalPropertyBean) ((Either.Right<?>) property.get(0)).getB();
        assertEquals(Integer.valueOf(3), bean.getHitchdur().getTimes());
        assertEquals(Integer.valueOf(300), bean.getBusy().getTime());
        assertTrue(UserManager.INSTANCE.hasRecommendPermission());
    }
}
