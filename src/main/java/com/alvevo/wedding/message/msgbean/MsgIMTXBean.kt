package com.alvevo.wedding.message.msgbean

import com.alvevo.wedding.message2.PointCloudBean
import com.tencent.imsdk.v2.V2TIMMessage

/** A voice message with its cloud data (points, gift icon). */
class MsgIMTXBean(val timMessage: V2TIMMessage, val cloudBean: PointCloudBean) : MsgIMBean() {
    init {
        type = -4 // 语音消息
        timestamp = timMessage.timestamp
        operate_by = cloudBean.sender
        receiver = cloudBean.receiver
    }

    override fun isSelf(): Boolean = timMessage.isSelf
}
