/*
 * Fetches the wallet balance and the discount-card counts over HTTP and caches them in
 * PreferenceManager under fixed keys. The instance methods report each result to one callback. The
 * companion methods fetch the same data but push it to the registered listeners instead. The
 * companion properties read preferences on every access, so any caller sees the most recently
 * stored values. Adding a listener that is already registered has no effect, and removing an
 * absent one has no effect.
 */
package com.alvevo.wedding.wallet.model

import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Either.Left
import com.bralefen.kotlin.Either.Right
import com.bralefen.kotlin.Failure.FailureCodeMsg
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.wallet.request.BalanceRequest
import com.alvevo.wedding.wallet.request.GetDiscountCardRequest
import com.jujubyte.lib.net.HttpEngineFactory
import java.util.LinkedList

class BalanceService {
    /**
     * Null voucher and card counts are cached as 0. The cache is written before onResult, so the
     * callback already sees the new values.
     */
    fun getDiscountCard(onResult: (Either<FailureCodeMsg, DiscountCardBean>) -> Unit) {
        val httpTask = GetDiscountCardRequest()
        val engine = HttpEngineFactory.create()
        engine.setRequest(httpTask)
        engine.setListener { _, response ->
            if (response.data != null && response.data is DiscountCardBean) {
                val cardBean = response.data as DiscountCardBean
                imVoucher = cardBean.im_voucher ?: 0
                videoCard = cardBean.video_card ?: 0
                onResult(Right(cardBean))
            } else {
                onResult(Left(response.toFailureCodeMsg()))
            }
        }
        engine.execute()
    }

    fun getMyBalance(onResult: (Either<FailureCodeMsg, WalletBalanceBean>) -> Unit) {
        val httpTask = BalanceRequest()
        val engine = HttpEngineFactory.create()
        engine.setRequest(httpTask)
        engine.setListener { _, response ->
            val code = response.statusCode
            // A non-200 status produces a Left. A 200 whose data is not a WalletBalanceBean
            // reaches neither branch, so onResult is not called.
            if (code == 200) {
                val wallet = response.data
                if (wallet is WalletBalanceBean) {
                    // Only non-null fields overwrite the cache, and a null field leaves the
                    // previously stored value in place.
                    wallet.balance?.let { myWalletBalance = it.toLong() }
                    wallet.frozen?.let { setWalletFrozen(it.toLong()) }
                    wallet.balance_p?.let { setBalanceP(it.toLong()) }
                    // The callback runs before the server time is updated.
                    onResult(Right(wallet))
                    // server timestamp is in seconds
                    response.timestamp?.let {
                        val timestamp = NumberUtils.parseLong(it, 0)
                        // A missing or unparsable value parses to 0 and is skipped. "1234567"
                        // seconds becomes 1234567000 milliseconds.
                        if (timestamp > 1000) {
                            MsgUtil.updateServerTime(timestamp * 1000, "wallet")
                        }
                    }
                }
            } else {
                onResult(Left(response.toFailureCodeMsg()))
            }
        }
        engine.execute()
    }

    companion object {
        /**
         * Performs the same request as getMyBalance, but notifies walletListeners instead of a
         * callback and ignores failures. The server time is updated on any 200 response, even when
         * the data is not a wallet.
         */
        fun refreshWallet() {
            val httpTask = BalanceRequest()
            val engine = HttpEngineFactory.create()
            engine.setRequest(httpTask)
            engine.setListener { _, response ->
                val code = response.statusCode
                if (code == 200) {
                    val wallet = response.data
                    if (wallet is WalletBalanceBean) {
                        wallet.balance?.let { balance -> myWalletBalance = balance.toLong() }
                        wallet.frozen?.let { frozen -> setWalletFrozen(frozen.toLong()) }
                        wallet.balance_p?.let { balanceP -> setBalanceP(balanceP.toLong()) }
                        for (listener in walletListeners) {
                            listener.onWalletChanged(wallet)
                        }
                    }
                    // server timestamp is in seconds
                    response.timestamp?.let { timestamp ->
                        val longTimestamp = NumberUtils.parseLong(timestamp, 0)
                        if (longTimestamp > 1000) {
                            MsgUtil.updateServerTime(longTimestamp * 1000, "wallet")
                        }
                    }
                }
            }
            engine.execute()
        }

        /**
         * showError only decides whether a failure shows a toast. Listeners are notified only on
         * success.
         */
        fun refreshDiscountCard(showError: Boolean) {
            val httpTask = GetDiscountCardRequest()
            val engine = HttpEngineFactory.create()
            engine.setRequest(httpTask)
            engine.setListener { _, response ->
                if (response.data != null && response.data is DiscountCardBean) {
                    val cardBean = response.data as DiscountCardBean
                    imVoucher = cardBean.im_voucher ?: 0
                    videoCard = cardBean.video_card ?: 0
                    for (discountCard in discountCardListeners) {
                        discountCard.onDiscountCardChanged(cardBean)
                    }
                } else if (showError) {
                    ToastUtils.showToast(
                        AppEnv.getContext(),
                        response.toFailureCodeMsg().message
                    )
                }
            }
            engine.execute()
        }

        /**
         * Stored in preferences, and reads as 0 until the first successful balance load.
         */
        var myWalletBalance: Long
            get() = PreferenceManager.getLong("key_my_wallet_balance", 0L)
            set(myWalletBalance) {
                PreferenceManager.setLong("key_my_wallet_balance", myWalletBalance)
            }

        /**
         * There is no matching getter here, so this value is only written.
         */
        fun setWalletFrozen(walletFrozen: Long) {
            PreferenceManager.setLong("key_my_wallet_frozen", walletFrozen)
        }

        fun setBalanceP(balanceP: Long) {
            PreferenceManager.setLong("key_my_wallet_balance_p", balanceP)
        }

        private val walletListeners = LinkedList<WalletListener>()
        fun addWalletListener(walletListener: WalletListener) {
            // contains uses equals, so an equal listener is never added twice.
            if (!walletListeners.contains(walletListener)) {
                walletListeners.add(walletListener)
            }
        }

        fun removeWalletListener(walletListener: WalletListener) {
            if (walletListeners.contains(walletListener)) {
                walletListeners.remove(walletListener)
            }
        }

        /**
         * Written by both discount-card fetches, and reads as 0 until the first one succeeds.
         */
        var videoCard: Long
            get() = PreferenceManager.getLong("key_video_card", 0L)
            set(videoCard) {
                PreferenceManager.setLong("key_video_card", videoCard)
            }

        var imVoucher: Long
            get() = PreferenceManager.getLong("key_im_voucher", 0L)
            set(imVoucher) {
                PreferenceManager.setLong("key_im_voucher", imVoucher)
            }

        private val discountCardListeners = LinkedList<DiscountCardListener>()
        fun removeDiscountCardListener(walletListener: DiscountCardListener) {
            if (discountCardListeners.contains(walletListener)) {
                discountCardListeners.remove(walletListener)
            }
        }

        fun addDiscountCardListener(walletListener: DiscountCardListener) {
            if (!discountCardListeners.contains(walletListener)) {
                discountCardListeners.add(walletListener)
            }
        }
    }
}
