/*
 * Holds an alert-style IM message whose sub_type, read as an IMAlertSubType ordinal, decides how
 * it is treated. getMsgType maps it to a MessageSubType value, isPayType flags the two pay
 * variants, and shouldDelete flags the low sub_types.
 */
package com.alvevo.wedding.message.msgbean

import com.alvevo.wedding.message2.model.MessageSubType
import com.alvevo.wedding.notice.TextElementBean

data class MsgIMAlertBean(
    var sub_type: Int?,
    var content: List<TextElementBean>?,
    var title: String?,
    var button: List<MsgButtonBean>?,
    var icon: String?, // icon
    var dot: String?, // 角标
    var desc: String?  // 描述
) : MsgIMBean() {

    fun isPayType(): Boolean {
        // These checks compare against enum ordinals, so reordering IMAlertSubType changes which
        // sub_type numbers count as pay.
        return sub_type == IMAlertSubType.PAY_TEXT_1.ordinal
                || sub_type == IMAlertSubType.PAY_TEXT_2.ordinal
    }

    fun shouldDelete(): Boolean {
        // A null sub_type counts as 0 and so is marked for deletion; for example, sub_type 4 gives
        // true and 5 gives false.
        return (sub_type ?: 0) < 5
    }

    override fun getMsgType(): Int {
        // A null or unlisted sub_type falls through to the else branch and reports
        // MessageSubType.UPGRADE.
        return when (sub_type) {
            IMAlertSubType.RICH_TEXT.ordinal -> {
                MessageSubType.USER_ALERT_TEXT.value
            }
            IMAlertSubType.TEXT_LEFT_PIC.ordinal -> {
                MessageSubType.USER_ALERT_PIC.value
            }
            IMAlertSubType.PAY_TEXT_1.ordinal -> {
                MessageSubType.USER_ALERT_PAY_1.value
            }
            IMAlertSubType.PAY_TEXT_2.ordinal -> {
                MessageSubType.USER_ALERT_PAY_2.value
            }
            IMAlertSubType.SWEET_UPGRADE.ordinal -> {
                MessageSubType.USER_ALERT_SWEET.value
            }
            IMAlertSubType.IM_VIDEO.ordinal -> {
                MessageSubType.IM_VIDEO_ALERT.value
            }
            IMAlertSubType.ACCOMPANY_VIDEO.ordinal -> {
                MessageSubType.ACCOMPANY_VIDEO_ALERT.value
            }
            else -> {
                MessageSubType.UPGRADE.value
            }
        }
    }
}
