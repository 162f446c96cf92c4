/*
 * A failure callback for starting a call that reads the fragment, user, video flag, ext and source
 * from the given StartCpCallListener. On error code 104 it refreshes the fragment's pay-message
 * state. If the user may also call without a ticket, it launches CPActivity's no-money call with a
 * CPCallBean built from the target user. Every path ends by clearing isCalling.
 */
package com.alvevo.wedding.message.ui

import com.bralefen.kotlin.Failure
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.user.UserManager

class StartCpCallFailureListener(
    private val listener: StartCpCallListener
) : (Failure.FailureCodeMsg) -> Unit {
    override fun invoke(error: Failure.FailureCodeMsg) {
        onCallFailure(error)
    }

    private fun onCallFailure(error: Failure.FailureCodeMsg) {
        // Any other code does nothing here except clear isCalling.
        if (error.code == 104) {
            listener.fragment.checkPayMessageState()
            if (UserManager.canCallWithoutTicket()) {
                // Skipped when the fragment has no activity.
                listener.fragment.activity?.let { activity ->
                    CPActivity.launchCallNoMoney(
                        activity,
                        false,
                        CPCallBean(
                            listener.user.uid,
                            listener.user.nickname,
                            listener.user.avatar,
                            listener.user.isMale,
                            null,
                            listener.isVideo,
                            true,
                            null,
                            null,
                            listener.ext.element
                        ),
                        listener.from
                    )
                }
            }
        }
        listener.fragment.isCalling = false
    }
}
