/*
 * Callbacks for a TRTC room session: errors, notify events, room entry and exit, statistics and
 * per-user voice volumes. Every reference parameter is @Nullable, so implementations must handle
 * null.
 */
package com.bralefen.video_render.tencent;

import android.os.Bundle;

import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCStatistics;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public interface TCloudListener {
    void onError(int errCode, @Nullable String msg);
    void onNotifyEvent(int eventId, @Nullable String eventMsg, @Nullable Bundle extInfo);
    void onRoomEntered();
    void onRoomExited();
    void onStatistics(@Nullable TRTCStatistics statistics);
    void onUserVoiceVolume(@Nullable ArrayList<TRTCCloudDef.TRTCVolumeInfo> params);
}
