// Stand-in written for this project: a pass-through (transparent) push message; the app uses it only as a parameter type.
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
