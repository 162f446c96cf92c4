/*
 * Drives a chat conversation list in a RecyclerView, one row per MessageInfo, and plays voice
 * messages. onCreateViewHolder turns each item's integer type into a layout and holder.
 * onBindViewHolder then picks a bind branch from the holder class and the runtime class of the
 * item's imBean, passing in the peer profile gathered in messageUser. Voice playback keeps its
 * state in two places: the adapter's playingInfo and each item's attachment flag. onVoiceClick
 * toggles both, playAudio downloads a missing sound file before playing it, and the player
 * callbacks wired in init clear both. Call release before dropping the adapter so the player and
 * its listeners are let go.
 */
package com.alvevo.wedding.message2.ui

import android.media.MediaPlayer
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.utils.DateTimeUtil
import com.bralefen.utils.FileUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkInviteBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.databinding.ChatMsgAccompanyVideoBinding
import com.alvevo.wedding.databinding.ChatMsgAlertPay1Binding
import com.alvevo.wedding.databinding.ChatMsgAlertPay2Binding
import com.alvevo.wedding.databinding.ChatMsgAlertPicBinding
import com.alvevo.wedding.databinding.ChatMsgAlertSweetBinding
import com.alvevo.wedding.databinding.ChatMsgAlertTextBinding
import com.alvevo.wedding.databinding.ChatMsgAlertVideoBinding
import com.alvevo.wedding.databinding.ChatMsgGiftGuideBinding
import com.alvevo.wedding.databinding.ChatMsgNotificationBinding
import com.alvevo.wedding.databinding.ChatMsgOfflineCardBinding
import com.alvevo.wedding.databinding.ChatMsgSystemBinding
import com.alvevo.wedding.databinding.ChatMsgSystemCardBinding
import com.alvevo.wedding.databinding.ChatMsgSystemPicBinding
import com.alvevo.wedding.databinding.ChatMsgTimeBinding
import com.alvevo.wedding.databinding.ChatMsgUserCardBinding
import com.alvevo.wedding.databinding.ChatMsgUserInfoCardBinding
import com.alvevo.wedding.databinding.CustomMessageFemaleGiftCardBinding
import com.alvevo.wedding.message.model.OnlineUserListBean
import com.alvevo.wedding.message.model.UserCardBean
import com.alvevo.wedding.message.msgbean.IMBubbleBoxBean
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.message.msgbean.MsgIMDashanGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftGuideBean
import com.alvevo.wedding.message.msgbean.MsgIMImageBean
import com.alvevo.wedding.message.msgbean.MsgIMSystemBean
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.ui.ChatMessageListListener
import com.alvevo.wedding.message2.BaseCloudCustomBean
import com.alvevo.wedding.message2.IMAudioPlayer
import com.alvevo.wedding.message2.MessageReadBean
import com.alvevo.wedding.message2.PointCloudBean
import com.alvevo.wedding.message2.model.MessageComparator
import com.alvevo.wedding.message2.model.MessageInfo
import com.alvevo.wedding.message2.model.MessageStatus
import com.alvevo.wedding.message2.model.MessageSubType
import com.alvevo.wedding.user.UserManager
import com.tencent.imsdk.v2.V2TIMDownloadCallback
import com.tencent.imsdk.v2.V2TIMElem
import com.tencent.imsdk.v2.V2TIMMessage

import java.io.File
import java.util.Collections
import java.util.Date

/**
 * Implements MessageOnClickListener so that holders given `this` (the sound holder) can report
 * voice, item and resend taps back here. Item and resend taps are then forwarded to listener.
 */
class MessageAdapter : RecyclerView.Adapter<BaseViewHolder>(), MessageOnClickListener {
    /**
     * Backing list. Adapter position is the index in this list, and each item's type field is its
     * view type.
     */
    private val messages = ArrayList<MessageInfo>()
    /**
     * The latest synthetic card added by addOfflineCard or addUserInfoCard. setMessages puts it
     * back at index 0. onUserOnline clears it only when it is the offline card.
     */
    private var cardInfo: MessageInfo? = null
    /**
     * Read once at construction, so later changes to the own profile are not seen by bound rows.
     */
    private val selfUser = UserManager.getUserDetail()
    /**
     * The peer's profile, filled piecemeal by the set* methods and passed to most holders at bind
     * time.
     */
    private val messageUser = MessageUser()

