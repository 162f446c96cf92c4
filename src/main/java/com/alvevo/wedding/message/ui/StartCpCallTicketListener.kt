/*
 * A success callback for starting a call. It passes the ticket and the user, video flag and source
 * held by StartCpCallListener to openCpActivity, then clears isCalling.
 */
package com.alvevo.wedding.message.ui

import com.alvevo.wedding.cp.model.CPLinkTicketBean

class StartCpCallTicketListener(
    private val listener: StartCpCallListener
) : (CPLinkTicketBean) -> Unit {
    override fun invoke(ticket: CPLinkTicketBean) {
        onTicketReceived(ticket)
    }

    private fun onTicketReceived(ticket: CPLinkTicketBean) {
        listener.fragment.openCpActivity(
            listener.user,
            ticket,
            listener.isVideo,
            listener.from
        )
        listener.fragment.isCalling = false
    }
}
