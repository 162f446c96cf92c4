/*
 * Runs a one-to-one voice or video call, or a random match, on a single screen, and picks caller,
 * receiver or matching mode from the intent extras read in onCreate. Observers set up in initData
 * watch the view model's call bean, matching flag and quit value. They swap the content container
 * between call, receive and match views, ask for permissions, and then start the link through
 * CPLinkManager. Custom IM messages from the event bus move a ticket through apply, accept,
 * cancel, reject, link id, income and close. Numbered WeakHandler messages carry the timeouts,
 * polls and delayed tips, and finish and onDestroy remove them. Minimizing hands the link core,
 * deduct manager and heart beat manager to CPFloatWindowManager, and they are taken back when a
 * minimized call is reopened.
 */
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
import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.content.res.AssetFileDescriptor
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.IBinder
import android.os.Vibrator
import android.view.View.GONE
import android.view.View.VISIBLE
import com.bralefen.baseui.permission.PermissionManager
import com.alvevo.wedding.toWDImageURL
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.base.DeviceState
import com.alvevo.wedding.live.ui.ChooseBeauty2Listener
import com.alvevo.wedding.live.ui.DialogChooseBeauty2
import com.alvevo.wedding.service.LivePlayerService
import com.alvevo.wedding.user.model.RelatedType
import com.alvevo.wedding.user.model.ViolationFrom
import com.alvevo.wedding.video.WDVideoListener
import java.io.IOException
import java.util.ArrayList
import android.widget.FrameLayout
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPLinkStatus
import com.alvevo.wedding.cp.model.MsgIMFirstTipBean
import com.alvevo.wedding.home.model.GlobalMatchManager
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.party.ChatMsgUtil
import com.alvevo.wedding.party.ui.ChatMsgBean
import androidx.lifecycle.Observer
import com.alvevo.wedding.cp.model.CPMatchStatus
import com.alvevo.wedding.floatwindow.CPFloatWindowManager
import com.alvevo.wedding.wallet.getMatchTitle
import android.graphics.Rect
import android.os.Message
import android.view.ViewGroup
import com.bralefen.baseui.immerse.ImmerseConfig
import com.bralefen.baseui.immerse.applyMarginWindowInsets
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.StringUtils
import com.alvevo.wedding.baseui.CustomWarnDialog
import com.alvevo.wedding.baseui.WarnDialogListener
import com.alvevo.wedding.dispatch.model.DispatchNotificationEvent
import com.alvevo.wedding.emotion.EmotionDialog
import com.alvevo.wedding.floatwindow.CPFloatState
import com.alvevo.wedding.home.ui.MainActivity
import com.alvevo.wedding.message.msgbean.MsgPrivateInfoBean
import com.alvevo.wedding.message2.RecommendManager
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bralefen.manager.PreferenceManager
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.contact.PayContactSuccessEvent
import com.alvevo.wedding.cp.model.CPAcceptBean
import com.alvevo.wedding.dispatch.model.RechargeQuitEvent
import com.alvevo.wedding.home.model.ActivityBannerSource
import com.alvevo.wedding.wallet.model.RechargeSuccessEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.bralefen.utils.ThreadUtils
import com.alvevo.wedding.cp.model.CPIncomeBean
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.cp.model.MsgIMLinkApplyBean
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkIdBean
import com.alvevo.wedding.cp.model.MsgIMLinkIncomeBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.message.msgbean.MsgCPNoMoneyBean
import com.alvevo.wedding.message.msgbean.MsgEmotionBean
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.dispatch.model.StopSoundEvent
import com.alvevo.wedding.watch.bean.TCChatEntity

