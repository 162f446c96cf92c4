package com.alvevo.wedding.cp

import android.os.Handler
import android.os.Looper
import com.alvevo.wedding.cp.request.cpPost

interface CPDeductListener {
    fun onDeduct(tip: Long)
    fun onDeductNoMoney()
    fun onDeductFailed()
    fun onDeductTip(text: String)
    fun onDeductTick(tip: Long)
    fun onTimeUpdate(time: Long)
}

/** Answer of one deduction (a failure with code [NO_MONEY]: balance too low); tip = seconds the balance still pays. */
class CPDeductBean {
    var tip: Long = 0
}

/**
 * Call clock and billing. Every second the elapsed time is reported; the male side is charged once
 * a minute, starting when the link is connected.
 */
class CPDeductManager(private var listener: CPDeductListener) {
    private val handler = Handler(Looper.getMainLooper())
    private var linkId: String? = null
    private var price = 0
    private var isMale = false
    private var seconds = 0L
    private var tip = Long.MAX_VALUE
    private var prompted = false

    private val tick = object : Runnable {
        override fun run() {
            val id = linkId ?: return
            if (isMale && price > 0 && seconds % 60 == 0L) deduct(id)
            listener.onTimeUpdate(seconds)
            listener.onDeductTip(String.format("%02d:%02d", seconds / 60, seconds % 60))
            if (tip != Long.MAX_VALUE) {
                listener.onDeductTick(tip)
                if (tip > 0) tip--
            }
            seconds++
            handler.postDelayed(this, 1000)
        }
    }

    private fun deduct(id: String) {
        cpPost("cp/link/deduct", mapOf("link_id" to id), CPDeductBean::class.java) { result ->
            if (linkId != id) return@cpPost
            result.either({
                if (it.code == NO_MONEY) {
                    stopDeduct()
                    listener.onDeductNoMoney()
                } else listener.onDeductFailed()
            }) { bean ->
                tip = bean.tip
                listener.onDeduct(bean.tip)
            }
        }
    }

    fun startDeduct(linkId: String, price: Int, isMale: Boolean) {
        if (this.linkId == linkId) return
        handler.removeCallbacks(tick)
        this.linkId = linkId
        this.price = price
        this.isMale = isMale
        seconds = 0
        tip = Long.MAX_VALUE
        tick.run()
    }

    fun stopDeduct() {
        linkId = null
        handler.removeCallbacks(tick)
    }

    /** True once per low-balance spell: when the balance pays for no more than two minutes. */
    fun canDeduct(tip: Long): Boolean {
        if (prompted || tip > LOW_BALANCE_SECONDS) return false
        prompted = true
        return true
    }

    fun onRechargeSuccess() {
        prompted = false
        tip = Long.MAX_VALUE
    }

    fun setListener(listener: CPDeductListener) {
        this.listener = listener
    }

    companion object {
        const val NO_MONEY = 129
        const val LOW_BALANCE_SECONDS = 120L
    }
}
