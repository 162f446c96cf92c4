// Stand-in written for this project: the result of a notification click, as read by the app's
// push receiver. Built by XGPushBaseReceiver.onReceive from the broadcast's extras.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long actionType;
    private final String activityName;

    XGPushClickedResult(long actionType, String activityName) {
        this.actionType = actionType;
        this.activityName = activityName;
    }

    /** One of the {@link NotificationAction} types. */
    public long getActionType() {
        return actionType;
    }

    /** The click's target (the app uses it as a jump URI); "" when absent. */
    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }
}
