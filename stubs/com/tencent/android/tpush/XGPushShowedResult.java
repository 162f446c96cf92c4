// Stand-in written for this project: a shown-notification result; the app uses it only as a parameter type.
package com.tencent.android.tpush;

public class XGPushShowedResult {
}
