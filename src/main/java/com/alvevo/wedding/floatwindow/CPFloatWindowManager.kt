/*
 * Shows an ongoing call as a small system overlay after the call screen is minimized, and keeps
 * billing and the low-balance bubble working while it is shown. startFloat removes any previous
 * window, packs the call's objects into a CPFloatWrapper held by the singleton, builds an audio or
 * video view, adds it as an overlay and gives the deduct manager a FloatDeductListener bound to
 * that wrapper. The listener drives the duration, the bubble and hang-up through the singleton's
 * shared flags and the event bus. dismissFloatWindow undoes all of it, and the overlay permission
 * must be granted before startFloat adds the window.
 */
package com.alvevo.wedding.floatwindow

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.net.Uri
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.CPDeductListener
import com.alvevo.wedding.cp.CPDeductManager
import com.alvevo.wedding.cp.CPLinkCore
import com.alvevo.wedding.cp.WatchesLiveFloatWindowPermissionListener
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPDisconnectReason
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPLinkInfo
import com.alvevo.wedding.cp.model.CPLinkService
import com.alvevo.wedding.cp.model.CPLinkStatus
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Normal while no float window exists and Minimize while one is shown; startFloat and
 * dismissFloatWindow set it, and setFloatState lets callers override it.
 */
enum class CPFloatState { Normal, Minimize }

/** Moves the low-balance bubble next to the float window. */
class CPFloatBubbleEvent(val left: Int, val bottom: Int, val arrowDirection: Int, val arrowAlign: Int, val time: Long)

/** Closes the low-balance bubble. */
class CPFloatCloseEvent

/** A call that lives in the float window: what the call screen takes back when it is reopened. */
class CPFloatWrapper(
    val callBean: CPCallBean,
    val linkId: String,
    private val linkCore: CPLinkCore,
    val deductManager: CPDeductManager,
    val heartBeatManager: CPHeartBeatManager,
    val muted: Boolean,
    val speakerOn: Boolean,
    val linkInfo: CPLinkInfo
) {
    /**
     * Read through linkCore on each access, so it follows the core's current room rather than a
     * value captured when the call was minimized.
     */
    val channelId: String? get() = linkCore.roomId
    val linkToken: String? get() = linkInfo.linkId
    /**
     * Set by startFloat once the view is built and cleared by dismissFloatWindow; the deduct
     * listener reads it to place the bubble and show the duration, and does nothing while it is
     * null.
     */
    var floatView: View? = null

    /**
     * linkCore is private, so this getter is the only way to reach it; endCall uses it to leave
     * the room.
     */
    fun getLinkCore(): CPLinkCore = linkCore
}

/**
 * The minimized call: an overlay window with the partner's avatar (audio) or picture (video) and
 * the call time; a tap reopens the call screen; low balance shows CPFloatBubbleDialogActivity.
 */
object CPFloatWindowManager {
    /**
     * The single minimized call, or null when no float window exists; there is never more than one
     * because startFloat dismisses the previous one first.
     */
    private var wrapper: CPFloatWrapper? = null
    private var state = CPFloatState.Normal
    /**
     * Set from outside through setBubbleShowing; decides whether bubble updates go as events to an
     * open bubble screen or start a new one.
     */
    private var bubbleShowing = false
    /**
     * Limits the low-balance prompt to once per float session: the first qualifying onDeduct sets
     * it, while startFloat, a recharge success and onRechargeFromBubble clear it so a later low
     * balance prompts again.
     */
    private var bubblePrompted = false

    fun getFloatWrapper(): CPFloatWrapper? = wrapper

    fun setFloatState(state: CPFloatState) {
        this.state = state
    }

    fun setBubbleShowing(showing: Boolean) {
        bubbleShowing = showing
    }

    fun onRechargeFromBubble() {
        bubblePrompted = false
    }