    /**
     * Receives clicks and audio play-state changes. Every call uses ?., so with no listener these
     * events are simply dropped.
     */
    var listener: ChatMessageListListener? = null

    private val audioPlayer = IMAudioPlayer()

    /**
     * The one voice message currently playing or being downloaded for playback. Callbacks compare
     * it by identity to detect that playback has moved to another item.
     */
    private var playingInfo: MessageInfo? = null

    /**
     * Expects onVoiceClick to have set info.attachment to true already, because onSuccess below
     * plays only while that flag is still true.
     */
    private fun playAudio(info: MessageInfo) {
        this.playingInfo = info
        // Without a stored path, the sound is cached under its UUID
        val path = when {
            !TextUtils.isEmpty(info.recordPath) -> info.recordPath.orEmpty()
            else -> (FileUtils.getAudioCacheDir() + info.timMessage?.soundElem?.uuid).also {
                info.recordPath = it
            }
        }
        // A file already on disk plays at once. Otherwise the sound is downloaded to the same
        // path, and with no timMessage or soundElem the ?. chain skips the download, so nothing
        // plays.
        val file = File(path)
        when {
            file.exists() -> audioPlayer.playAudio(path)
            else -> {
                info.timMessage?.soundElem?.downloadSound(path, object : V2TIMDownloadCallback {
                    override fun onError(code: Int, desc: String?) {
                        LogManager.getInstance().log(
                            "im_audio",
                            "download failed, code:${code}, msg: ${desc}, path:${path}"
                        )
                        // Clears this item's playing flag, but clears playingInfo only if it still
                        // points here. A tap during the download may already have moved playback
                        // to another message.
                        info.attachment = false
                        if (this@MessageAdapter.playingInfo === info) {
                            this@MessageAdapter.playingInfo = null
                        }

                        // Full refresh, so the sound row stops showing a playing state.
                        notifyDataSetChanged()
                    }

                    override fun onSuccess() {
                        // The download finishes asynchronously. Play only if the user has neither
                        // tapped another message nor stopped this one in the meantime, which is
                        // why both identity and flag are checked.
                        if (this@MessageAdapter.playingInfo === info && info.attachment == true) {
                            audioPlayer.playAudio(path)
                        }
                    }

                    override fun onProgress(progressInfo: V2TIMElem.V2ProgressInfo?) {
                    }
                })

            }
        }
    }

    /**
     * Appends at the end with no sorting or duplicate check, so a repeated message ID shows up
     * twice.
     */
    fun addMessage(msg: MessageInfo) {
        messages.add(msg)
        notifyDataSetChanged()
    }

    fun addMessages(msgList: List<MessageInfo>) {
        messages.addAll(msgList)
        notifyDataSetChanged()
    }

    /**
     * Appended at the end with the payload in attachment and remembered as cardInfo. A later
     * setMessages therefore moves it to index 0.
     */
    fun addOfflineCard(onlineUser: OnlineUserListBean) {
        val info = MessageInfo().apply {
            type = MessageSubType.IM_OFFLINE_ALERT.value
            attachment = onlineUser
        }
        cardInfo = info
        messages.add(info)
        notifyDataSetChanged()
    }

    /**
     * Inserted at index 0 and made the new cardInfo. An offline card added earlier stays in the
     * list but is no longer remembered.
     */
    fun addUserInfoCard(userCard: UserCardBean) {
        val info = MessageInfo().apply {
            type = MessageSubType.USER_INFO_CARD.value
            attachment = userCard
        }
        cardInfo = info
        messages.add(0, info)
        notifyDataSetChanged()
    }

    /**
     * Sets peerRead on every item, the synthetic cards included, and rebinds everything.
     */
    fun markAllRead() {
        messages.forEach {
            it.peerRead = true
        }
        notifyDataSetChanged()
    }

