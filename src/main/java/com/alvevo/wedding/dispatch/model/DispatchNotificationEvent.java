package com.alvevo.wedding.dispatch.model;

/** Tells the screens to refresh a part of their data; type says which. */
public class DispatchNotificationEvent {
    private final int type;

    public DispatchNotificationEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
