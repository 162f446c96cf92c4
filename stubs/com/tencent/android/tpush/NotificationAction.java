// Stand-in written for this project: the notification action kinds the app compares a click's
// action type against.
package com.tencent.android.tpush;

public enum NotificationAction {
    clicked(0), delete(1), intent(2);

    private final int type;

    NotificationAction(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
