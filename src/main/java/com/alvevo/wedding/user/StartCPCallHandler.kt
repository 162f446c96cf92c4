/*
 * Receives the call-ticket request result and splits it: a failure goes to CPCallFailureHandler
 * and a ticket goes to CPCallTicketHandler, and both read this handler's public fields.
 */
package com.alvevo.wedding.user

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.user.model.UserDetailBean
import kotlin.jvm.internal.Ref

class StartCPCallHandler(
    val activity: UserProfileActivity,
    val bean: UserDetailBean,
    val flag: Boolean,
    val ref: Ref.ObjectRef<*>,
    val source: String
) :
    Function1<Either<Failure.FailureCodeMsg, CPLinkTicketBean>, Unit> {
    override fun invoke(result: Either<Failure.FailureCodeMsg, CPLinkTicketBean>) {
        result.either(CPCallFailureHandler(this), CPCallTicketHandler(this))
    }
}
