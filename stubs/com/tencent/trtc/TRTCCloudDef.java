// Stand-in written for this project: the real-time video SDK is not available, so only the type the
// app names (as a callback parameter) exists here. Nothing is called on it.
package com.tencent.trtc;

public class TRTCCloudDef {
    /** Per-user volume entry; only used as a list element type by the app. */
    public static class TRTCVolumeInfo {
    }
}
