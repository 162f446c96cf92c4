// Stand-in written for this project: a push registration result; the app uses it only as a parameter type.
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
