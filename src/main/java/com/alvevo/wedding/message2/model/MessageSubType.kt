package com.alvevo.wedding.message2.model

/**
 * Local item types of the chat list. They share MessageInfo.type with the raw custom types
 * (-4, 101-199, 701), so their values lie above that range.
 */
enum class MessageSubType(val value: Int) {
    TIME(1001),
    RICH_TEXT(1002),
    TEXT_MINI_PIC(1003),
    TEXT_PIC(1004),
    USER_ALERT_PIC(1005),
    USER_ALERT_TEXT(1006),
    USER_INFO_CARD(1007),
    USER_ALERT_PAY_1(1008),
    USER_ALERT_PAY_2(1009),
    USER_ALERT_SWEET(1010),
    IM_VIDEO_ALERT(1011),
    ACCOMPANY_VIDEO_ALERT(1012),
    IM_OFFLINE_ALERT(1013),
    TIPS(1014),
    UPGRADE(1015)
}
