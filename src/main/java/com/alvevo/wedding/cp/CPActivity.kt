package com.alvevo.wedding.cp

import android.content.Intent
import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.manager.LogManager
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.baseui.AlertDialogListener
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.baseui.CustomAlertDialog
import com.alvevo.wedding.config.GlobalConfigService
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
import com.alvevo.wedding.cp.ui.CPCallListener
import com.alvevo.wedding.cp.ui.CPMatchListener
import com.alvevo.wedding.cp.ui.CPMatchView
import com.alvevo.wedding.cp.ui.CPMsgListAdapter
import com.alvevo.wedding.cp.ui.CPReceiveListener
import com.alvevo.wedding.cp.ui.CPVideoCallView
import com.alvevo.wedding.cp.ui.CPVideoReceiveView
import com.alvevo.wedding.cp.ui.ICPCallView
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.VerifyRealNameActivity
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.wallet.CPNoMoneyRechargeActivity
import com.alvevo.wedding.wallet.FirstRechargeActivity
import com.alvevo.wedding.wallet.HalfRechargeActivity
import com.alvevo.wedding.wallet.getCallTitle
import com.alvevo.wedding.wallet.model.BalanceService
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener,
    WeakHandler.IHandler {

    private lateinit var binding: ActivityCpBinding

    private lateinit var viewModel: CPViewModel

    private var callView: ICPCallView? = null
    private var audioCallView: CPAudioCallView? = null
    private var videoCallView: CPVideoCallView? = null

    private var receiveView: ICPReceiveView? = null
    private var audioReceiveView: CPAudioReceiveView? = null
    private var videoReceiveView: CPVideoReceiveView? = null

    private lateinit var matchView: CPMatchView

    private lateinit var msgListAdapter: CPMsgListAdapter

    private var from: String? = null
    private var autoFloat: Boolean = false

    private lateinit var matchViewModel: CPMatchViewModel
    private lateinit var bannerViewModel: ActivityBannerViewModel

    private val handler: WeakHandler = WeakHandler(this)

    private var bottomDialog: CustomBottomDialog? = null

    private var violationDialog: DialogViolation? = null

    private var isCallActive: Boolean = false

    private var deductManager: CPDeductManager? = null

    private var mediaPlayer: MediaPlayer? = null

    // 挂断中标识，防止出现重复挂断
    private var isHangingUp = false

    private var linkManager: CPLinkManager? = null

    private var viewManager: CPViewManager? = null

    /**
     * The heartbeat reads link status on demand. It gets null while there is no linkManager.
     */
    private var heartBeatManager = CPHeartBeatManager(object : CPHeartBeatListener {
        override fun getLinkStatus(): Int? {
            return linkManager?.getLinkStatus()
        }
    })

    private var isPrepared = false
    private var isReady = false
    private var isPending = false
    private var isHandled = false
    private var isDone = false

    private val callListener = object : CPCallListener {
        override fun onSwitchCamera() {
            switchCamera()
        }

        override fun onToggleMute() {
            val mute = viewModel.mute.value ?: false
            viewModel.mute.value = !mute
            LogManager.getInstance().writeLog("cp_activity", "call, mute:${!mute}")
        }

        override fun onBeautyClick() {
            showBeautyDialog()
        }

        override fun onAcceptClick() {
            // Runs before any check that can return early, so the reject timer stops even when the
            // accept is then held by real-name or balance checks.
            stopRejectTimer()
            if (GlobalConfigService.needRealNameVerify() && !UserUtils.isRealNameVerified()) {
                val customAlertDialog = CustomAlertDialog(this@CPActivity,
                    object : AlertDialogListener {
                        override fun onConfirm() {
                            startActivity(
                                Intent(
                                    this@CPActivity,
                                    VerifyRealNameActivity::class.java
                                )
                            )
                        }
                    })
                customAlertDialog.setTitle("实名认证")
                customAlertDialog.setCancelable(true)
                customAlertDialog.setCanceledOnTouchOutside(true)
                if (viewModel.isVoiceCall()) {
                    customAlertDialog.setMessage("语音聊天功能需要实名认证后才能使用，请前往实名认证")
                } else {
                    customAlertDialog.setMessage("视频聊天功能需要实名认证后才能使用，请前往实名认证")
                }
                customAlertDialog.setPositiveText("立即认证")
                customAlertDialog.show()
                // Returns without refreshCall, so the call is not accepted until verification is
                // done.
                return
            }
            if (UserManager.isLogin()) {
                var voicePrice: Int?
                voicePrice = if (viewModel.isVoiceCall()) {
                    viewModel.callBean.value?.getLinkTicket()?.getVoice_price()
                } else {
                    viewModel.callBean.value?.getLinkTicket()?.getVideo_price()
                }
                // Voice calls always check the balance. Video calls check it only when the free
                // balance is below 1, so any free balance lets a video call through.
                if (viewModel.isVoiceCall() || BalanceService.getFreeBalance() < 1) {
                    // The elvis binds tighter than the comparison, so this reads as (voicePrice ?:
                    // 0) > balance. A missing price counts as 0 and never blocks. For example, a
                    // price of 60 against a balance of 50 blocks answering.
                    if (voicePrice ?: 0 > BalanceService.getBalanceValue()) {
                        ToastUtils.showToast(
                            AppEnv.getContext(),
                            "余额不足 请先充值再接听吧~"
                        )
                        HalfRechargeActivity.startWithOptions(
                            this@CPActivity,
                            "通话界面_接听",
                            viewModel.isVoiceCall().getCallTitle(),
                            false,
                            true
                        )
                        return
                    }
                }
            }

            // 匹配接听埋点
            if (viewModel.callBean.value?.is_match() == true && matchStartTime > 0) {
                EventManager.onValueEvent(
                    if (viewModel.isVoiceCall()) "voice_match_answer" else "video_match_answer",
                    ((System.currentTimeMillis() - matchStartTime) / 1000).toString()
                )
                // Resetting to 0 makes the answer event fire once per match, because the guard
                // above requires a positive start time.
                matchStartTime = 0
            }

            viewModel.refreshCall()
        }

        override fun onAcceptTimeout() {
            EventManager.onLabelEvent(
                if (viewModel.isVoiceCall()) "voice_match_refuse" else "video_match_refuse",
                "超时"
            )
            // 超时退出
            viewModel.quit.value = CPQuit.SupeiAcceptTimeOutQuit
        }

        override fun onSpeakerToggle(isSwitch: Boolean): Boolean {
            stopRejectTimer()
            if (!isSwitch && UserManager.isLogin()) {
                // autoFloat is set before the balance check, so it stays true even when answering
                // is then blocked.
                autoFloat = true
                var voicePrice: Int?
                voicePrice = if (viewModel.isVoiceCall()) {
                    viewModel.callBean.value?.getLinkTicket()?.getVoice_price()
                } else {
                    viewModel.callBean.value?.getLinkTicket()?.getVideo_price()
                }
                if (viewModel.isVoiceCall() || BalanceService.getFreeBalance() < 1) {
                    // Same balance rule as in onAcceptClick. When it blocks, this returns false
                    // without touching the speaker state or calling refreshCall.
                    if (voicePrice ?: 0 > BalanceService.getBalanceValue()) {
                        ToastUtils.showToast(
                            AppEnv.getContext(),
                            "余额不足 请先充值再接听吧~"
                        )
                        HalfRechargeActivity.startWithOptions(
                            this@CPActivity,
                            "通话界面_接听",
                            viewModel.isVoiceCall().getCallTitle(),
                            false,
                            true
                        )
                        return false
                    }
                }
            }

            val speaker = viewModel.speaker.value ?: false
            viewModel.speaker.value = !speaker
            // Only the non-switch path refreshes the call. A plain switch (isSwitch true) just
            // flips the speaker flag.
            if (!isSwitch) {
                viewModel.refreshCall()
            }
            // Returns the new speaker state, the inverse of the value read above.
            return !speaker
        }

        override fun onHangUp(isCancel: Boolean) {
            // Ringing stops before either cancel or reject is sent.
            stopRinging()
            if (isCancel) {
                viewModel.cancelCall(CPCancelReason.ACT.getCode())
            } else {
                // The refuse event is logged only for matched calls. Cancelling an outgoing call
                // logs nothing.
                if (viewModel.callBean.value?.is_match() == true) {
                    EventManager.onLabelEvent(
                        if (viewModel.isVoiceCall()) "voice_match_refuse" else "video_match_refuse",
                        "主动拒绝"
                    )
                }
                viewModel.rejectCall(CPRejectReason.User.getCode())
            }
        }

    }

    private val receiveListener = object : CPReceiveListener {
        override fun onSwitchCamera() {
            switchCamera()
        }

        override fun onToggleMute() {
            val mute = viewModel.mute.value ?: false
            viewModel.mute.value = (!mute)
            // The received side applies mute to the link at once. The call side only updates the
            // view model, and that value is pushed to the link when the room is entered.
            linkManager?.setMuted(!mute)
            LogManager.getInstance().writeLog("cp_activity", "received mute:${!mute}")
        }

        override fun onBeautyClick() {
            showBeautyDialog()
        }

        override fun onPresentClick() {
            EventManager.onLabelEvent(
                "1v1_present_icon_click",
                if (viewModel.isVoiceCall()) "voice" else "video"
            )
            val userInfoBean = viewModel.callBean.value?.toUserInfo()
            if (userInfoBean != null) {
                // The profile panel opens only when the call bean converts to user info.
                viewManager?.showUserInfo(userInfoBean, false)
            }
        }

        override fun onMengLianClick() {
            // 违规限制
            if (viewModel.violation.value == true) {
                ToastUtils.showToast(AppEnv.getContext(), "您当前涉及违规，整改后可使用该功能")
                return
            }
            toggleMengLianMode()
        }

        override fun onMinimizeClick() {
            showFloatWindowIfPossible()
        }

        override fun onHangupClick() {
            EventManager.onLabelEvent(
                "1v1_hangup_click",
                if (viewModel.isVoiceCall()) "语音通话" else "视频通话"
            )
            val dialog = ConfirmDialog(this@CPActivity, object : ConfirmDialogListener {

                override fun onConfirm() {
                    // Disconnects only after the user confirms. Cancelling the dialog keeps the
                    // call.
                    viewModel.disconnectCall(CPRejectReason.User.getCode())
                }

                override fun onCancel() {
                }
            })
            dialog.setMessage("是否狠心挂断通话？")
            dialog.show()
        }

        override fun onLinkClick() {
            // Starts a link only when the view model has one to start.
            viewModel.getStartLink()?.let {
                startLink(it)
            }
        }

        override fun onIncomeAnimChanged(show: Boolean) {
            if (show) {
                binding.cpVideoIncomeAnim.visibility = View.VISIBLE
                FrescoImageLoader.getInstance().loadDrawable(
                    binding.cpVideoIncomeAnim,
                    R.drawable.common_shouyi_anim
                )
            } else {
                binding.cpVideoIncomeAnim.visibility = View.INVISIBLE
            }
        }

        override fun onCleanScreenClick(from: String) {
            val clean = viewModel.clean.value ?: false
            viewModel.clean.value = !clean
            // clean holds the old value, so false here means the screen was just cleared.
            if (!clean) {
                EventManager.onSourceLabelEvent("1v1_clean", from, "清屏")
            } else {
                EventManager.onSourceLabelEvent("1v1_clean", from, "恢复")
            }
        }

        override fun onReportClick() {
            showReportDialog()
        }

        override fun onRechargeClick() {
            EventManager.onEvent("1v1_xufei_icon_click")
            HalfRechargeActivity.startRecharge(
                this@CPActivity,
                "通话续费",
                ""
            )
        }

    }

    private val matchListener = object : CPMatchListener {
        override fun onMatchToggle() {
            // A null state counts as disabled, so the first toggle enables matching.
            val matchEnabled = viewModel.matchEnabled.value != true
            viewModel.matchEnabled.value = (matchEnabled)
            CPMatchView.setMatchState(matchEnabled)
        }

        override fun onMatchClose() {
            // Matching and its timeout are stopped before finish so neither outlives the screen.
            stopMatch()
            cancelMatchTimeout()
            finish()
        }

    }

    private var linkListener = object : CPLinkListener {
        override fun onLinkConnected() {
            viewModel.onConnected()
        }

        override fun onEnterRoomSuccess() {
            // Clearing first keeps at most one pending message 105. It is re-armed with a 30 000
            // ms delay only while the room has not yet been marked entered, since onRoomEntered
            // runs after this check.
            handler.removeMessages(105)
            if (!viewModel.isRoomEntered()) {
                handler.sendEmptyMessageDelayed(
                    105,
                    30000
                )
            }
            viewModel.onRoomEntered()
            // Applies any mute toggled before the room was joined.
            linkManager?.setMuted(viewModel.mute.value ?: false)
            LogManager.getInstance()
                .writeLog("cp_activity", "onEnterRoomSuccess, mute:${viewModel.mute.value}")
        }

        override fun onRoomError(errorType: Int, info: String?) {
            // Errors that arrive while the activity is finishing are dropped, so no quit is posted
            // twice.
            if (isFinishing) {
                return
            }
            // Only error type 1, after the room was entered, with info equal to the peer's uid,
            // ends the call as the peer leaving. Other room errors are ignored here.
            if (errorType == 1
                && viewModel.isRoomEntered()
                && TextUtils.equals(info, viewModel.callBean.value?.getUid())
            ) {
                // 当前房间对方退出
                viewModel.quit.value = CPQuit.DisconnectQuit
            }
        }

    }

    private val clickUserListener = ClickUserListener()

    private val deductListener = object : CPDeductListener {
        override fun onDeduct(tip: Long) {
            // The recharge prompt shows only when canDeduct allows it, and never while
            // ActivityConstants.isLimited() is true.
            if (deductManager?.canDeduct(tip) == true) {
                // 余额不足弹框
                if (!ActivityConstants.isLimited()) {
                    val title = if (viewModel.isVoiceCall()) "语音通话" else "视频通话"
                    // First-recharge users get the half-screen recharge page. Everyone else gets
                    // the no-money recharge screen.
                    if (FirstRechargeActivity.isFirstRecharge()) {
                        HalfRechargeActivity.startWithOptions(
                            this@CPActivity,
                            title,
                            viewModel.isVoiceCall().getCallTitle(),
                            false,
                            true
                        )
                    } else {
                        CPNoMoneyRechargeActivity.launch(this@CPActivity, title)
                    }
                }
            }
        }

        override fun onDeductNoMoney() {
            // The server-side disconnect is requested before quit is posted, for both no-money and
            // failed deductions.
            viewModel.disconnectCall(CPDisconnectReason.NoMoney.getCode())
            viewModel.quit.value = CPQuit.DeductNoMoney
        }

        override fun onDeductFailed() {
            viewModel.disconnectCall(CPDisconnectReason.System.getCode())
            viewModel.quit.value = CPQuit.DeductFailed
        }

        override fun onDeductTip(text: String) {
            receiveView?.setDurationText(text)
        }

        override fun onDeductTick(tip: Long) {
        }

        override fun onTimeUpdate(time: Long) {
            this@CPActivity.onTimeUpdate(time)
        }

    }

    /**
     * 0 means no match is being timed. Answer timing is skipped until this is set to a positive
     * value.
     */
    private var matchStartTime: Long = 0

}
