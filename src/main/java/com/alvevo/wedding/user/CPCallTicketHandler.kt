/*
 * Handles the success side of the call-ticket result by launching the call screen for the
 * profile's user. The received ticket and its income and free tips go into the call bean, along
 * with the parent handler's flag, ref value and source.
 */
package com.alvevo.wedding.user

import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPLinkTicketBean

class CPCallTicketHandler(
    private val parent: StartCPCallHandler
) :
    Function1<CPLinkTicketBean, Unit> {
    override fun invoke(p1: CPLinkTicketBean) {
        CPActivity.launchCall(
            parent.activity, false,
            CPCallBean(
                parent.bean.uid,
                parent.bean.nickname,
                parent.bean.avatar,
                parent.bean.isMale,
                p1,
                parent.flag,
                true,
                null,
                null,
                parent.ref.element as String?,
                null,
                null,
                p1.video_income_tips,
                p1.free_tip
            ),
            parent.source
        )
    }
}
