// Stand-in written for this project: the push SDK is not available. This small receiver base
// declares the callbacks the app's push receiver overrides and routes a notification click to
// onNotificationClickedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Any broadcast whose extras carry "actionType" (a number, see {@link NotificationAction}) is
 * taken as a notification click; "activityName" (String) is the click's target. Other broadcasts
 * are ignored.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        @SuppressWarnings("deprecation")
        Object type = extras == null ? null : extras.get("actionType");
        if (!(type instanceof Number)) return;
        onNotificationClickedResult(context,
                new XGPushClickedResult(((Number) type).longValue(), extras.getString("activityName")));
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onSetAccountResult(Context context, int code, String data);

    public abstract void onDeleteAccountResult(Context context, int code, String data);

    public abstract void onSetTagResult(Context context, int code, String data);

    public abstract void onDeleteTagResult(Context context, int code, String data);

    public abstract void onRegisterResult(Context context, int code, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int code);

    public abstract void onSetAttributeResult(Context context, int code, String data);

    public abstract void onQueryTagsResult(Context context, int code, String data, String extra);

    public abstract void onDeleteAttributeResult(Context context, int code, String data);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult message);
}