    /** True when the overlay permission is already granted; otherwise asks the user to grant it. */
    fun requestFloatPermission(activity: Activity, isAudio: Boolean, listener: WatchesLiveFloatWindowPermissionListener): Boolean {
        // Returns true at once when already granted so the caller can minimize immediately;
        // otherwise it shows a confirm dialog, returns false, and the answer arrives later through
        // listener.
        if (Settings.canDrawOverlays(activity)) return true
        val dialog = ConfirmDialog(activity, object : ConfirmDialogListener {
            override fun onConfirm() {
                activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + activity.packageName)))
                // Reports onGranted as soon as the settings screen has been started; the
                // permission state itself is not checked again here.
                listener.onGranted()
            }

            override fun onCancel() {
                listener.onCancel()
            }
        })
        // The message depends only on isAudio: one text for voice calls and one for video calls.
        dialog.setContentText(if (isAudio) "开启悬浮窗权限后，语音通话可最小化" else "开启悬浮窗权限后，视频通话可最小化")
        dialog.show()
        return false
    }

    fun startFloat(
        callBean: CPCallBean, linkId: String, isLinked: Boolean, menglian: Boolean, mute: Boolean, clean: Boolean,
        linkCore: CPLinkCore, deductManager: CPDeductManager, heartBeatManager: CPHeartBeatManager?
    ) {
        // Removes any existing window and wrapper first, so a new call replaces the old one
        // instead of stacking two overlays.
        dismissFloatWindow()
        // The link status is CONNECT when the call was already connected and ACCEPT otherwise.
        val info = CPLinkInfo(linkId, if (isLinked) CPLinkStatus.CONNECT else CPLinkStatus.ACCEPT, null, true, menglian)
        // When no heartbeat manager is passed, a new one is created whose heartbeat value is read
        // live from linkCore.state.
        val w = CPFloatWrapper(callBean, linkId, linkCore, deductManager, heartBeatManager ?: CPHeartBeatManager(
            object : com.alvevo.wedding.cp.model.CPHeartBeatListener {
                override fun getHeartBeatValue(): Int? = linkCore.state
            }), mute, menglian, info)
        wrapper = w
        state = CPFloatState.Minimize
        bubblePrompted = false
        val context = AppEnv.getContext()
        // Voice calls show the partner's avatar; video calls move the remote video view out of its
        // current parent first, because a view can have only one parent.
        val view: View = if (callBean.isVoice) {
            CPFloatAudioView(context).apply { showAvatar(callBean.avatar, callBean.isMale) }
        } else {
            CPFloatVideoView(context).apply { setVideoViews(null, linkCore.remoteView?.also { detachFromParent(it) }) }
        }
        // A tap reopens the call screen; the float window is not removed by this listener.
        view.setOnClickListener { CPActivity.launchMinimized(context, true, callBean, null) }
        w.floatView = view
        addOverlay(context, view)
        // Replaces the deduct manager's listener, so billing callbacks for this call now reach
        // FloatDeductListener.
        deductManager.setListener(FloatDeductListener(w))
        val bus = EventBusManager.getInstance().getEventBus()
        // Registers only when not yet registered; dismissFloatWindow unregisters, so recharge
        // events arrive only while a window exists.
        if (!bus.isRegistered(this)) bus.register(this)
    }

    fun dismissFloatWindow() {
        // Does nothing when there is no float window.
        val w = wrapper ?: return
        w.floatView?.let { view ->
            (view as? CPFloatVideoView)?.clearAll()
            (view as? CPFloatAudioView)?.clearVideoViews()
            // removeView throws IllegalArgumentException for a view that is not attached; that
            // case is ignored so the state below is still reset.
            try {
                (AppEnv.getContext().getSystemService(Context.WINDOW_SERVICE) as WindowManager).removeView(view)
            } catch (e: IllegalArgumentException) {
                // not attached
            }
        }
        w.floatView = null
        wrapper = null
        state = CPFloatState.Normal
        // Closes an open bubble screen, since the window it was placed next to is gone.
        if (bubbleShowing) EventBusManager.getInstance().getEventBus().post(CPFloatCloseEvent())
        EventBusManager.getInstance().getEventBus().unregister(this)
    }

    /**
     * Runs on the main thread: after a recharge, billing is told to resume, the one-time prompt is
     * re-armed and an open bubble is closed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: RechargeSuccessEvent) {
        wrapper?.deductManager?.onRechargeSuccess()
        bubblePrompted = false
        if (bubbleShowing) EventBusManager.getInstance().getEventBus().post(CPFloatCloseEvent())
    }

    private fun detachFromParent(view: View) {
        (view.parent as? android.view.ViewGroup)?.removeView(view)
    }

    /**
     * The overlay is 100 by 150 dp, pinned to the top END corner 100 dp down; FLAG_NOT_FOCUSABLE
     * leaves key input to the windows behind it.
     */
    private fun addOverlay(context: Context, view: View) {
        val params = WindowManager.LayoutParams(
            DisplayUtils.dip2px(100f), DisplayUtils.dip2px(150f),
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.TOP
        params.y = DisplayUtils.dip2px(100f)
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).addView(view, params)
    }

    /** Billing of the minimized call: time on the window, bubble on low balance, hang-up on no money. */
    private class FloatDeductListener(private val w: CPFloatWrapper) : CPDeductListener {
        override fun onDeduct(tip: Long) {
            // Prompts only when canDeduct(tip) is true and no prompt has been made yet this
            // session.
            if (!w.deductManager.canDeduct(tip) || bubblePrompted) return
            bubblePrompted = true
            val view = w.floatView ?: return
            val loc = IntArray(2)
            view.getLocationOnScreen(loc)
            // Turns the window's top edge into a distance from the screen bottom: a 2000 px
            // screen, window top at 300 and height 450 give 2000 - 300 - 450 = 1250.
            val bottom = DisplayUtils.getScreenHeight() - loc[1] - view.height
            // An open bubble screen is moved by event; otherwise a new bubble screen starts with
            // the same position, arrow values 1 and 2, and tip.
            if (bubbleShowing) {
                EventBusManager.getInstance().getEventBus().post(CPFloatBubbleEvent(loc[0], bottom, 1, 2, tip))
            } else {
                CPFloatBubbleDialogActivity.start(AppEnv.getContext(), loc[0], bottom, 1, 2, tip, w.callBean.isVoice)
            }
        }

        /**
         * Running out of money and a failed deduction both end the call; they differ only in the
         * reason code sent to the server.
         */
        override fun onDeductNoMoney() = endCall(CPDisconnectReason.NoMoney.getCode())

        override fun onDeductFailed() = endCall(CPDisconnectReason.System.getCode())

        /**
         * Only the audio view shows the duration text; a video float view ignores it.
         */
        override fun onDeductTip(text: String) {
            (w.floatView as? CPFloatAudioView)?.setDuration(text)
        }

        override fun onDeductTick(tip: Long) {
            // Keeps an open bubble following the window's current position with the new tip;
            // nothing happens while the bubble is closed or tip is not positive.
            if (bubbleShowing && tip > 0) {
                val view = w.floatView ?: return
                val loc = IntArray(2)
                view.getLocationOnScreen(loc)
                EventBusManager.getInstance().getEventBus().post(
                    CPFloatBubbleEvent(loc[0], DisplayUtils.getScreenHeight() - loc[1] - view.height, 1, 2, tip))
            }
        }

        override fun onTimeUpdate(time: Long) {
        }

        /**
         * Tells the server first, then stops billing and heartbeat, leaves the room and finally
         * removes the window, which also clears the wrapper and state.
         */
        private fun endCall(reason: Int) {
            CPLinkService().disconnect(w.linkId, reason)
            w.deductManager.stopDeduct()
            w.heartBeatManager.stopHeartBeat()
            w.getLinkCore().exitRoom()
            dismissFloatWindow()
        }
    }
}
