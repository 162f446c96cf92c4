// Stand-in written for this project: a parameter type only; the app reads no member of it.
package com.tencent.trtc;

public class TRTCStatistics {
}
