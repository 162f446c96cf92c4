/*
 * Maps a raw custom message onto a typed MsgIMBean subclass chosen by its numeric type, and hands
 * the parsing itself to MsgUtil.parseMsgBean.
 */
package com.alvevo.wedding.message.msgbean

import com.alvevo.wedding.message.MsgUtil

/**
 * 互动类消息(151/153/154)转为MsgIMInteractBean，其余转为MsgIMTextBean
 */
fun toMsgIMBean(baseBean: BaseCustomMsgBean): MsgIMBean? {
    val msgIm = when (baseBean.type) {
        151,
        153,
        154 -> MsgUtil.parseMsgBean(baseBean, MsgIMInteractBean::class.java)
        else -> MsgUtil.parseMsgBean(baseBean, MsgIMTextBean::class.java)
    }
    return msgIm
}
