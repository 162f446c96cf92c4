/*
 * Callbacks for one send: status changes, success, an error code, the message added to the list
 * with or without a refresh, and the type sent.
 */
package com.alvevo.wedding.message2

import com.alvevo.wedding.message2.model.MessageInfo

/** Progress of one sendMessage2 call. */
interface MessageSendListener {
    fun onMessageStatusChanged(message: MessageInfo)
    fun onSendSuccess()
    fun onSendError(code: Int)
    fun onMessageAddedWithRefresh(message: MessageInfo)
    fun onMessageAdded(message: MessageInfo)
    fun onMessageSent(type: Int)
}
