package com.alvevo.wedding.wallet.model

import androidx.lifecycle.MutableLiveData
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure.FailureCodeMsg
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.wallet.request.ChargeOrderConfirmRequest
import com.alvevo.wedding.wallet.request.ChargeOrderCreateRequest
import com.alvevo.wedding.wallet.request.ChargePacketsRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/**
 * Recharge calls: checkCharge loads the packages (packetsResult), createOrder makes a payment
 * order (orderResult), confirmOrder asks the server whether the order was paid (chargeCheckResult).
 */
class ChargeService {
    val packetsResult = MutableLiveData<Either<FailureCodeMsg, ChargePacketsBean>>()
    val orderResult = MutableLiveData<Either<FailureCodeMsg, ChargeOrderResultBean>>()
    val chargeCheckResult = MutableLiveData<Either<FailureCodeMsg, Boolean>>()
    var scene: String? = null
    var mode: Int? = null

    fun checkCharge(packetId: String?) {
        send(ChargePacketsRequest(packetId, scene, mode), packetsResult) { it as? ChargePacketsBean }
    }

    fun createOrder(packetId: String?, amount: Long, type: Int) {
        send(ChargeOrderCreateRequest(packetId, amount, type, scene, mode), orderResult) { it as? ChargeOrderResultBean }
    }

    fun confirmOrder(orderId: String, type: Int, packetId: String?, amount: Long?, from: String) {
        // The server answers 200 only once the order is paid.
        send(ChargeOrderConfirmRequest(orderId, type, packetId, amount, from), chargeCheckResult) { true }
    }

    private fun <T> send(request: IRequest, target: MutableLiveData<Either<FailureCodeMsg, T>>, read: (Any?) -> T?) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener { _, response: IResponse ->
            val value = if (response.statusCode == 200) read(response.data) else null
            target.value = if (value != null) Either.Right(value) else Either.Left(response.toFailureCodeMsg())
        }
        engine.execute()
    }
}
