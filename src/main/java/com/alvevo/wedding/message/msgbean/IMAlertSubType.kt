package com.alvevo.wedding.message.msgbean

/** MsgIMAlertBean.sub_type values, by ordinal. */
enum class IMAlertSubType {
    RICH_TEXT, TEXT_LEFT_PIC, PAY_TEXT_1, PAY_TEXT_2, SWEET_UPGRADE, IM_VIDEO, ACCOMPANY_VIDEO
}
