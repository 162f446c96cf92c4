/*
 * Wraps an optional V2TIM message with the app's display and send state. Read state lives in the
 * SDK message's localCustomInt, so markRead does nothing and isRead returns false when timMessage
 * is null.
 */
package com.alvevo.wedding.message2.model

import com.alvevo.wedding.message.msgbean.MsgIMBean
import com.tencent.imsdk.v2.V2TIMMessage
import java.util.UUID

/**
消息 MessageInfo
 */
class MessageInfo {
    var timMessage: V2TIMMessage? = null //v2TIMSDK 消息
    var imBean: MsgIMBean? = null

    var timestamp:Long = 0
    // 消息的发送状态
    var sending = false // 是否正在发送状态

    var extra: String? = null

    // 文本消息内容
    var text: String? = null

    // 附加的数据类
    var attachment: Any? = null
    var recordPath: String? = null // 语音消息的录音路径
    var readFlag: Boolean = false //语音消息是否已读
    var peerRead = false
    /**
     * Starts as a random UUID; sendMessage2 replaces it with the id the SDK returns.
     */
    var messageId: String = UUID.randomUUID().toString()
    var type: Int = Int.MIN_VALUE//消息的类型
    /**
     * Holds a MessageStatus ordinal; sendMessage2 compares it with Sending to skip duplicate
     * sends.
     */
    var status: Int = MessageStatus.Normal.ordinal//消息的发送状态

    fun markRead(){
        timMessage?.run {
            this.localCustomInt = LocalStatus.Read.ordinal
        }
    }

    fun isRead():Boolean{
        return timMessage?.run {
            this.localCustomInt == LocalStatus.Read.ordinal
        }?:false
    }
}
