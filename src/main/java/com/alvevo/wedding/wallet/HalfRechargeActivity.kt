/*
 * Bottom-sheet form of the recharge screen that reuses RechargeActivity's flow and then reshapes
 * it. onCreate sets up the window before super.onCreate: no title, fullscreen flags, a 0.3 dim,
 * wrap-content height anchored to the bottom, and push-up transitions. After super.onCreate it
 * trims the inflated binding: no top bar, a fixed 345dp root and a rounded cover. The last chosen
 * pack is kept through getLastHalfRechargeId and saveLastHalfRechargeId. The more button hands off
 * to the full screen via start3, and onDestroy may post a RechargeDetainEvent. The companion
 * starters put "from" and "title" extras, and startForResult uses request code 2001.
 */
package com.alvevo.wedding.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import com.alvevo.lover.R
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.dispatch.model.RechargeDetainEvent
import com.alvevo.wedding.message.ui.ChatActivity
import com.alvevo.wedding.watch.ui.TextureVideoViewOutlineProvider

class HalfRechargeActivity : RechargeActivity() {

    /**
     * Reads back the id written by savePackId below, so the sheet preselects the pack last chosen
     * here.
     */
    override val defaultPaymentId: String get() =
        RechargeActivity.getLastHalfRechargeId()

    /**
     * Discount visibility, scene "1" and mode 3 are set on the view model before super.initData,
     * so the parent's initialisation already runs with them.
     */
    override fun initData() {
        setDiscountVisible(false)
        viewModel.setRechargeScene("1")
        viewModel.setRechargeMode(3)
        super.initData()
    }

    override fun isFullScreen(): Boolean = false

    override fun shouldShowBalance(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onCreate", true)
        // requestWindowFeature only takes effect before any content is added, so this window setup
        // has to run ahead of super.onCreate.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Controls how strongly the screen behind the sheet is dimmed (30%).
        this.window.setDimAmount(0.3f)
        val mTitle = intent.getStringExtra("title")
        if (TextUtils.isEmpty(mTitle)) {
        }
        // Shown as a bottom sheet: wrap content height, anchored to the bottom
        window.attributes.apply {
            height = WindowManager.LayoutParams.WRAP_CONTENT
            gravity = Gravity.BOTTOM
        }
        // Applies the push-up animations to the transition that opens this sheet.
        overridePendingTransition(
            R.anim.mini_push_up_in,
            R.anim.mini_push_up_out
        )
        super.onCreate(savedInstanceState)
        // binding is only touched after super.onCreate, which is where it becomes usable; the
        // fixed 345dp sets the sheet's visible height inside the wrap-content window.
        binding.rechargeTopbar.visibility = View.GONE
        binding.root.layoutParams.height = DisplayUtils.dip2px(345f)
        // The outline gives the cover 8dp rounded corners, and clipToOutline is what makes the
        // drawing actually follow that outline.
        binding.rechargeCover.outlineProvider =
            TextureVideoViewOutlineProvider(
                DisplayUtils.dip2px(8f)
            )
        binding.rechargeCover.clipToOutline = true
        // layoutParams may be null or may not be margin params; the 20dp top margin is applied
        // only when both checks pass.
        binding.rechargeBalanceContainer.layoutParams?.apply {
            if (this is ViewGroup.MarginLayoutParams) {
                this.topMargin = DisplayUtils.dip2px(20f)
            }
        }
        binding.rechargeMore.visibility = View.VISIBLE
        binding.rechargeMore.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // autoClose is captured before it is cleared here, so its value goes to the full
                // screen opened by start3 rather than staying with this sheet, which finishes
                // right after.
                val autoClose = this@HalfRechargeActivity.isAutoClose
                this@HalfRechargeActivity.setAutoClose(false)
                RechargeActivity.start3(
                    this@HalfRechargeActivity,
                    this@HalfRechargeActivity.fromSource,
                    autoClose
                )
                this@HalfRechargeActivity.finish()
            }
        })
        // Rounded-top white background for the bottom sheet.
        binding.root.setBackgroundResource(R.drawable.shape_rect_white_top_8)
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onCreate", false)
    }

    public override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    public override fun onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onStart", true)
        super.onStart()
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onStart", false)
    }

    public override fun onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onRestart", true)
        super.onRestart()
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onRestart", false)
    }

    public override fun onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.alvevo.wedding.wallet.HalfRechargeActivity", "onResume", false)
    }

    /**
     * Runs after super.onDestroy; the detain event is posted only when charge-retain is on,
     * nothing was submitted and ChatActivity is not showing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (isChargeRetain && isSubmitted
            .not() && ChatActivity.isShowing.not()
        ) {
            EventBusManager.getInstance().eventBus.post(RechargeDetainEvent())
        }
    }

    /**
     * The banner stays off in the sheet form.
     */
    override val isBannerEnabled: Boolean get() {
        return  false
    }

    /**
     * Writes the id that defaultPaymentId reads on the next launch.
     */
    override fun savePackId(id: String) {
        RechargeActivity.saveLastHalfRechargeId(id)
    }

    companion object {

        /**
         * Plain launch that carries only the source and title extras.
         */
        fun startRecharge(
            context: Context,
            from: String,
            title: String
        ) {
            val intent = Intent(
                context,
                HalfRechargeActivity::class.java
            )
            intent.putExtra("from", from)
            intent.putExtra("title", title)
            context.startActivity(intent)
        }

        /**
         * charge_retain is added only for true, so null and false both leave it out; auto_close is
         * added only when it is non-null, so a null leaves the receiver's default in place. For
         * example, (ctx, "x", "t", null, false) puts auto_close=false and no charge_retain.
         */
        fun startWithOptions(
            context: Context,
            from: String,
            title: String,
            chargeRetain: Boolean? = false,
            autoClose: Boolean? = null
        ) {
            val intent = Intent(
                context,
                HalfRechargeActivity::class.java
            )
            intent.putExtra("from", from)
            intent.putExtra("title", title)
            if (chargeRetain == true) {
                intent.putExtra("charge_retain", true)
            }
            if (autoClose != null) {
                intent.putExtra("auto_close", autoClose)
            }
            context.startActivity(intent)
        }

        /**
         * Needs an Activity because it starts for a result; the caller's onActivityResult must
         * match request code 2001, and req_for_result marks the launch.
         */
        fun startForResult(context: Activity, from: String, title: String) {
            val intent = Intent(
                context,
                HalfRechargeActivity::class.java
            )
            intent.putExtra("req_for_result", true)
            intent.putExtra("from", from)
            intent.putExtra("title", title)
            context.startActivityForResult(intent, 2001)
        }
    }
}
