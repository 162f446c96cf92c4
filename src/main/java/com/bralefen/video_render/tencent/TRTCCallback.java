/*
 * Reports a result code with a message, or a custom event with a value.
 */
package com.bralefen.video_render.tencent;

import org.jetbrains.annotations.NotNull;

public interface TRTCCallback {

    void onCallback(int code, @NotNull String msg);

    void onCustomEvent(@NotNull String eventId, int value);

}
