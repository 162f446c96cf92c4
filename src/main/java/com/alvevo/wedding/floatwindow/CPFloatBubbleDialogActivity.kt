/*
 * Shows a small bubble window anchored near a minimized call, with a disconnect countdown and a
 * recharge button. start packs position, arrow placement, seconds and call type into intent
 * extras. onCreate and onNewIntent turn those extras into window x/y offsets and arrow layout, and
 * while the activity is alive a CPFloatBubbleEvent updates the same state. A CPFloatCloseEvent or
 * a recharge tap finishes it. onStart and onStop report visibility to CPMinimizeHelper and
 * CPFloatWindowManager, and the event bus subscription lasts from onCreate to onDestroy.
 */
package com.alvevo.wedding.floatwindow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import com.bralefen.manager.EventBusManager
import com.alvevo.lover.R
import com.alvevo.wedding.cp.CPMinimizeHelper
import com.alvevo.wedding.databinding.LayoutCpFloatBubbleBinding
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.wallet.HalfRechargeActivity
import com.alvevo.wedding.wallet.getCallTitle
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CPFloatBubbleDialogActivity : FragmentActivity() {

    companion object {

        /**
         * left and bottom become window offsets under bottom-left gravity. arrowDirection is 1 for
         * top or 2 for bottom, arrowAlign is 1 for left or 2 for right, and time is the seconds
         * shown in the countdown.
         */
        @JvmStatic
        fun start(
            context: Context,
            left: Int,
            bottom: Int,
            arrowDirection: Int,
            arrowAlign: Int,
            time: Long,
            isAudioCall: Boolean,
        ) {
            val intent = Intent(context, CPFloatBubbleDialogActivity::class.java)
            intent.putExtra("key_left", left)
            intent.putExtra("key_bottom", bottom)
            intent.putExtra("key_arrow_direction", arrowDirection)
            intent.putExtra("key_arrow_align", arrowAlign)
            intent.putExtra("key_time", time)
            intent.putExtra("key_is_audio", isAudioCall)
            // The minimized call starts the bubble from the application context.
            if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in onCreate before the bus registration, so the event handlers and onNewIntent find
     * it set.
     */
    private lateinit var binding: LayoutCpFloatBubbleBinding

    // 1:top 2:bottom
    private var arrowDirection = 2

    // 1:left 2:right
    private var arrowAlign = 2

    /**
     * Picks the analytics label and the recharge source label for a voice call versus a video
     * call.
     */
    private var audioCall: Boolean = false

    /**
     * Calling this after super.finish lets the fade animations apply to the closing transition
     * too.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.bubble_fade_in, R.anim.bubble_fade_out)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val window = window
        val attributes = window.attributes
        // With left-bottom gravity, attributes.x and attributes.y are measured from the screen's
        // left and bottom edges.
        attributes.gravity = Gravity.LEFT or Gravity.BOTTOM

        overridePendingTransition(R.anim.bubble_fade_in,R.anim.bubble_fade_out)
        super.onCreate(savedInstanceState)

        // Not-touch-modal lets touches outside the bubble pass to the windows behind it. Together
        // with setFinishOnTouchOutside(false) below, such touches leave the bubble open.
        attributes.flags = attributes.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL

        val left = intent.getIntExtra("key_left", 0)
        val bottom = intent.getIntExtra("key_bottom", 0)
        // These defaults equal the initial field values, so a missing extra makes
        // updateArrowLayout change nothing.
        val arrowDirection = intent.getIntExtra("key_arrow_direction", 2)
        val arrowAlign = intent.getIntExtra("key_arrow_align", 2)
        val time = intent.getLongExtra("key_time", 0)
        audioCall = intent.getBooleanExtra("key_is_audio", false)

        attributes.x = left
        attributes.y = bottom

        binding = LayoutCpFloatBubbleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        updateArrowLayout(arrowDirection, arrowAlign)
        binding.otherNoMoneyTv.text = "将在${time}秒后断开"
        // Logs the tap with the call type and opens the half-screen recharge with a source label
        // and title. It then tells the window manager the recharge came from the bubble and closes
        // the bubble.
        binding.cpFloatRecharge.setOnClickListener {
            EventManager.onEvent("1v1_mini_guide_click", if (this.audioCall) "语音通话" else "视频通话")
            HalfRechargeActivity.startWithOptions(
                this,
                if (this.audioCall) "语音最小化" else "视频最小化",
                audioCall.getCallTitle()
            )
            CPFloatWindowManager.onRechargeFromBubble()
            finish()
        }
        setFinishOnTouchOutside(false)
        val bus = EventBusManager.getInstance()
        // Checking isRegistered first avoids EventBus throwing on a second registration of the
        // same subscriber.
        if (!bus.getEventBus().isRegistered(this)) {
            bus.getEventBus().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val bus = EventBusManager.getInstance()
        if (bus.getEventBus().isRegistered(this)) {
            bus.getEventBus().unregister(this)
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bubbleEvent: CPFloatBubbleEvent) {
        // A bubble that is already closing ignores position updates.
        if(isFinishing) {
            return
        }
        val window = window
        val attributes = window.attributes
        attributes.x = bubbleEvent.left
        attributes.y = bubbleEvent.bottom
        // Reassigning the attributes is what makes the window take the new x/y.
        window.attributes = attributes
        updateArrowLayout(bubbleEvent.arrowDirection, bubbleEvent.arrowAlign)
        binding.otherNoMoneyTv.text = "将在${bubbleEvent.time}秒后断开"
    }

    /**
     * Views change only when a value differs from the stored one, and the stored values start at
     * 2/2. The layout's initial state is therefore treated as bottom arrow, right aligned. For
     * example, a first call with (2, 1) leaves arrow visibility alone and sets the gravity to
     * LEFT. Values other than 1 or 2 are stored but change no view.
     */
    private fun updateArrowLayout(arrowDirection: Int, arrowAlign: Int) {
        if(this.arrowDirection != arrowDirection) {
            this.arrowDirection = arrowDirection
            if(arrowDirection == 1) {
                binding.cpFloatTopArrow.visibility = View.VISIBLE
                binding.cpFloatBottomArrow.visibility = View.GONE
            } else if (arrowDirection == 2) {
                binding.cpFloatTopArrow.visibility = View.GONE
                binding.cpFloatBottomArrow.visibility = View.VISIBLE
            }
        }
        if (this.arrowAlign != arrowAlign) {
            this.arrowAlign = arrowAlign

            if(arrowAlign == 1) {// left
                binding.cpFloatContainer.gravity = Gravity.LEFT
            } else if(arrowAlign == 2) {// right
                binding.cpFloatContainer.gravity = Gravity.RIGHT
            }
        }
    }

    /**
     * Does the same refresh as a CPFloatBubbleEvent but from a new intent, and also updates the
     * call type. A null intent leaves everything unchanged.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val attributes = window.attributes
        if(intent != null) {
            val left = intent.getIntExtra("key_left", 0)
            val bottom = intent.getIntExtra("key_bottom", 0)
            val arrowDirection = intent.getIntExtra("key_arrow_direction", 2)
            val arrowAlign = intent.getIntExtra("key_arrow_align", 2)
            val time = intent.getLongExtra("key_time", 0)
            audioCall = intent.getBooleanExtra("key_is_audio", false)

            attributes.x = left
            attributes.y = bottom
            window.attributes = attributes
            updateArrowLayout(arrowDirection, arrowAlign)
            binding.otherNoMoneyTv.text = "将在${time}秒后断开"
        }
    }

    override fun onStart() {
        super.onStart()
        // Both helpers are told the bubble is visible for as long as the activity is started.
        CPMinimizeHelper.setBubbleShowing(true)
        CPFloatWindowManager.setBubbleShowing(true)
    }

    override fun onStop() {
        super.onStop()
        CPMinimizeHelper.setBubbleShowing(false)
        CPFloatWindowManager.setBubbleShowing(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(bubbleEvent: CPFloatCloseEvent) {
        if(isFinishing) {
            return
        }
        finish()
    }
}
