package com.alvevo.wedding.cp

import android.text.TextUtils
import android.view.View
import com.bralefen.base.WeakHandler
import com.bralefen.env.AppEnv
import com.bralefen.manager.LogManager
import com.bralefen.utils.ThreadUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPHeartBeatListener
import com.alvevo.wedding.cp.model.CPHeartBeatManager
import com.alvevo.wedding.cp.model.CPIncomeBean
import com.alvevo.wedding.cp.model.CPLinkStatus
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.cp.model.CPMatchStatus
import com.alvevo.wedding.cp.model.CPMatchViewModel
import com.alvevo.wedding.cp.model.CPQuit
import com.alvevo.wedding.cp.model.CPRejectReason
import com.alvevo.wedding.cp.model.CPViewModel
import com.alvevo.wedding.cp.model.MsgIMFirstTipBean
import com.alvevo.wedding.cp.model.MsgIMLinkApplyBean
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkIdBean
import com.alvevo.wedding.cp.model.MsgIMLinkIncomeBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.cp.ui.CPAudioReceiveView
import com.alvevo.wedding.cp.ui.CPMatchView
import com.alvevo.wedding.cp.ui.CPVideoReceiveView
import com.alvevo.wedding.cp.ui.ICPCallView
import com.alvevo.wedding.cp.ui.ICPReceiveView
import com.alvevo.wedding.databinding.ActivityCpBinding
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.message.msgbean.MsgCPNoMoneyBean
import com.alvevo.wedding.message.msgbean.MsgEmotionBean
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.message.msgbean.MsgPrivateInfoBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.party.ChatMsgUtil
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.watch.ui.TCChatMsgListAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CPActivity : SnackBarActivity(), WeakHandler.IHandler,
    TCChatMsgListAdapter.OnItemClickListener {

    companion object {
    }

    private lateinit var binding: ActivityCpBinding
    private lateinit var viewModel: CPViewModel
    private var linkManager: CPLinkManager? = null // 连接发送相关接口
    /**
     * The heartbeat reads the link status on each beat; it gets null while linkManager is null.
     */
    private var heartBeatManager: CPHeartBeatManager = CPHeartBeatManager(object : CPHeartBeatListener{
        override fun getHeartBeatValue(): Int? {
            return linkManager?.getStatus()
        }

    })
    private var viewManager: CPViewManager? = null //管理view，辅助
    private var from: String? = null //page from
    private var matchView: CPMatchView? = null
    private var autoFloat = false
    private lateinit var matchViewModel: CPMatchViewModel
    private var audioReceiveView: CPAudioReceiveView? = null //语音对聊
    private var deductManager: CPDeductManager? = null //扣费
    private var isConnected: Boolean = false
    private var callStarted = false
    private var bottomDialog: CustomBottomDialog? = null
    private var isInFloatWindow = false
    private var hasShownFeedback = false //是否已经弹过评价弹框
    private var callView: ICPCallView? = null
    private var receiveView: ICPReceiveView? = null //语音/视频对聊
    /**
     * This activity is the handler's IHandler; message 109 is queued on it by the income branch.
     */
    private val handler = WeakHandler(this)

    private val clickUserListener = ClickUserListener()
    /**
     * All custom IM messages arrive here on the main thread. Each branch casts with as? and
     * silently drops a message whose class does not match its type code.
     */
    @Subscribe(threadMode  = ThreadMode.MAIN)
    fun onEventMainThread(msgBean: BaseCustomMsgBean) {
        // After finish() has been called, messages are ignored, so no view or dialog work starts
        // on a closing activity.
        if(isFinishing) return
        when(msgBean.type){
            // 系统消息
            4 -> {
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
                // Gifts are shown only when the current call target sent or received them.
                val curTargetId: String? = viewModel.getCallBean().value?.uid;
                val senderId: String? =
                    event.getSender()?.uid
                val receiverId: String? =
                    event.getReceiver()?.uid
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
            // Close of a link. The link_id must equal the current ticket id, and isCurrentLink
            // must also agree, before any end-of-call UI runs.
            168 -> {
                val event = msgBean as? MsgIMLinkCloseBean ?: return
                val isQuit = TextUtils.equals(event.link_id, viewModel.getCallBean().value?.linkTicket?.ticket_id)
                if (!isQuit) {
                    return;
                }
                val quited = viewModel.isCurrentLink(event.link_id)
                if (quited) {
                    // A server toast replaces the default one, so at most one toast is shown on
                    // the male side.
                    var showToast = false
                    if (!TextUtils.isEmpty(event.toast)) {
                        ToastUtils.showToast(AppEnv.getContext(), event.toast)
                        showToast = true
                    }
                    if (UserManager.isMale()) {
                        if (!showToast) {
                            ToastUtils.showToast(AppEnv.getContext(), "通话结束")
                        }
                        heartBeatManager.stop()
                        // hasShownFeedback limits the feedback screen to one per activity
                        // instance, even if the close message repeats.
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
                        // The female side gets the earnings summary instead, built from the close
                        // message's gift amount, tip amount and duration.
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
                    // Quit is published only after the toast and the feedback or income screen
                    // have been started.
                    viewModel.getQuit().value =CPQuit.DisconnectQuit
                }
            }
            // Reject of an outgoing call. It is ignored while matching, for another ticket, or
            // once the link is connected, so a late reject cannot end a call already in progress.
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
                // Acted on only when this user is the receiver and the sender is the current call
                // target.
                if (TextUtils.equals(UserUtils.getUserId(), receiver) && TextUtils.equals(
                        sender,
                        viewModel.getCallBean().value?.uid
                    )
                ) {
                    cancelCallTimeout()
                    viewModel.getQuit().value =CPQuit.RejectQuit
                    // A server toast takes precedence. Otherwise the busy flag picks between the
                    // busy and rejected strings.
                    if (!TextUtils.isEmpty(event.toast)) {
                        ToastUtils.showToast(AppEnv.getContext(), event.toast)
                    } else {
                        if (event.isBusy) {
                            ToastUtils.showToastRes(
                                AppEnv.getContext(),
                                R.string.cp_call_other_busy
                            )
                        } else {
                            ToastUtils.showToastRes(
                                AppEnv.getContext(),
                                R.string.cp_call_other_reject
                            )
                        }
                    }
                }
            }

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
                if (viewModel.isVoice() != event.is_voice) {
                    // An invite in the other call mode is answered with a Busy reject rather than
                    // dropped.
                    viewModel.rejectLink(
                        CPRejectReason.Busy.code(),
                        event.ticket_id
                    )
                    return
                }

                // 匹配中
                if (viewModel.getMatching().value == true && !UserManager.isMale()) {
                    // Only a female user who is matching can take an invite. Match timers and
                    // ringing are stopped first so they cannot fire while the invite is handled.
                    cancelMatchTimers()
                    stopRinging()

                    // 当前无通话对象
                    if (viewModel.getCallBean().value == null) {
                        val user: UserOperatorBean? =
                            event.operate_by
                        if (user != null) {
                            // The first invite while matching becomes the call target, with the
                            // last flag false, unlike the accept branch, which passes true.
                            matchViewModel.getMatchStatus().value = CPMatchStatus.INVITE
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
                                viewModel.isVoice(),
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
                            // A different ticket arriving while one invite is held is rejected as
                            // Busy. A repeat of the same ticket is ignored.
                            viewModel.rejectLink(
                                CPRejectReason.Busy.code(),
                                event.ticket_id
                            )
                        }
                    }
                } else {
                    // Not matching, or a male user: every invite addressed to this user is
                    // rejected as Busy.
                    viewModel.rejectLink(
                        CPRejectReason.Busy.code(),
                        event.ticket_id
                    )
                }
            }

            164 -> {
                val event = msgBean as? MsgIMLinkTicketBean ?: return
                if (viewModel.isVoice() != event.is_voice) {
                    return
                }
                val operatorId: String = event.operate_by?.uid ?: return
                if (viewModel.getMatching().value == true) {
                    stopRinging()
                    cancelMatchTimers()
                    // While matching with no target yet, the accepting peer becomes the target,
                    // with the last flag true. When this user is the operator, no target is
                    // created, but joinLink still runs.
                    if (viewModel.getCallBean().value == null) {
                        val user: UserOperatorBean? =
                            event.operate_by
                        if (user != null) {
                            if (!TextUtils.equals(operatorId, UserUtils.getUserId())) {
                                matchViewModel.getMatchStatus().value = CPMatchStatus.ACCEPT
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
                                    viewModel.isVoice(),
                                    true
                                )
                            }
                        }
                        linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoice())
                    } else {
                        if (viewModel.isCurrentLink(event.ticket_id)) {
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoice())
                        }
                    }
                } else {
                    if (viewModel.isCurrentLink(event.ticket_id)) {
                        stopRinging()
                        // Outside matching, the caller joins on any accept of its own ticket. The
                        // callee joins only when this user is the operator of the accept.
                        if (viewModel.isCaller()) {
                            cancelCallTimeout()
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoice())
                            // If the link is already connected, play of the target starts 200 ms
                            // later. The call bean is read again at that moment and may be null by
                            // then, in which case nothing plays.
                            if (viewModel.isLinkConnected()) {
                                ThreadUtils.postDelayed(Runnable {
                                    viewModel.getCallBean().value?.uid?.let { uid ->
                                        linkManager?.startPlay(uid)
                                    }
                                }, 200L)
                            }
                        } else if (TextUtils.equals(operatorId, UserUtils.getUserId())) {
                            cancelCallTimeout()
                            cancelRejectTimeout()
                            linkManager?.joinLink(operatorId, event.sn, !viewModel.isVoice())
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

            // Link id assigned. It is ignored for other links or when either uid is missing.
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
                // This user is the receiver and the peer is the operator, so the call is now
                // connected. Every pending call, reject and match timer is cancelled before the
                // views change.
                if (!TextUtils.equals(user, self) && TextUtils.equals(receiver, self)) {
                    cancelDisconnectCheck()
                    viewModel.setLinkId(event.link_id);
                    cancelCallTimeout()
                    cancelRejectTimeout()
                    stopMatchTimer()

                    // 接听
                    val price = if (viewModel.isVoice()) {
                        // On a restored activity the receive views are not rebuilt.
                        if (!viewModel.isRestored()) {
                            binding.cpSmallVideoContainer.visibility = View.GONE
                            showAudioReceiveView()
                        }
                        // A missing ticket or price is charged as 0.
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
                    // Status is set to CONNECT before binding, so later isLinkConnected checks see
                    // the call as live.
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
                    // The deduct manager is created once and reused. Only start is repeated for
                    // each new link id.
                    if (deductManager == null) {
                        deductManager = CPDeductManager(deductListener);
                    }
                    deductManager?.start(
                        event.link_id,
                        price,
                        UserManager.isMale()
                    );
                    if (!viewModel.isRestored()) {
                        addSystemTip()
                        attachMsgListAdapter()
                    }
                    // Here user is the operator uid, which is the peer's.
                    linkManager?.startPlay(user)

                    // Mengmian order for video: a masked peer sets the apply flag, otherwise
                    // shouldOpenMengmian turns the state on, otherwise shouldApplyMengmian sets
                    // the apply flag.
                    if (!viewModel.isVoice()) {
                        if (event.is_masked == true) {
                            viewModel.getMengmianApply().value = true
                        } else if (viewModel.shouldOpenMengmian()) {
                            viewModel.getMengmianState().value = true
                        } else if (viewModel.shouldApplyMengmian()) {
                            viewModel.getMengmianApply().value = true
                        }
                    }

                    if (!TextUtils.isEmpty(viewModel.getIncomeTip())) {
                        receiveView?.setIncome(viewModel.getIncomeTip())
                    }

                    // Only the male side sends heartbeats.
                    if(UserManager.isMale()) {
                        heartBeatManager.start(event.link_id)
                    }
                    from?.let{
                        if (viewModel.isVoice()) {
                            EventManager.onEvent("1v1_voice_answer", it);
                        } else {
                            EventManager.onEvent("1v1_video_answer", it);
                        }
                    }
                    // A first tip that arrived before the receive view existed was stored by the
                    // 187 branch and is applied here, unless already shown.
                    if(!viewModel.isFirstTipShown()) {
                        if(viewModel.getFirstTip() != null) {
                            val firstTip = viewModel.getFirstTip()!!
                            handleFirstTip(firstTip)
                        }
                    }
                } else if (TextUtils.equals(user, self)
                    && !TextUtils.equals(receiver, self)
                ) {
                    // This user is the operator and the peer the receiver: only the call timeout
                    // is cancelled.
                    cancelCallTimeout()
                }
            }
            // The caller cancelled the invite. It is ignored while matching, on a restored
            // activity, for other tickets, or once connected.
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
                if (TextUtils.equals(receiver, UserUtils.getUserId()) && TextUtils.equals(
                        sender,
                        viewModel.getCallBean().value?.uid
                    )
                ) {
                    // Only matched calls log the refuse event.
                    val isMatch = viewModel.getCallBean().value?.is_match
                    if (isMatch == true) {
                        val isVoice = viewModel.isVoice()
                        EventManager.onEvent(if (isVoice) "voice_match_refuse" else "video_match_refuse", "系统取消");

                    }
                    viewModel.getQuit().value = CPQuit.ApplyCancelQuit
                    ToastUtils.showToastRes(AppEnv.getContext(), R.string.cp_call_cancel)
                }
            }

            // Income update. It applies only when this user is the receiver and the link is
            // current.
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
                receiveView?.setIncome(event.tip)
                // A first income tip goes into the chat and stops the receive view's call timer.
                if (!TextUtils.isEmpty(event.first_income_tip)) {
                    addTipMsg(event.first_income_tip!!)
                    receiveView?.stopCallTimer()
                }
                // Each income message restarts message 109. It is removed, then queued again for
                // 120000 ms (2 minutes) only when the price for the call's mode is above 0. So on
                // a paid call, 109 fires only after 2 minutes with no income message, and on a
                // free call it never fires from here.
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
                // Stored so the link id branch can show it on a receive view created later.
                viewModel.setIncomeTip(event.tip )
            }

            187 -> {
                val event = msgBean as? MsgIMFirstTipBean ?: return
                val quited = viewModel.isCurrentLink(event.link_id)

                // Without a receive view, the tip is stored for the link id branch to apply.
                if (quited) {
                    if (receiveView != null) {
                        handleFirstTip(event)
                    } else {
                        viewModel.setFirstTip(event)
                    }
                }
            }

            660 -> {
                val event = msgBean as? MsgCPNoMoneyBean ?: return
                // A true switch_shadow suppresses the time tip, and null counts as false. A null,
                // zero or negative deadline adds nothing.
                val switchshadow = event.switch_shadow
                if (switchshadow != null && switchshadow) return
                if ((event.deadline ?: 0L) > 0L) {
                    addTimeTip(event.deadline!!)
                }
            }
        }

    }

}