    /**
     * Acts only on a PointCloudBean, for the first item whose messageId matches msg.msgID. That
     * item always gets the new V2TIMMessage. Its extra becomes point when the own user sent it and
     * receiver_point when the own user is msg.userID. With pointsHidden, extra is left as it was.
     * Nothing is refreshed when no item matches.
     */
    fun updatePointCloud(cloudBean: BaseCloudCustomBean, msg: V2TIMMessage) {
        val msgID = msg.msgID
        var update = false
        if (cloudBean is PointCloudBean) {
            val info = messages.firstOrNull { TextUtils.equals(it.messageId, msgID) }
            if (info != null) {
                update = true
                info.timMessage = msg
                if (!pointsHidden) {
                    if (TextUtils.equals(selfId, msg.sender)) {
                        info.extra = cloudBean.point
                    } else if (TextUtils.equals(selfId, msg.userID)) {
                        info.extra = cloudBean.receiver_point
                    }
                }
            }
        }
        if (update) {
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * The item's type is used as the view type directly, so every type value needs a branch in
     * onCreateViewHolder or it falls to its else case.
     */
    override fun getItemViewType(position: Int): Int {
        return messages[position].type
    }

    /**
     * The first matching branch binds the row. When the holder class matches but the bean class
     * does not, no branch runs and the holder is left as it was. MessageUpgradeViewHolder has no
     * branch here, so it is never bound.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val info = messages[position]
        val bean = info.imBean

        when {
            holder is MessageTimeViewHolder -> {
                // timestamp is multiplied by 1000 because Date takes milliseconds. A timestamp of
                // 1000 becomes Date(1000000).
                val timeStr = DateTimeUtil.getSimpleTime(Date(info.timestamp * 1000))
                holder.bind(timeStr)
            }

            holder is MessageSystemViewHolder && bean is MsgIMSystemBean -> {
                holder.bind(bean)
            }

            holder is MessageSystemPicViewHolder && bean is MsgIMSystemBean -> {
                holder.bind(bean)
            }

            holder is MessageSystemCardViewHolder && bean is MsgIMSystemBean -> {
                holder.bind(bean)
            }

            holder is MessageSayHelloViewHolder && bean is MsgIMTextBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageSoundViewHolder -> {
                when {
                    // The text field of a sound item stores its bubble frame URI. It is filled
                    // only while empty, so the choice is made on first bind: the own bubble box
                    // for items still sending, the peer's otherwise.
                    TextUtils.isEmpty(info.text) -> {
                        if (info.sending) {
                            info.text = selfUser?.im_bubble_box?.uri
                        } else {
                            info.text = messageUser.bubbleBox?.uri
                        }
                    }
                }
                // Passes `this` so that taps on the sound view arrive at onVoiceClick.
                holder.bind(info, messageUser, selfUser, listener, this)
            }

            holder is MessageUserCardViewHolder && bean is MsgIMTextBean -> {
                holder.bind(bean, messageUser, listener)
            }

            holder is MessageTipViewHolder -> {
                // Tip rows show the item's extra, not an imBean.
                holder.bind(info.extra)
            }

            holder is MessageNotificationViewHolder && bean is MsgIMTextBean -> {
                holder.bind(bean.text)
            }

            holder is MessageGiftViewHolder && bean is MsgIMGiftBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageDashanMaleGiftViewHolder && bean is MsgIMDashanGiftBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageDashanFeMaleGiftViewHolder && bean is MsgIMDashanGiftBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageSweetGiftViewHolder && bean is MsgIMDashanGiftBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageLinkViewHolder -> {
                // Ticket and close beans bind with the same arguments. Any other bean type on a
                // link holder binds nothing.
                when (bean) {
                    is MsgIMLinkTicketBean -> {
                        holder.bind(
                            info.extra,
                            bean.isVoice(),
                            info,
                            messageUser,
                            selfUser,
                            listener
                        )
                    }
                    is MsgIMLinkCloseBean -> {
                        holder.bind(
                            info.extra,
                            bean.isVoice(),
                            info,
                            messageUser,
                            selfUser,
                            listener
                        )
                    }
                }
            }

            holder is MessageImageViewHolder && bean is MsgIMImageBean -> {
                holder.bind(bean, info, messageUser, selfUser, listener)
            }

            holder is MessageAlertPicViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean)
            }

            holder is MessageAlertTextViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean)
            }

            holder is MessageAlertPay1ViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean, messageUser)
            }

            holder is MessageAlertPay2ViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean, messageUser)
            }

            holder is MessageAlertSweetViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean, messageUser)
            }

            holder is MessageAlertVideoViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean, messageUser)
            }

            holder is MessageAccompanyVideoViewHolder && bean is MsgIMAlertBean -> {
                holder.update(bean, messageUser)
            }

            holder is MessageOfflineCardViewHolder -> {
                // Synthetic cards carry their payload in attachment, not imBean. A payload of the
                // wrong class is silently skipped.
                info.attachment?.let {
                    if (it is OnlineUserListBean) {
                        holder.bind(it)
                    }
                }
            }

            holder is MessageGiftGuideViewHolder && bean is MsgIMGiftGuideBean -> {
                holder.bind(bean, listener)
            }

            holder is MessageUserInfoCardViewHolder -> {
                info.attachment?.let {
                    if (it is UserCardBean) {
                        holder.bind(it)
                    }
                }
            }

            holder is MessageLinkInviteViewHolder && bean is MsgIMLinkInviteBean -> {
                holder.bind(
                    info.extra,
                    bean.is_voice() == true,
                    info,
                    messageUser,
                    selfUser,
                    listener
                )
            }
        }
    }

    /**
     * Runs only for the voice type, whatever holder reported the tap.
     */
    override fun onVoiceClick(info: MessageInfo) {
        // -4 is the voice message type
        if (info.type == -4) {
            when {
                // For received messages the read notice (sender and msgID) is posted on the
                // EventBus only while the item is still unread. markRead right after keeps later
                // taps from posting it again.
                !info.sending -> {
                    if (!info.isRead()) {
                        info.timMessage?.let {
                            EventBusManager.getInstance()
                                .getEventBus()
                                .post(MessageReadBean(it.sender, it.msgID))
                        }
                    }
                    info.markRead()
                }
            }
            // attachment is untyped here: only Boolean true counts as playing, and null, false or
            // any other value starts playback.
            when (info.attachment) {
                true -> {
                    info.attachment = false
                    stopPlaying()
                }
                else -> {
                    // The previous item is stopped before this one is flagged and started. That
                    // way its flag is cleared and its audio halted before playAudio replaces
                    // playingInfo.
                    stopPlaying()
                    info.attachment = true
                    playAudio(info)
                }
            }
            notifyDataSetChanged()
        }
    }

    /**
     * Read once when the adapter is built. updatePointCloud uses it to decide whether to show
     * points.
     */
    private val pointsHidden = GlobalConfigService.isPointHidden()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Branches are tested top to bottom, so the first one that matches a type value wins.
        // Several types share a holder: 199 and RICH_TEXT, 101 and 194, 196 and 197, and 162, 165
        // and 168.
        when {
            viewType == MessageSubType.TIME.value -> {
                val bind =
                    ChatMsgTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageTimeViewHolder(bind)
            }
            viewType == 199 -> {
                val bind = ChatMsgSystemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageSystemViewHolder(bind)
            }
            viewType == MessageSubType.RICH_TEXT.value -> {
                val bind = ChatMsgSystemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageSystemViewHolder(bind)
            }
            viewType == MessageSubType.TEXT_MINI_PIC.value -> {
                val bind = ChatMsgSystemPicBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageSystemPicViewHolder(bind)
            }
            viewType == MessageSubType.TEXT_PIC.value -> {
                val bind = ChatMsgSystemCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageSystemCardViewHolder(bind)
            }
            viewType == MessageSubType.USER_ALERT_PIC.value -> {
                val bind =
                    ChatMsgAlertPicBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAlertPicViewHolder(bind)
            }
            viewType == MessageSubType.USER_ALERT_TEXT.value -> {
                val bind =
                    ChatMsgAlertTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAlertTextViewHolder(bind)
            }
            viewType == MessageSubType.USER_INFO_CARD.value -> {
                val bind = ChatMsgUserInfoCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageUserInfoCardViewHolder(bind)
            }
            viewType == MessageSubType.USER_ALERT_PAY_1.value -> {
                val bind =
                    ChatMsgAlertPay1Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAlertPay1ViewHolder(bind)
            }
            viewType == MessageSubType.USER_ALERT_PAY_2.value -> {
                val bind =
                    ChatMsgAlertPay2Binding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAlertPay2ViewHolder(bind)
            }
            viewType == MessageSubType.USER_ALERT_SWEET.value -> {
                val bind = ChatMsgAlertSweetBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageAlertSweetViewHolder(bind)
            }
            viewType == MessageSubType.IM_VIDEO_ALERT.value -> {
                val bind =
                    ChatMsgAlertVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAlertVideoViewHolder(bind)
            }
            viewType == MessageSubType.ACCOMPANY_VIDEO_ALERT.value -> {
                val bind =
                    ChatMsgAccompanyVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageAccompanyVideoViewHolder(bind)
            }
            viewType == MessageSubType.IM_OFFLINE_ALERT.value -> {
                val bind =
                    ChatMsgOfflineCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageOfflineCardViewHolder(bind)
            }
            viewType == 101 -> {
                val view = MessageItemSayHelloView(parent.context)
                return MessageSayHelloViewHolder(view)
            }
            viewType == 194 -> {
                val view = MessageItemSayHelloView(parent.context)
                return MessageSayHelloViewHolder(view)
            }
            viewType == -4 -> {
                val view = MessageItemSoundView(parent.context)
                return MessageSoundViewHolder(view)
            }
            viewType == 195 -> {
                val bind =
                    ChatMsgUserCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageUserCardViewHolder(bind)
            }
            viewType == 102 -> {
                val view = MessageItemGiftView(parent.context)
                return MessageGiftViewHolder(view)
            }
            viewType == 176 -> {
                val view = MessageItemDashanMaleGiftView(parent.context)
                return MessageDashanMaleGiftViewHolder(view)
            }
            viewType == 177 -> {
                val bind = CustomMessageFemaleGiftCardBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return MessageDashanFeMaleGiftViewHolder(bind)
            }
            viewType == 178 -> {
                val view = MessageItemSweetGiftView(parent.context)
                return MessageSweetGiftViewHolder(view)
            }
            viewType == 701 -> {
                val bind =
                    ChatMsgGiftGuideBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageGiftGuideViewHolder(bind)
            }
            viewType == MessageSubType.TIPS.value -> {
                // TIPS reuses the time row layout but binds extra through MessageTipViewHolder.
                val bind =
                    ChatMsgTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageTipViewHolder(bind)
            }
            viewType == 197 || viewType == 196 -> {
                val bind =
                    ChatMsgNotificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageNotificationViewHolder(bind)
            }
            viewType == 162 ||
                    viewType == 165 ||
                    viewType == 168 -> {
                val view = MessageItemLinkView(parent.context)
                return MessageLinkViewHolder(view)
            }
            viewType == 103 -> {
                val view = MessageItemImageView(parent.context)
                return MessageImageViewHolder(view)
            }
            viewType == 174 -> {
                val view = MessageItemLinkInviteView(parent.context)
                return MessageLinkInviteViewHolder(view)
            }

            else -> {
                // Unknown types are logged and shown with the time layout in a
                // MessageUpgradeViewHolder, so the list never gets a null holder.
                LogManager.getInstance().log("im-no", "viewType:${viewType}")
                val bind =
                    ChatMsgTimeBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return MessageUpgradeViewHolder(bind)
            }
        }
    }

    /**
     * Offline card holders are released on detach and again on recycle. Their release may
     * therefore run twice for the same holder.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        when (holder) {
            is MessageOfflineCardViewHolder -> {
                holder.release()
            }
        }
    }

    override fun onViewRecycled(holder: BaseViewHolder) {
        super.onViewRecycled(holder)
        when (holder) {
            is MessageOfflineCardViewHolder -> {
                holder.release()
            }
        }
    }

    /**
     * Stops any playback, releases the player and drops its three listeners, which refer back to
     * this adapter. None of this triggers a refresh.
     */
    fun release() {
        stopPlaying()
        audioPlayer.release2()
        audioPlayer.preparedListener = null
        audioPlayer.errorListener = null
        audioPlayer.completionListener = null
    }

    /**
     * The set* methods only change messageUser and never call notify, so the new values appear
     * when rows are next bound.
     */
    fun setUserInfo(name: String?, age: Int?) {
        messageUser.nickname = name
        messageUser.age = age
    }

    fun setUserNickname(nickname: String?) {
        messageUser.nickname = nickname
    }

    fun setUserId(userId: String?) {
        messageUser.userId = userId
    }

    fun setUserProfile(
        avatar: String?,
        sex: Int?,
        age: Int?,
        bubbleBox: IMBubbleBoxBean?,
        signature: String?
    ) {
        messageUser.avatar = avatar
        messageUser.sex = sex
        messageUser.age = age
        messageUser.bubbleBox = bubbleBox
        messageUser.signature = signature
    }

    /**
     * Read once at construction. updatePointCloud compares it with the sender and receiver IDs.
     */
    private val selfId = UserUtils.getUserId()
    override fun onMessageClick(info: MessageInfo) {
        listener?.onItemClick(info)
    }

    override fun onResendClick(info: MessageInfo) {
        listener?.onResendClick(info)
    }

    /** The peer's live room (null when not live), shown on the peer's card. */
    fun updateRoomInfo(roomId: String?, roomType: Int?) {
        // A full refresh follows because many holders are bound with messageUser.
        messageUser.roomId = roomId
        messageUser.roomType = roomType
        notifyDataSetChanged()
    }

    /** The peer came online: the offline card is dropped. */
    fun onUserOnline() {
        // cardInfo is cleared only when it is the offline card, so a user info card survives.
        // removeAll drops every offline card in the list, and the list is refreshed only when
        // something was removed.
        if (cardInfo?.type == MessageSubType.IM_OFFLINE_ALERT.value) cardInfo = null
        if (messages.removeAll { it.type == MessageSubType.IM_OFFLINE_ALERT.value }) notifyDataSetChanged()
    }

    /**
     * Returns false when nothing is playing. Otherwise it clears that item's flag, stops by
     * recordPath (which playAudio always sets before playing) and forgets the item. It does not
     * refresh, so callers such as onVoiceClick call notify themselves.
     */
    fun stopPlaying(): Boolean {
        val p = playingInfo ?: return false
        p.attachment = false
        val path = p.recordPath
        when {
            path != null -> audioPlayer.stopAudio(path)
        }
        playingInfo = null
        return true
    }

    /**
     * Replaces the whole list, putting cardInfo at index 0 when present. An offline card that was
     * appended at the end therefore moves to the top.
     */
    fun setMessages(msgList: List<MessageInfo>) {
        messages.clear()
        cardInfo?.let {
            messages.add(it)
        }
        messages.addAll(msgList)
        notifyDataSetChanged()
    }

    /**
     * Looks up the first item with msg's messageId. The result is true only when a match exists
     * and msg's status is the Success ordinal, so the result depends on MessageStatus declaration
     * order. A match re-sorts the whole list, synthetic cards included, with MessageComparator
     * before refreshing.
     */
    fun updateMessageStatus(msg: MessageInfo): Boolean {
        var update = false
        val msgId = msg.messageId
        var isSuccess = false
        loop@ for (info in messages) {
            when {
                TextUtils.equals(info.messageId, msgId) -> {
                    update = true
                    isSuccess = (msg.status == MessageStatus.Success.ordinal)
                    break@loop
                }
            }
        }
        if (update) {
            Collections.sort(messages, MessageComparator())
            notifyDataSetChanged()
        }
        return isSuccess
    }

    /**
     * Runs after all property initializers above it. It wires the player callbacks once, and
     * release unwires them.
     */
    init {
        audioPlayer.preparedListener = (MediaPlayer.OnPreparedListener {
            listener?.onAudioPlayStateChanged(true)
        })
        audioPlayer.completionListener = (MediaPlayer.OnCompletionListener {
            // The flag is rechecked because a tap may already have stopped this item. Even so,
            // listener is always told that playback ended.
            this.playingInfo?.let { info ->
                if (info.attachment == true) {
                    info.attachment = false
                    this.playingInfo = null
                    notifyDataSetChanged()
                }
            }
            listener?.onAudioPlayStateChanged(false)
        })
        audioPlayer.errorListener = (MediaPlayer.OnErrorListener { mp, what, extra ->
            this.playingInfo?.let {
                if (it.attachment == true) {
                    it.attachment = false
                    this.playingInfo = null
                    notifyDataSetChanged()
                }
            }
            listener?.onAudioPlayStateChanged(false)
            // Returns false, which under MediaPlayer's contract marks the error as not handled.
            false
        })
    }
}
