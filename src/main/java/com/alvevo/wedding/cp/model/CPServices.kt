/*
 * Wraps the call, match and feedback endpoints as thin cpPost calls, each building a parameter map
 * and naming a result class. Reject, cancel, disconnect and match cancel pass an empty callback,
 * so their outcome is not reported. The other calls hand the Either to the caller.
 * CPFeedbackService.check opens the feedback screen when the server returns a pending call.
 */
package com.alvevo.wedding.cp.model

import com.alvevo.wedding.cp.CPFeedbackActivity
import com.alvevo.wedding.cp.request.CPResultBean
import com.alvevo.wedding.cp.request.cpPost
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure

/** Link endpoints: apply for a ticket, accept, reject, cancel, disconnect. */
class CPLinkService {
    /**
     * source is sent exactly as given; CPViewModel passes an empty string when the call has no
     * source_sn.
     */
    fun apply(uid: String, isVoice: Boolean, source: String, cb: (Either<Failure.FailureCodeMsg, CPLinkTicketBean>) -> Unit) =
        cpPost("cp/link/apply", mapOf("uid" to uid, "is_voice" to isVoice, "source" to source), CPLinkTicketBean::class.java, cb)

    fun accept(ticketId: String, cb: (Either<Failure.FailureCodeMsg, CPResultBean>) -> Unit) =
        cpPost("cp/link/accept", mapOf("ticket_id" to ticketId), CPResultBean::class.java, cb)

    fun reject(ticketId: String, reason: Int) =
        cpPost("cp/link/reject", mapOf("ticket_id" to ticketId, "reason" to reason), CPResultBean::class.java) { }

    fun cancel(ticketId: String, reason: Int) =
        cpPost("cp/link/cancel", mapOf("ticket_id" to ticketId, "reason" to reason), CPResultBean::class.java) { }

    fun disconnect(linkId: String, reason: Int) =
        cpPost("cp/link/disconnect", mapOf("link_id" to linkId, "reason" to reason), CPResultBean::class.java) { }
}

class CPMatchService {
    /**
     * A null filter still goes into the map under the key filter.
     */
    fun startMatch(isVoice: Boolean, mode: Int, filter: Map<String, Any?>?, cb: (Either<Failure.FailureCodeMsg, CPMatchBean>) -> Unit) =
        cpPost("cp/match/start", mapOf("is_voice" to isVoice, "mode" to mode, "filter" to filter), CPMatchBean::class.java, cb)

    fun cancelMatch(isVoice: Boolean) =
        cpPost("cp/match/cancel", mapOf("is_voice" to isVoice), CPResultBean::class.java) { }

    fun checkMatchUser(isVoice: Boolean, cb: (Either<Failure.FailureCodeMsg, CPMatchBean>) -> Unit) =
        cpPost("cp/match/check", mapOf("is_voice" to isVoice), CPMatchBean::class.java, cb)

    fun fakeUsers(isVoice: Boolean, cb: (Either<Failure.FailureCodeMsg, CPFakeUsersBean>) -> Unit) =
        cpPost("cp/match/fake_users", mapOf("is_voice" to isVoice), CPFakeUsersBean::class.java, cb)
}

/** A call still waiting for its feedback; the server keeps it until feedback is sent. */
class CPFeedbackPendingBean {
    var uid: String? = null
    var link_id: String? = null
    var is_voice: Boolean = false
}

class CPFeedbackService {
    /** Opens the feedback page for a call that ended without one. */
    fun check() {
        // Failures are ignored, and nothing opens unless both uid and link_id came back non-null.
        cpPost("cp/feedback/pending", emptyMap(), CPFeedbackPendingBean::class.java) { result ->
            result.either({ }) { bean ->
                val uid = bean.uid
                val linkId = bean.link_id
                if (uid != null && linkId != null) {
                    // Started from the application context rather than from an activity.
                    CPFeedbackActivity.start(AppEnv.getContext(), uid, linkId, bean.is_voice)
                }
                // The success branch must return Unit to match the either signature.
                Unit
            }
        }
    }
}
