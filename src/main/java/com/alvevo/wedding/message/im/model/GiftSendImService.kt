/*
 * Runs two separate requests to the gift endpoints, each on its own engine. checkBind asks the
 * server whether a gift to a user needs a bind confirmation, and hands a parsed answer to
 * BindCheckResultHandler along with the caller's callback. requestSendGift sends a gift and
 * reports the result to its callback as an Either. The result is Right only for status 200 with a
 * parsed GiftSendResultBean.
 */
package com.alvevo.wedding.message.im.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.cp.BindCheckCallback
import com.alvevo.wedding.cp.BindCheckResultHandler
import com.alvevo.wedding.gift.model.BindCheckBean
import com.alvevo.wedding.gift.model.GiftSendResultBean
import com.alvevo.wedding.message.request.GiftBindCheckRequest
import com.alvevo.wedding.message.request.GiftSendRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/** Sends gifts to a user (in IM or in a call) and asks whether a gift needs confirming first. */
class GiftSendImService {
    fun checkBind(uid: String, giftId: String, callback: BindCheckCallback) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(GiftBindCheckRequest(hashMapOf("target" to uid, "gift_id" to giftId)))
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val data = response.data
                // Any other status or data leaves the callback uncalled, so the caller gets no
                // answer when a check fails.
                if (response.statusCode == 200 && data is BindCheckBean) {
                    BindCheckResultHandler(callback).invoke(data)
                }
            }
        })
        engine.execute()
    }

    fun requestSendGift(
        isIm: Boolean,
        uid: String,
        giftId: String,
        amount: String,
        orderId: String,
        source: String,
        repeatKey: String?,
        cb: (Either<Failure, GiftSendResultBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any>(
            "is_im" to isIm, "target" to uid, "gift_id" to giftId, "amount" to amount,
            "order_id" to orderId, "source" to source
        )
        // repeat_key is sent only when it is given; a null repeatKey leaves it out of the form.
        repeatKey?.let { params["repeat_key"] = it }
        val engine = HttpEngineFactory.create()
        engine.setRequest(GiftSendRequest(params))
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val data = response.data
                if (response.statusCode == 200 && data is GiftSendResultBean) {
                    cb(Either.Right(data))
                } else {
                    // Non-200 statuses, and a 200 without the expected bean, both become a
                    // code-and-message failure.
                    val failure: Failure = response.toFailureCodeMsg()
                    cb(Either.Left(failure))
                }
            }
        })
        engine.execute()
    }
}
