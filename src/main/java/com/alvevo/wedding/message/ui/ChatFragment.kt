/*
 * Runs a one-to-one chat screen that shows history, sends text, voice, pictures and gifts, and
 * shows the peer's relation, block, live-room and sweetness state. onCreateView inflates the
 * binding. onViewCreated then reads the arguments into chatInfo, creates the fragment-scoped
 * ChatViewModel and MessageViewModel and the activity-scoped ChatActivityViewModel, registers the
 * observers and calls initView before it starts any loads. MessageViewModel fills MessageAdapter
 * with local and remote history, while ChatViewModel owns sending, relations, recommendations and
 * account states. Incoming IM messages, custom messages and EventBus events all push into the same
 * adapter and view models. Listeners are added in onAttach and onViewCreated and removed in
 * onDetach and onDestroyView, and the WeakHandler delays the hiding of tips.
 */
package com.alvevo.wedding.message.ui

import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import com.bralefen.base.WeakHandler
import com.bralefen.baseui.dialog.CustomDialogNew
import com.bralefen.constants.H5UrlConstants
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.PreferenceManager
import com.bralefen.utils.DisplayUtils
import com.bralefen.utils.JumpUtils
import com.bralefen.utils.LivingLog
import com.bralefen.utils.NumberUtils
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ThreadUtils
import com.bralefen.utils.ToastUtils
import com.bralefen.utils.UserUtils
import com.alvevo.ViewModelProviders
import com.alvevo.lib_tencent_cos.STSTokenManager
import com.alvevo.lib_tencent_cos.STSType
import com.alvevo.lover.R
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.base.LiveDataBus
import com.alvevo.wedding.baseui.ConfirmDialog
import com.alvevo.wedding.baseui.ConfirmDialogListener
import com.alvevo.wedding.baseui.NoDoubleClickListener
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.constants.checkString
import com.alvevo.wedding.contact.PayContactBean
import com.alvevo.wedding.contact.PayContactFragment
import com.alvevo.wedding.contact.PayContactSuccessEvent
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.DashanAnimBean
import com.alvevo.wedding.cp.SayHelloFrom
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPHelloCheckBean
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.databinding.ChatFragment2Binding
import com.alvevo.wedding.dispatch.model.ChatDeleteEvent
import com.alvevo.wedding.dispatch.model.CheckPayMessageEvent
import com.alvevo.wedding.dispatch.model.RechargeDetainEvent
import com.alvevo.wedding.dispatch.model.StopSoundEvent
import com.alvevo.wedding.gift.GiftEffectManager
import com.alvevo.wedding.gift.model.GiftBean
import com.alvevo.wedding.gift.model.GiftSendResultBean
import com.alvevo.wedding.home.model.ActivityBannerSource
import com.alvevo.wedding.home.model.ActivityBannerViewModel
import com.alvevo.wedding.home.ui.ActivityBannerAdapter
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.WedChatListener
import com.alvevo.wedding.message.WedChatManager
import com.alvevo.wedding.message.db.User
import com.alvevo.wedding.message.im.ChatMessageListener
import com.alvevo.wedding.message.im.IMManager
import com.alvevo.wedding.message.im.ui.ImGiftFragment
import com.alvevo.wedding.message.model.ChatActivityViewModel
import com.alvevo.wedding.message.model.ChatInfo2
import com.alvevo.wedding.message.model.ChatViewModel
import com.alvevo.wedding.message.model.ChatViewModelListener
import com.alvevo.wedding.message.model.OnlineUserListBean
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.message.msgbean.FriendshipBean
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.msgbean.MsgSweetUpgradeNewBean
import com.alvevo.wedding.message.request.AliasBean
import com.alvevo.wedding.message.tencentim.chat.ChatTitleClickListener
import com.alvevo.wedding.message.tencentim.chat.OnEmptySpaceClickListener
import com.alvevo.wedding.message.tencentim.chat.input.InputLayout
import com.alvevo.wedding.message.tencentim.conversation2.StateCache
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationManager
import com.alvevo.wedding.message.tencentim.sweet.SweetUpgradeFinishEvent
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.model.MessageViewModel
import com.alvevo.wedding.message2.parseCloudCustomBean
import com.alvevo.wedding.message2.ui.MessageAdapter
import com.alvevo.wedding.message2.ui.MessageItemDecoration
import com.alvevo.wedding.setting.DazhaohuSettingActivity
import com.alvevo.wedding.setting.model.BlockStatusBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.upload.UploadPictureActivity
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.AccountOnlineStatus
import com.alvevo.wedding.user.model.AccountStatesBean
import com.alvevo.wedding.user.model.RelatedType
import com.alvevo.wedding.user.model.RelationStatus
import com.alvevo.wedding.user.model.UserInfoBean
import com.alvevo.wedding.user.model.ViolationFrom
import com.alvevo.wedding.user.ui.DialogUploadAvatarFragment
import com.alvevo.wedding.user.ui.DialogViolation
import com.alvevo.wedding.utils.isProomLive
import com.alvevo.wedding.utils.startPulseAnimation
import com.alvevo.wedding.wallet.HalfRechargeActivity
import com.alvevo.wedding.wallet.model.BalanceService
import com.alvevo.wedding.watch.EnterLiveHelper
import com.tencent.imsdk.v2.V2TIMMessage
import com.youth.banner.indicator.CircleIndicator
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.RecyclerViewOverScrollDecorAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as its own input-layout listener, chat-input handler, IM message listener and WeakHandler
 * target. It runs full-screen or as a dialog depending on the "key_is_dialog" argument.
 */
