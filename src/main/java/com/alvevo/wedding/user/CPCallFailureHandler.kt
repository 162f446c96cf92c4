/*
 * Handles the failure side of the call-ticket result that StartCPCallHandler routes here,
 * branching on the failure code and reading the target user, flag, ref and source from that parent
 * handler; codes other than -2 and 104 are ignored.
 */
package com.alvevo.wedding.user

import com.bralefen.kotlin.Failure
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.message.im.startChat

class CPCallFailureHandler(
    private val parent: StartCPCallHandler
) :
    Function1<Failure.FailureCodeMsg, Unit> {
    override fun invoke(p1: Failure.FailureCodeMsg) {
        when (p1.code) {
            -2 -> {
                // A null nickname is passed on as an empty string.
                startChat(parent.bean.uid, parent.bean.nickname ?: "", parent.bean.toOperatorBean(), "个人页")
            }
            104 -> {
                // When this check fails, a 104 failure ends here with no launch and no message.
                if (UserManager.canCallWithoutTicket()) {
                    CPActivity.launchCallNoMoney(
                        parent.activity,
                        false,
                        CPCallBean(
                            parent.bean.uid,
                            parent.bean.nickname,
                            parent.bean.avatar,
                            parent.bean.isMale,
                            null,
                            parent.flag,
                            true,
                            null,
                            null,
                            parent.ref.element as String?
                        ),
                        parent.source
                    )
                }
            }
        }

    }
}
