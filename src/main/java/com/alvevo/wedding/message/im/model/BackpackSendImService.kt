/*
 * Sends one backpack item to a user in a single HTTP request and gives the outcome to a callback
 * as an Either. requestSendBackpack puts the form parameters into a BackpackSendRequest on a new
 * engine and then reads the response. A success needs both status 200 and a parsed
 * BackpackSendResultBean.
 */
package com.alvevo.wedding.message.im.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.gift.model.BackpackSendResultBean
import com.alvevo.wedding.message.request.BackpackSendRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/** Sends an item of this user's backpack to a user. */
class BackpackSendImService {
    fun requestSendBackpack(
        isIm: Boolean,
        uid: String,
        configId: String,
        orderId: String,
        amount: Int?,
        cb: (Either<Failure, BackpackSendResultBean>) -> Unit
    ) {
        // A null amount is sent as 1.
        val params = hashMapOf<String, Any>(
            "is_im" to isIm, "target" to uid, "config_id" to configId, "order_id" to orderId, "amount" to (amount ?: 1)
        )
        val engine = HttpEngineFactory.create()
        engine.setRequest(BackpackSendRequest(params))
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val data = response.data
                // A 200 response whose data did not parse into the bean still goes to the Left
                // branch, as a code-and-message failure.
                if (response.statusCode == 200 && data is BackpackSendResultBean) {
                    cb(Either.Right(data))
                } else {
                    val failure: Failure = response.toFailureCodeMsg()
                    cb(Either.Left(failure))
                }
            }
        })
        engine.execute()
    }
}
