/*
 * Shows a CP income number inside a two-child flipper next to a wallet icon. setIncome strips a
 * unit suffix and keeps the result in income, which animateIncome reads as its target. When the
 * value changes, the view flips to the second child. Weak-handler message 100 then animates the
 * number from its shown value to income and hides the wallet. Message 101, four seconds later,
 * restores the wallet, flips back and notifies the listener.
 */
package com.alvevo.wedding.cp.ui

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.manager.FontsManager
import com.bralefen.utils.NumberUtils
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.LayoutCpIncomeBinding

class CPIncomeView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), WeakHandler.IHandler {

    private val binding: LayoutCpIncomeBinding = LayoutCpIncomeBinding.inflate(
        LayoutInflater.from(context as Activity), this)

    /**
     * Holds the last accepted number text with its unit removed. It stays empty until the first
     * non-empty value arrives, and that first value is shown without animation.
     */
    private var income: String
    private val handler = WeakHandler(this)

    private var listener: IncomeAnimListener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        binding.cpIncomeFlip.setInAnimation(
            context.applicationContext,
            R.anim.fade_in_slide_in2
        )
        binding.cpIncomeFlip.setOutAnimation(
            context.applicationContext,
            R.anim.fade_out_slide_out2
        )
        binding.cpIncomeValue.apply{
            typeface = FontsManager.getTypeface()
        }
        income = ""
    }

    fun setIncomeAnimListener(listener: IncomeAnimListener?) {
        this.listener = listener
    }

    private fun animateIncome() {
        val tv = binding.cpIncomeValue
        // Starts from the number currently displayed, or from 0 if the label cannot be parsed.
        val start = NumberUtils.parseFloat(tv.text.toString(), 0f)
        val end = NumberUtils.parseFloat(income, 0f)
        val animator = ValueAnimator.ofFloat(start, end).setDuration(900)
        animator.interpolator = AccelerateInterpolator()
        animator.addUpdateListener { animation ->
            tv.text = String.format("%1$01.2f", animation.animatedValue as Float)
        }
        animator.start()
    }

    /** 切换到下一个 **/
    private fun flipToNext() {
        // Moves the selected state to the incoming child, setting it only 500 ms after the flip.
        binding.cpIncomeFlip.currentView.isSelected = false
        binding.cpIncomeFlip.showNext()
        val currentView = binding.cpIncomeFlip.currentView
        currentView.postDelayed(
            { currentView.isSelected = true },
            500
        )
    }

    fun setIncome(cpIncome: String?) {
        // A null or empty value is written straight to the label, and income is not changed.
        if (TextUtils.isEmpty(cpIncome)) {
            binding.cpIncomeValue.text = cpIncome
            return
        }

        // Only a trailing unit is removed, so "5.00元" becomes "5.00". Text containing neither unit
        // gives an empty prefix and is ignored below.
        val prefix = when {
            cpIncome == null -> ""
            cpIncome.contains("元") -> cpIncome.removeSuffix("元")
            cpIncome.contains("积分") -> cpIncome.removeSuffix("积分")
            else -> ""
        }

        if (TextUtils.isEmpty(prefix)) {
            return
        }

        if (TextUtils.isEmpty(income)) {
            income = prefix
            binding.cpIncomeValue.text = income
        } else if (!TextUtils.equals(income, prefix)) {
            income = prefix
            // On child 0, the view flips first and delays message 100 by 1200 ms. If it is already
            // on child 1, pending messages are dropped and 100 is sent at once, which restarts the
            // four-second window.
            if (binding.cpIncomeFlip.displayedChild == 0) {
                handler.removeMessages(100)
                handler.removeMessages(101)
                binding.cpIncomeWallet.visibility = VISIBLE
                flipToNext()
                handler.sendEmptyMessageDelayed(100, 1200)
            } else {
                handler.removeMessages(100)
                handler.removeMessages(101)
                handler.sendEmptyMessageDelayed(100, 0)
            }
        }
    }

    override fun handleMessage(msg: Message?) {
        when(msg?.what) {
            100 -> {
                listener?.onIncomeAnimStart()
                binding.cpIncomeWallet.apply {
                    // The wallet is hidden 100 ms after the animation starts.
                    postDelayed({
                        binding.cpIncomeWallet.visibility = INVISIBLE
                    }, 100)
                }

                animateIncome()
                // Schedules the end of the income display 4000 ms after the number begins
                // animating.
                handler.sendEmptyMessageDelayed(101, 4000)
            }
            101 -> {
                listener?.onIncomeAnimEnd()
                binding.cpIncomeWallet.visibility = VISIBLE
                // Flips back only if the view is still on the second child.
                if (binding.cpIncomeFlip.displayedChild == 1) {
                    flipToNext()
                }
            }
        }
    }

    companion object
}
