/*
 * A singleton wrapper whose getEventBus returns EventBus.getDefault(), so anything posted through
 * it reaches subscribers registered on the default bus.
 */
package com.bralefen.manager;

import org.greenrobot.eventbus.EventBus;

/** The app's one event bus. */
public final class EventBusManager {
    private static final EventBusManager INSTANCE = new EventBusManager();

    private EventBusManager() {
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }
}
