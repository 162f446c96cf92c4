/*
 * Lets an owner receive Handler messages through IHandler while holding it only by WeakReference,
 * so queued or delayed messages do not keep the owner reachable. The one-argument constructor
 * binds the handler to the main looper.
 */
package com.bralefen.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A Handler that passes messages to its owner without keeping the owner alive. */
public class WeakHandler extends Handler {
    public interface IHandler {
        void handleMessage(Message msg);
    }

    private final WeakReference<IHandler> owner;

    public WeakHandler(IHandler owner) {
        this(owner, Looper.getMainLooper());
    }

    public WeakHandler(IHandler owner, Looper looper) {
        super(looper);
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        IHandler h = owner.get();
        // Once the owner has been collected, get returns null and the message is dropped without
        // notice.
        if (h != null) h.handleMessage(msg);
    }
}
