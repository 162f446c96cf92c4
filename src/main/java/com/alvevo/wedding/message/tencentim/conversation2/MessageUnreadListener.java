package com.alvevo.wedding.message.tencentim.conversation2;

/** Gets the total of unread messages each time it changes. */
public interface MessageUnreadListener {
    void onUnreadChanged(long size);
}