class CPActivity : SnackBarActivity(), TCChatMsgListAdapter.OnItemClickListener,
    WeakHandler.IHandler {

    /**
     * Inflated in onCreate before initLayout runs, so every helper that touches views depends on
     * onCreate having run first.
     */
    private lateinit var binding: ActivityCpBinding

    /**
     * Holds the call bean, role, mute, speaker, matching and quit state. Setting quit always ends
     * the screen through the quit observer in initData.
     */
    private lateinit var viewModel: CPViewModel

    /**
     * The pre-connect call view now on screen. It points at audioCallView or videoCallView and is
     * set by showAudioCallView or showVideoCallView. Those two fields cache their instances, so
     * swapping back reuses the same view.
     */
    private var callView: ICPCallView? = null
    private var audioCallView: CPAudioCallView? = null
    private var videoCallView: CPVideoCallView? = null

    /**
     * The connected-call view now on screen, set by the two receive-view helpers. It stays null
     * until one of them runs, so mute, income, message and banner updates that arrive earlier are
     * skipped through the safe calls.
     */
    private var receiveView: ICPReceiveView? = null
    private var audioReceiveView: CPAudioReceiveView? = null
    private var videoReceiveView: CPVideoReceiveView? = null

    private var matchView: CPMatchView? = null // 匹配中

    /**
     * Created once by attachMsgListAdapter and then handed to whichever receive view is shown.
     * appendChatMessage adds to it, so tips and gifts survive a swap between audio and video
     * views.
     */
    private var msgListAdapter: CPMsgListAdapter? = null

    /**
     * Holds the key_from extra from onCreate. It is only used as the label of the answer analytics
     * events sent when the link id message connects the call.
     */
    private var from: String? = null
    /**
     * Becomes true once the accept path through onSpeakerToggle(false) has run for a logged-in
     * user. After a recharge, the RechargeSuccessEvent handler then repeats that path instead of
     * onAcceptClick.
     */
    private var autoFloat: Boolean = false

    /**
     * Drives the matching flow: the match status (INVITE or ACCEPT), the poll interval used by
     * message 102, the fake user list refreshed by message 111, and the match timing.
     */
    private lateinit var matchViewModel: CPMatchViewModel
    private lateinit var bannerViewModel: ActivityBannerViewModel

    /**
     * Delivers numbered delayed messages to handleMessage. 100/101 are the caller's busy tip and
     * auto-cancel, 102 the match poll, 103 the match countdown, 105 the room watchdog, 106 the
     * auto-reject, 108 the end of private mode, 109 the income error dialog, 110 the free-card
     * flag, 111 the fake user refresh and 112 the free-card tip.
     */
    private val handler: WeakHandler = WeakHandler(this)

    /**
     * Built lazily on the first report click and reused afterwards, so its item list is set only
     * once.
     */
    private var bottomDialog: CustomBottomDialog? = null

    private var violationDialog: DialogViolation? = null

    /**
     * True from startRinging until stopRinging. The ringer-mode observer in initData ignores every
     * device change while this is false.
     */
    private var isCallActive: Boolean = false

    /**
     * Created when the call connects, either through the link id message or through applyCallBean,
     * or taken from the float wrapper when a minimized call reopens. showFloatWindow refuses to
     * minimize while it is null.
     */
    private var deductManager: CPDeductManager? = null

    /**
     * One player is shared by the ringtone and the match background music. stopMusic clears the
     * field, so the next play call builds a fresh player.
     */
    private var mediaPlayer: MediaPlayer? = null

    // 挂断中标识，防止出现重复挂断
    private var isHangingUp = false

    /**
     * Created in initLayout and bound to the float window's link core when one exists, so a
     * reopened call keeps the same connection.
     */
    private var linkManager: CPLinkManager? = null

    /**
     * Shows the partner's user info card and gift effects over the root view.
     */
    private var viewManager: CPViewManager? = null

    /**
     * Reports the link manager's link status as its heartbeat value. It is started only for male
     * users once a call connects, and it is replaced by the float wrapper's manager when a
     * minimized call is restored.
     */
    private var heartBeatManager = CPHeartBeatManager(object : CPHeartBeatListener {
        override fun getHeartBeatValue(): Int? {
            return linkManager?.getLinkStatus()
        }
    })

    private var isPrepared = false
    private var isReady = false
    private var isPending = false
    private var isHandled = false
    private var isDone = false

    /**
     * Callbacks from the pre-connect call views, which serve both the dialling side (cancel) and
     * the ringing side (accept, reject, accept timeout).
     */
    private val callListener = object : CPCallListener {
        override fun onSwitchCamera() {
            switchCamera()
        }

        // Only the view model flag changes here because no link exists yet. onEnterRoomSuccess
        // later pushes the stored mute value into the link.
        override fun onToggleMute() {
            val mute = viewModel.mute.value ?: false
            viewModel.mute.value = !mute
            LogManager.getInstance().writeLog("cp_activity", "call, mute:${!mute}")
        }

        override fun onBeautyClick() {
            showBeautyDialog()
        }

        // The receiving side's answer. It first removes the pending auto-reject (106), so the call
        // is not rejected while a dialog is open. It then checks real-name verification and
        // balance, and only after both checks pass does it call refreshCall to accept.
        override fun onAcceptClick() {
            cancelRejectTimeout()
            // When the real-name rule is on and the user is not verified, a dialog pointing to
            // verification is shown and the method returns. The call keeps ringing but is no
            // longer rejected automatically.
            if (GlobalConfigService.isLinkRealnameEnabled && !UserUtils.isRealNameVerified()) {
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
                customAlertDialog.setTitleText("实名认证")
                customAlertDialog.setCancelable(true)
                customAlertDialog.setCanceledOnTouchOutside(true)
                if (viewModel.isVoiceCall()) {
                    customAlertDialog.setContentText("语音聊天功能需要实名认证后才能使用，请前往实名认证")
                } else {
                    customAlertDialog.setContentText("视频聊天功能需要实名认证后才能使用，请前往实名认证")
                }
                customAlertDialog.setPositiveText("立即认证")
                customAlertDialog.show()
                return
            }
            // Picks the ticket price for the call type. For example, a voice price of 20 against a
            // balance of 15 shows the low-balance toast, opens the half recharge screen and
            // returns without accepting. A missing price counts as 0 and always passes.
            if (UserManager.isLoggedIn()) {
                var voicePrice: Int?
                voicePrice = if (viewModel.isVoiceCall()) {
                    viewModel.callBean.value?.getLinkTicket()?.getVoice_price()
                } else {
                    viewModel.callBean.value?.getLinkTicket()?.getVideo_price()
                }
                // Video calls skip the balance check whenever at least one video card is
                // available. Voice calls are always checked.
                if (viewModel.isVoiceCall() || BalanceService.videoCard < 1) {
                    if (voicePrice ?: 0 > BalanceService.myWalletBalance) {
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
                // For match calls, reports the whole seconds since handleCallStart stored
                // matchStartTime. For example, 7,500 ms gives "7". Zeroing the time afterwards
                // means only the first accept is reported.
                EventManager.onEventWithValue(
                    if (viewModel.isVoiceCall()) "voice_match_answer" else "video_match_answer",
                    ((System.currentTimeMillis() - matchStartTime) / 1000).toString()
                )
                matchStartTime = 0
            }

            viewModel.refreshCall()
        }

        // Reached when the ringing view's own accept timer runs out. The quit observer then stops
        // ringing, releases the link and finishes.
        override fun onAcceptTimeout() {
            EventManager.onEventWithLabel(
                if (viewModel.isVoiceCall()) "voice_match_refuse" else "video_match_refuse",
                "超时"
            )
            // 超时退出
            viewModel.quit.value = CPQuit.SupeiAcceptTimeOutQuit
        }

        // Doubles as the speaker switch (isSwitch true) and as an accept path (isSwitch false).
        // The accept path runs the same balance gate as onAcceptClick, returns false when it
        // blocks, and otherwise flips the speaker and calls refreshCall. The return value is the
        // new speaker state.
        override fun onSpeakerToggle(isSwitch: Boolean): Boolean {
            cancelRejectTimeout()
            if (!isSwitch && UserManager.isLoggedIn()) {
                autoFloat = true
                var voicePrice: Int?
                voicePrice = if (viewModel.isVoiceCall()) {
                    viewModel.callBean.value?.getLinkTicket()?.getVoice_price()
                } else {
                    viewModel.callBean.value?.getLinkTicket()?.getVideo_price()
                }
                if (viewModel.isVoiceCall() || BalanceService.videoCard < 1) {
                    if (voicePrice ?: 0 > BalanceService.myWalletBalance) {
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
            if (!isSwitch) {
                viewModel.refreshCall()
            }
            return !speaker
        }

        // Ringing always stops first. isCancel means the dialler cancels its own call. Otherwise
        // the receiver rejects with the User reason, and match calls also log a refusal event.
        override fun onHangUp(isCancel: Boolean) {
            stopRinging()
            if (isCancel) {
                viewModel.cancelCall(CPCancelReason.ACT.getCode())
            } else {
                if (viewModel.callBean.value?.is_match() == true) {
                    EventManager.onEventWithLabel(
                        if (viewModel.isVoiceCall()) "voice_match_refuse" else "video_match_refuse",
                        "主动拒绝"
                    )
                }
                viewModel.rejectCall(CPRejectReason.User.getCode())
            }
        }

    }

    /**
     * Callbacks from the connected-call views, from both audio and video receive layouts.
     */
    private val receiveListener = object : CPReceiveListener {
        override fun onSwitchCamera() {
            switchCamera()
        }

        // Unlike the pre-connect toggle, this also pushes the new value into the live link, so the
        // microphone changes at once.
        override fun onToggleMute() {
            val mute = viewModel.mute.value ?: false
            viewModel.mute.value = (!mute)
            linkManager?.setMuted(!mute)
            LogManager.getInstance().writeLog("cp_activity", "received mute:${!mute}")
        }

        override fun onBeautyClick() {
            showBeautyDialog()
        }

        // Opens the partner's info card, built from the current call bean. Nothing opens when
        // there is no bean.
        override fun onPresentClick() {
            EventManager.onEventWithLabel(
                "1v1_present_icon_click",
                if (viewModel.isVoiceCall()) "voice" else "video"
            )
            val userInfoBean = viewModel.callBean.value?.toUserInfo()
            if (userInfoBean != null) {
                viewManager?.showUserInfo(userInfoBean, false)
            }
        }

        // While the view model flags a violation, mask mode cannot be toggled.
        override fun onMengLianClick() {
            // 违规限制
            if (viewModel.violation.value == true) {
                ToastUtils.showToast(AppEnv.getContext(), "您当前涉及违规，整改后可使用该功能")
                return
            }
            toggleMengLianMode()
        }

        override fun onMinimizeClick() {
            showFloatWindow()
        }

        // Hanging up a connected call needs confirmation. Only onConfirm disconnects, with the
        // User reason, and the quit that follows comes from the view model.
        override fun onHangupClick() {
            EventManager.onEventWithLabel(
                "1v1_hangup_click",
                if (viewModel.isVoiceCall()) "语音通话" else "视频通话"
            )
            val dialog = ConfirmDialog(this@CPActivity, object : ConfirmDialogListener {

                override fun onConfirm() {
                    viewModel.disconnectCall(CPRejectReason.User.getCode())
                }

                override fun onCancel() {
                }
            })
            dialog.setContentText("是否狠心挂断通话？")
            dialog.show()
        }

        // getStartLink returns a bean only when the view model has one to link to. startLink then
        // re-runs the link with that bean's uid and source serial.
        override fun onLinkClick() {
            viewModel.getStartLink()?.let {
                startLink(it)
            }
        }

        // INVISIBLE rather than GONE keeps the animation's space in the layout, so its margin set
        // in initLayout still applies.
        override fun onIncomeAnimChanged(show: Boolean) {
            if (show) {
                binding.cpVideoIncomeAnim.visibility = View.VISIBLE
                FrescoImageLoader.getInstance().displayResource(
                    binding.cpVideoIncomeAnim,
                    R.drawable.common_shouyi_anim
                )
            } else {
                binding.cpVideoIncomeAnim.visibility = View.INVISIBLE
            }
        }

        // The event label describes the new state. Going from not clean to clean logs the
        // clear-screen label, and the reverse logs the restore label.
        override fun onCleanScreenClick(from: String) {
            val clean = viewModel.clean.value ?: false
            viewModel.clean.value = !clean
            if (!clean) {
                EventManager.onEventWithSource("1v1_clean", from, "清屏")
            } else {
                EventManager.onEventWithSource("1v1_clean", from, "恢复")
            }
        }

        override fun onReportClick() {
            showReportDialog()
        }

        // The emotion picker needs the link id, so nothing opens before the call has connected.
        override fun onBigEmojiClick() {
            viewModel.getLinkId()?.let { showEmotionFragment(it) }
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

    /**
     * Callbacks from the match view.
     */
    private val matchListener = object : CPMatchListener {
        // A null flag counts as off, so the first toggle turns matching on. The static
        // setMatchState keeps the match view's shared state in step.
        override fun onMatchToggle() {
            val matchEnabled = viewModel.matchEnabled.value != true
            viewModel.matchEnabled.value = (matchEnabled)
            CPMatchView.setMatchState(matchEnabled)
        }

        // Closing the match stops polling and any server-side match, clears the countdown and fake
        // user timers, then leaves.
        override fun onMatchClose() {
            stopMatch()
            cancelMatchTimeout()
            finish()
        }

    }

    /**
     * Callbacks from CPLinkManager about the media link and room.
     */
    private var linkListener = object : CPLinkListener {
        override fun onLinkConnected() {
            viewModel.onConnected()
        }

        override fun onEnterRoomSuccess() {
            // Message 105 is re-armed for 30,000 ms only on the first room entry. If the link id
            // message (which calls cancelDisconnectCheck) does not arrive within 30 seconds,
            // message 105 disconnects the call with the System reason. Later entries just clear
            // the watchdog.
            handler.removeMessages(105)
            if (!viewModel.isRoomEntered()) {
                handler.sendEmptyMessageDelayed(
                    105,
                    30000
                )
            }
            viewModel.onRoomEntered()
            // The mute chosen before the room existed is applied now that there is a room to apply
            // it to.
            linkManager?.setMuted(viewModel.mute.value ?: false)
            LogManager.getInstance()
                .writeLog("cp_activity", "onEnterRoomSuccess, mute:${viewModel.mute.value}")
        }

        // Ignored while finishing. Only error type 1, arriving after the room was entered and
        // naming the partner's uid as info, ends the call. Every other error is dropped.
        override fun onRoomError(errorType: Int, info: String?) {
            if (isFinishing) {
                return
            }
            if (errorType == 1
                && viewModel.isRoomEntered()
                && TextUtils.equals(info, viewModel.callBean.value?.getUid())
            ) {
                // 当前房间对方退出
                viewModel.quit.value = CPQuit.DisconnectQuit
            }
        }

    }

    /**
     * Passed into gift chat messages so taps on a user in those messages are handled.
     */
    private val clickUserListener = ClickUserListener()

    /**
     * Callbacks from CPDeductManager while a connected call is charged.
     */
    private val deductListener = object : CPDeductListener {
        // Only when canDeduct accepts the tip and activities are not limited is a recharge screen
        // opened: the half recharge screen while a first recharge is still open, otherwise the
        // no-money recharge screen.
        override fun onDeduct(tip: Long) {
            if (deductManager?.canDeduct(tip) == true) {
                // 余额不足弹框
                if (!ActivityConstants.isLimited()) {
                    val title = if (viewModel.isVoiceCall()) "语音通话" else "视频通话"
                    if (FirstRechargeActivity.isFirstRecharge()) {
                        HalfRechargeActivity.startWithOptions(
                            this@CPActivity,
                            title,
                            viewModel.isVoiceCall().getCallTitle(),
                            false,
                            true
                        )
                    } else {
                        CPNoMoneyRechargeActivity.start2(this@CPActivity, title)
                    }
                }
            }
        }

        // The disconnect is sent with the reason before quit is set, because setting quit finishes
        // the screen and releases the link.
        override fun onDeductNoMoney() {
            viewModel.disconnectCall(CPDisconnectReason.NoMoney.getCode())
            viewModel.quit.value = CPQuit.DeductNoMoney
        }

        override fun onDeductFailed() {
            viewModel.disconnectCall(CPDisconnectReason.System.getCode())
            viewModel.quit.value = CPQuit.DeductFailed
        }

        // Shows the deduct manager's remaining-duration text on the receive view, if one is shown.
        override fun onDeductTip(text: String) {
            receiveView?.setDurationText(text)
        }

        override fun onDeductTick(tip: Long) {
        }

        // Forwards to the activity method, which writes elapsedTime. The elapsedTime observer
        // updates the call view and the match view.
        override fun onTimeUpdate(time: Long) {
            this@CPActivity.onTimeUpdate(time)
        }

    }

    /**
     * Set to the current time in handleCallStart for match calls and reset to 0 once onAcceptClick
     * has reported the answer delay.
     */
    private var matchStartTime: Long = 0


    /**
     * Records whether onStop's bindService succeeded. stopLiveService unbinds only while this is
     * true, then clears it.
     */
    private var isConnected = false

    /**
     * Set when the float window permission is granted through the settings flow. onResume clears
     * it and retries showFloatWindow. While it is set, onStart and onStop leave the link and
     * ringing alone.
     */
    private var isReadyForCall = false

    /**
     * Read from the key_minimize extra. When true, the call bean observer restores the call from
     * the float window wrapper instead of starting a new one.
     */
    private var callStarted = false
    /**
     * Makes sure the link close message launches the feedback screen at most once.
     */
    private var hasShownFeedback = false
    private var sourceSn: String? = null

    private var isActiveSearch = false

    private var isMatchingState = false

    private var isMatchMode = false

    private var startTime = 0L

    private var isMediaPrepared = false
    private var isVibrating = false

    private fun setAvatarVisible(show: Boolean) {
        binding.cpVideoAvatar.visibility = if (show) VISIBLE else GONE
    }

    /**
     * The portrait is shown first as a placeholder. When it is empty, the default avatar for the
     * partner's sex is used. A non-empty video URL starts a looping video, and the portrait is
     * hidden only once playback reports onStart.
     */
    private fun showPartnerMedia(portraitUrl: String, videoUrl: String?, male: Boolean) {
        // 显示背景头像
        setAvatarVisible(true)
        if (!TextUtils.isEmpty(portraitUrl)) {
            FrescoImageLoader.getInstance()
                .loadImage(binding.cpVideoAvatar, portraitUrl.toWDImageURL(), "")
        } else {
            binding.cpVideoAvatar.setActualImageResource(UserManager.getDefaultAvatar(male))
        }

        if (!TextUtils.isEmpty(videoUrl)) {
            binding.cpVideoPlayer.visibility = VISIBLE
            binding.cpVideoPlayer.setLooping(true)
            binding.cpVideoPlayer.setBackgroundColor(Color.TRANSPARENT)
            binding.cpVideoPlayer.setVideoListener(object : WDVideoListener {
                override fun onProgress(current: Int, total: Int) {
                }

                override fun onPause() {
                }

                override fun onStart() {
                    //显示后，把背景头像隐藏
                    setAvatarVisible(false)
                }

                override fun onStop() {
                }
            })
            // videoUrl was checked to be non-empty just above, so the assertion holds.
            binding.cpVideoPlayer.setVideoUrl(videoUrl!!)
            binding.cpVideoPlayer.start()
        }
    }


    /**
     * 弹 美颜的 dialog
     */
    private fun showBeautyDialog() {
        // Beauty cannot be changed while the mask is on. Chosen values go into beautyParams, and
        // changing that value applies them.
        if (viewModel.menglian.value == true) {
            ToastUtils.showToast(AppEnv.getContext(), "蒙面中，无法调整美颜~")
            return
        }
        val dialog = DialogChooseBeauty2(
            this, object : ChooseBeauty2Listener {
                override fun onBeautyChanged(map: Map<String, Float>?) {
                    viewModel.beautyParams.value = map
                }

            })
        dialog.show()
        EventManager.onEventWithValue("beauty_button_click", "1v1_beauty_button")
    }

    /**
     * 弹举报
     */
    private fun showReportDialog() {

        // Only item id 0 exists, and choosing it opens the violation report dialog.
        if (bottomDialog == null) {
            bottomDialog = CustomBottomDialog(
                this,
                object : CustomBottomDialogListener {
                    override fun onItemClick(item: CustomBottomDialogItem) {
                        if (item.id == 0) {
                            showViolationDialog()
                        }
                    }
                })
            val list = ArrayList<CustomBottomDialogItem>()
            list.add(
                CustomBottomDialogItem(
                    0,
                    "举报对方",
                    false,
                    true,
                    false,
                    R.drawable.common_icon_1v1_complaint
                )
            )
            bottomDialog?.setItems(list)
        }
        bottomDialog?.show()
    }

    /**
     * 显示/隐藏 私密提示文字
     */
    private fun setPrivateTips(show: Boolean, message: String?) {
        if (show) {
            binding.cpPrivateTipsContainer.visibility = VISIBLE
            binding.cpPrivateTips.text = message
        } else {
            binding.cpPrivateTipsContainer.visibility = GONE
        }
    }

    /**
     * 开启/关闭 蒙面
     */
    private fun toggleMengLianMode() {
        // The event value is the state after the switch as a string ("true" when turning the mask
        // on). The real switch happens only on confirm.
        val flag = viewModel.menglian.value ?: false
        EventManager.onEventWithValue("menglian_switch_click", if (flag) "false" else "true")
        val confirmDialog = ConfirmDialog(
            this,
            object : ConfirmDialogListener {
                override fun onConfirm() {
                    viewModel.switchMenglian()
                }

                override fun onCancel() {
                }
            })
        if (flag) {
            confirmDialog.setTitleText("关闭蒙面模式")
            confirmDialog.setContentText("恢复自己的画面让对方看到吗？")
        } else {
            confirmDialog.setTitleText("开启蒙面模式")
            confirmDialog.setContentText("不让对方看到自己的画面吗？")
        }
        confirmDialog.setCancelText("取消")
        confirmDialog.setConfirmText("确定")
        confirmDialog.show()
    }

    /**
     * 弹 举报违规的 dialog
     */
    private fun showViolationDialog() {
        // Needs both a call bean and a uid. The partner's uid fills both id arguments.
        viewModel.callBean?.value?.let {
            it.uid?.let { uid ->
                violationDialog = DialogViolation(
                    uid,
                    uid,
                    null,
                    RelatedType.Related_Type_Account.ordinal,
                    ViolationFrom.Report_From_Im.ordinal
                )
                // Any existing fragment tagged dialog_violation is removed in the same transaction
                // that shows the new one, so only one report dialog exists at a time.
                val fm = supportFragmentManager
                val transaction = fm.beginTransaction()
                val fragment = fm.findFragmentByTag("dialog_violation")
                if (fragment != null) {
                    transaction?.remove(fragment)
                }
                violationDialog?.show(transaction, "dialog_violation")
            }
        }
    }

    /**
     * 响铃
     */
    private fun startRinging() {
        // Setting isCallActive first lets the ringer-mode observer follow later device changes
        // while the call rings.
        isCallActive = true
        // Normal mode, and any mode not listed including null, plays the ringtone. Vibrate and
        // silent modes both vibrate instead.
        val mode = DeviceState.getRingerModeData().value
        when (mode) {
            AudioManager.RINGER_MODE_NORMAL -> {
                playRingtone()
            }

            AudioManager.RINGER_MODE_VIBRATE -> {
                startVibration()
            }

            AudioManager.RINGER_MODE_SILENT -> {
                startVibration()
            }

            else -> {
                playRingtone()
            }
        }
    }

    /**
     * 开启匹配
     */
    private fun startMatch() {
        matchViewModel.startMatch()
    }

    /**
     * 开启 计时, 10秒后发送 103 消息
     */
    private fun startMatchCountdown() {
        // Message 103 is posted once, 10,000 ms after timing starts, and refreshes the match
        // view's heart. Nothing re-posts it.
        matchViewModel.startTiming()
        handler.sendEmptyMessageDelayed(103, 10 * 1000L)
    }

    /**
     * 播放 铃声
     */
    private fun playRingtone() {
        // Returns at once if the shared player is already playing, so a second ring request does
        // not restart the sound.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            if (mediaPlayer?.isPlaying == true) {
                return
            } else {
                // The asset descriptor is closed right after setDataSource. The player loops until
                // stopMusic stops and releases it.
                val afd: AssetFileDescriptor =
                    resources.assets.openFd("weixin_sound.mp3")
                mediaPlayer?.let {
                    it.setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    afd.close()
                    it.isLooping = true
                    it.prepare()
                    it.start()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 播放 bgm
     */
    private fun playBackgroundMusic() {
        // Shares the player with the ringtone. If something is already playing, its volume is
        // raised to full and the method returns. This un-silences it without reloading the track.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        }

        try {
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.setVolume(1f, 1f)
                return
            } else {
                val afd: AssetFileDescriptor =
                    resources.assets.openFd("supei_music.mp3")

                mediaPlayer?.let {
                    it.setDataSource(
                        afd.fileDescriptor,
                        afd.startOffset,
                        afd.length
                    )
                    afd.close()
                    it.isLooping = true
                    it.prepare()
                    it.start()
                }

            }
            // A freshly started track is muted at once when musicMuted is set. The already-playing
            // case returned earlier and skips this check.
            if (viewModel.musicMuted.value == true) {
                mediaPlayer?.setVolume(0f, 0f)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * 停止 bgm 播放
     */
    private fun stopMusic() {
        // Only a playing player is stopped and released. The field is cleared in every case, so
        // the next play call creates a new player.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.stop()
            mediaPlayer?.release()
        }
        mediaPlayer = null
    }

    /**
     * 开始震动
     */
    private fun startVibration() {
        // isVibrating is set while a vibration request is out. A second start is ignored, and
        // stopVibration only cancels after a start has set it.
        if(isVibrating) return
        // The flag is set before the permission result, so repeated calls made while the request
        // is pending are ignored.
        isVibrating = true
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator =
                        getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        // Values alternate off and on time in ms, starting with off: 500 off, 1000
                        // on, 500 off, 1000 on. Repeat index 0 loops the whole pattern until
                        // stopVibration cancels it.
                        val pattern = longArrayOf(500, 1000, 500, 1000)
                        vibrator.vibrate(pattern, 0)
                    }
                }

                override fun onDenied() {}
            })

    }

    /**
     * 停止 响铃
     */
    private fun stopRinging() {
        // Clears the ringing flag and stops both sound and vibration. Because the player is
        // shared, this also stops match background music.
        isCallActive = false
        stopMusic()
        stopVibration()
    }

    /**
     * 取消 计时
     */
    private fun cancelMatchTimeout() {
        // Also stops the match view model's timing, which stopMatchTimer leaves running.
        matchViewModel.cancelTiming()
        // Removes the countdown (103) posted by startMatchCountdown and the fake-user refresh (111).
        handler.removeMessages(103)
        handler.removeMessages(111)
    }

    /**
     * 停止 直播service
     */
    private fun stopLiveService() {
        // Undoes the bind made in onStop. It only runs on API 26 and above while isConnected is
        // true, and any failure is logged, not thrown.
        if (Build.VERSION.SDK_INT >= 26) {
            if (isConnected) {
                try {
                    val intent = Intent(AppEnv.getContext(), LivePlayerService::class.java)
                    unbindService(serviceConnection)
                    LogManager.getInstance().log("cp_activity", "stopLiveService")
                    isConnected = false
                } catch (e: Throwable) {
                    LogManager.getInstance().log("cp_activity", "stopService," + e.message)
                }
            }
        }
    }

    /**
     * 停止 所有 计时, 以及 停止 匹配
     */
    private fun stopMatch() {
        // Stops polling and removes the 103 countdown before the server-side match is touched.
        matchViewModel.stopMatch()
        handler.removeMessages(103)
        // cancelMatch runs only while matching is still true. Setting the flag false afterwards
        // keeps a second stopMatch from cancelling again.
        if (viewModel.matching.value == true) {
            matchViewModel.cancelMatch()
        }
        viewModel.matching.value = false
    }

    /**
     * 停止 震动
     */
    private fun stopVibration() {
        // Does nothing unless startVibration set the flag. The flag is cleared before the
        // permission round-trip that finally cancels the vibrator.
        if(!isVibrating) return
        isVibrating = false
        PermissionManager().requestPermission(
            this, Manifest.permission.VIBRATE,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    val vibrator =
                        getSystemService(VIBRATOR_SERVICE) as Vibrator
                    if (vibrator.hasVibrator()) {
                        vibrator.cancel()
                    }
                }

                override fun onDenied() {}
            })

    }

    /**
     * 蒙面的时候, 不能切换摄像头
     */
    private fun switchCamera() {
        // The camera cannot be flipped while the mask is on. Otherwise the flip goes through the
        // link manager, and a click event is logged.
        if (viewModel.menglian.value == true) {
            ToastUtils.showToast(AppEnv.getContext(), "蒙面中，无法切换相机~")
            return
        }
        EventManager.onEvent("1v1_fanzhuan_icon_click")
        linkManager?.switchCamera()
    }

    /**
     * 停止 匹配计时
     */
    private fun stopMatchTimer() {
        // Unlike stopMatch, this leaves the matching flag and the server-side match alone. The
        // link id message uses it because the match has already turned into a call.
        matchViewModel.stopMatch()
        handler.removeMessages(103)
    }

    /**
     * 需要预览 需要连接通道, 此时都需要先申请 权限
     */
    private fun requestPermissionAndRun(activity: Activity, needPreview: Boolean, callback: (Boolean) -> Unit) {
        // The callback runs before the preview starts. The preview, used only for video calls
        // (needPreview), starts only after the link permissions are granted. A denial only reports
        // false, and callers finish the screen.
        PermissionManager().requestLinkPermissions(
            activity,
            object : PermissionManager.PermissionRequstCallBack {
                override fun onGranted() {
                    callback(true)
                    if (needPreview) {
                        linkManager?.setPreviewEnabled(true)
                        linkManager?.startPreview()
                    }
                }

                override fun onDenied() {
                    callback(false)
                }

            })
    }


    /**
     * Only needed so onStop can bind the live player service and stopLiveService can unbind it.
     * Connection events are ignored.
     */
    private val serviceConnection = object : ServiceConnection {

        override fun onServiceConnected(name: ComponentName, service: IBinder) {}

        override fun onServiceDisconnected(name: ComponentName) {}
    }


    /**
     * Runs after a recharge for a male user who is not quitting. It clears the paid flag, then
     * either restarts the match countdown or, for a call that still has no ticket, asks for one.
     */
    private fun checkCallStatus() {
        viewModel.paid().setValue(false)
        if (viewModel.matching.value == true) {
            startMatchCountdown()
        } else {
            if (viewModel.callBean.value?.getLinkTicket() == null) {
                viewModel.requestLinkTicket()
            }
        }
    }

    private fun showAudioCallView() {
        // A view can have only one parent, so the container is emptied before the cached view is
        // added again at full size (-1 is MATCH_PARENT).
        binding.cpContentContainer.removeAllViews()
        if (audioCallView == null) {
            audioCallView = CPAudioCallView(this@CPActivity, callListener)
        }
        binding.cpContentContainer.addView(audioCallView!!, FrameLayout.LayoutParams(-1, -1))
        callView = audioCallView
    }

    private fun showAudioReceiveView() {
        binding.cpContentContainer.removeAllViews()
        if (audioReceiveView == null) {
            audioReceiveView = CPAudioReceiveView(this@CPActivity, receiveListener)
        }
        binding.cpContentContainer.addView(audioReceiveView!!, FrameLayout.LayoutParams(-1, -1))
        receiveView = audioReceiveView

        // Besides swapping the view, entering a receive view marks the receive start, loads the
        // call banners, and shuts down any match with its countdown and fake user timers.
        viewModel.onReceiveStart()
        bannerViewModel.loadBanners()
        stopMatch()
        cancelMatchTimeout()
    }

    private fun showMatchView() {
        binding.cpContentContainer.removeAllViews()
        if (matchView == null) {
            matchView = CPMatchView(this@CPActivity, matchListener)
        }
        binding.cpContentContainer.addView(matchView!!, FrameLayout.LayoutParams(-1, -1))
    }

    private fun showVideoCallView() {
        binding.cpContentContainer.removeAllViews()
        if (videoCallView == null) {
            videoCallView = CPVideoCallView(this@CPActivity, callListener)
        }
        binding.cpContentContainer.addView(videoCallView!!, FrameLayout.LayoutParams(-1, -1))
        callView = videoCallView
    }

    /**
     * Male users first lose the partner preview video and portrait, which are only wanted before
     * the call connects.
     */
    private fun showVideoReceiveView() {
        if (UserManager.isMale()) {
            hideVideoAvatar()
        }
        binding.cpContentContainer.removeAllViews()
        if (videoReceiveView == null) {
            videoReceiveView = CPVideoReceiveView(this@CPActivity, receiveListener)
        }
        binding.cpContentContainer.addView(videoReceiveView!!, FrameLayout.LayoutParams(-1, -1))
        receiveView = videoReceiveView

        viewModel.onReceiveStart()
        bannerViewModel.loadBanners()
        stopMatch()
        cancelMatchTimeout()
    }

    /**
     * Called once permissions are granted on the outgoing or ringing path. Match calls record
     * matchStartTime and log a match call event before the call view is bound to the bean.
     */
    private fun handleCallStart(bean: CPCallBean) {
        when (bean.is_match()) {
            true -> {
                matchStartTime = System.currentTimeMillis()
                EventManager.onEvent(
                    if (bean.isVoice()) {
                        "voice_match_call"
                    } else {
                        "video_match_call"
                    }
                )
            }
            else -> {
            }
        }
        callView?.bindCallBean(binding.cpBgView, bean)
        // Clears any 100/101 left from an earlier bean, so a re-delivered bean does not stack two
        // sets of timers.
        cancelCallTimeout()
        // An empty source serial means the call is still ringing. A dialled call (isCall) that is
        // not paid gets the busy tip after 10,000 ms and auto-cancels after 60,000 ms. A call
        // being received gets an auto-reject after 62,000 ms.
        if (TextUtils.isEmpty(bean.getSource_sn())) {
            val isNotPaid = viewModel.paid().value != true
            if (bean.isCall()) {
                if (isNotPaid) {
                    handler.sendEmptyMessageDelayed(100, 10000)
                    handler.sendEmptyMessageDelayed(101, 60000)
                }
            } else {
                handler.sendEmptyMessageDelayed(106, 62000)
            }
            startRinging()
        } else {
            // With a source serial already present, the link starts directly and nothing rings.
            linkManager?.startLink(bean.getUid(), bean.getSource_sn()!!, !viewModel.isVoiceCall())
        }
    }

    /**
     * The incoming path after permissions are granted. Without a source serial or remote uid it
     * finishes at once. It picks the audio or video receive view and the matching price, binds the
     * view, adds the system tip, and starts the link.
     */
    private fun applyCallBean(callBean: CPCallBean) {
        if (callBean.getSource_sn() == null || viewModel.getRemoteUid() == null) {
            finish()
            return
        }
        var price: Int
        if (viewModel.isVoiceCall()) { // 音频
            binding.cpSmallVideoContainer.visibility = View.GONE
            showAudioReceiveView()

            price = callBean.getLinkTicket()?.getVoice_price() ?: 0
        } else { // 视频
            binding.cpFullVideoContainer.visibility = View.VISIBLE
            binding.cpSmallVideoContainer.visibility = View.VISIBLE

            linkManager?.enableVideo()

            showVideoReceiveView()

            price = callBean.getLinkTicket()?.getVideo_price() ?: 0
        }

        // Mute and the mask state are copied from the view model, so the new view shows choices
        // made earlier.
        receiveView?.bindTarget(binding.cpBgView, callBean)
        receiveView?.setMuted(viewModel.mute?.value ?: false)
        if (receiveView is CPVideoReceiveView) {
            if (viewModel.getMengmianState().value == true) {
                (receiveView as CPVideoReceiveView).setMengmianState(true)
            }
        }

        attachMsgListAdapter()

        addSystemTip()

        linkManager?.startLink(
            viewModel.getRemoteUid()!!,
            callBean.getSource_sn()!!,
            !viewModel.isVoiceCall()
        )

        // A first-tip message saved globally before this screen existed is applied only if its
        // link id equals this call's ticket id.
        GlobalMatchManager.getFirstTipBean()?.let {
            if (TextUtils.equals(it.getLink_id(), callBean.getLinkTicket()?.getTicket_id())) {
                handleFirstTip(it)
            }
        }

        // If the link id message for this ticket already reached GlobalMatchManager, the call is
        // put into the connected state here: CONNECT, link id, deduction at the chosen price, and
        // link connect. Example: ticket t1 with stored link id t1 connects now. A different stored
        // id leaves the connection to message 167.
        if (!viewModel.isConnected()) {
            GlobalMatchManager.getLinkIdBean()?.let { callFinishEndBean ->
                if (TextUtils.equals(
                        callFinishEndBean.getLink_id(),
                        callBean.getLinkTicket()?.getTicket_id()
                    )
                ) {
                    // 接通了
                    viewModel.setLinkStatus(CPLinkStatus.CONNECT)
                    viewModel.setLinkId(callFinishEndBean.getLink_id())
                    if (deductManager == null) {
                        deductManager = CPDeductManager(deductListener)
                    }
                    deductManager?.startDeduct(callFinishEndBean.getLink_id(), price, UserManager.isMale())
                    linkManager?.onLinkConnected(callBean.getUid())
                    if (!viewModel.isVoiceCall()) {
                        // Video calls turn the mask on directly when shouldOpenMengmian says so,
                        // and otherwise raise a mask apply request when shouldApplyMengmian says
                        // so.
                        if (viewModel.shouldOpenMengmian()) {
                            viewModel.getMengmianState().setValue(true)
                        } else if (viewModel.shouldApplyMengmian()) {
                            viewModel.getMengmianApply().setValue(true)
                        }
                    }
                    if (!TextUtils.isEmpty(viewModel.getIncomeTip())) {
                        receiveView?.setIncomeText(viewModel.getIncomeTip())
                    }
                    // The heartbeat runs only on the male side.
                    if (UserManager.isMale()) {
                        heartBeatManager.start(callFinishEndBean.getLink_id())
                    }
                }
            }
        }
    }

    private fun addTimeTip(time: Long) {
        appendChatMessage(ChatMsgUtil.createTimeMsg(time))
    }

    private fun handleFirstTip(bean: MsgIMFirstTipBean) {
        // Marking the tip as shown stops the link id message path from applying a stored tip a
        // second time.
        viewModel.setFirstTipShown(true)
        if (UserManager.isMale()) {
            if (!TextUtils.isEmpty(bean.getMale_msg_tip())) {
                addTipMsg(bean.getMale_msg_tip()!!)
            }
        } else {
            if (!TextUtils.isEmpty(bean.getFemale_msg_tip())) {
                addTipMsg(bean.getFemale_msg_tip()!!)
            }
            // Female users with a positive first income time (as a string) start the receive
            // view's call timer from that value. Zero or an unparsable value does nothing.
            bean.getFirst_income_time()?.toLong()?.let { time ->
                if (time > 0) {
                    receiveView?.startCallTimer(time)
                }
            }
        }
        // The free-card deadline is in seconds and applies to both sides. For example, 30 posts
        // message 112 after 30,000 ms, and 112 adds the free-card tip.
        bean.getFree_card_deadline()?.toLong()?.let { time ->
            if (time > 0) {
                handler.sendEmptyMessageDelayed(112, time * 1000)
            }

        }
    }

    private fun addTipMsg(tip: String) {
        appendChatMessage(ChatMsgUtil.createTipMsg(tip))
    }

    private fun addInvestTip(time: Long) {
        var type = ""
        if (viewModel.isVoiceCall()) {
            type = ""
        } else {
            type = ""
        }
        appendChatMessage(ChatMsgUtil.createInvestTipMsg(time, type))
        EventManager.onEventWithValue("1v1_invest_tips", type)
    }

    /**
     * Posted by message 112. Male users get the free-card tip message. Female users get a plain
     * tip text instead.
     */
    private fun addFreeCardTip() {
        if (UserManager.isMale()) {
            var type = ""
            if (viewModel.isVoiceCall()) {
                type = ""
            } else {
                type = ""
            }
            appendChatMessage(ChatMsgUtil.createFreeCardTipMsg(type))
        } else {
            appendChatMessage(ChatMsgUtil.createTipMsg("对方免费卡即将结束，后续将按原价扣费"))
        }
    }

    /**
     * The notice text comes from the global config's 1v1 safety message and is parsed before it is
     * added to the chat list.
     */
    private fun addSystemTip() {
        appendChatMessage(
            ChatMsgBean(
                -202,
                null,
                MsgUtil.parseNotice(GlobalConfigService.safeMsg1v1)
            )
        )
    }

    /**
     * The video is stopped before both views are hidden, so playback does not continue out of
     * sight.
     */
    private fun hideVideoAvatar() {
        binding.cpVideoPlayer.stop()
        binding.cpVideoAvatar.visibility = View.GONE
        binding.cpVideoPlayer.visibility = View.GONE
    }

    /**
     * Puts the stored income tip and mask state back on a receive view rebuilt for a restored call.
     */
    private fun refreshCallState() {
        // Used only on the float-window restore path, after attachMsgListAdapter.
        if (!TextUtils.isEmpty(viewModel.getIncomeTip())) {
            receiveView?.setIncomeText(viewModel.getIncomeTip())
        }
        if (receiveView is CPVideoReceiveView && viewModel.getMengmianState().value == true) {
            (receiveView as CPVideoReceiveView).setMengmianState(true)
        }
    }

    /**
     * A missing source serial is passed as an empty string.
     */
    private fun startLink(bean: CPCallBean) {
        linkManager?.startLink(bean.uid, bean.source_sn ?: "", !viewModel.isVoiceCall())
    }

    /**
     * Writes the deduct manager's elapsed time into the view model. The elapsedTime observer then
     * updates the views.
     */
    private fun onTimeUpdate(time: Long) {
        viewModel.elapsedTime.value = time
    }


    /**
     * Registers every observer. onCreate calls this before it sets the call bean or the matching
     * flag, so the first values reach these observers.
     */
    private fun initData() {
        // A non-null bean takes one of four paths: matching (accept or join), restoring from the
        // float window (callStarted), incoming (isIncoming), or outgoing. markCallInitialized runs
        // after each of them.
        viewModel.callBean.observe(this, Observer { bean ->
            if (bean == null) {
                return@Observer
            }
            // An INVITE means this user was invited and accepts after permissions are granted.
            // ACCEPT means the other side accepted, and only the permission is needed here because
            // message 164 joins the link. Any other status does nothing.
            if (viewModel.matching.value == true) {
                if (matchViewModel.matchStatus.value == CPMatchStatus.INVITE) {
                    requestPermissionAndRun(this, !bean.isVoice) {
                        if (it) {
                            viewModel.acceptMatch()
                        } else {
                            finish()
                        }
                    }
                } else if (matchViewModel.matchStatus.value == CPMatchStatus.ACCEPT) {
                    requestPermissionAndRun(this, !bean.isVoice) {
                        if (!it) {
                            finish()
                        }
                    }
                }
            } else {
                if (callStarted) {
                    // Takes the deduct and heartbeat managers from the float wrapper and points
                    // deduction callbacks back at this screen. It restores link info, dismisses
                    // the float window, rebuilds the matching receive view, and reconnects with
                    // the wrapper's channel id and token.
                    CPFloatWindowManager.getFloatWrapper()?.let { wrapper ->
                        deductManager = wrapper.deductManager
                        heartBeatManager = wrapper.heartBeatManager
                        viewModel.setLinkStatus(CPLinkStatus.CONNECT)
                        viewModel.restoreLinkInfo(wrapper.linkInfo)
                        CPFloatWindowManager.dismissFloatWindow()
                        deductManager?.setListener(deductListener)
                        if (bean.isVoice) {
                            binding.cpFullVideoContainer.visibility = View.GONE
                            binding.cpSmallVideoContainer.visibility = View.GONE
                            showAudioReceiveView()
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            binding.cpSmallVideoContainer.visibility = View.VISIBLE
                            showVideoReceiveView()
                        }
                        linkManager?.restoreLink(bean.uid, wrapper.channelId, wrapper.linkToken, !bean.isVoice)
                        // Mute and speaker are restored from the wrapper both in the view model
                        // and directly on the receive view.
                        viewModel.muteState.value = wrapper.muted
                        viewModel.speakerState.value = wrapper.speakerOn
                        receiveView?.bindTarget(binding.cpBgView, bean)
                        receiveView?.setMuted(wrapper.muted)
                        receiveView?.onStateChanged(wrapper.speakerOn)
                        if (receiveView is CPVideoReceiveView && viewModel.getMengmianState().value == true) {
                            (receiveView as CPVideoReceiveView).setMengmianState(true)
                        }
                        attachMsgListAdapter()
                        refreshCallState()
                        if (!bean.isVoice) {
                            linkManager?.setVideoEnabled(true)
                        }
                    }

                    // Runs even when no wrapper exists, so the partner preview never shows on a
                    // reopened call.
                    hideVideoAvatar()
                } else {
                    // The receiving side only shows the video containers now. The view itself is
                    // built in applyCallBean once permissions are granted.
                    if (viewModel.isIncoming()) {
                        if (viewModel.isVoiceCall()) {
                            binding.cpSmallVideoContainer.visibility = View.GONE
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            binding.cpSmallVideoContainer.visibility = View.VISIBLE
                        }
                        requestPermissionAndRun(this, !bean.isVoice) {
                            if (it) {
                                applyCallBean(bean)
                            } else {
                                finish()
                            }
                        }
                    } else {
                        // The dialling side shows its call view at once. For a male caller's video
                        // call, the partner's portrait and video preview are shown and the partner
                        // card is loaded.
                        if (bean.isVoice) {
                            showAudioCallView()
                            binding.cpFullVideoContainer.visibility = View.GONE
                        } else {
                            binding.cpFullVideoContainer.visibility = View.VISIBLE
                            showVideoCallView()
                            if (UserManager.isMale()) {
                                showPartnerMedia(bean.avatar, bean.video, bean.isMale)
                                viewModel.loadPartnerCard()
                            }
                        }
                        requestPermissionAndRun(this, !bean.isVoice) {
                            if (it) {
                                handleCallStart(bean)
                            } else {
                                finish()
                            }
                        }
                    }
                }
            }
            // Runs for every non-null bean, whichever branch was taken.
            viewModel.markCallInitialized()
        })

        // Only reacts to true. Leaving matching is handled by stopMatch and the incoming-call
        // paths.
        viewModel.matching.observe(this, Observer { isMatching ->
            if (isMatching) {
                showMatchView()
                matchView?.bindMatch(binding.cpBgView, matchViewModel.isActiveSearch())
                // Setting mediaSilent triggers its observer, which either silences the player or
                // starts the match background music.
                viewModel.mediaSilent.value = CPMatchView.defaultMediaSilent()
                // With too little balance, message 110 is posted after 2000 ms in place of the
                // match countdown. startMatch runs in both cases.
                if (viewModel.isBalanceInsufficient()) {
                    handler.sendEmptyMessageDelayed(110, 2000)
                    val buttonName = if (viewModel.isVoiceCall()) "voice_match_wait" else "video_match_wait"
                    EventManager.onEvent(buttonName, "余额不足")
                } else {
                    startMatchCountdown()
                    val buttonName = if (viewModel.isVoiceCall()) "voice_match_wait" else "video_match_wait"
                    EventManager.onEvent(buttonName, "匹配中")
                    if (!matchViewModel.isActiveSearch() && UserManager.isMale()) {
                        viewModel.loadPartnerCard()
                    }
                }
                startMatch()
            }
        })

        // The value goes to the receive view for the receiving role and to the call view
        // otherwise.
        viewModel.muteState.observe(this, Observer {
            if (viewModel.isReceiver()) {
                receiveView?.setMuted(it)
            } else {
                callView?.setMuted(it)
            }
        })

        // Speaker state is only shown on the receive view. The call view is not updated.
        viewModel.speakerState.observe(this, Observer {
            if (viewModel.isReceiver()) {
                receiveView?.onStateChanged(it)
            }
        })

        viewModel.clean.observe(this, Observer { receiveView?.setCleanScreen(it) })

        // Opens the half recharge screen whenever needRecharge becomes true, for example after
        // launchCallNoMoney.
        viewModel.needRecharge.observe(this, Observer {
            if (it) {
                HalfRechargeActivity.startWithOptions(
                    this,
                    sourceSn ?: "通话界面_接听",
                    viewModel.isVoiceCall().getCallTitle(),
                    false,
                    true
                )
            }
        })

        viewModel.getMengmianState().observe(this, Observer {
            if (viewModel.isReceiver() && receiveView is CPVideoReceiveView) {
                (receiveView as CPVideoReceiveView).setMengmianState(it)
            }
        })

        // Any quit value ends the screen. For a male receiver, the link is muted first and the
        // feedback screen opens when the ticket id is known. The quit reason is then logged,
        // ringing stops, the link is released, and finish runs.
        viewModel.quit.observe(this, Observer { quit ->
            if (UserManager.isMale() && viewModel.isReceiver() && !isMatchingState) {
                viewModel.callBean.value?.let { bean ->
                    linkManager?.setMuted(true)

                    if (viewModel.callBean.value?.linkTicket?.ticket_id != null) {
                        CPFeedbackActivity.start(
                            this@CPActivity,
                            bean.uid,
                            viewModel.callBean.value?.linkTicket?.ticket_id!!,
                            bean.isVoice
                        )
                    }
                }
            }
            LogManager.getInstance().log(TAG, "quit type: $quit")
            stopRinging()
            linkManager?.release()
            finish()
        })

        matchViewModel.also {
            // Each match poll result updates the match view. NO_MONEY for a male user opens
            // recharge and finishes. Otherwise the next poll (102) is scheduled, and the 102
            // handler calls checkMatchUser, which yields the next result.
            it.matchResult.observe(this, Observer { result ->
                result.bean?.let { matchBean ->
                    matchView?.updateMatch(matchBean)
                }
                if (result.code == CPDeductManager.NO_MONEY && UserManager.isMale()) {
                    HalfRechargeActivity.startWithOptions(
                        this,
                        "通话界面_接听",
                        viewModel.isVoiceCall().getMatchTitle()
                    )
                    finish()
                } else {
                    // frequency is in seconds and replaces the interval only when above 1. For
                    // example, 3 gives 3,000 ms, while 0 or 1 keeps the previous interval.
                    val delayTime = result.bean?.frequency ?: 0L
                    if (delayTime > 1) {
                        matchViewModel.setPollInterval(delayTime * 1000)
                    }
                    handler.removeMessages(102)
                    handler.sendEmptyMessageDelayed(
                        102,
                        matchViewModel.getPollInterval()
                    )
                }
            })

            it.fakeUsers.observe(this, Observer { list ->
                list?.let { fakeUserList ->
                    matchView?.updateFakeUsers(fakeUserList)
                }
                // Message 111 is re-posted 5,000 ms after every fake user update and calls
                // applyFilter, so the list keeps refreshing until cancelMatchTimeout removes it.
                handler.removeMessages(111)
                handler.sendEmptyMessageDelayed(
                    111,
                    5000
                )
            })
        }

        // A failed card load is ignored. A success is copied into miniCard.
        viewModel.miniCardResult.observe(this, Observer {
            it.either({ }) { bean ->
                viewModel.miniCard.value = bean
            }
        })

        // Starts the partner video only for a male user in a non-voice call whose card has a
        // video, while the portrait is showing and no video is playing yet. This avoids restarting
        // a running preview.
        viewModel.miniCard.observe(this, Observer {
            if (UserManager.isMale() && viewModel.callBean.value?.isVoice != true
                && !TextUtils.isEmpty(it.video) && binding.cpVideoAvatar.visibility == View.VISIBLE && binding.cpVideoPlayer.visibility == View.GONE
            ) {
                showPartnerMedia(it.avatar, it.video, it.isMale)
            }
            // 更新昵称
            val mineNickname = viewModel.callBean.value?.nickname
            // A different non-null nickname from the card is written into the call bean and shown
            // on whichever view exists.
            if (it.nickname != null && !TextUtils.equals(it.nickname, mineNickname)) {
                viewModel.callBean.value?.nickname = it.nickname
                callView?.setNickname(it.nickname!!)
                receiveView?.setNickname(it.nickname!!)
            }
        })

        // true silences the shared player without stopping it. false starts the background music
        // or raises it back to full volume.
        viewModel.mediaSilent.observe(this, Observer {
            matchView?.updateMediaSilent(it)
            if (it) {
                silenceMediaPlayer()
            } else {
                playBackgroundMusic()
            }
        })

        // The banner goes to the receive view together with sourceSn.
        bannerViewModel.bannerLiveData.observe(this, Observer {
            receiveView?.setBanner(it, sourceSn)
        })

        DeviceState.getRingerModeData().observe(this, Observer {
            // Device state changes are ignored unless a ring is active (isCallActive). States 0 and 1 stop music
            // and vibrate, state 2 rings, and any other state does nothing.
            if (isCallActive) {
                when (it) {
                    0 -> {
                        stopMusic()
                        startVibration()
                    }

                    1 -> {
                        stopMusic()
                        startVibration()
                    }

                    2 -> {
                        playRingtone()
                        stopVibration()
                    }

                    else -> {}
                }
            }
        })

        // Null values are skipped. Each value goes to the call view's clock and the match view's
        // timer.
        viewModel.elapsedTime.observe(this, Observer {
            if (it != null) {
                callView?.onTimeUpdate(it)
                matchView?.updateTime(it)
            }
        })

        // Only the ACCEPT status is shown, on the pre-connect call view.
        viewModel.linkStatus.observe(this, Observer {
            if (it == CPLinkStatus.ACCEPT)
                callView?.onAccepted(isMatchMode)
        })
    }


    /**
     * Lazily creates the single adapter and attaches it to the current receive view. The adapter
     * is kept, so earlier messages stay.
     */
    private fun attachMsgListAdapter() {
        if (msgListAdapter == null) {
            msgListAdapter = CPMsgListAdapter(this)
        }
        receiveView?.setMsgAdapter(msgListAdapter!!)
    }

    private fun initLayout() {
        // Users who cannot receive dispatch get the small video window pushed down by 120 dp.
        if (!UserManager.canReceiveDispatch()) {
            binding.cpSmallVideoContainer.layoutParams?.let {
                if (it is ViewGroup.MarginLayoutParams) {
                    it.topMargin = DisplayUtils.dip2px(120f)
                }
            }
        }
        // On every layout pass with a positive width, the small window's movable area is reset.
        // The income animation is also placed 9 dp above the content's top.
        binding.cpContentLayout.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                // 仅在布局宽度有效时更新小窗可活动区域
                if (right > left) {
                    // Example: top 80 on a 1080 by 2340 screen gives the rect (left, 80, 1080,
                    // 2260). The bottom is the screen height minus top.
                    val safeRect = Rect(left, top, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() - top)
                    // 同步安全区域坐标
                    binding.cpSmallVideoContainer.applyAvoidanceRect(safeRect)

                    // 收益动效图随内容区顶部上移定位
                    binding.cpVideoIncomeAnim.layoutParams?.let { lp ->
                        if (lp is ViewGroup.MarginLayoutParams) {
                            lp.topMargin = top - DisplayUtils.dip2px(9f)
                        }
                    }
                }
            }
        })

        // The content layout gets margins from the window insets, so its top edge, used by the
        // listener above, accounts for the status bar.
        applyMarginWindowInsets(binding.cpContentLayout)

        // 初始化连麦功能工具类
        linkManager = CPLinkManager(binding.root, viewModel)
        // Runs before initData, so every observer finds a link manager. Passing the float
        // wrapper's link core lets a reopened call reuse the running connection.
        linkManager?.bind(CPFloatWindowManager.getFloatWrapper()?.getLinkCore(), this, linkListener)

        // 初始化视图管理者
        viewManager = CPViewManager(binding.root)

        // The close button only hides the tips bar. Message 107 hides it the same way.
        binding.cpPrivateTipsClose.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                binding.cpPrivateTipsContainer.visibility = View.GONE
            }
        })
    }

    /**
     * Minimizes the connected call. It needs the call bean, the link core, the deduct manager and
     * the link id, and without any of them it returns silently.
     */
    private fun showFloatWindow() {
        if (viewModel.callBean.value == null ||
            linkManager?.getLinkCore() == null || deductManager == null || viewModel
                .getLinkId() == null) return
        // A true return means permission is already there, and the hand-over happens now.
        // Otherwise the listener sets isReadyForCall, and onResume tries again after the user
        // returns from the permission screen.
        if (CPFloatWindowManager.requestFloatPermission(this, viewModel.isVoiceCall(), object : WatchesLiveFloatWindowPermissionListener {
            override fun onGranted() {
                isReadyForCall = true
            }

            override fun onCancel() {
            }
        })) {
            // Set before finish and onDestroy run, so they skip the screen-gone flags and the
            // teardown of the link, deduction and heartbeat that the float window now owns.
            isInFloatWindow = true
            CPFloatWindowManager.setFloatState(CPFloatState.Minimize)
            // The link is detached from this screen's views before its core is passed to the float
            // window.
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
        // Adding is posted through the handler, so it runs after the current work on the main
        // thread. The list then scrolls to its last index, for example index 4 after the fifth
        // message. Errors are logged, not thrown.
        handler.post(object:Runnable {
            override fun run() {
                try {
                    msgListAdapter?.addMessage(c)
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
        // Removes the caller's busy tip (100) and auto-cancel (101), both posted by
        // handleCallStart.
        handler.removeMessages(100)
        handler.removeMessages(101)
    }

    /**
     * 取消断开通话检测
     */
    private fun cancelDisconnectCheck() {
        // Removes the 30-second room watchdog posted on the first room entry.
        handler.removeMessages((105))
    }

    /**
     * Removes the match countdown (103) and the delayed free-card flag (110).
     */
    private fun cancelMatchTimers() {
        handler.removeMessages(103)
        handler.removeMessages(110)
    }

    /**
     * The picker needs the link id and the partner's uid. An emotion picker already on screen is
     * removed in the same transaction before the new one is shown.
     */
    private fun showEmotionFragment(linkId: String) {
        val targetName = if (viewModel.isVoiceCall()) "语音通话" else "视频通话"
        val dialog = EmotionDialog(
            linkId,
            EmotionListener(),
            true,
            targetName,
            viewModel.callBean.value?.uid
        )
        val trans = supportFragmentManager.beginTransaction()
        val old = supportFragmentManager.findFragmentByTag("dialog_emotion")
        if (old != null) {
            trans.remove(old)
        }
        dialog.show(trans, "dialog_emotion")
    }

    /**
     * Handles a private-info message with action 1 on video calls aimed at this user. It turns on
     * private mode, and message 108 turns it off after the given duration in seconds. A missing
     * duration counts as 10, i.e. 10,000 ms. Removing any pending 108 first restarts the window.
     */
    private fun handleCallAccepted(msgBean: MsgPrivateInfoBean) {
        if (!viewModel.isVoiceCall() &&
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

    /**
     * Reached through message 109 when no income message has arrived for 120 seconds on a priced
     * call. The dialog cannot be dismissed by an outside tap and has no cancel button, and
     * confirming sets the IncomeInvalidQuit reason.
     */
    private fun showCallErrorDialog() {
        if (isFinishing) return
        val timeoutDialog = CustomWarnDialog(this, object : WarnDialogListener {
            override fun onConfirm() {
                viewModel.quit.value = CPQuit.IncomeInvalidQuit
            }
        })
        timeoutDialog.showCancelButton(false)
        timeoutDialog.setDismissOnTouchOutside(false)
        timeoutDialog.setContent("对方通话异常，建议重新拨打")
        timeoutDialog.setConfirmText("结束通话")
        timeoutDialog.show()
    }

    private var isInFloatWindow = false

    /**
     * Every exit runs through here. It cancels all call, reject, watchdog, match and free-card
     * messages, stops ringing, resets recommendation state for recommend users, and restarts the
     * global match. Users who can receive dispatch get a notification event.
     */
    override fun finish() {
        super.finish()
        // When moving to the float window, the screen is not marked gone and the main screen is
        // not brought back, because the call continues elsewhere.
        if (!isInFloatWindow) {
            ActivityConstants.setCPActivityShowing(false)
            MainActivity.ensureInTask(this)
        }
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
            EventBusManager.getInstance().getEventBus().post(DispatchNotificationEvent(1))
        }
    }

    override fun getImmerseConfig(): ImmerseConfig {
        return ImmerseConfig(true, false, 0)
    }

    /**
     * Runs each delayed message posted through the handler.
     */
    override fun handleMessage(msg: Message?) {
        when (msg?.what) {
            102 -> {
                matchViewModel.checkMatchUser()
            }
            // The busy tip shows once on the dialling side, 10 seconds after ringing starts.
            100 -> {
                handler.removeMessages(100)
                callView?.setBottomTips(StringUtils.getString(R.string.cp_call_busy_tips))
            }
            // 60 seconds after ringing starts, the dialled call cancels itself with the TIMEOUT
            // reason and a toast.
            101 -> {
                cancelCallTimeout()
                viewModel.cancelCall(CPCancelReason.TIMEOUT.getCode())
                ToastUtils.showToast(AppEnv.getContext(), R.string.cp_call_auto_quit_tips)
            }
            103 -> {
                matchView?.refreshHeart()
            }
            110 -> {
                viewModel.freeCardReady.value = true
            }
            // 62 seconds after an unanswered incoming ring, the call is rejected with the System
            // reason.
            106 -> {
                viewModel.rejectCall(CPRejectReason.System.getCode())
            }
            // The room watchdog fired: the call is disconnected, and only the non-dialling side
            // sees the auto-quit toast.
            105 -> {
                viewModel.disconnectCall(CPDisconnectReason.System.getCode())
                if (!viewModel.isCaller()) {
                    ToastUtils.showToast(AppEnv.getContext(), R.string.cp_receive_auto_quit_tips)
                }
            }
            108 -> {
                viewModel.privateInfoShowing.value = false
                linkManager?.setPrivateMode(false)
            }
            // The fake user filter runs again, and its new list re-posts this message through the
            // fakeUsers observer.
            111 -> {
                matchViewModel.applyFilter()
            }
            112 -> {
                addFreeCardTip()
            }
            // Any other pending 109 is removed before the dialog, so only one error dialog
            // appears. Dialog errors are caught.
            109 -> {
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


    /**
     * super is never called, so the back key does not close the screen. Leaving goes through
     * hang-up, match close, minimizing or a quit.
     */
    override fun onBackPressed() {
        LogManager.getInstance().log("cp_activity", "onBackPressed")
    }


    /**
     * Order matters here. View models come first. initLayout creates the link manager before
     * initData registers observers. The launch extras are read last, so setting the call bean or
     * matching flag feeds the observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onCreate", true);
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of the call, and the screen stays on
        // for the whole call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        ActivityConstants.setCPActivityAlive(true)
        binding = ActivityCpBinding.inflate(layoutInflater)

        viewModel = ViewModelProviders.of(this).get(CPViewModel::class.java)
        matchViewModel = ViewModelProviders.of(this).get(CPMatchViewModel::class.java)
        bannerViewModel = ViewModelProviders.of(this).get(ActivityBannerViewModel::class.java)
        bannerViewModel.setSource("${ActivityBannerSource.ACTIVITY_BANNER_SOURCE_IM_CALL.ordinal}")

        setContentView(binding.root)

        initLayout()

        // Read before initData, so the call bean observer can pick the restore path.
        if (intent.hasExtra("key_minimize")) {
            callStarted = intent.getBooleanExtra("key_minimize", false)
        }
        viewModel.onActivityCreate()
        initData()

        // Registration is checked first, so re-creating the screen does not register twice.
        if (!EventBusManager.getInstance().getEventBus()
                        .isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().register(this)
        }
        CPCallMessages.register()
        if (UserManager.isFemale()) {
            RecommendManager.clear()
            RecommendManager.setInCPCallPage(isInCPCallPage = true)
        }

        val callBean: CPCallBean?

        var isInputValid = true

        // Exactly one launch extra picks the mode: key_call_bean for a dialled or reopened call,
        // key_match_voice for matching, key_accept_bean for a call accepted elsewhere. With none
        // of them the screen finishes.
        if (intent.hasExtra("key_call_bean")) {
            // call from self
            callBean = intent.getParcelableExtra("key_call_bean")
            if (callBean == null) {
                isInputValid = false
            } else {
                val isMoneyNoEnough = intent.getBooleanExtra("key_call_nomoney", false)
                viewModel.setCall(callBean.isCall)
                viewModel.setVoice(callBean.isVoice)
                // The masked flag is taken from the bean only for a new video call. A restored
                // call keeps the state it had.
                if (!viewModel.isVoiceCall() && !callStarted) {
                    viewModel.getMasked().value = callBean.is_masked ?: false
                }
                // Set by launchCallNoMoney. The needRecharge observer then opens the recharge
                // screen.
                if (isMoneyNoEnough) {
                    viewModel.getNoMoney().value = true
                    viewModel.getNeedRecharge().value = true
                }
                viewModel.getCallBean().value = callBean
                LogManager.getInstance().log("cp_activity", "onCreate,activity:${this}, ticket_id:${callBean.linkTicket?.ticket_id}, isVoice:${callBean.isVoice}")
            }
        } else if (intent.hasExtra("key_match_voice")) {
            // match
            val isVoice = intent.getBooleanExtra("key_match_voice", false)
            viewModel.setVoice(isVoice)
            matchViewModel.setVoice(isVoice)
            if (intent.hasExtra("key_match_nomoney")) {
                viewModel.setMatchNoMoney(intent.getBooleanExtra("key_match_nomoney", false))
            }
            // Turning matching on fires the matching observer, which shows the match view and
            // starts polling.
            viewModel.getMatching().value = true
        } else if (intent.hasExtra("key_accept_bean")) {
            // call from others
            val acceptBean: CPAcceptBean? = intent.getParcelableExtra("key_accept_bean")
            // The call bean is rebuilt from the accept bean. The masked flag goes to the male or
            // female setter by the local user's sex, and the view model's combined mask state is
            // passed on.
            if (acceptBean != null) {
                val isMaskedUse = acceptBean.is_masked ?: false
                viewModel.setAccepted(true)
                viewModel.setRoomId(acceptBean.roomId)
                viewModel.setCall(acceptBean.isCall)
                if (UserManager.isMale()) {
                    viewModel.setMaleMasked(isMaskedUse)
                } else {
                    viewModel.setFemaleMasked(isMaskedUse)
                }
                viewModel.setVoice(acceptBean.isVoice)
                viewModel.getCallBean().value = CPCallBean(acceptBean.uid, acceptBean.nickname, acceptBean.avatar, acceptBean.isMale, acceptBean.linkTicket, acceptBean.isVoice, acceptBean.isCall, viewModel.getMaskedState(), acceptBean.source_sn)
        } else {
                isInputValid = false
            }
        } else {
            finish()
            isInputValid = false
        }

        // A key_from value is logged as the voice or video call source and kept in from for the
        // answer events.
        if (intent.hasExtra("key_from")) {
            val fromExtra = intent.getStringExtra("key_from")
            from = fromExtra
            if (fromExtra != null) {
                if (viewModel.isVoiceCall()) {
                    EventManager.onEvent("1v1_voice_call", fromExtra)
                } else {
                    EventManager.onEvent("1v1_video_call", fromExtra)
                }
            }
        }

        // A missing or null bean also leaves. finish may already have run on the no-extra path.
        if (!isInputValid) {
            finish()
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onCreate", false);
    }

    /**
     * Unregisters from the bus, removes the ringer observer, and cancels all numbered messages.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeMessages(109)
        stopLiveService()
        if (EventBusManager.getInstance().getEventBus()
                        .isRegistered(this)) {
            EventBusManager.getInstance().getEventBus().unregister(this)
        }
        DeviceState.getRingerModeData().removeObservers(this)
        cancelCallTimeout()
        cancelRejectTimeout()
        cancelDisconnectCheck()
        cancelMatchTimers()
        // Only a call that did not move to the float window tears down the link, deduction and
        // heartbeat, because the float window keeps using them.
        if (!isInFloatWindow) {
            ActivityConstants.setCPActivityAlive(false)
            linkManager?.destroy()
            deductManager?.stopDeduct()

            heartBeatManager.stopHeartBeat()
        }
        viewModel.onActivityDestroy()
        // A match still running is stopped and cancelled on the server.
        if (viewModel.getMatching().value == true) {
            stopMatch()
            cancelMatchTimeout()
        }
        stopRinging()
        if (UserManager.isFemale()) {
            RecommendManager.clear()
            RecommendManager.setInCPCallPage(isInCPCallPage = false)
        }
        handler.removeMessages(108)
    }

    /**
     * Refreshes the balance and tells the deduct manager about the recharge. A male user who was
     * out of money and is not quitting goes back through checkCallStatus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rechargeEvent: RechargeSuccessEvent) {
        viewModel.getBalance().value = BalanceService.myWalletBalance
        deductManager?.onRechargeSuccess()
        if (viewModel.getNoMoney().value == true) {
            viewModel.getNoMoney().value = false
            if (UserManager.isMale()) {
                if (viewModel.getQuit().value == null) {
                    checkCallStatus()
                }
            }
        }

        // An unconnected call that has not ended is answered again on the receiving side: restarted
        // when autoFloat is set, otherwise started fresh. A caller's call rings on its own ticket.
        if (viewModel.isReceiver() && !viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
            if (autoFloat){
                callListener.onSpeakerToggle(false)
            }else{
                callListener.onAcceptClick()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * Unbinds the live player service bound in onStop, now that the screen is visible again.
     */
    override fun onResume() {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onResume", true);
        super.onResume()
        stopLiveService()
        // After returning from the float permission screen, the call minimizes when the permission
        // was granted. Otherwise a toast shows, and the auto-minimize preference is turned off.
        if (isReadyForCall) {
            isReadyForCall = false
            if (CPMinimizeHelper.hasFloatPermission()) {
                showFloatWindow()
            } else {
                ToastUtils.showToast(AppEnv.getContext(), R.string.cp_float_refuse_permission_toast)
                PreferenceManager.setBoolean("cp_auto_minimize",false)
            }
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onResume", false);
    }

    override fun onStart() {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", true);
        super.onStart()
        // Skipped while minimized or waiting on the float permission.
        if (!isInFloatWindow && !isReadyForCall) {
            linkManager?.onStart()

            // While a male user's partner preview is showing, the video resumes and the method
            // returns early without ringing.
            if (UserManager.isMale() && binding.cpVideoPlayer.visibility == View.VISIBLE) {
                binding.cpVideoPlayer.resume()
                ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", false);
                return
            }
            // A call that is not matching, not connected and not ended rings again on return.
            if (viewModel.getMatching().value != true && !viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
                startRinging()
            }
        }
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onStart", false);
    }

    override fun onStop() {
        super.onStop()
        if (!isInFloatWindow && !isReadyForCall) {
            linkManager?.onStop()
            // Ringing stops when the screen is hidden, under the same pending-call condition under
            // which onStart restarts it.
            if (viewModel.getMatching().value != true && !viewModel.isLinkConnected() && !viewModel.isLinkEnded()) {
                stopRinging()
            }
        }

        // A finishing screen does not bind the service. Otherwise, on API 26 and above, the live
        // player service is bound with the user's nickname, and isConnected records whether the
        // bind worked.
        if (isFinishing) {
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val role = UserUtils.getUserNickname()
                val intent = Intent(AppEnv.getContext(), LivePlayerService::class.java)
                intent.putExtra(LivePlayerService.KEY_NICKNAME, role)
                isConnected = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
                LogManager.getInstance().log("cp_activity", " onStop")
            }
        } catch (localThrowable: Throwable) {
            LogManager.getInstance().log("cp_activity", "startForegroundService, " + localThrowable.message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(rechargeEvent: RechargeQuitEvent) {
        // A male user who gave up on recharging while out of money, on a call that never got a
        // ticket, quits with the ApplyFailedQuit reason.
        if (viewModel.getNoMoney().value == true && UserManager.isMale()) {
            val callBean = viewModel.getCallBean().value
            if (callBean?.linkTicket == null) {
                viewModel.getQuit().value = CPQuit.ApplyFailedQuit
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(paySuccess: PayContactSuccessEvent) {
        val contactId = paySuccess.uid
        val callBean = viewModel.getCallBean().value
        if (TextUtils.equals(contactId, callBean?.uid)) {
            if (UserManager.isMale()) {
                // When a male user pays for this partner's contact, the pay flag is set on the
                // user card, and the card is assigned back so its observers see the change.
                viewModel.getUserCard().value = viewModel.getUserCard().value?.apply {
                    chat_setting?.pay_contact = true
                }
            }
        }
    }

    @Subscribe(threadMode  = ThreadMode.MAIN)
    fun onEventMainThread(msgBean: BaseCustomMsgBean) {
        if(isFinishing) return
        // Each branch casts to its message class and returns if the cast fails. All branches are
        // skipped while finishing.
        when(msgBean.type){
            // 系统消息
            4 -> {
                // Private-info text shows in the tips bar, and action 1 also starts the timed
                // private mode.
                val event = msgBean as? MsgPrivateInfoBean ?: return
                if (!TextUtils.isEmpty(event.text)) {
                    setPrivateTips(true, event.text)
                }
                if (event.action == 1) {
                    handleCallAccepted(event)
                }

            }
            // 表情消息
            50 -> {
                val event = msgBean as? MsgEmotionBean ?: return
                ChatMsgUtil.createEmotionMsg(event)?.let {
                    appendChatMessage(it)
                }
            }
            // 礼物消息
            51 -> {
                val event = msgBean as? MsgGiftBean ?: return
                val curTargetId: String? = viewModel.getCallBean().value?.uid;
                val senderId: String? =
                    event.getSender()?.uid
                val receiverId: String? =
                    event.getReceiver()?.uid
                // A gift is shown only when the current partner sent it or received it. It goes
                // into the chat list and is played as an effect.
                if (TextUtils.equals(
                        senderId,
                        curTargetId
                    ) || TextUtils.equals(receiverId, curTargetId)
                ) {
                    // 消息区域
                    val chatMsgBean = ChatMsgUtil.createGiftMsg(event, clickUserListener)
                    appendChatMessage(chatMsgBean)

                    viewManager?.showGift(event)
                }
            }
            // Link close: the close applies only when its link id equals the call's ticket id and
            // isCurrentLink agrees. A server toast replaces the male user's default end toast.
            168 -> {
                val event = msgBean as? MsgIMLinkCloseBean ?: return
                val isQuit = TextUtils.equals(event.link_id, viewModel.getCallBean().value?.linkTicket?.ticket_id)
                if (!isQuit) {
                    return;
                }
                val quited = viewModel.isCurrentLink(event.link_id)
                if (quited) {
                    var showToast = false
                    if (!TextUtils.isEmpty(event.toast)) {
                        ToastUtils.showToast(AppEnv.getContext(), event.toast)
                        showToast = true
                    }
                    // Male users stop the heartbeat and get the feedback screen once. Female users
                    // get the income dialog with gift amount, tip amount and duration. Both then
                    // quit with the DisconnectQuit reason.
                    if (UserManager.isMale()) {
                        if (!showToast) {
                            ToastUtils.showToast(AppEnv.getContext(), "通话结束")
                        }
                        heartBeatManager.stopHeartBeat()
                        if (!hasShownFeedback) {
                            val value = viewModel.getCallBean().value
                            if (value != null) {
                                hasShownFeedback = true
                                CPFeedbackActivity.start(
                                    this, value.uid,
                                    event.link_id, value.isVoice
                                )
                            }
                        }
                    } else {
                        val value = viewModel.getCallBean().value
                        if (value != null) {
                            DialogCPIncome.show(
                                this,
                                CPIncomeBean(
                                    value.uid,
                                    value.nickname,
                                    value.avatar,
                                    value.isMale,
                                    event.gift_amount,
                                    event.tip_amount,
                                    event.dur
                                )
                            );
                        }
                    }
                    viewModel.getQuit().value =CPQuit.DisconnectQuit
                }
            }
            // Reject: ignored while matching, for another ticket, or once connected. It only
            // counts when this user received the reply and the partner sent it.
            165 -> {
                if (viewModel.getMatching().value == true) return
                val event = msgBean as? MsgIMLinkTicketBean ?: return
                val quited = viewModel.isCurrentLink(event.ticket_id)
                if (!quited) return

                if (viewModel.isLinkConnected()) {
                    return;
                }
                val sender: String? =
                    event.operate_by?.uid
                val receiver: String? =
                    event.receiver?.uid
                if (TextUtils.equals(UserUtils.getUserId(), receiver) && TextUtils.equals(
                        sender,
                        viewModel.getCallBean().value?.uid
                    )
                ) {
                    cancelCallTimeout()
                    viewModel.getQuit().value =CPQuit.RejectQuit
                    if (!TextUtils.isEmpty(event.toast)) {
                        ToastUtils.showToast(AppEnv.getContext(), event.toast)
                    } else {
                        // Without a server toast, the busy flag picks between the busy text and
                        // the rejected text.
                        if (event.isBusy) {
                            ToastUtils.showToast(
                                AppEnv.getContext(),
                                R.string.cp_call_other_busy
                            )
                        } else {
                            ToastUtils.showToast(
                                AppEnv.getContext(),
                                R.string.cp_call_other_reject
                            )
                        }
                    }
                }
            }

            // Link apply (incoming invite): applies only to messages addressed to this user.
            161 -> {
                val event = msgBean as? MsgIMLinkApplyBean ?: return
                val receiver: String? =
                    event.receiver?.uid
                if (!TextUtils.equals(
                        receiver,
                        UserUtils.getUserId()
                    )
                ) {
                    return
                }

                // 同时只能有一路通话（语音/视频）
                if (viewModel.isVoiceCall() != event.is_voice) {
                    // An invite of the other call type is rejected as busy at once.
                    viewModel.rejectLink(
                        CPRejectReason.Busy.getCode(),
                        event.ticket_id
                    )
                    return
                }

                // 匹配中
                if (viewModel.getMatching().value == true && !UserManager.isMale()) {
                    // Only female users who are matching can take an invite. Timers and ringing
                    // stop first. With no call yet, the status becomes INVITE, and the inviter
                    // plus the ticket prices become the call bean, which the bean observer
                    // accepts.
                    cancelMatchTimers()
                    stopRinging()

                    // 当前无通话对象
                    if (viewModel.getCallBean().value == null) {
                        val user: UserOperatorBean? =
                            event.operate_by
                        if (user != null) {
                            matchViewModel.matchStatus.value = CPMatchStatus.INVITE
                            LogManager.getInstance().log(
                                "cp_activity",
                                "match invite, ticket_id:" + event.ticket_id
                            )

                            // 匹配对象视为通话对象
                            viewModel.getCallBean().value= CPCallBean(
                                user.uid,
                                user.nickname,
                                user.avatar,
                                user.isMale,
                                CPLinkTicketBean(
                                    event.ticket_id,
                                    event.voice_price,
                                    event.video_price,
                                    event.voice_income,
                                    event.video_income,
                                    event.price_color
                                ),
                                viewModel.isVoiceCall(),
                                false
                            )
                        }
                    } // 当前有通话对象
                    else {

                        // 与当前通话不是同一邀请时拒绝邀请
                        if (!TextUtils.equals(
                                viewModel.getCallBean().value?.linkTicket?.ticket_id,
                                event.ticket_id
                            )
                        ) {
                            viewModel.rejectLink(
                                CPRejectReason.Busy.getCode(),
                                event.ticket_id
                            )
                        }
                    }
                } else {
                    // Anyone not matching, and male users who are matching, reject every invite as
                    // busy. A matching user with a different ticket is rejected the same way.
                    viewModel.rejectLink(
                        CPRejectReason.Busy.getCode(),
                        event.ticket_id
                    )
                }
            }

            // Link accept: ignored for the other call type or when no operator is named.
            164 -> {
                val event = msgBean as? MsgIMLinkTicketBean ?: return
                if (viewModel.isVoiceCall() != event.is_voice) {
                    return
                }
                val operatorId: String = event.operate_by?.uid ?: return
                // While matching, ringing and match timers stop. Without a call bean, an accept by
                // the other side sets ACCEPT and builds the bean from the operator. The link is
                // joined in either case, or for an existing bean only when its ticket is current.
                if (viewModel.getMatching().value == true) {
                    stopRinging()
                    cancelMatchTimers()
                    if (viewModel.getCallBean().value == null) {
                        val user: UserOperatorBean? =
                            event.operate_by
                        if (user != null) {
                            if (!TextUtils.equals(operatorId, UserUtils.getUserId())) {
                                matchViewModel.matchStatus.value = CPMatchStatus.ACCEPT
                                LogManager.getInstance().log(
                                    "cp_activity",
                                    "match accept, ticket_id:" + event.ticket_id
                                )

                                // 匹配对象视为通话对象
                                viewModel.getCallBean().value = CPCallBean(
                                    user.uid,
                                    user.nickname,
                                    user.avatar,
                                    user.isMale,
                                    CPLinkTicketBean(
                                        event.ticket_id,
                                        event.voice_price,
                                        event.video_price,
                                        event.voice_income,
                                        event.video_income,
                                        event.price_color
                                    ),
                                    viewModel.isVoiceCall(),
                                    true
                                )
                            }
                        }
                        linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoiceCall())
                    } else {
                        if (viewModel.isCurrentLink(event.ticket_id)) {
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoiceCall())
                        }
                    }
                } else {
                    // Outside matching, only the current ticket counts. The dialling side joins
                    // whenever the other side accepts. The receiving side joins only when this
                    // user is the operator, i.e. accepted from this device.
                    if (viewModel.isCurrentLink(event.ticket_id)) {
                        stopRinging()
                        if (viewModel.isCaller()) {
                            cancelCallTimeout()
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoiceCall())
                            if (viewModel.isLinkConnected()) {
                                // When the link is already connected, the partner's stream starts
                                // after 200 ms, giving the join a moment to take effect.
                                ThreadUtils.postDelayed(Runnable {
                                    viewModel.getCallBean().value?.uid?.let { uid ->
                                        linkManager?.startPlay(uid)
                                    }
                                }, 200L)
                            }
                        } else if (TextUtils.equals(operatorId, UserUtils.getUserId())) {
                            cancelCallTimeout()
                            cancelRejectTimeout()
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoiceCall())
                            if (viewModel.isLinkConnected()) {
                                ThreadUtils.postDelayed(Runnable {
                                    viewModel.getCallBean().value?.uid?.let { uid ->
                                        linkManager?.startPlay(uid)
                                    }
                                }, 200L)
                            }
                        }
                    }
                }
            }

            // Link id: marks the moment the call truly connects. The message is ignored for
            // another link or when either user id is missing.
            167 -> {
                val event = msgBean as? MsgIMLinkIdBean ?: return
                val quited = viewModel.isCurrentLink(event.link_id)
                if(!quited) return
                val self = UserUtils.getUserId()
                val user = event.operate_by?.uid
                val receiver = event.receiver?.uid
                if (user == null || receiver == null) {
                    return
                }
                // Connected as the receiver when the partner operated. The watchdog, call, reject
                // and match timers stop first, so none of them can end the call now.
                if (!TextUtils.equals(user, self) && TextUtils.equals(receiver, self)) {
                    cancelDisconnectCheck()
                    viewModel.setLinkId(event.link_id);
                    cancelCallTimeout()
                    cancelRejectTimeout()
                    stopMatchTimer()

                    // 接听
                    val price = if (viewModel.isVoiceCall()) {
                        // Views are rebuilt only when the call was not restored. Video also starts
                        // the preview. The price follows the call type, so a voice price of 20
                        // starts deduction at 20.
                        if (!viewModel.isRestored()) {
                            binding.cpSmallVideoContainer.visibility = View.GONE
                            showAudioReceiveView()
                        }
                        viewModel.getCallBean().value?.linkTicket?.voice_price ?: 0
                    } else {
                        binding.cpFullVideoContainer.visibility = View.VISIBLE
                        binding.cpSmallVideoContainer.visibility = View.VISIBLE
                        if (!viewModel.isRestored()) {
                            linkManager?.startPreview()
                            showVideoReceiveView()
                        }
                        viewModel.getCallBean().value?.linkTicket?.video_price ?: 0
                    }
                    viewModel.setLinkStatus(CPLinkStatus.CONNECT)
                    viewModel.getCallBean().value?.let {
                        receiveView?.bindTarget(binding.cpBgView, it)
                        receiveView?.setMuted(viewModel.mute?.value ?: false)

                        if(receiveView is CPVideoReceiveView ){
                            if(viewModel.getMengmianState().value == true) {
                                (receiveView as CPVideoReceiveView).setMengmianState(true)
                            }
                        }
                    }
                    // Reuses a deduct manager restored from the float window and creates one only
                    // when none exists.
                    if (deductManager == null) {
                        deductManager = CPDeductManager(deductListener);
                    }
                    deductManager?.startDeduct(
                        event.link_id,
                        price,
                        UserManager.isMale()
                    );
                    if (!viewModel.isRestored()) {
                        addSystemTip()
                        attachMsgListAdapter()
                    }
                    linkManager?.startPlay(user)

                    if (!viewModel.isVoiceCall()) {
                        // Mask priority for video: the partner's masked flag raises an apply
                        // request first, then shouldOpenMengmian turns the mask on, then
                        // shouldApplyMengmian raises an apply request.
                        if (event.is_masked == true) {
                            viewModel.getMengmianApply().value = true
                        } else if (viewModel.shouldOpenMengmian()) {
                            viewModel.getMengmianState().value = true
                        } else if (viewModel.shouldApplyMengmian()) {
                            viewModel.getMengmianApply().value = true
                        }
                    }

                    if (!TextUtils.isEmpty(viewModel.getIncomeTip())) {
                        receiveView?.setIncomeText(viewModel.getIncomeTip())
                    }

                    if(UserManager.isMale()) {
                        heartBeatManager.start(event.link_id)
                    }
                    from?.let{
                        if (viewModel.isVoiceCall()) {
                            EventManager.onEvent("1v1_voice_answer", it);
                        } else {
                            EventManager.onEvent("1v1_video_answer", it);
                        }
                    }
                    // A first tip stored by message 187, while no receive view existed, is applied
                    // now unless one was already shown.
                    if(!viewModel.isFirstTipShown()) {
                        if(viewModel.getFirstTip() != null) {
                            val firstTip = viewModel.getFirstTip()!!
                            handleFirstTip(firstTip)
                        }
                    }
                } else if (TextUtils.equals(user, self)
                    && !TextUtils.equals(receiver, self)
                ) {
                    // When this user operated and the partner received, only the caller's busy tip
                    // and auto-cancel are stopped.
                    cancelCallTimeout()
                }
            }
            // Cancel: ignored while matching, on a restored call, for another ticket, or once
            // connected.
            162 -> {
                if (viewModel.getMatching().value == true) return
                if (viewModel.isRestored()) return
                val event = msgBean as? MsgIMLinkTicketBean ?: return
                val quited = viewModel.isCurrentLink(event.ticket_id)
                if (!quited) {
                    return
                }
                if (viewModel.isLinkConnected()) {
                    return
                }
                val sender: String? =
                    event.operate_by?.uid
                val receiver: String? =
                    event.receiver?.uid
                // Only a cancel sent by the partner to this user ends the call. Match calls log a
                // system refusal before the ApplyCancelQuit reason and toast.
                if (TextUtils.equals(receiver, UserUtils.getUserId()) && TextUtils.equals(
                        sender,
                        viewModel.getCallBean().value?.uid
                    )
                ) {
                    val isMatch = viewModel.getCallBean().value?.is_match
                    if (isMatch == true) {
                        val isVoice = viewModel.isVoiceCall()
                        EventManager.onEvent(if (isVoice) "voice_match_refuse" else "video_match_refuse", "系统取消");

                    }
                    viewModel.getQuit().value = CPQuit.ApplyCancelQuit
                    ToastUtils.showToast(AppEnv.getContext(), R.string.cp_call_cancel)
                }
            }

            // Income: applies only to messages addressed to this user for the current link.
            188 -> {
                val event = msgBean as? MsgIMLinkIncomeBean ?: return
                val receiver: String? =
                    event.receiver?.uid
                if (!TextUtils.equals(
                            receiver,
                            UserUtils.getUserId()
                        )
                    || !viewModel.isCurrentLink(event.link_id)
                ) {
                    return
                }
                receiveView?.setIncomeText(event.tip)
                // A first-income tip is added to the chat, and the call timer started by
                // handleFirstTip is stopped.
                if (!TextUtils.isEmpty(event.first_income_tip)) {
                    addTipMsg(event.first_income_tip!!)
                    receiveView?.stopCallTimer()
                }
                // Each income message pushes the error dialog (109) back by 120,000 ms on calls
                // whose price for the call type is above 0. Free calls get no dialog.
                handler.removeMessages(109)
                val callBean = viewModel.getCallBean().value
                if (callBean != null) {
                    if (callBean.isVoice) {
                        if ((callBean.linkTicket?.voice_price ?: 0) > 0) {
                            handler.sendEmptyMessageDelayed(109, 120000L)
                        }
                    } else {
                        if ((callBean.linkTicket?.video_price ?: 0) > 0) {
                            handler.sendEmptyMessageDelayed(109, 120000L)
                        }
                    }
                }
                // Stored so a receive view rebuilt later, on restore or reconnect, can show the
                // latest income tip.
                viewModel.setIncomeTip(event.tip )
            }

            // First tip: applied at once when a receive view exists, otherwise kept until the link
            // id message applies it.
            187 -> {
                val event = msgBean as? MsgIMFirstTipBean ?: return
                val quited = viewModel.isCurrentLink(event.link_id)

                if (quited) {
                    if (receiveView != null) {
                        handleFirstTip(event)
                    } else {
                        viewModel.setFirstTip(event)
                    }
                }
            }

            // No-money notice: ignored when switch_shadow is true. A positive deadline adds a time
            // tip, and 0 or null adds nothing.
            660 -> {
                val event = msgBean as? MsgCPNoMoneyBean ?: return
                val switchshadow = event.switch_shadow
                if (switchshadow != null && switchshadow) return
                if ((event.deadline ?: 0L) > 0L) {
                    addTimeTip(event.deadline!!)
                }
            }
        }

    }


    override fun onItemClick(item: TCChatEntity?) {
    }

    /**
     * Turns off the snack bar that the base activity offers.
     */
    override fun isSnackBarEnabled(): Boolean {
        return false
    }

    override fun onRestart() {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onRestart", true)
        super.onRestart()
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onRestart", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.alvevo.wedding.cp.CPActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

    /**
     * Launch helpers put the extras that onCreate reads to pick its mode.
     */
    companion object {
        private const val TAG: String = "cp_activity"

        /**
         * Stops the global match before opening a dialled call, and after starting the screen
         * posts StopSoundEvent so other sound stops.
         */
        @JvmStatic
        fun launchCall(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            intent.putExtra("key_call_bean", callBean)
            context.startActivity(intent)

            EventBusManager.getInstance().getEventBus().post(StopSoundEvent())
        }

        /**
         * CPActivity 最小化
         */
        @JvmStatic
        fun launchMinimized(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            // Sets key_minimize, so the bean observer restores the call from the float wrapper.
            // Unlike the other call launchers, it neither stops the global match nor posts
            // StopSoundEvent.
            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (from != null) {
                intent.putExtra("key_from", from)
            }

            // 小窗口模式（最小化Activity）
            intent.putExtra("key_minimize", true)

            intent.putExtra("key_call_bean", callBean)
            context.startActivity(intent)
        }

        /**
         * 发起匹配
         */
        @JvmStatic
        fun launchMatchVoice(context: Context, isMatchVoice: Boolean, isNoMoney: Boolean, from: String?) {
            // A non-activity context has no task to start in, so NEW_TASK is added only in that
            // case. The no-money flag is always put and reaches setMatchNoMoney.
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            // the home banner's link starts it from the application context
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            // 匹配
            intent.putExtra("key_match_voice", isMatchVoice)
            intent.putExtra("key_match_nomoney", isNoMoney)
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun launchCallNoMoney(context: Context, newTask: Boolean, callBean: CPCallBean, from: String?) {
            GlobalMatchManager.onStopMatch()

            val intent = Intent()
            intent.setClass(context, CPActivity::class.java)
            if (newTask) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (from != null) {
                intent.putExtra("key_from", from)
            }
            intent.putExtra("key_call_bean", callBean)
            // The no-money flag makes onCreate set noMoney and needRecharge, so the recharge
            // screen opens as soon as the call screen does.
            intent.putExtra("key_call_nomoney", true)
            context.startActivity(intent)

            EventBusManager.getInstance().getEventBus().post(StopSoundEvent())
        }
    }
}
