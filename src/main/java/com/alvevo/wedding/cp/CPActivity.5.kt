package com.alvevo.wedding.cp

import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.immerse.applyMarginWindowInsets
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.baseui.CustomWarnDialog
import com.alvevo.wedding.baseui.WarnDialogListener
import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.cp.model.CPCancelReason
import com.alvevo.wedding.cp.model.CPDisconnectReason
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPQuit
import com.alvevo.wedding.cp.model.CPRejectReason
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.cp.ui.CPAudioCallView
import com.alvevo.wedding.cp.ui.CPAudioReceiveView
import com.alvevo.wedding.cp.ui.CPMatchView
import com.alvevo.wedding.cp.ui.CPMsgListAdapter
import com.alvevo.wedding.cp.ui.CPVideoCallView
import com.alvevo.wedding.cp.ui.ICPCallView
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.emotion.EmotionDialog
import com.alvevo.wedding.floatwindow.CPFloatState
import com.alvevo.wedding.floatwindow.CPFloatWindowManager
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.home.model.GlobalMatchManager
import com.alvevo.wedding.home.ui.MainActivity
import com.alvevo.wedding.message.msgbean.MsgPrivateInfoBean
import com.alvevo.wedding.message2.RecommendManager
import com.alvevo.wedding.party.ui.ChatMsgBean
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener, WeakHandler.IHandler {

    private var audioCallView: CPAudioCallView? = null
    private var videoCallView: CPVideoCallView? = null
    private var audioReceiveView: CPAudioReceiveView? = null
    private var matchView: CPMatchView? = null
    private lateinit var binding: ActivityCpBinding
    private lateinit var viewModel: CPViewModel
    private var linkManager: CPLinkManager? = null
    private var viewManager: CPViewManager? = null
    private lateinit var matchViewModel: CPMatchViewModel
    private var bannerViewModel: ActivityBannerViewModel? = null
    private val handler = WeakHandler(this)
    private var bottomDialog: CustomBottomDialog? = null
    private var violationDialog: DialogViolation? = null
    private var isCallActive = false
    private var mediaPlayer: MediaPlayer? = null
    private var isMediaPrepared = false
    private var callView: ICPCallView? = null
    private var receiveView: ICPReceiveView? = null

    private var msgListAdapter: CPMsgListAdapter? = null

    private fun attachMsgListAdapter() {
        if (msgListAdapter == null) {
            msgListAdapter = CPMsgListAdapter(this)
        }
        // The adapter is non-null here because it is created just above. One adapter is kept and
        // reattached whenever the receive view changes.
        receiveView?.setMsgAdapter(msgListAdapter!!)
    }

    private fun initLayout() {
        if (!UserManager.canReceiveDispatch()) {
            // Users who cannot receive dispatch get the small video container pushed down by 120
            // dp.
            binding.cpSmallVideoContainer.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = DisplayUtils.dip2px(120f)
                }
            }
        }
        binding.cpContentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // 仅在布局宽度有效时更新小窗可活动区域
                if (right > left) {
                    // The bottom edge is the screen height minus the content top, not the layout
                    // bottom. For example, with top = 200 px on a 1920 px screen, the rect is
                    // (left, 200, screenWidth, 1720).
                    val safeRect = Rect(left, top, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() - top)
                    // 同步安全区域坐标
                    binding.cpSmallVideoContainer.applyAvoidanceRect(safeRect)

                    // 收益动效图随内容区顶部上移定位
                    binding.cpVideoIncomeAnim.layoutParams?.let { lp ->
                        if (lp is ViewGroup.MarginLayoutParams) {
                            // This places the income animation 9 dp above the content top. For
                            // example, with top = 300 px at density 3, 9 dp is 27 px, so topMargin
                            // = 273.
                            lp.topMargin = top - DisplayUtils.dip2px(9f)
                        }
                    }
                }
            }
        })

        applyMarginWindowInsets(binding.cpContentLayout)

        // 初始化连麦功能工具类
        linkManager = CPLinkManager(binding.root, viewModel)
        // The link core comes from the current float window wrapper and is null when there is
        // none.
        linkManager?.bind(CPFloatWindowManager.getCurrentWrapper()?.getLinkCore(), this, linkListener)

        // 初始化视图管理者
        viewManager = CPViewManager(binding.root)

        binding.cpPrivateTipsClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.cpPrivateTipsContainer.visibility = View.GONE
            }
        })
    }

    private fun showFloatWindow() {
        // Every value checked here is force-unwrapped in startFloat below, so a missing call bean,
        // link core, deduct manager or link id must abort before the float window starts.
        if (viewModel.callBean.value == null ||
            linkManager?.getLinkCore() == null || deductManager == null || viewModel
                .getLinkId() == null) return
        if (CPFloatWindowManager.requestFloatPermission(this, viewModel.isAudioCall(), object : WatchesLiveFloatWindowPermissionListener {
            override fun onGranted() {
                setRemoteMuted(this@CPActivity, true)
            }

            override fun onCancel() {
            }
        })) {
            // This must be set before finish(), so finish() skips clearing the CP-showing flag and
            // MainActivity.ensureInTask while the call carries on in the float window.
            isInFloatWindow = true
            CPFloatWindowManager.setFloatState(CPFloatState.Minimize)
            // Detach the link manager before its link core is handed to the float window.
            linkManager?.detach()
            CPFloatWindowManager.startFloat(
                viewModel.callBean.value!!,
                viewModel.getLinkId()!!,
                linkManager?.isLinked() ?: false,
                viewModel.menglian.value ?: false,
                viewModel.mute.value ?: false,
                viewModel.clean.value ?: false,
                linkManager?.getLinkCore()!!,
                deductManager!!,
                heartBeatManager
            )
            finish()
        }
    }

    private fun silenceMediaPlayer() {
        mediaPlayer?.setVolume(0f, 0f)
    }

    private fun appendChatMessage(c: ChatMsgBean) {
        handler.post(object:Runnable {
            override fun run() {
                try {
                    msgListAdapter?.addMessage(c)
                    // This scrolls to the newest item. With no adapter, itemCount falls back to 1,
                    // giving position 0.
                    receiveView?.scrollToPosition((msgListAdapter?.itemCount ?: 1) - 1)
                } catch(e:Exception) {
                    LogManager.getInstance().log("cp-chat", "error:" + e.message)
                }
            }
        })
    }

    /**
     * 取消拒接超时任务
     */
    private fun cancelRejectTimeout() {
        handler.removeMessages(106)
    }

    /**
     * 取消通话计时器
     */
    private fun cancelCallTimeout() {
        handler.removeMessages(100)
        handler.removeMessages(101)
    }

    /**
     * 取消断开通话检测
     */
    private fun cancelDisconnectCheck() {
        handler.removeMessages((105))
    }

    /**
     * 103 refreshes the match heart and 110 marks the free card as ready.
     */
    private fun cancelMatchTimers() {
        handler.removeMessages(103)
        handler.removeMessages(110)
    }

    private fun showEmotionFragment(linkId: String) {
        val targetName = if (viewModel.isAudioCall()) "语音通话" else "视频通话"
        val dialog = EmotionDialog(
            linkId,
            EmotionListener(),
            true,
            targetName,
            viewModel.callBean.value?.uid
        )
        val trans = supportFragmentManager.beginTransaction()
        // The old dialog is removed in the same transaction, so at most one "dialog_emotion"
        // fragment is shown.
        val old = supportFragmentManager.findFragmentByTag("dialog_emotion")
        if (old != null) {
            trans.remove(old)
        }
        dialog.show(trans, "dialog_emotion")
    }

    private fun handleCallAccepted(msgBean: MsgPrivateInfoBean) {
        // Private mode applies only to video calls in which the current user is the target.
        if (!viewModel.isAudioCall() &&
            TextUtils.equals(msgBean.target_id, UserUtils.getUserId())
        ) {
            viewModel.privateInfoShowing.value = true
            linkManager?.setPrivateMode(true)

            // 到时后自动恢复
            handler.removeMessages((108))
            handler.sendEmptyMessageDelayed(
                108,
                (msgBean.duration ?: 10) * 1000L
            )
        }
    }

    private fun showCallErrorDialog() {
        if (isFinishing) return
        val timeoutDialog = CustomWarnDialog(this, object : WarnDialogListener {
            override fun onConfirm() {
                viewModel.quitEvent.value = CPQuit.IncomeInvalidQuit
            }
        })
        timeoutDialog.showCancelButton(false)
        // There is no cancel button and outside taps are ignored, so confirming and ending the
        // call is the only way out.
        timeoutDialog.setDismissOnTouchOutside(false)
        timeoutDialog.setContent("对方通话异常，建议重新拨打")
        timeoutDialog.setConfirmText("结束通话")
        timeoutDialog.show()
    }

    private var isInFloatWindow = false

    override fun finish() {
        super.finish()
        if (!isInFloatWindow) {
            ActivityConstants.setCPActivityShowing(false)
            MainActivity.ensureInTask(this)
        }
        // Clear the pending timers, the free-card tip (112) and the ringing, so none of them fire
        // against a finished activity.
        cancelCallTimeout()
        cancelRejectTimeout()
        cancelDisconnectCheck()
        cancelMatchTimers()
        handler.removeMessages(112)
        stopRinging()
        if (UserManager.isRecommendUser()) {
            RecommendManager.clear()
            RecommendManager.setActive(false)
        }
        GlobalMatchManager.onRestartMatch()
        if (UserManager.canReceiveDispatch()) {
            EventBusManager.getInstance().getBus().post(DispatchNotificationEvent(1))
        }
    }

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(true, false, 0)
    }

    override fun handleMessage(msg: Message?) {
        // A null message matches no branch and is ignored.
        when (msg?.what) {
            102 -> {
                matchViewModel.checkMatchUser()
            }
            100 -> {
                // Drop any queued duplicate of 100 so the busy tip is shown once.
                handler.removeMessages(100)
                callView?.showTips(StringUtils.getString(R.string.cp_call_busy_tips))
            }
            101 -> {
                // On auto-quit, both the busy-tip (100) and auto-quit (101) timers are cleared
                // before the call is cancelled.
                cancelCallTimeout()
                viewModel.cancelCall(CPCancelReason.TIMEOUT.value)
                ToastUtils.showToast(AppEnv.getContext(), R.string.cp_call_auto_quit_tips)
            }
            103 -> {
                matchView?.refreshHeart()
            }
            110 -> {
                viewModel.freeCardReady.value = true
            }
            106 -> {
                viewModel.rejectCall(CPRejectReason.System.value)
            }
            105 -> {
                viewModel.disconnect(CPDisconnectReason.System.value)
                // Only the callee gets the auto-quit toast.
                if (!viewModel.isCaller()) {
                    ToastUtils.showToast(AppEnv.getContext(), R.string.cp_receive_auto_quit_tips)
                }
            }
            108 -> {
                viewModel.privateInfoShowing.value = false
                linkManager?.setPrivateMode(false)
            }
            111 -> {
                matchViewModel.applyFilter()
            }
            112 -> {
                addFreeCardTip()
            }
            109 -> {
                // Drop queued duplicates of 109 so only one error dialog is raised. The dialog
                // itself returns early when the activity is finishing.
                handler.removeMessages(109)
                try {
                    showCallErrorDialog()
                } catch (e : Exception) {
                    e.printStackTrace()
                }
            }
            107 -> {
                setPrivateTips(false, "")
            }
        }
    }

    private val clickUserListener : ClickUserListener = ClickUserListener()
    private var isReadyForCall = false
    private var deductManager: CPDeductManager? = null
    private var hasShownFeedback = false
    private var heartBeatManager = CPHeartBeatManager(object: CPHeartBeatListener {
        // The heartbeat reports the link state, or null before linkManager exists.
        override fun getHeartBeatValue(): Int? {
            return linkManager?.getLinkState()
        }
    })

    /**
     * super is not called, so the back key only logs and never closes this screen.
     */
    override fun onBackPressed() {
        LogManager.getInstance().log("cp_activity", "onBackPressed")
    }
}
