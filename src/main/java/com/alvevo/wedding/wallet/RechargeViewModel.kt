/*
 * Holds the recharge screen's state and passes its work to a ChargeService and a BalanceService.
 * The packet, order and check results are the charge service's own LiveData objects, so the UI
 * observes whatever that service posts. refreshWallet loads the balance, keeps the first balance
 * it sees in localBalance, and can post a RechargeSuccessEvent at most once per ViewModel.
 * confirmOrder depends on createOrder having already put a successful result into orderResult.
 */
package com.alvevo.wedding.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure.FailureCodeMsg
import com.bralefen.manager.EventBusManager
import com.alvevo.wedding.wallet.model.BalanceService
import com.alvevo.wedding.wallet.model.ChargeOrderResultBean
import com.alvevo.wedding.wallet.model.ChargePacketsBean
import com.alvevo.wedding.wallet.model.ChargeService
import com.alvevo.wedding.wallet.model.DiscountCardBean
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent
import java.util.concurrent.atomic.AtomicBoolean

class RechargeViewModel : ViewModel() {
    val balance: MutableLiveData<Long> = MutableLiveData()

    val paymentType: MutableLiveData<Int> = MutableLiveData()
    val paymentValue: MutableLiveData<Long> = MutableLiveData()
    val showDialog: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set only on the first successful refreshWallet. If the first load returns 500 and a later
     * one returns 800, balance becomes 800 while localBalance stays at 500.
     */
    var localBalance: Long = -1
    private val chargeService = ChargeService()
    private val balanceService = BalanceService()
    var packetPosition = -1
    val packetsResult: MutableLiveData<Either<FailureCodeMsg, ChargePacketsBean>> get() = chargeService.packetsResult

    val orderResult: MutableLiveData<Either<FailureCodeMsg, ChargeOrderResultBean>> get() = chargeService.orderResult

    val chargeCheckResult: MutableLiveData<Either<FailureCodeMsg, Boolean>> get() = chargeService.chargeCheckResult

    var isRechargeInProgress = false
    var order: RechargeOrderBean? = null
    var selectedPacketId: String? = null
    /**
     * getAndSet(true) lets only the first refreshWallet(true) call post the success event, so
     * repeated refreshes do not post it again.
     */
    var successEventSent: AtomicBoolean = AtomicBoolean(false)

    fun refreshWallet(showSuccess: Boolean) {
        // A failed balance request is ignored, and balance keeps its previous value.
        balanceService.getMyBalance { result ->
            result.either({ }) { walletBean ->
                // -1 means no balance has been loaded yet
                if (localBalance < 0) {
                    // A null balance is stored here as 0, but balance.value below receives the
                    // null as it is.
                    localBalance = walletBean.balance ?: 0
                }
                balance.value = walletBean.balance
                if (showSuccess && !successEventSent.getAndSet(true)) {
                    EventBusManager.getInstance().getEventBus().post(RechargeSuccessEvent())
                }
            }
        }
    }

    fun confirmOrder(from: String) {
        // This does nothing when orderResult is still empty or holds a Left.
        orderResult.value?.either({ }) {
            chargeService.confirmOrder(it.charge_order.order_id, 1, null, null, from)
        }
    }

    fun createOrder(packetId: String?, amount: Long, position: Int) {
        // order keeps the request locally, and the server's answer arrives later through
        // orderResult.
        order = RechargeOrderBean(packetId, amount, position)
        chargeService.createOrder(packetId, amount, position)
    }

    fun checkOrder() {
        // This uses selectedPacketId rather than order's packet, so the caller must set
        // selectedPacketId before calling.
        chargeService.checkCharge(selectedPacketId)
    }

    fun setRechargeScene(scene: String) {
        chargeService.scene = scene
    }

    fun setRechargeMode(mode: Int) {
        chargeService.mode = mode
    }

    fun loadDiscountCard(onResult: (Either<FailureCodeMsg, DiscountCardBean>) -> Unit) {
        // A successful fetch also overwrites the shared imVoucher and videoCard values before
        // onResult runs.
        balanceService.getDiscountCard(onResult)
    }
}