class ChatFragment : BaseFragment(), InputLayout.InputLayoutListener, InputLayout.ChatInputHandler,
    ChatMessageListener, WeakHandler.IHandler {
    /**
     * Comes from the arguments in onViewCreated. Its id is the peer uid and is force-unwrapped
     * there, so the arguments must carry a ChatInfo2 with a non-null id.
     */
    var chatInfo: ChatInfo2? = null
    /**
     * Built in onViewCreated from only the chat id and chatName, with every other field null. It
     * is the receiver for normal gifts, and getGiftFragment returns null until it is set.
     */
    private var targetUser: UserInfoBean? = null
    /**
     * Created once, lazily, in showMoreDialog and then reused; its item list is rebuilt on every
     * show so the labels follow the current relation and block state.
     */
    private var bottomDialog: CustomBottomDialog? = null
    var chatViewModel: ChatViewModel? = null
    /**
     * Scoped to the host activity, so block flags and the more-menu request are shared with the
     * activity rather than kept per fragment.
     */
    private var activityViewModel: ChatActivityViewModel? = null
    private var bannerViewModel: ActivityBannerViewModel? = null // 横幅广告ViewModel
    /**
     * Assigned in onViewCreated; canSendInvite and checkPayMessageState read it, so calling either
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var messageViewModel: MessageViewModel
    private var enterLiveHelper: EnterLiveHelper? = null
    private var binding: ChatFragment2Binding? = null
    private var giftEffectManager: GiftEffectManager? = null
    /**
     * In dialog mode the banner, the gift effects and the item click listener are not set up, and
     * the input layout is handed childFragmentManager instead.
     */
    private var isDialogMode = false
    /**
     * Set by showNoticeBar and read by the send-success observer, which moves the input top
     * container only while this is still false.
     */
    private var isNoticeShown = false
    private var fromSource: String? = null
    private var isSaveSend: Boolean = false
    /**
     * Delivers MSG_HIDE_FOLLOW_TIPS and MSG_HIDE_NOTICE to handleMessage after their delays.
     */
    private val handler = WeakHandler(this)

    companion object {
        private const val TAG = "chat_fragment"
        private const val MSG_HIDE_FOLLOW_TIPS = 1001
        private const val MSG_HIDE_NOTICE = 1002
        // Delays in milliseconds: the follow tips auto-hide after 10 s and the sweetness tip after
        // 5 s.
        private const val FOLLOW_TIPS_DELAY_MS = 10_000L
        private const val NOTICE_DELAY_MS = 5_000L

        // 获取用户是否已经点击过关注提示
        fun isFollowTipsClicked(): Boolean {
            return PreferenceManager.getBoolean(
                "key_chat_follow_tips_click",
                false
            )
        }

        fun setFollowTipsClicked(clicked: Boolean) {
            PreferenceManager.setBoolean(
                "key_chat_follow_tips_click",
                clicked
            )
        }
    }

    /**
     * Gives a fresh ImGiftFragment for the current target user, or null before onViewCreated has
     * built targetUser.
     */
    override fun getGiftFragment(): Fragment? {
        return targetUser?.let { ImGiftFragment.newInstance(it) }
    }

    private var messageAdapter = MessageAdapter()
    private val isPendingRequest = AtomicBoolean(false)
    private val isActive = AtomicBoolean(true)
    private val dialogHeight: Int = AppEnv.getContext().resources.getDimensionPixelOffset(R.dimen.im_dialog_height)
    private val fixedHeight = DisplayUtils.dip2px(400F)
    private val maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(50F)
    /**
     * Guard for startCpCall so a second tap cannot start a second call request; the linkApply
     * callback clears it.
     */
    var isCalling = false
    /**
     * Read once when the fragment is constructed. When true the input is hidden and disabled, male
     * recommendations are not loaded, the banner stays hidden, and the female first-voice panel is
     * never turned on.
     */
    private val isDisableChat =
        GlobalConfigService.isShenheOn

    /**
     * Handles clicks from message rows. It is attached to the adapter only outside dialog mode, so
     * in dialog mode resend, gift, live and insert clicks from rows are not handled here.
     */
    private val chatListListener = object :
        ChatMessageListListener {
        override fun onResendClick(messageInfo: MessageInfo) {
            EventManager.onEvent("message_resend_click")
            // The resend happens only on OK; cancel and dismiss are no-ops, so the failed message
            // stays as it is.
            val customDialogNew = CustomDialogNew(getActivity())
            customDialogNew.setContent("确定重新发送消息吗？")
            customDialogNew.setDismissListener(object : CustomDialogNew.DismissListener {
                override fun onClickOk() {
                    chatViewModel?.resendMessage(messageInfo, true)
                }

                override fun onDismiss(obj: Any?) {}

                override fun onClickCancel() {}
            })
            customDialogNew.show()
        }

        override fun onVideoTypeChanged(isVideoType: Boolean) {
            chatViewModel?.setVideoType(isVideoType)
        }

        override fun onGiftClick(bean: GiftBean, source: String?) {
            sendGift(bean, source)
        }

        override fun onLiveClick(targetId: String?, targetType: Int?) {
            // A null live target id is ignored; a non-null one enters the room with
            // "message_dialogbox" as the source and the chat id.
            if (targetId != null) {
                enterLiveHelper?.enterLive(
                    targetId,
                    targetType,
                    "message_dialogbox",
                    chatInfo?.id
                )
            }
        }

        override fun onTextInsert(text: String) {
            binding?.inputLayout?.insertText(text)
        }
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView. It reacts only to custom types
     * 196, 197 and 661 and ignores every other type.
     */
    private val customMsgListener = object : WedChatListener {
        override fun onReceiveCustomMsg(bean: BaseCustomMsgBean?) {
            if (bean == null) {
                return
            }
            when (bean.type) {
                196 -> {
                    val textBean = MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                    // Type 196 reaches addFriendEventLiveData unless the parsed bean says it was
                    // sent by self; a bean that fails to parse also counts as not self.
                    if (textBean?.isSelf != true) {
                        chatViewModel?.addFriendEventLiveData?.value = bean.type
                    }
                }
                197 -> {
                    chatViewModel?.addFriendEventLiveData?.value = bean.type
                }
                661 -> {
                    val cBean = MsgUtil.parseMsgBean(bean, MsgSweetUpgradeNewBean::class.java)
                    if (cBean != null) {
                        // Type 661 is acted on only when the bean matches the current chat uid, so
                        // upgrades for other conversations are dropped.
                        if (cBean.isCurrent(chatViewModel?.getChatUid())) {
                            chatViewModel?.onSweetUpgrade(cBean)
                        }
                    }
                }
            }
        }
    }

    /**
     * Applies the state entry for the current peer to the block flags, room info, friendship
     * cache, like flags, notice bar and relation status, in that order.
     */
    private fun updateAccountStates(bean: AccountStatesBean?) {
        // Returns silently when the bean or its list is null, the list is empty, or no entry has
        // this chat's uid, leaving the earlier UI state in place.
        val states = bean?.states ?: return
        if (states.isEmpty()) {
            return
        }
        val stateBean = states.firstOrNull {
            TextUtils.equals(it.uid, chatInfo?.id)
        } ?: return

        activityViewModel?.blockedLiveData?.value = stateBean.is_blocked
        activityViewModel?.passiveBlockedLiveData?.value = stateBean.is_blocked_passive
        // chatInfo.isBlocked is overwritten only by a non-null value, but the LiveData above is
        // set even to null.
        stateBean.is_blocked?.let { chatInfo?.isBlocked = it }

        // roomId is assigned even when null, which clears a stale room so the check further down
        // hides the notice bar.
        chatInfo?.roomId = stateBean.live_id
        stateBean.live_type?.let { chatInfo?.roomType = it }
        // 把直播房间信息同步给适配层
        messageAdapter.updateRoomInfo(stateBean.live_id, stateBean.live_type)

        // 更新好友状态
        StateCache.getState(stateBean.uid)?.let {
            it.friendship = stateBean.friendship
        }

        // Official accounts skip friendship, prentice and like updates and never show the
        // anti-fraud tip.
        val isOfficial =
            MsgUtil.isOfficialAccount(chatInfo?.id)
        if (isOfficial.not()) {
            stateBean.friendship?.let { friendship ->
                chatInfo?.friendshipBean = FriendshipBean(friendship.is_friend, friendship.active, friendship.passive)
            }
            stateBean.prentice?.let {
                chatInfo?.userTarget?.prentice = it
            }
            // 将自己喜欢与对方喜欢记录
            stateBean.is_liked_passive?.let {
                chatInfo?.mySelf?.is_liked_active = it
                chatInfo?.userTarget?.is_liked_passive = it
            }
            stateBean.is_liked_active?.let {
                chatInfo?.mySelf?.is_liked_passive = it
                chatInfo?.userTarget?.is_liked_active = it
            }

            showAvoidFraudTip()
        }

        // The notice bar is shown only while the peer has a room id; the text depends on whether
        // isProomLive accepts the room type.
        if (checkString(chatInfo?.roomId)) {
            binding?.noticeLayout?.visibility = View.VISIBLE
            if (isProomLive(chatInfo?.roomType)) {
                binding?.noticeLayout?.setNoticeContent("正在连麦聊天中，点击进入嗨聊派对")
            } else {
                binding?.noticeLayout?.setNoticeContent("正在直播，点击进入直播间")
            }
            binding?.noticeLayout?.setOnClickListener {
                // The room id is read again when the bar is clicked; if it has been cleared by
                // then, the click returns without entering.
                enterLiveHelper?.enterLive(
                    chatInfo?.roomId ?: return@setOnClickListener,
                    chatInfo?.roomType,
                    "message_dialogbox",
                    chatInfo?.id
                )
            }

        } else {
            binding?.noticeLayout?.visibility = View.GONE
        }

        // A missing relation_status becomes RelationStatus.None, so the more menu then offers a
        // plain follow.
        chatViewModel?.relationStatusLiveData?.value =
            stateBean.relation_status ?: RelationStatus.None.ordinal
    }

    /**
     * Callbacks from ChatViewModel, registered with setListener in onViewCreated.
     */
    private val chatListener = object : ChatViewModelListener {

        override fun onMessageChanged(messageInfo: MessageInfo) {
            // Scrolls only when the adapter reports that it actually changed a row, so status
            // updates for unknown messages do not move the list.
            val updated = messageAdapter.updateMessageStatus(messageInfo)
            if (updated) {
                scrollToBottom2()
            }
        }

        override fun onMessageSent(messageInfo: MessageInfo) {
            messageAdapter.addMessage(messageInfo)
            scrollToBottom2()
        }

        override fun onAvatarRequired() {
            showUploadAvatarDialog()
        }

        override fun onStopAudio() {
            // Stops playback, then redraws every row so the play indicators reset.
            messageAdapter.stopPlaying()
            messageAdapter.notifyDataSetChanged()
        }

        override fun onRechargeNeeded(price: String) {
            // Needs an attached activity. It opens half-screen recharge with the price in the
            // source label, then asks for the pay-message state again.
            activity?.let {
                HalfRechargeActivity.startWithOptions(it, "私信_发送$price", StringUtils.getString(R.string.recharge_title_im), true)
                checkPayMessageState()
            }
        }
    }


    // 女用户的最后一条消息是邀请时，不能重复发起
    private fun canSendInvite(): Boolean {
        var canSend = true
        if (!UserManager.isMale()) {
            val imBean = messageViewModel.getLastMessage()?.imBean
            if (imBean != null && imBean.type == 174) {
                ToastUtils.showToast(AppEnv.getContext(), "邀请已发出，请等待回应")
                canSend = false
            }
        }
        return canSend
    }

    /**
     * Second step of a bind-check gift; giftNumber is the id returned by checkGift. Male risk
     * users must confirm a dialog first, and everyone else sends at once.
     */
    fun checkSendGift(giftNumber: String?, targetUser: UserInfoBean?, gift: GiftBean?, from: String?) {
        if (UserManager.isMale() && UserManager.isRiskUser()
            && getActivity() != null
        ) {
            val customDialogNew = CustomDialogNew(getActivity())
            customDialogNew.setTitleText(GlobalConfigService.riskGiftTitle)
            customDialogNew.setContent(GlobalConfigService.riskGiftContent)
            customDialogNew.setDismissListener(object : CustomDialogNew.DismissListener {
                override fun onClickOk() {
                    chatViewModel?.sendBindGift(giftNumber, targetUser, gift) { result, sentGift ->
                        onGiftSent(result, sentGift, from)
                    }
                }

                override fun onDismiss(obj: Any?) {}

                override fun onClickCancel() {}
            })
            customDialogNew.show()
        } else {
            chatViewModel?.sendBindGift(giftNumber, targetUser, gift) { result, sentGift ->
                onGiftSent(result, sentGift, from)
            }
        }
    }

    /**
     * Shows the next-unread button. When history is enabled it posts a collapse after 3 s through
     * ThreadUtils, which is outside the handler, so onDestroyView's removeMessages does not cancel
     * it.
     */
    private fun showNoticeBar() {
        isNoticeShown = true
        binding?.userNextContainer?.visibility = View.VISIBLE

        if (chatViewModel?.isHistoryEnabled() == true) {
            ThreadUtils.postDelayed({
                hideFollowTipsAnimated()
            }, 3000)
        }
    }

    /**
     * Following needs an avatar that is not under audit and a non-empty avatar. A missing avatar
     * also opens the upload dialog; otherwise the request goes to starUser.
     */
    private fun followUser(uid: String?) {
        if (UserManager.isAvatarAuditing()) {
            ToastUtils.showToast(AppEnv.getContext(), "暂时无法关注，头像正在审核中，请等待审核完成")
            return
        }
        if (TextUtils.isEmpty(UserUtils.getAvatar())) {
            ToastUtils.showToast(AppEnv.getContext(), "关注用户需要上传头像，请上传头像")
            showUploadAvatarDialog()
            return
        }
        chatViewModel?.starUser(uid)
    }

    // 发送打招呼
    fun sayHello(id: String?) {
        // Uses fromSource as the stats source, or a default label. Failure code 129 opens the
        // greeting settings screen.
        chatViewModel?.let {
            it.sayHello(id, true, fromSource ?: "私信_打招呼") { ret ->
                ret.either({ failure ->
                    if (failure.code == 129) {
                        context?.let { ctx ->
                            val intent = Intent(ctx, DazhaohuSettingActivity::class.java)
                            ctx.startActivity(intent)
                        }
                    } else if (failure.code == 104) {
                        ToastUtils.showToast(AppEnv.getContext(), R.string.balance_not_enough)
                        context?.let { ctx ->
                            val subtext = StringUtils.getString(R.string.recharge_title_im)
                            HalfRechargeActivity.startWithOptions(ctx, "私信_搭讪", subtext)
                        }
                        checkPayMessageState()
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), failure.message)
                    }
                }, { result ->
                    chatViewModel?.onSayHelloSuccess()
                    if (UserManager.isMale()) {
                        // 发主动打招呼动画
                        val eventManager = EventBusManager.getInstance()
                        eventManager.getEventBus()
                            .post(
                                DashanAnimBean(
                                    SayHelloFrom.IM.value,
                                    null,
                                    result.gift_icon
                                )
                            )
                        EventManager.onEventWithLabel(
                            "dashan_success",
                            "dashan_sixin"
                        )
                    }
                })
            }

        }
    }

    /**
     * Sets the online flag at once from the cache, with 0 when there is no entry, and then fetches
     * fresh states and applies them again from the cache in the callback.
     */
    private fun refreshUserStatus() {
        val uid = chatViewModel?.getChatUid() ?: return
        val stateBean = StateCache.getState(uid)
        val status = stateBean?.online_status ?: 0
        // Online only when the status equals the ONLINE ordinal; any other value, including the
        // default 0, counts as offline unless that ordinal is 0.
        chatViewModel?.isOnline = status == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
        chatInfo?.onlineStatus = status
        val uids = arrayListOf(uid)
        WDConversationManager.refreshStates(uids) {
            val onlineStatus = StateCache.getState(uid)?.online_status ?: 0
            chatViewModel?.isOnline = onlineStatus == AccountOnlineStatus.ONLINE_STATUS_ONLINE.ordinal
            chatInfo?.onlineStatus = onlineStatus
        }
    }

    private fun hideAddFriendLayout() {
        binding?.groupApplyLayout?.visibility = View.GONE
    }

    /**
     * Clears the pulse animation before hiding; it does nothing when the tip is not visible, so a
     * late MSG_HIDE_NOTICE is harmless.
     */
    private fun hideNotice() {
        binding?.sweetTips?.let {
            if (it.visibility == View.VISIBLE) {
                it.clearAnimation()
                it.visibility = View.GONE
            }
        }
    }

    /**
     * 显示防诈骗提示，点击可查看详情
     */
    private fun showAvoidFraudTip() {
        // Shows the anti-fraud text from global config; tapping the tip opens the H5 page with the
        // current user id.
        binding?.avoidFraudLayout?.visibility = View.VISIBLE
        binding?.avoidFraudLayout?.avoidFraudText?.text = GlobalConfigService.imAlarm
        binding?.avoidFraudLayout?.avoidFraudTip?.setOnClickListener {
            JumpUtils.build(H5UrlConstants.AVOID_FRAUD).setUserId(UserUtils.getUserId()).setShowTitleBar(true).start()
        }
    }

    /**
     * Wires the views to the view models, so it must run after chatViewModel and activityViewModel
     * exist, as onViewCreated arranges.
     */
    private fun initView() {
        observeBlockState()
        observeVoiceState()

        // The tips are shown only while no click has been recorded. The delayed hide in
        // handleMessage also records a click, so the tips appear in at most one session.
        if (isFollowTipsClicked()) {
            binding?.followTips?.visibility = View.GONE
        } else {
            binding?.followTips?.visibility = View.VISIBLE
            handler.sendEmptyMessageDelayed(
                MSG_HIDE_FOLLOW_TIPS,
                FOLLOW_TIPS_DELAY_MS
            )
        }

        if (isDisableChat) {
            binding?.inputTopContainer?.visibility = View.GONE
        }

        chatInfo?.userTarget?.let {
            updateTitleInfo(it.nickname, it.avatar, it.isMale)
        }
        UserManager.getUserDetail()?.let { user ->
            binding?.titleBar?.loadAvatar(user.avatar, user.isMale)
        }

        binding?.titleBar?.setClickListener(object : ChatTitleClickListener {
            override fun onMoreClick() {
                showMoreDialog()
                // Opening the more menu counts as seeing the tips and hides them at once.
                if (!isFollowTipsClicked()) {
                    setFollowTipsClicked(true)
                }
                binding?.followTips?.visibility = View.GONE
            }

            override fun onSweetClick() {
                hideNotice()
                chatViewModel?.getChatUid()?.let { uid ->
                    JumpUtils.build(H5UrlConstants.CHAT_SWEET)
                        .setTargetUid(uid)
                        .setUserId(
                            UserUtils.getUserId()
                        )
                        .setShowTitleBar(true)
                        .start(getActivity())
                }
            }

            override fun onShowMoreMenu() {
                activityViewModel?.showMoreLiveData?.let {
                    it.value = true
                }
            }
        })
        // A tap on empty list space collapses the keyboard or panels in the input layout.
        binding?.swipeTarget?.setOnEmptySpaceClickListener(object : OnEmptySpaceClickListener {
            override fun onClick() {
                binding?.inputLayout?.resetInputState()
            }
        })
        // Created only for its side effect of attaching bounce over-scroll to the list; the
        // decorator itself is not kept.
        VerticalOverScrollBounceEffectDecorator(
            RecyclerViewOverScrollDecorAdapter(
                binding?.swipeTarget
            )
        )

        // Only dialog mode passes childFragmentManager to the input layout.
        if (isDialogMode) {
            binding?.inputLayout?.setFragmentManager(childFragmentManager)
        }
        binding?.inputLayout?.setChatInputHandler(this)
        binding?.inputLayout?.setChatInfo(chatInfo)
        binding?.inputLayout?.setInputLayoutListener(this)
        binding?.inputLayout?.setMessageHandler(object :
            InputLayout.MessageHandler {
            override fun onMessageSend(msg: String?) {
                sendMessage(msg, null)
            }

        })

        binding?.firstVoiceCustom?.setOnClickListener {
            EventManager.onEventWithLabel("anchor_firstvoice_quickly", "自定义")
            context?.let {
                val intent = Intent(context, DazhaohuSettingActivity::class.java)
                it.startActivity(intent)
            }
        }

        // Quick replies go through sendMessage with src or label in the giftId position,
        // isOldOrNew true and a separate stats name; the contact and greeting buttons open their
        // own flows.
        binding?.recommendContainer?.setRecommendListener(object : IMRecommendListener {

            override fun onContactClick() {
                showPayContactDialog()
            }

            override fun onTextClick(text: String, src: String) {
                sendMessage(text, null, null, null, src, true, "message_qucikly_send_click")
                EventManager.onEventWithLabel("message_qucikly_click", "文本")
            }

            override fun onVoiceClick(label: String) {
                EventManager.onEventWithLabel("message_qucikly_click", "语音")
                sendMessage(null, null, null, null, label, true, "message_qucikly_send_click")
            }

            override fun onCustomClick() {
                EventManager.onEventWithLabel("message_qucikly_click", "自定义")
                context?.let {
                    val intent = Intent(context, DazhaohuSettingActivity::class.java)
                    it.startActivity(intent)
                }
            }

            override fun onSayHelloClick() {
                onDashanClick()
            }

        })

        // This panel handles only voice and custom clicks; the other callbacks are empty.
        binding?.firstVoiceRecommendView?.initAdapter(object : IMRecommendListener {
            override fun onSayHelloClick() {

            }

            override fun onContactClick() {

            }

            override fun onVoiceClick(label: String) {
                EventManager.onEventWithLabel("anchor_firstvoice_quickly", "语音")
                sendMessage(null, null, null, null, label, true, "message_qucikly_send_click")
            }

            override fun onCustomClick() {
                EventManager.onEventWithLabel("anchor_firstvoice_quickly", "自定义")
                context?.let {
                    val intent = Intent(context, DazhaohuSettingActivity::class.java)
                    it.startActivity(intent)
                }
            }

            override fun onTextClick(text: String, src: String) {

            }

        })

        // Block changes broadcast on the "blocked" bus key are applied only when their uid matches
        // this chat.
        LiveDataBus.get().with("blocked", BlockStatusBean::class.java)
            .observe(this) { bean: BlockStatusBean? ->
                if (bean != null && chatInfo != null && TextUtils.equals(
                        bean.uid,
                        chatInfo?.id
                    )
                ) {
                    activityViewModel?.blockedLiveData?.setValue(bean.blocked)
                }
            }

        // 拦截点击，避免穿透
        binding?.firstVoiceContainer?.setOnClickListener { }

        val audioStatusView = binding?.audioStatusView
        val recordAudioBtn = binding?.inputLayout?.getPressToTalkText()
        val start = binding?.userNextText
        // The audio views are bound only when all three exist in the layout.
        if (audioStatusView != null && recordAudioBtn != null && start != null) {
            chatViewModel?.bindAudioViews(start, recordAudioBtn, audioStatusView)
        }

    }

    /**
     * Finds the first conversation, in list order, that is not this chat and has unread messages.
     * For [current(3), B(0), C(2)] idx becomes 2, so C opens.
     */
    private fun jumpNextUnread() {
        val list = WDConversationManager.getConversationList()
        var idx = -1
        var startIndex = list.size - 1
        val id = chatInfo?.id
        list.forEachIndexed { index, data ->
            if (idx == -1 && !TextUtils.equals(id, data.conversationId) && data.unreadCount > 0) {
                idx = index
            }
        }
        // With no match and more than one conversation it toasts; with one or no conversation it
        // falls through to the else branch and hides the next button.
        if (idx == -1 && startIndex > 0) {
            ToastUtils.showToast(AppEnv.getContext(), "暂无下一个未读消息，去找人聊天吧～")
            return
        }

        if (idx >= 0) {
            val data = list[idx]
            val chatInfo = ChatInfo2()
            // The target user comes from the last message when there is one, otherwise from the
            // conversation; the jump is abandoned if the id or the target is null.
            if (data.messageBean != null) {
                chatInfo.userTarget = data.messageBean?.targetUser
            } else {
                chatInfo.userTarget = data.targetUser
            }

            chatInfo.type = 1
            chatInfo.id = data.conversationId
            chatInfo.chatName = data.showName
            if (data.conversationId == null || chatInfo.userTarget == null) {
                return
            }
            activity?.let {
                // Stops voice playback, opens ChatActivity for the next peer with the same
                // "key_from" and "key_check_next", then finishes the current activity.
                messageAdapter.stopPlaying()//退出页面停止所有语音播放
                val targetIntent = Intent(it, ChatActivity::class.java)
                targetIntent.putExtra(AppConstants.chatInfoKey, chatInfo)
                fromSource?.let { key ->
                    targetIntent.putExtra("key_from", key)
                }
                targetIntent.putExtra("key_check_next", true)
                it.startActivity(targetIntent)
                it.finish()
            }
        } else {
            binding?.userNextContainer?.visibility = View.GONE
        }
    }

    private fun observeBlockState() {
        // Successful block or unblock results toast and set the shared blockedLiveData, which
        // drives the menu label in showMoreDialog.
        chatViewModel?.blockResultLiveData?.observe(this) { if (it == true) { BlockSuccessToast(null); activityViewModel?.blockedLiveData?.value = true } }

        chatViewModel?.unblockResultLiveData?.observe(this) { if (it == true) { UnblockSuccessToast(null); activityViewModel?.blockedLiveData?.value = false } }
    }

    /**
     * Moves the banner, its close button and the list around the first-voice panel. When shown:
     * 46, 106 and 22 dp. When hidden: the input top goes to -38 dp and the others to 24, 84 and 0
     * dp.
     */
    private fun observeVoiceState() {
        chatViewModel?.firstVoiceLiveData?.observe(this) {
            if (it == true) {
                binding?.firstVoiceContainer?.visibility = View.VISIBLE
                EventManager.onEvent("anchor_firstvoice")
                (binding?.banner?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(46f)
                }
                (binding?.bannerClose?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(106f)
                }
                (binding?.swipeToLoadLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(22f)
                }
            } else {
                (binding?.inputTopContainer?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(-38f)
                }

                binding?.firstVoiceContainer?.visibility = View.GONE
                (binding?.banner?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(24f)
                }
                (binding?.bannerClose?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = DisplayUtils.dip2px(84f)
                }
                (binding?.swipeToLoadLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                    it.bottomMargin = 0
                }
            }
        }
    }

    /**
     * Acts on the same relation the menu label showed. Follow and Friends unfollow, Fans follows
     * back, None goes through followUser's checks, and a null status does nothing.
     */
    private fun backStarUser(uid: String) {
        val relationStatus = chatViewModel?.relationStatusLiveData?.value
        if (relationStatus == RelationStatus.Follow.ordinal) {
            chatViewModel?.unfollowUser(uid)
        } else if (relationStatus == RelationStatus.Friends.ordinal) {
            chatViewModel?.unfollowUser(uid)
        } else if (relationStatus == RelationStatus.Fans.ordinal) {
            chatViewModel?.followBack(uid)
            EventManager.onEventWithLabel("focuson_butoon_click", "dialog_box_more")
        } else if (relationStatus == RelationStatus.None.ordinal) {
            followUser(uid)
            EventManager.onEventWithLabel("focuson_butoon_click", "dialog_box_more")
        }
    }

    /**
     * Does nothing on an empty adapter; otherwise jumps without animation to the last row.
     */
    private fun scrollToBottom2() {
        val bottom = messageAdapter.itemCount
        if (bottom > 0) {
            binding?.swipeTarget?.scrollToPosition(bottom - 1)
        }
    }

    // 普通礼物
    private fun sendGift(gift: GiftBean, source: String?) {
        // The price is parsed with 0 as the fallback, so an amount that is not a number never
        // fails the balance check.
        val needBalance = NumberUtils.parseLong(gift.amount, 0L)
        // When the balance is short it toasts, opens recharge with the source or "送礼引导", checks
        // pay-message state and stops there.
        if (BalanceService.myWalletBalance < needBalance) {
            ToastUtils.showToast(AppEnv.getContext(), R.string.balance_not_enough)
            // 打开充值弹窗
            activity?.let {
                val from = source ?: "送礼引导"
                val subtext = StringUtils.getString(R.string.recharge_title_gift)
                HalfRechargeActivity.startWithOptions(it, from, subtext)
            }
            checkPayMessageState()

            return
        }
        // Gifts need targetUser, which exists only after onViewCreated.
        val receiver = targetUser ?: return

        // Bind-check gifts first get a check id from the server and continue in checkSendGift.
        // Other gifts send directly, behind the same risk confirmation for male risk users.
        if (gift.shouldBindCheck()) {
            chatViewModel?.checkGift(receiver.uid, gift.giftid) { checkId ->
                checkSendGift(checkId, receiver, gift, source)
            }
        } else {
            if (UserManager.isMale() && UserManager.isRiskUser()
                && getActivity() != null
            ) {
                val customDialogNew = CustomDialogNew(getActivity())
                customDialogNew.setTitleText(GlobalConfigService.riskGiftTitle)
                customDialogNew.setContent(GlobalConfigService.riskGiftContent)
                customDialogNew.setDismissListener(object : CustomDialogNew.DismissListener {
                    override fun onClickOk() {
                        chatViewModel?.sendGift(receiver, gift) { result, sentGift ->
                            onGiftSent(result, sentGift, source)
                        }
                    }

                    override fun onDismiss(obj: Any?) {}

                    override fun onClickCancel() {}
                })
                customDialogNew.show()
            } else {
                chatViewModel?.sendGift(receiver, gift) { result, sentGift ->
                    onGiftSent(result, sentGift, source)
                }
            }
        }
    }

    /**
     * Updates the cached balance locally without a server read and clamps it at zero: 50 − 80
     * gives 0. The stats event is sent only when a source is known.
     */
    fun onGiftSent(result: GiftSendResultBean, gift: GiftBean, from: String?) {
        var balance = BalanceService.myWalletBalance - result.amount
        balance = if (balance < 0) 0L else balance
        BalanceService.myWalletBalance = balance
        if (from != null) {
            EventManager.onEventWithParam("1v1_gift_success", from, gift.giftname, result.amount.toString())
        }
    }

    fun sendMessage(
        message: String?,
        localPath: String?,
        width: Int? = null,
        height: Int? = null,
        giftId: String? = null,
        isOldOrNew: Boolean? = false,
        from: String? = null
    ) {
        // Only females on an enabled chat are gated. They need an avatar or an avatar under audit,
        // and then both account and avatar verification, or the auth page opens instead.
        if (!isDisableChat && !UserManager.isMale()) {
            if (TextUtils.isEmpty(UserUtils.getAvatar()) && TextUtils.isEmpty(UserUtils.getAuditAvatar())) {
                ToastUtils.showToast(AppEnv.getContext(), "上传正脸照设为头像后才能发消息哦")
                showUploadAvatarDialog()
                return
            }
            if (UserUtils.isVerified().not() || UserUtils.isAvatarVerified().not()) {
                JumpUtils.build(H5UrlConstants.CHAT_AUTH)
                    .setUserId(UserUtils.getUserId())
                    .setShowTitleBar(true)
                    .start()
                return
            }
        }

        // Nothing is sent before chatInfo exists. The stats name defaults to
        // "message_send_success", and fromSource is always forwarded.
        if (chatInfo != null) {
            chatViewModel?.sendChatMessage(
                message,
                localPath,
                from ?: "message_send_success",
                width,
                height,
                giftId,
                fromSource,
                isOldOrNew
            )
        }
    }

    /**
     * The agree button calls agreeFriendApply; the result comes back through
     * subscribeAcceptAddFriend, which hides this layout.
     */
    private fun showAddFriendNotice() {
        val groupApplyLayout = binding?.groupApplyLayout ?: return
        groupApplyLayout.visibility = View.VISIBLE
        groupApplyLayout.noticeContent.text = StringUtils.getString(R.string.opposite_apply_friends)
        groupApplyLayout.operateButton.text = StringUtils.getString(R.string.agree)
        groupApplyLayout.operateButton.setBackgroundResource(R.drawable.shape_circle_ff940f_fdb000)
        groupApplyLayout.operateButton.setOnClickListener {
            chatViewModel?.agreeFriendApply()
        }
    }

    /**
     * Removes any earlier "dialog_alias" fragment in the same transaction before showing, so only
     * one alias dialog exists.
     */
    private fun showAliasDialog(uid: String, aliasBean: AliasBean) {
        val dialog = AliasDialogFragment.newInstance(uid, aliasBean.nickname, aliasBean.alias)
        val fragmentManager = activity?.supportFragmentManager
        val ft = fragmentManager?.beginTransaction()
        ft?.let {
            fragmentManager.findFragmentByTag("dialog_alias")?.let { prev -> it.remove(prev) }
            dialog.show(it, "dialog_alias")
        }
    }

    /**
     * OK only asks the view model to block; the UI changes when blockResultLiveData reports
     * success.
     */
    private fun showBlockConfirm() {
        val newTitle = StringUtils.getString(R.string.black_list_alert_title)
        val hintTest = StringUtils.getString(R.string.black_list_alert_content)
        val dialog1 = CustomDialogNew(activity)
        dialog1.setTitleText(newTitle)
        dialog1.setContent(hintTest)
        dialog1.setDismissListener(object : CustomDialogNew.DismissListener {
            override fun onClickOk() {
                chatViewModel?.blockUser()
            }

            override fun onDismiss(obj: Any?) {}

            override fun onClickCancel() {}
        })
        dialog1.show()
    }


    /**
     * Needs an attached activity. A null content or button text falls back to defaults, and
     * confirming runs sayHello for the uid.
     */
    fun showSayHelloConfirm(bean: CPHelloCheckBean, uid: String?) {
        val activity = activity
        if (activity != null) {
            val listener: ConfirmDialogListener = object : ConfirmDialogListener {
                override fun onConfirm() {
                    sayHello(uid)
                }

                override fun onCancel() {
                }
            }
            val dialog = ConfirmDialog(activity, listener)
            dialog.setTitleText("通知")
            dialog.setContentText(bean.content ?: "提示")
            dialog.setConfirmText(bean.button ?: "发送")

            dialog.show()
        }
    }

    /**
     * Menu ids: 0 alias, 1 follow action, 2 report, 3 block toggle. The follow item is left out
     * when the relation status is null or unknown.
     */
    fun showMoreDialog() {
        EventManager.onEvent("message_dialog_box_more")
        if (bottomDialog == null && getActivity() != null) {
            val listener: CustomBottomDialogListener = object : CustomBottomDialogListener {
                override fun onItemClick(item: CustomBottomDialogItem) {
                    when (item.id) {
                        0 -> {
                            EventManager.onEvent("message_remarks_click")
                            val uid = chatViewModel?.getChatUid()
                            // Without an alias bean, which loadAlias fills, the alias dialog
                            // cannot open and the weak-network toast shows instead.
                            if (uid != null && chatViewModel?.aliasBean != null) {
                                showAliasDialog(uid, chatViewModel?.aliasBean!!)
                            } else {
                                ToastUtils.showToast(AppEnv.getContext(), R.string.network_weak_tip)
                            }
                        }
                        1 -> {
                            chatViewModel?.getChatUid()?.let { backStarUser(it) }
                        }
                        2 -> {
                            val id = chatViewModel?.getChatUid()
                            // Reporting is skipped for an empty uid; the non-null assertion relies
                            // on that check.
                            if (!TextUtils.isEmpty(id)) {
                                showViolationDialog(id!!)
                            }
                        }
                        3 -> {
                            if (activityViewModel?.isBlockedByMe() == true) {
                                chatViewModel?.unblockUser()
                            } else {
                                showBlockConfirm()
                            }
                        }
                    }
                }
            }
            // Built only on first use while an activity is attached; the non-null assertion relies
            // on the check in the same condition.
            bottomDialog = CustomBottomDialog(getActivity()!!, listener)
        }
        val items: MutableList<CustomBottomDialogItem> = ArrayList()
        items.add(CustomBottomDialogItem(0, "备注", true, true, false))

        val relationStatus = chatViewModel?.relationStatusLiveData?.value
        if (relationStatus == RelationStatus.Follow.ordinal) {
            items.add(CustomBottomDialogItem(1, "取消关注", true, true, false))
        } else if (relationStatus == RelationStatus.Friends.ordinal) {
            items.add(CustomBottomDialogItem(1, "取消关注", true, true, false))
        } else if (relationStatus == RelationStatus.Fans.ordinal) {
            items.add(CustomBottomDialogItem(1, "回关", true, true, false))
        } else if (relationStatus == RelationStatus.None.ordinal) {
            items.add(CustomBottomDialogItem(1, "关注", true, true, false))
        }

        items.add(CustomBottomDialogItem(2, "举报", true, true, false))

        // The last item toggles between block and unblock using the activity-wide block state.
        if (activityViewModel?.isBlockedByMe() == true) {
            items.add(CustomBottomDialogItem(3, "取消拉黑", false, true, false))
        } else {
            items.add(CustomBottomDialogItem(3, "拉黑", false, true, false))
        }

        bottomDialog?.setItems(items)
        bottomDialog?.show()
    }

    /**
     * isHistoryEnabled works as a one-shot flag: only an explicit false returns, and the flag is
     * cleared before animating, so repeated calls animate once.
     */
    private fun hideFollowTipsAnimated() {
        if (chatViewModel?.isHistoryEnabled() == false) {
            return
        }
        chatViewModel?.setHistoryEnabled(false)
        // Slides the text 43 dp right over 250 ms, then removes it and shrinks the container to 42
        // dp so only the icon stays.
        binding?.userNextText?.animate()
            ?.translationX(DisplayUtils.dip2px(43F).toFloat())
            ?.setDuration(250)
            ?.setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}

                override fun onAnimationEnd(animation: Animator) {
                    binding?.userNextText?.visibility = View.GONE
                    binding?.userNextContainer?.layoutParams?.width = DisplayUtils.dip2px(42F)
                }

                override fun onAnimationCancel(animation: Animator) {}

                override fun onAnimationRepeat(animation: Animator) {}
            })
            ?.start()
    }

    private fun showRechargeRetain() {
        if (getActivity() != null && (getActivity() == null || getActivity()?.isFinishing()!!.not())) {
            // The flag is static on ChatActivity, so the dialog shows at most once across all
            // chats while the process lives.
            if (ChatActivity.isRechargeRetainShown) { // 每次只弹一次
                return
            }

            val bean = chatViewModel?.userCard
            // Without a loaded userCard nothing is shown and the flag stays false, so a later
            // event can still show it.
            bean?.let {
                EventManager.onEvent("invest_guide_popup")
                val listener: ConfirmDialogListener = object : ConfirmDialogListener {
                    override fun onConfirm() {
                        EventManager.onEventWithLabel("invest_guide_popup_click", "充值")
                        HalfRechargeActivity.startWithOptions(getActivity()!!, "充值引导", "")
                    }
                    override fun onCancel() {
                        EventManager.onEventWithLabel("invest_guide_popup_click", "拒绝")
                    }
                }
                val rechargeRetain = DialogRechargeRetain(getActivity()!!, listener)
                rechargeRetain.bindCard(bean)
                rechargeRetain.show()

                ChatActivity.isRechargeRetainShown = true
            }
        }
    }

    private fun showUploadAvatarDialog() {
        val alert = DialogUploadAvatarFragment()
        // Uses childFragmentManager and drops any earlier "chat_select_avatar" dialog so only one
        // is shown.
        childFragmentManager.let {
            val transaction = it.beginTransaction()
            val prev = it.findFragmentByTag("chat_select_avatar")
            if (null != prev) {
                transaction.remove(prev)
            }
            alert.show(transaction, "chat_select_avatar")
        }
    }

    private fun showViolationDialog(uid: String) {
        // The peer uid fills both id slots, and the report is tagged as other-related and raised
        // from IM.
        val dialogViolation = DialogViolation(uid, uid, null, RelatedType.Related_Type_Other.ordinal, ViolationFrom.Report_From_Im.ordinal)
        val fragmentTransaction = activity?.supportFragmentManager?.beginTransaction()
        fragmentTransaction?.let {
            val prev = activity?.supportFragmentManager?.findFragmentByTag("dialog_violation")
            if (null != prev) {
                it.remove(prev)
            }
            dialogViolation.show(it, "dialog_violation")
        }
    }

    fun showPayContactDialog() {
        // Needs the loaded user. It counts as paid when either the chat setting or the view-model
        // flag says so.
        val user = chatViewModel?.userLiveData?.value ?: return
        EventManager.onEventWithLabel("suoyao_lianxifangshi_click", "私信")
        val contactBean = PayContactBean(
            user.uid,
            user.nickname ?: "",
            user.avatar,
            user.isMale,
            chatViewModel?.chatSettingLiveData?.value?.phone
        )
        val isPaid = chatViewModel?.chatSettingLiveData?.value?.pay_contact == true
                || chatViewModel?.isContactPaid() == true
        val dialog = PayContactFragment.newInstance(contactBean, isPaid)
        val fragmentManager = activity?.supportFragmentManager
        val transaction = fragmentManager?.beginTransaction()
        if (transaction != null) {
            // Any earlier contact dialog is removed in the same transaction before the new one is
            // shown.
            fragmentManager.findFragmentByTag("dialog_contact")?.let { prev -> transaction.remove(prev) }
            dialog.show(transaction, "dialog_contact")
        }
    }

    /**
     * Logs the click by gender. Females without any avatar get the upload dialog; then a non-null
     * check bean asks for confirmation and a null one sends the greeting at once.
     */
    fun onDashanClick() {
        if (UserManager.isMale()) {
            EventManager.onEventWithLabel("dashan_click", "dashan_sixin")
        } else {
            EventManager.onEventWithLabel("dazhaohu_click", "dazhaohu_sixin")
        }
        if (!UserManager.isMale()
            && (TextUtils.isEmpty(UserUtils.getAvatar()) && TextUtils.isEmpty(UserUtils.getAuditAvatar()))
        ) {
            ToastUtils.showToast(AppEnv.getContext(), "上传正脸照设为头像后才能发消息哦")
            showUploadAvatarDialog()
            return
        }
        val user = chatViewModel?.userLiveData?.value ?: return
        chatViewModel?.checkSayHello(user.uid) { checkBean ->
            if (checkBean != null) {
                showSayHelloConfirm(checkBean, user.uid)
            } else {
                sayHello(user.uid)
            }
        }
    }

    /**
     * Needs an attached activity and no call in progress. A failed ticket is ignored silently; a
     * successful one opens the call screen.
     */
    private fun startCpCall(user: User, isAudio: Boolean) {
        val activity = activity ?: return
        if (isCalling) return
        isCalling = true

        // The source label says whether a voice or a video call was dialled and is passed on to
        // the call screen.
        val source =
            if (isAudio) "私信_语音拨打" else "私信_视频拨打"
        linkApply(activity, user.uid, isAudio, source) { ticket ->
            isCalling = false
            if (ticket != null) {
                ticket.either({}) { openCpActivity(user, it, isAudio, source) }
            }
        }
    }

    fun openCpActivity(user: User, ticket: CPLinkTicketBean, isAudio: Boolean, source: String) {
        activity?.let {
            CPActivity.launchCall(
                it,
                false,
                CPCallBean(
                    user.uid,
                    user.nickname,
                    user.avatar,
                    user.isMale,
                    ticket,
                    isAudio,
                    true,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ticket.video_income_tips,
                    ticket.free_tip
                ),
                source
            )
        }
    }

    /**
     * Failures are ignored; success only hides the friend-apply layout.
     */
    private fun subscribeAcceptAddFriend(data: LiveData<Either<Failure.FailureCodeMsg, Boolean>>?) {
        data?.observe(
            this
        ) { ret ->
            ret?.either({
            }) {
                hideAddFriendLayout()
            }
        }
    }

    private fun subscribeApplyAddFriend(data: LiveData<Either<Failure.FailureCodeMsg, Boolean>>?) {
        data?.observe(
            this
        ) { ret ->
            ret?.either({
            }) {
                // Marks our side's request as active locally so later checks see it before the
                // next state refresh.
                chatInfo?.friendshipBean?.active = true
                hideAddFriendLayout()
            }
        }
    }

    /**
     * Failures are ignored, so the last applied state stays on screen.
     */
    private fun subscribeUserStates(data: LiveData<Either<Failure, AccountStatesBean>>?) {
        data?.observe(
            this
        ) { ret ->
            ret?.either({
            }) {
                updateAccountStates(it)
            }
        }
    }

    /**
     * Skips the server check only when the last message is type 172 and reports a pay type; a
     * missing or other message always triggers checkPayMessage.
     */
    fun checkPayMessageState() {
        val messageInfo = messageViewModel.getLastMessage()
        val itBean = messageInfo?.imBean
        var isPayType = false
        if (itBean != null && itBean.type == 172) {
            // The cast assumes every type-172 bean is an MsgIMAlertBean; any other class would
            // throw ClassCastException.
            isPayType = (itBean as MsgIMAlertBean).isPayType()
        }

        if (!isPayType) {
            chatViewModel?.checkPayMessage()
        }
    }

    private fun updateTitleInfo(nickname: String?, avatar: String?, isMale: Boolean?) {
        binding?.titleBar?.showUserInfo(nickname, avatar, isMale)
    }

    /**
     * 语音/文字 状态切换
     * @param isVoiceMode true语音 false 文字
     */
    override fun onVoiceModeChanged(isVoiceMode: Boolean) {
        chatViewModel?.let {
            // Voice is stored as 1 and text as 0 and saved, so the userLiveData observer can
            // switch back to voice the next time the chat opens.
            val type = if (isVoiceMode) 1 else 0
            it.setInputType(type)
            it.saveInputType()
        }
    }

    override fun onMessageReceived(msg: V2TIMMessage) {
        // Messages that arrive before chatInfo is set are dropped; the view model returns only new
        // messages for this chat, and an empty result leaves the list alone.
        chatInfo ?: return
        val newMessages = messageViewModel.onMessageReceived(msg)
        if (newMessages.isNotEmpty()) {
            messageAdapter.addMessages(newMessages)
            scrollToBottom2()
        }
    }

    override fun onMessageUpdated(msg: V2TIMMessage) {
        // Updates only messages whose cloudCustomData parses into a custom bean.
        val customBean =
            parseCloudCustomBean(msg.cloudCustomData, true) ?: return
        messageAdapter.updatePointCloud(customBean, msg)
    }

    override fun onPicClicked() {
        EventManager.onEvent("message_picture_click")
        val sweetPermission = chatViewModel?.sweetPermissionLiveData?.value
        // Without sweetness permission a hint dialog shows and the picker does not open.
        if (sweetPermission != true) {
            activity?.let {
                DialogSweetHint(it, chatViewModel?.getChatUid(), 0).show()
            }
            return
        }
        if (UserManager.isMale()) {
            // Males are blocked only when both the balance and the voucher fall short. Balance 5
            // with price 10 and 1 voucher still proceeds.
            if (BalanceService.myWalletBalance < GlobalConfigService.imPicPrice
                && BalanceService.imVoucher < 1
            ) {
                // 余额不足充值弹窗
                ToastUtils.showToast(AppEnv.getContext(), R.string.balance_not_enough)
                context?.let {
                    val subtext = StringUtils.getString(R.string.recharge_title_im_pic)
                    HalfRechargeActivity.startWithOptions(
                        it,
                        "私信_发送图片",
                        subtext,
                        true
                    )
                }
                return
            }
        }
        val act = activity
        if (act != null && !act.isFinishing) {
            // Request code 30 must match the branch in onActivityResult; the picker reports its
            // result back to this fragment.
            UploadPictureActivity.startForResult(
                act,
                this,
                30,
                STSType.STS_MESSAGE.ordinal,
                null, null, true
            )
        }
    }

    override fun onVideoClicked() {
        EventManager.onEventWithLabel("1v1_video_click", "私信_视频拨打")
        // The female invite check runs first, then the call uses the loaded user; nothing happens
        // while the user is still loading.
        if (!canSendInvite()) {
            return
        }
        chatViewModel?.userLiveData?.value?.let {
            startCpCall(it, false)
        }
    }

    override fun onVoiceClicked() {
        EventManager.onEventWithLabel("1v1_voice_click", "私信_语音拨打")
        if (!canSendInvite()) {
            return
        }
        chatViewModel?.userLiveData?.value?.let {
            startCpCall(it, true)
        }
    }

    override fun scrollToBottom() {
        scrollToBottom2()
    }

    override fun handleMessage(message: Message?) {
        when (message?.what) {
            // Auto-hiding the follow tips also marks them clicked, so they do not come back.
            MSG_HIDE_FOLLOW_TIPS -> {
                binding?.followTips?.visibility = View.GONE
                setFollowTipsClicked(true)
            }
            MSG_HIDE_NOTICE -> {
                hideNotice()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            30 -> {//pic
                // Only an OK result for request code 30 sends; the bucket path is appended to the
                // bucket URL.
                if (resultCode != Activity.RESULT_OK) {
                    return
                }
                val imagePath = data?.getStringExtra("upload_bucket_result_path")
                val uri = data?.getStringExtra("upload_result_file_uri")
                // Missing size extras give 0, and with null data the width and height are null,
                // which sendMessage passes on as they are.
                val width = data?.getIntExtra("upload_pic_width", 0)
                val height = data?.getIntExtra("upload_pic_height", 0)
                LivingLog.e(TAG, "onSuccess: $data, width:$width, height:$height")
                val info = chatInfo
                if (info == null) {
                    return
                }
                sendMessage(
                    null,
                    STSTokenManager.getBucketUrl() + imagePath,
                    width,
                    height
                )
            }
        }

    }
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // EventBus throws when an object is registered twice, so registration happens only when
        // not already registered.
        EventBusManager.getInstance().getEventBus()?.let {
            if (!it.isRegistered(this)) {
                EventBusManager.getInstance().getEventBus()?.register(this)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ChatFragment2Binding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Adapter resources are released only when the fragment itself is destroyed, after the
        // view.
        messageAdapter.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the listeners added in onViewCreated and the pending follow-tips hide, then
        // releases the view model's resources.
        WedChatManager.removeListener(customMsgListener)
        IMManager.removeChatMessageListener(this)
        handler.removeMessages(
            MSG_HIDE_FOLLOW_TIPS
        )
        chatViewModel?.release()
    }

    override fun onDetach() {
        super.onDetach()
        // Unregisters only if registered, matching the guarded register in onAttach.
        EventBusManager.getInstance().getEventBus()?.let {
            if (it.isRegistered(this)) {
                EventBusManager.getInstance().getEventBus()?.unregister(this)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(paySuccess: PayContactSuccessEvent) {
        val sourceUid = paySuccess.uid
        // Every event handler below compares the event uid with the current chat, so events for
        // other peers are ignored.
        if (TextUtils.equals(sourceUid, chatViewModel?.getChatUid())) {
            // Changes the cached setting in place without posting, so observers are not notified;
            // isPaid in showPayContactDialog reads it later.
            chatViewModel?.chatSettingLiveData?.value?.pay_contact = true
            chatViewModel?.setContactPaid(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(payEvent: CheckPayMessageEvent) {
        val sourceUid = payEvent.uid
        if (TextUtils.equals(sourceUid, chatViewModel?.getChatUid())) {
            checkPayMessageState()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sweetFinishEvent: SweetUpgradeFinishEvent) {
        val sourceUid = sweetFinishEvent.uid
        if (TextUtils.equals(sourceUid, chatViewModel?.getChatUid())) {
            showSweetUpgradeTip()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(detainEvent: RechargeDetainEvent) {
        // Takes no uid, so every chat fragment receiving it may try; the static flag in
        // showRechargeRetain limits it to one dialog.
        showRechargeRetain()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(stopEvent: StopSoundEvent) {
        // Redraws only when the adapter reports that something was actually playing.
        if (messageAdapter.stopPlaying()) {
            messageAdapter.notifyDataSetChanged()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(aliasUserBean: AliasUserBean) {
        val uid = aliasUserBean.uid
        if (TextUtils.equals(uid, chatViewModel?.getChatUid())) {
            chatViewModel?.updateAlias(aliasUserBean.alias)
            // An empty alias falls back to the nickname in the title.
            if (!TextUtils.isEmpty(aliasUserBean.alias)) {
                binding?.titleBar?.setNickname(aliasUserBean.alias)
            } else {
                binding?.titleBar?.setNickname(aliasUserBean.nickname)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        chatViewModel?.pause()
    }

    override fun onResume() {
        super.onResume()
        chatViewModel?.resume()
        // Also refreshes state on every resume, so the block and online state catch up after
        // returning from other screens.
        chatViewModel?.refreshState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WedChatManager.addListener(customMsgListener)
        // Listeners are added before the arguments are read; onMessageReceived guards on chatInfo
        // for that window.
        IMManager.addChatMessageListener(this)
        chatInfo = arguments?.getParcelable(AppConstants.chatInfoKey)
        isDialogMode = arguments?.getBoolean("key_is_dialog", false) ?: false
        fromSource = arguments?.getString("key_from")
        isSaveSend = arguments?.getBoolean("key_save_send", false) ?: false
        chatInfo?.mySelf = UserManager.getCurrentUser().toOperatorBean()
        activity?.let {
            enterLiveHelper = EnterLiveHelper(it)
        }
        // Throws a NullPointerException when the arguments lack chatInfo or its id; an empty id
        // passes here and only skips the loads further down.
        targetUser = UserInfoBean(chatInfo!!.id!!, chatInfo!!.chatName, null, null, null, null, null, null, null, null, null, null)

        // Fragment-scoped view models, so a new fragment for another peer gets fresh instances.
        chatViewModel = ViewModelProviders.of(this)[ChatViewModel::class.java]
        chatViewModel?.init()
        messageViewModel = ViewModelProviders.of(this)[MessageViewModel::class.java]

        chatViewModel?.setFromSource(fromSource)
        chatViewModel?.setRecommendChat(isSaveSend)

        messageAdapter.setUserId(chatInfo?.id)
        messageAdapter.setUserNickname(chatInfo?.chatName)
        // Banner and gift effects are set up only on the full-screen page.
        if (!isDialogMode) {
            // 仅在全屏聊天页初始化横幅广告
            bannerViewModel = ViewModelProviders.of(this)[ActivityBannerViewModel::class.java]
            bannerViewModel?.setSource(ActivityBannerSource.ACTIVITY_BANNER_SOURCE_IM_INNER.ordinal.toString())

            // 初始化礼物效果管理器
            binding?.root?.let { root ->
                giftEffectManager = GiftEffectManager(root)
                giftEffectManager?.setFullScreen(false)
            }
        }

        binding?.swipeTarget?.let {
            it.addItemDecoration(MessageItemDecoration())
            it.adapter = messageAdapter
        }

        binding?.swipeToLoadLayout?.setOnRefreshListener {
            messageViewModel.loadMessages()
        }

        messageViewModel.loadingLiveData.observe(this) {
            binding?.swipeToLoadLayout?.setRefreshing(it)
        }

        messageViewModel.loadCompleteLiveData.observe(this) {
            chatViewModel?.onHistoryLoaded()
        }

        // Remote messages win over local ones. Refresh is disabled once there are no more local
        // pages, and the list scrolls 100 ms later when remote has more and something was shown.
        messageViewModel.newMessageLiveData.observe(this) {
            var hasMessages = true
            if (messageViewModel.messages.size > 0) {
                messageAdapter.setMessages(messageViewModel.messages)
            } else if (messageViewModel.localMessages.size > 0) {
                messageAdapter.setMessages(messageViewModel.localMessages)
            } else {
                hasMessages = false
            }
            if (!messageViewModel.hasMoreLocal) {
                binding?.swipeToLoadLayout?.setRefreshEnabled(false)
            }
            if (messageViewModel.hasMoreRemote && hasMessages) {
                ThreadUtils.postDelayed({ scrollToBottom2() }, 100)
            }
        }

        chatViewModel?.userLiveData?.observe(this) {
            // Restores the saved input mode once per view model; later user updates do not switch
            // the input again.
            if (chatViewModel?.isInputModeRestored() == false) {
                chatViewModel?.setInputModeRestored(true)
                if (chatViewModel?.getInputType() == 1) {
                    binding?.inputLayout?.switchToVoice()
                }
            }
        }

        activity?.let {
            // Assigned before initView so the block and more-menu callbacks wired there find it.
            activityViewModel = ViewModelProviders.of(it)[ChatActivityViewModel::class.java]
        }

        initView()

        subscribeUserStates(chatViewModel?.accountStatesLiveData)
        subscribeAcceptAddFriend(chatViewModel?.acceptFriendResultLiveData)
        subscribeApplyAddFriend(chatViewModel?.applyFriendResultLiveData)

        chatViewModel?.addFriendEventLiveData?.observe(
            this
        ) {
            // Type 196 shows the apply notice and 197 hides it; other values are ignored.
            if (it == 196) {
                showAddFriendNotice()
            } else if (it == 197) {
                hideAddFriendLayout()
            }
        }

        chatViewModel?.userLiveData?.observe(
            this
        ) { user ->
            updateTitleInfo(user?.nickname, user?.avatar, user?.isMale)
            if (user != null) {
                messageAdapter.setUserNickname(user.nickname)
                messageAdapter.setUserProfile(
                    user.avatar,
                    user.gender,
                    user.age,
                    chatViewModel?.miniCard?.im_bubble_box,
                    chatViewModel?.miniCard?.video
                )
                messageAdapter.notifyDataSetChanged()
            }
        }

        chatViewModel?.recommendListLiveData?.observe(
            this
        ) { data ->
            data?.either({
                chatViewModel?.setRecommendList(null)
                chatViewModel?.recommendItems?.let {
                    if (it.isNotEmpty()) {
                        binding?.recommendContainer?.setItems(it)
                    }

                    val isFirstVoiceMsg = chatViewModel?.firstVoiceLiveData?.value
                    if (isFirstVoiceMsg == true) {
                        binding?.firstVoiceCustom?.visibility = View.VISIBLE
                        binding?.firstVoiceRecommendView?.visibility = View.GONE
                    }
                }
            }) {
                chatViewModel?.setRecommendList(it)
                chatViewModel?.recommendItems?.let { items ->
                    binding?.recommendContainer?.setItems(items)
                }

                var firstVoice = false
                chatViewModel?.audioRecommendItems?.let { items ->
                    val show = chatViewModel?.firstVoiceLiveData?.value
                    if (show == true && items.isNotEmpty()) {
                        // More than three audio items raise the first-voice panel to 186 dp and
                        // move the banner, its close button and the list up to 72, 132 and 48 dp.
                        if (items.size > 3) {
                            binding?.firstVoiceContainer?.layoutParams?.height = DisplayUtils.dip2px(186F)
                            (binding?.banner?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                                it.bottomMargin = DisplayUtils.dip2px(72F)
                            }
                            (binding?.bannerClose?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                                it.bottomMargin = DisplayUtils.dip2px(132f)
                            }
                            (binding?.swipeToLoadLayout?.layoutParams as? RelativeLayout.LayoutParams)?.let {
                                it.bottomMargin = DisplayUtils.dip2px(48f)
                            }

                        }
                        firstVoice = true
                        binding?.firstVoiceCustom?.visibility = View.GONE
                        binding?.firstVoiceRecommendView?.visibility = View.VISIBLE
                        binding?.firstVoiceRecommendView?.setItems(items)
                    }
                }

                // Without voice items the panel in first-voice mode shows only the custom button.
                if (!firstVoice) {
                    val isFirstVoiceMsg = chatViewModel?.firstVoiceLiveData?.value
                    if (isFirstVoiceMsg == true) {
                        binding?.firstVoiceCustom?.visibility = View.VISIBLE
                        binding?.firstVoiceRecommendView?.visibility = View.GONE
                    }
                }
            }
        }

        chatViewModel?.cardLoadedLiveData?.observe(
            this
        ) {
            // Adds the info card each time loading completes.
            chatViewModel?.userCard?.let { card ->
                messageAdapter.addUserInfoCard(card)
            }
        }

        chatViewModel?.sweetLiveData?.observe(this) {
            binding?.titleBar?.showSweetState(it)
        }

        chatViewModel?.sweetPermissionLiveData?.observe(this) {
            binding?.inputLayout?.setMoreSelected(it)
        }

        chatViewModel?.onlineUsersLiveData?.observe(
            this
        ) { onlineUserBean: OnlineUserListBean? ->
            if (onlineUserBean != null) {
                messageAdapter.addOfflineCard(onlineUserBean)
                // The offline card is added first, then the list scrolls 200 ms later.
                ThreadUtils.postDelayed({ scrollToBottom2() }, 200)
            }
        }

        chatViewModel?.sendSuccessLiveData?.observe(this) {
            if (it == true) {
                chatViewModel?.firstRecommendItems?.let { items ->
                    binding?.recommendContainer?.setItems(items)
                }
                val recommendContainer = binding?.recommendContainer
                // With nothing to recommend and no notice bar, the input top container drops 68
                // dp.
                if (recommendContainer != null && !recommendContainer.hasItems() && !isNoticeShown) {
                    (binding?.inputTopContainer?.layoutParams as? RelativeLayout.LayoutParams)?.let { params ->
                        params.bottomMargin = DisplayUtils.dip2px(-68f)
                    }
                }
            }
        }

        chatViewModel?.countdownLiveData?.observe(this) {
            if (it != null) {
                binding?.inputLayout?.setCountdown(it)
            }
        }

        chatViewModel?.voucherLiveData?.observe(this) {
            val count = it ?: 0L
            // A positive voucher count shows as a free-message hint with the count, so 3 gives
            // "*3"; zero or null restores the normal hint.
            if (count > 0L) {
                binding?.inputLayout?.setInputHint("免费消息*$count")
            } else {
                binding?.inputLayout?.setInputHint(StringUtils.getString(R.string.message_hint))
            }
        }
        // Loading starts only for a non-empty id: peer id, mini card, user card, then local and
        // remote history, with the refresh spinner on.
        if (!TextUtils.isEmpty(chatInfo?.id)) {
            messageViewModel.peerId = chatInfo!!.id
            chatViewModel?.setChatUid(chatInfo!!.id!!)
            binding?.swipeToLoadLayout?.setRefreshEnabled(true)
            binding?.swipeToLoadLayout?.setRefreshing(true)

            chatViewModel?.loadMiniCard(chatInfo!!.id!!)
            chatViewModel?.loadUserCard()

            messageViewModel.loadLocalMessages()
            messageViewModel.loadMessages()
        }
        // 初始化状态
        if (isDisableChat) {
            chatViewModel?.firstVoiceLiveData?.value = false
            binding?.inputLayout?.disableInput()
        }
        chatViewModel?.userSimpleInfoLiveData?.observe(
            this
        ) {
            if (it != null) {
                // Statuses 2 and 5 each toast, post ChatDeleteEvent for the uid and finish the
                // activity.
                if (it.status == 2) {
                    ToastUtils.showToast(AppEnv.getContext(), "该用户已封禁，无法操作")
                    if (it.uid != null) {
                        EventBusManager.getInstance().getEventBus()?.post(ChatDeleteEvent(it.uid!!))
                    }
                    activity?.finish()
                } else if (it.status == 5) {
                    ToastUtils.showToast(AppEnv.getContext(), "该用户已注销，无法操作")
                    if (it.uid != null) {
                        EventBusManager.getInstance().getEventBus()?.post(ChatDeleteEvent(it.uid!!))
                    }
                    activity?.finish()
                } else {
                    // Other statuses set first-voice only for females on an enabled chat, from
                    // first_relation.
                    if (!isDisableChat && !UserManager.isMale()) {
                        chatViewModel?.firstVoiceLiveData?.value = it.first_relation == true
                    }
                }
            }
        }
        binding?.inputLayout?.setDialogMode(isDialogMode)

        chatViewModel?.setListener(chatListener)

        if (!isDialogMode) {
            binding?.banner?.let { banner ->
                banner.addBannerLifecycleObserver(this)
                banner.setIndicator(CircleIndicator(activity))
            }

            // 横幅广告数据监听
            bannerViewModel?.bannerLiveData?.observe(this) { data ->
                val banner = binding?.banner
                // The banner stays hidden while chat is disabled, even when the list has entries.
                if (!isDisableChat && data?.list?.isNotEmpty() == true) {
                    banner?.visibility = View.VISIBLE
                    binding?.bannerClose?.visibility = View.VISIBLE
                    // 设置数据到Banner
                    banner?.setAdapter(ActivityBannerAdapter(data.list, "私信对话窗"))
                } else {
                    banner?.stop()
                    banner?.visibility = View.GONE
                    binding?.bannerClose?.visibility = View.GONE
                }
            }

            // 关闭按钮点击事件
            binding?.bannerClose?.setOnClickListener {
                // Closing hides the banner only for this view; nothing is saved.
                EventManager.onEventWithLabel("widget_close", "私信对话窗")
                binding?.banner?.apply {
                    stop()
                    visibility = View.GONE
                }
                it.visibility = View.GONE
            }

            bannerViewModel?.loadBanners()
            messageAdapter.listener = chatListListener
            // 订阅大礼物特效
            lifecycleScope.launch {
                // Collected in lifecycleScope. The cast assumes every emitted bean is an
                // MsgGiftBean; anything else throws.
                messageViewModel.bigGiftFlow.collect { bean ->
                    giftEffectManager?.playGift(bean as MsgGiftBean)
                }
            }
        }

        binding?.userNextContainer?.setOnClickListener(object : NoDoubleClickListener() {
            // NoDoubleClickListener filters rapid repeat taps before jumpNextUnread starts a new
            // activity.
            override fun onNoDoubleClick(v: View?) {
                if (UserManager.isMale()) {
                    EventManager.onEventWithLabel("message_next", "男用户")
                } else {
                    EventManager.onEventWithLabel("message_next", "女用户")
                }
                jumpNextUnread()
            }
        })
        // Recommendations are loaded only for males on an enabled chat.
        if (UserManager.isMale() && !isDisableChat) {
            chatViewModel?.loadRecommend()
        }

        chatViewModel?.loadAlias()
        chatViewModel?.loadChatSetting()
        // Runs last so isHistoryEnabled is read after setup; the online state is refreshed once
        // per view.
        showNoticeBar()
        chatInfo?.id?.let { chatViewModel?.loadSweet(it) }
        refreshUserStatus()
    }

    override fun onOnlineUsersChanged(uids: List<String>) {
        val uid = chatViewModel?.getChatUid() ?: return
        // Only the current peer's uid in the list marks the adapter online.
        if (uids.contains(uid)) {
            messageAdapter.onUserOnline()
        }
    }

    override fun onGiftShown() {
        // Only males refresh the gift tip when the gift panel opens.
        if (UserManager.isMale()) {
            chatViewModel?.refreshGiftTip()
        }

    }

    /**
     * 显示甜蜜度升级提示，5秒后隐藏
     */
    private fun showSweetUpgradeTip() {
        binding?.sweetTips?.let {
            // Each call posts another delayed hide; hideNotice also clears the pulse animation.
            it.visibility = View.VISIBLE
            startPulseAnimation(it)

            // 延迟隐藏
            handler.sendEmptyMessageDelayed(
                MSG_HIDE_NOTICE,
                NOTICE_DELAY_MS
            )
        }
    }
}
