/*
 * Receives the tapped invite when a record row's watch button is pressed.
 */
package com.alvevo.wedding.home.ui

import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean

interface RecordItemClickListener {
    fun onWatchClick(inviteBean: MsgLinkInviteBean)
}
