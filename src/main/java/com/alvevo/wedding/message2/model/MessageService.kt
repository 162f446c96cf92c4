/*
 * Turns Tencent IM V2TIMMessage objects from one-to-one chats into the MessageInfo list that a
 * chat screen shows. The two loaders fetch a page of messages from the SDK. buildMessageList then
 * reverses the page and passes each message through parseMessage. handleNewMessage does the same
 * for one incoming message, measured against the list already shown. parseMessage carries a
 * running timestamp through appendMessage, which inserts a TIME entry whenever the gap to the
 * previously appended message exceeds two minutes. The user id and the review flag are read once,
 * when the service is built, and decide which custom types are kept and who counts as the sender.
 */
package com.alvevo.wedding.message2.model

import android.text.TextUtils
import android.util.SparseBooleanArray
import com.bralefen.manager.LogManager
import com.bralefen.utils.TimeUtils
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkInviteBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.message.msgbean.MsgIMDashanGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftGuideBean
import com.alvevo.wedding.message.msgbean.MsgIMImageBean
import com.alvevo.wedding.message.msgbean.MsgIMSystemBean
import com.alvevo.wedding.message.msgbean.MsgIMTXBean
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.message2.PointCloudBean
import com.alvevo.wedding.message2.parseCloudCustomBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.video.DurationUtil
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessageListGetOption
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.atomic.AtomicBoolean

class MessageService {
    /**
     * Guards loadC2cMessages. It is set before the SDK call and cleared in both callbacks, so a
     * call made while a page is in flight returns at once without ever invoking its onResult.
     */
    private val c2cLoading = AtomicBoolean(false)
    /**
     * Same guard for loadChatMessages. The two flags are independent, so the two loaders can be in
     * flight at the same time.
     */
    private val historyLoading = AtomicBoolean(false)
    /**
     * Read once here and never reassigned below. isOperatorSelf, isSourceSelf and the point
     * lookups for sound messages all compare against this value, so they use whatever getUserId
     * returned when the service was built.
     */
    private var myUid = UserUtils.getUserId()
    private val seenMessageFlags = SparseBooleanArray()
    private val userFeatureEnabled = UserManager.isUserFeatureEnabled()
    /**
     * Snapshot of GlobalConfigService.isShenheOn taken at construction. When it is true, every
     * custom type except 101 and 103 is left out of the list. Types 101 and 103 and sound messages
     * are then kept only if the sender or userID is in the app id list. Other element types still
     * go in as type -5.
     */
    private val globalFeatureEnabled = GlobalConfigService.isShenheOn

    /**
     *  消息之间相隔两分钟显示一次发送时间
     */
    private fun addTimeDivider(
        message: MessageInfo,
        previousTimestamp: Long,
        result: ArrayList<MessageInfo>,
    ) {
        // The test is strict and uses seconds. With previous 1000, a message at 1121 gets a
        // divider and one at 1120 does not. A previous value of 0 gives any real message a
        // divider. The divider copies the message's id and timestamp but carries no timMessage,
        // which is how handleNewMessage tells dividers apart from messages.
        if (message.timestamp - previousTimestamp > 2 * 60) {
            val spliteInfo = MessageInfo()
            spliteInfo.messageId = message.messageId
            spliteInfo.type = MessageSubType.TIME.value
            spliteInfo.timestamp = message.timestamp
            result.add(spliteInfo)
        }
    }

    /**
     * Adds zero or more entries for one SDK message to result. It returns the timestamp of the
     * last entry added through appendMessage, or previousTimestamp unchanged if nothing went in
     * that way. Null messages, deleted messages and elemType 0 add nothing.
     */
    private fun parseMessage(
        timMessage: V2TIMMessage?,
        result: ArrayList<MessageInfo>,
        previousTimestamp: Long,
    ): Long {
        // Only appendMessage advances this value. Filtered-out messages, and custom types that
        // fall into the else branch, leave it unchanged, so the next divider is measured from the
        // last dated message actually shown.
        var lastTimestamp = previousTimestamp
        if (timMessage != null && timMessage.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED && timMessage.elemType != 0) {
            when (timMessage.elemType) {
                V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> {
                    val info = timMessage.customElem
                    try {
                        //去解析一遍我们原有的 IM 数据体
                        val bean = MsgUtil.parseCustomMsgBean(info.data)
                        // Custom payloads that fail to parse, or that carry a type below 101, are
                        // dropped without an entry. Each accepted type builds one MessageInfo, and
                        // the branches below decide whether it is appended at all.
                        if (bean != null && bean.type >= 101) {
                            val messageInfo = MessageInfo()
                            messageInfo.messageId = timMessage.msgID
                            messageInfo.timestamp = timMessage.timestamp
                            messageInfo.timMessage = timMessage
                            messageInfo.type = bean.type
                            when (messageInfo.type) {
                                101 -> {
                                    val textBean =
                                        MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                                    messageInfo.imBean = textBean
                                    // sending is true when operate_by.uid equals myUid. It decides
                                    // which side the bubble sits on and whether the read flags are
                                    // filled.
                                    messageInfo.sending =
                                        isOperatorSelf(textBean?.operate_by)
                                    // Own messages count as read locally. peerRead carries whether
                                    // the peer has read them.
                                    if (messageInfo.sending) {
                                        messageInfo.readFlag = true
                                        messageInfo.peerRead = timMessage.isPeerRead
                                    }

                                    // Holds the operator's bubble-box uri. It may be null when the
                                    // bean or any link in the chain is missing.
                                    messageInfo.text = textBean?.operate_by?.im_bubble_box?.uri
                                    // With the flag on, a text message is kept only when the
                                    // sender or the userID field is in the app id list. With the
                                    // flag off, every parsed text message is kept.
                                    if(globalFeatureEnabled){
                                        if( GlobalConfigService.isInAppIdList(timMessage.sender)|| GlobalConfigService.isInAppIdList(timMessage.userID)){
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }
                                    }else{
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                    }

                                    // extra is set after the entry is already in result. Because
                                    // the list holds the same object, the point string still shows
                                    // up. It stays null while the flag is on.
                                    if(!globalFeatureEnabled){
                                        messageInfo.extra = textBean?.getPointStr(myUid)
                                    }
                                }

                                // Types 102, 176, 177 and 178 are kept only with the flag off.
                                // Each takes its sending value from the parsed bean's operate_by.
                                102 -> {
                                    if(!globalFeatureEnabled){
                                        val giftBean = MsgIMGiftBean.parseGiftBean(bean)
                                        messageInfo.imBean = giftBean
                                        messageInfo.sending = isOperatorSelf(giftBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)

                                    }
                                }

                                // Types 176, 177 and 178 all parse with parseDashanGiftBean. They
                                // differ only in the event name they report: 176 and 178 send
                                // message_gift and 177 sends message_gift_get, and only when the
                                // bean has a source.
                                176 -> {
                                    if(!globalFeatureEnabled){
                                        val giftBean = MsgIMDashanGiftBean.parseDashanGiftBean(bean)
                                        messageInfo.imBean = giftBean
                                        messageInfo.sending = isOperatorSelf(giftBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)


                                        val source = giftBean?.source
                                        if (source != null) {
                                            EventManager.onEvent("message_gift",source)
                                        }
                                    }
                                }

                                177 -> {
                                    if(!globalFeatureEnabled){
                                        val getGiftBean =
                                            MsgIMDashanGiftBean.parseDashanGiftBean(bean)
                                        messageInfo.imBean = getGiftBean
                                        messageInfo.sending = isOperatorSelf(getGiftBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                        val source = getGiftBean?.source
                                        if (source != null) {
                                            EventManager.onEvent("message_gift_get",source)
                                        }
                                    }
                                }

                                178 -> {
                                    if(!globalFeatureEnabled){
                                        val headlinesGiftBean =
                                            MsgIMDashanGiftBean.parseDashanGiftBean(bean)
                                        messageInfo.imBean = headlinesGiftBean
                                        messageInfo.sending =  isOperatorSelf(headlinesGiftBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)

                                        val source = headlinesGiftBean?.source
                                        if (source != null) {
                                            EventManager.onEvent("message_gift",source)
                                        }
                                    }
                                }

                                // Type 194 is handled like 101 but only with the flag off. The app
                                // id list is not consulted, and extra is filled before the entry
                                // is appended.
                                194 -> {
                                    if(!globalFeatureEnabled){
                                        val textBean =
                                            MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                                        messageInfo.imBean = textBean
                                        messageInfo.sending = isOperatorSelf(textBean?.operate_by)
                                        messageInfo.text = textBean?.operate_by?.im_bubble_box?.uri
                                        if (messageInfo.sending) {
                                            messageInfo.readFlag = true
                                            messageInfo.peerRead = timMessage.isPeerRead
                                        }
                                        if(!globalFeatureEnabled){
                                            messageInfo.extra = textBean?.getPointStr(myUid)
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }
                                    }
                                }

                                // Types 195 and 196 appear only on the receiving side. When the
                                // operator is the current user, no entry is appended and
                                // lastTimestamp does not move.
                                195 -> {
                                    if(!globalFeatureEnabled){
                                        val textBean =
                                            MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                                        messageInfo.imBean = textBean
                                        messageInfo.sending = isOperatorSelf(textBean?.operate_by)
                                        if (!messageInfo.sending) {
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }
                                    }
                                }

                                196 -> {
                                    if(!globalFeatureEnabled){
                                        val textBean =
                                            MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                                        messageInfo.imBean = textBean
                                        messageInfo.sending = isOperatorSelf(textBean?.operate_by)
                                        if (!messageInfo.sending) {
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }
                                    }
                                }

                                // Type 197 is kept for both sides. Unlike 101 and 194, it sets no
                                // read flags.
                                197 -> {
                                    if(!globalFeatureEnabled){
                                        val textBean =
                                            MsgUtil.parseMsgBean(bean, MsgIMTextBean::class.java)
                                        messageInfo.imBean = textBean
                                        messageInfo.sending = isOperatorSelf(textBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                    }
                                }

                                // Image messages follow the same app id rule as type 101. In
                                // addition, an empty or missing image value drops the entry
                                // whatever the flag, although extra is still filled on the unused
                                // object.
                                103 -> {
                                    val imageBean =
                                        MsgUtil.parseMsgBean(
                                            bean, MsgIMImageBean::class.java
                                        )
                                    messageInfo.imBean = imageBean
                                    messageInfo.sending = isOperatorSelf(imageBean?.operate_by)
                                    if (messageInfo.sending) {
                                        messageInfo.readFlag = true
                                        messageInfo.peerRead = timMessage.isPeerRead
                                    }

                                    if (!TextUtils.isEmpty(imageBean?.image)) {
                                        if(globalFeatureEnabled){
                                            if( GlobalConfigService.isInAppIdList(timMessage.sender) || GlobalConfigService.isInAppIdList(timMessage.userID)){
                                                lastTimestamp =
                                                    appendMessage(messageInfo, lastTimestamp, result)
                                            }
                                        }else{
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }
                                    }

                                    if(!globalFeatureEnabled){
                                        messageInfo.extra = imageBean?.getPointStr(myUid)
                                    }
                                }

                                // Type 174 is kept only with the flag off, with sending taken from
                                // the invite bean's operator.
                                174 -> {
                                    if(!globalFeatureEnabled){
                                        val inviteBean =
                                            MsgUtil.parseMsgBean(
                                                bean, MsgIMLinkInviteBean::class.java
                                            )
                                        messageInfo.imBean = inviteBean
                                        messageInfo.sending = isOperatorSelf(inviteBean?.operate_by)
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)

                                    }
                                }

                                // The entry's type is overwritten by the alert bean's msgType when
                                // present. It may therefore no longer equal 172 when it reaches
                                // the list. The message_guide event with dot fires even when the
                                // flag keeps the entry out of the list.
                                172 -> {
                                    val warnBean =
                                        MsgUtil.parseMsgBean(
                                            bean, MsgIMAlertBean::class.java
                                        )
                                    messageInfo.imBean = warnBean
                                    messageInfo.type = warnBean?.msgType ?: bean.type
                                    if(!globalFeatureEnabled){
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                    }
                                    if (!TextUtils.isEmpty(warnBean?.dot)) {
                                        EventManager.onEvent("message_guide",warnBean?.dot)
                                    }
                                }

                                // For type 168, sending comes from source_id rather than
                                // operate_by. extra is one of four label prefixes, picked by
                                // isUser and isVoice, followed by dur formatted through
                                // TimeUtils.formatDuration. When dur is null, extra stays null but
                                // the entry is still appended.
                                168 -> {
                                    if(!globalFeatureEnabled){
                                        val closeBean =
                                            MsgUtil.parseMsgBean(
                                                bean, MsgIMLinkCloseBean::class.java
                                            )
                                        messageInfo.imBean = closeBean
                                        messageInfo.sending = isSourceSelf(closeBean?.source_id)
                                        messageInfo.text =
                                            closeBean?.operate_by?.im_bubble_box?.uri
                                        val isVoice = closeBean?.isVoice ?: false
                                        closeBean?.dur?.let {
                                            messageInfo.extra = if (closeBean.isUser) {
                                                if (isVoice) {
                                                    "通话时长 " + TimeUtils.formatDuration(
                                                        false, it.toLong()
                                                    )
                                                } else {
                                                    "视频时长 " + TimeUtils.formatDuration(
                                                        false, it.toLong()
                                                    )
                                                }
                                            } else {
                                                if (isVoice) {
                                                    "通话中断 " + TimeUtils.formatDuration(
                                                        false, it.toLong()
                                                    )
                                                } else {
                                                    "视频中断 " + TimeUtils.formatDuration(
                                                        false, it.toLong()
                                                    )
                                                }
                                            }

                                        }
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                    }

                                }

                                // Type 165 picks one of four labels. isBusy equal to true chooses
                                // the first pair, and false or a null bean the second pair.
                                // sending then chooses within the pair.
                                165 -> {
                                    if(!globalFeatureEnabled){
                                        val ticketBean =
                                            MsgUtil.parseMsgBean(
                                                bean, MsgIMLinkTicketBean::class.java
                                            )
                                        messageInfo.imBean = ticketBean
                                        messageInfo.sending = isSourceSelf(ticketBean?.source_id)
                                        messageInfo.text =
                                            ticketBean?.operate_by?.im_bubble_box?.uri
                                        if (ticketBean?.isBusy == true) {
                                            messageInfo.extra = if (messageInfo.sending) {
                                                "对方忙碌中"
                                            } else {
                                                "通话中，无法接听"
                                            }
                                        } else {
                                            messageInfo.extra = if (messageInfo.sending) {
                                                "对方已拒绝"
                                            } else {
                                                "已拒绝"
                                            }
                                        }
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)

                                    }
                                }

                                162 -> {
                                    if(!globalFeatureEnabled){
                                        val ticketBean =
                                            MsgUtil.parseMsgBean(
                                                bean, MsgIMLinkTicketBean::class.java
                                            )
                                        messageInfo.imBean = ticketBean
                                        messageInfo.sending = isSourceSelf(ticketBean?.source_id)
                                        messageInfo.text =
                                            ticketBean?.operate_by?.im_bubble_box?.uri
                                        // reason is a string. Only a value that parses to 3
                                        // selects the first pair of labels. So "3" picks the first
                                        // pair, while "4", "x" or null all fall to else and pick
                                        // the second.
                                        when (ticketBean?.reason?.toIntOrNull()) {
                                            3 -> {
                                                messageInfo.extra = if (messageInfo.sending) {
                                                    "对方未应答"
                                                } else {
                                                    "未应答"
                                                }
                                            }

                                            else -> {
                                                messageInfo.extra = if (messageInfo.sending) {
                                                    "已取消"
                                                } else {
                                                    "对方已取消"
                                                }
                                            }
                                        }
                                        lastTimestamp =
                                            appendMessage(messageInfo, lastTimestamp, result)
                                    }
                                }

                                // A guide is shown only when its bean is valid and the last entry
                                // already in result is not also type 701. A run of guide messages
                                // within one page therefore collapses to its first. The check
                                // looks only at this result list; handleNewMessage applies the
                                // same rule against the list already on screen.
                                701 -> {
                                    if(!globalFeatureEnabled){
                                        val guideBean =
                                            MsgIMGiftGuideBean.parseGiftGuideBean(bean)
                                        if (guideBean != null && guideBean.isValid()) {
                                            messageInfo.imBean = guideBean
                                            messageInfo.sending = isOperatorSelf(guideBean.operate_by)
                                            val last = result.size - 1
                                            if (last > -1 && result[last].type == 701) {
                                                // guide bubble exists
                                            } else {
                                                lastTimestamp =
                                                    appendMessage(messageInfo, lastTimestamp, result)
                                                val source = guideBean.source
                                                if (source != null) {
                                                    // The event is reported only for a guide that was
                                                    // actually appended, not for a collapsed duplicate.
                                                    EventManager.onEvent("message_guide",source)
                                                }
                                            }
                                        }
                                    }
                                }

                                199 -> {
                                    val systemBean =
                                        MsgUtil.parseMsgBean(
                                            bean,
                                            MsgIMSystemBean::class
                                                .java
                                        )
                                    val product = systemBean?.product
                                    // System messages are kept only when MsgUtil.isValidProduct
                                    // accepts the product, and then only with the flag off. The
                                    // type becomes the bean's msgType when that is present.
                                    if (MsgUtil.isValidProduct(product)) {
                                        messageInfo.imBean = systemBean
                                        messageInfo.type = systemBean?.msgType ?: bean.type
                                        if(!globalFeatureEnabled){
                                            lastTimestamp =
                                                appendMessage(messageInfo, lastTimestamp, result)
                                        }

                                    }
                                }

                                else -> {
                                    // Any other custom type of 101 or more is added directly,
                                    // without a divider check and without updating lastTimestamp,
                                    // and only with the flag off. Its imBean and sending are never
                                    // set.
                                    if(!globalFeatureEnabled){
                                        result.add(messageInfo)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // The exception is printed and swallowed. Entries appended before the
                        // throw stay in result, and the method still returns the timestamp reached
                        // so far.
                        e.printStackTrace()
                    }
                }

                V2TIMMessage.V2TIM_ELEM_TYPE_SOUND ->  {

                    val messageInfo = MessageInfo()
                    messageInfo.messageId = timMessage.msgID
                    messageInfo.timestamp = timMessage.timestamp
                    messageInfo.timMessage = timMessage
                    messageInfo.type = -4 // cloud custom data message
                    // Sound messages use the SDK's own isSelf flag for sending instead of a
                    // payload operator, because their payload is the cloud custom data rather than
                    // a custom element.
                    messageInfo.sending = timMessage.isSelf
                    if (timMessage.isSelf) {
                        messageInfo.readFlag = true
                        messageInfo.peerRead = timMessage.isPeerRead
                    }
                    // status is copied only in the failed case; every other SDK status leaves the
                    // MessageInfo default. The comparison relies on MessageStatus.Failed's ordinal
                    // equalling the SDK's numeric status value.
                    if (timMessage.status == MessageStatus.Failed.ordinal) {
                        messageInfo.status = MessageStatus.Failed.ordinal
                    }
                    val data = timMessage.cloudCustomData
                    val bean = parseCloudCustomBean(data, false)
                    // Same rule as types 101 and 103. With the flag off, every sound message
                    // passes; with it on, one side of the message must be in the app id list.
                    val canHandle = when {
                        !globalFeatureEnabled -> true
                        GlobalConfigService.isInAppIdList(timMessage.userID) || GlobalConfigService.isInAppIdList(timMessage.sender) -> true
                        else -> false
                    }
                    if(canHandle){
                        // Point data is attached only for a PointCloudBean. extra gets point when
                        // the current user sent the message, and receiver_point when userID is the
                        // current user. Any other bean leaves imBean null, but the entry is still
                        // appended.
                        when(bean){
                            is PointCloudBean -> {
                                val msg =  MsgIMTXBean(timMessage,bean)
                                messageInfo.imBean = msg
                                if(TextUtils.equals(myUid,timMessage.sender)){
                                    messageInfo.extra = bean.point
                                }else if(TextUtils.equals(myUid,timMessage.userID)){
                                    messageInfo.extra = bean.receiver_point
                                }
                            }
                        }
                        lastTimestamp =
                            appendMessage(messageInfo, lastTimestamp, result)
                    }

                }

                else -> {
                    //其它类型的消息，按普通消息加入列表
                    val messageInfo = MessageInfo()
                    // Every other element type is kept as type -5 whatever the flag, with the same
                    // divider check as any appended message.
                    messageInfo.messageId = timMessage.msgID
                    messageInfo.timestamp = timMessage.timestamp
                    messageInfo.timMessage = timMessage
                    messageInfo.type = -5
                    lastTimestamp = appendMessage(messageInfo, lastTimestamp, result)
                }
            }
        }
        return lastTimestamp
    }

    /**
     * Adds the divider first and then the message, so a divider always sits directly above the
     * message it dates. The returned timestamp becomes the baseline for the next call.
     */
    private fun appendMessage(
        message: MessageInfo,
        lastTimestamp: Long,
        result: ArrayList<MessageInfo>,
    ): Long {
        addTimeDivider(message, lastTimestamp, result)
        result.add(message)
        return message.timestamp
    }

    private fun isOperatorSelf(operateBy: UserOperatorBean?): Boolean {
        // A null operator bean gives a null uid for the comparison. TextUtils.equals then decides
        // the result against myUid.
        return TextUtils.equals(operateBy?.uid, myUid)
    }

    private fun isSourceSelf(sourceId: String?): Boolean {
        // Used by types 168, 165 and 162, whose sender is identified by source_id instead of an
        // operator bean.
        return TextUtils.equals(sourceId, myUid)
    }

    /**
     * Converts one SDK page into display entries. markAsRead is true only when called from
     * loadC2cMessages. The outcome of the mark request is ignored, and parsing does not wait for
     * it.
     */
    private fun buildMessageList(
        targetUserId: String,
        timMessages: List<V2TIMMessage>?,
        previousTimestamp: Long,
        markAsRead: Boolean,
    ): List<MessageInfo> {
        if (markAsRead) {
            V2TIMManager.getMessageManager()
                .markC2CMessageAsRead(targetUserId, object : V2TIMCallback {
                    override fun onSuccess() {
                    }

                    override fun onError(code: Int, desc: String?) {
                    }
                })
        }
        val messages = ArrayList<MessageInfo>()
        // The page is copied before reversing, so the SDK's list is left unmodified. After the
        // reverse, the last SDK element is parsed first. Each parse returns the baseline for the
        // next one, so dividers and the type 701 check follow the reversed order.
        val temp = ArrayList<V2TIMMessage>()
        var lastTimestamp = previousTimestamp
        // A null page yields an empty list.
        if (timMessages != null) {
            temp.addAll(timMessages)
            temp.reverse()
            for (msg in temp) {
                lastTimestamp = parseMessage(msg, messages, lastTimestamp)
            }
        }
        return messages
    }

    /**
     * Parses one incoming message for the open chat and returns the entries to append to oldList.
     * It reads oldList but does not change it.
     */
    fun handleNewMessage(
        timMessage: V2TIMMessage,
        oldList: ArrayList<MessageInfo>,
        userId: String,
    ): List<MessageInfo> {
        val addData = ArrayList<MessageInfo>()
        var lastTimestamp = 0L
        var lastMsgType = -1


        // Walks oldList from the end to find the last real message, skipping dividers because they
        // have no timMessage. If the list ends with a message at 1300, a new message at 1400 gets
        // no divider (a gap of 100 is not over 120), and one at 1500 does. With no match, the
        // baseline stays 0 and the new message gets a divider.
        for(it in oldList.size-1 downTo 0){
            val temp = oldList[it]
            if(temp.timMessage != null && temp.timestamp > 0L){
                lastTimestamp = temp.timestamp
                lastMsgType = temp.type
                break
            }
        }
        // The conversation with userId is marked read on every incoming message, before parsing.
        // The result is ignored.
        V2TIMManager.getMessageManager()
            .markC2CMessageAsRead(userId, object : V2TIMCallback {
                override fun onSuccess() {
                }

                override fun onError(code: Int, desc: String?) {
                }
            })
        // The returned timestamp is not needed because only one message is parsed here.
        parseMessage(timMessage, addData, lastTimestamp)

        // Extends the consecutive-guide rule across the two lists. If the last shown message was
        // type 701 and the first non-divider new entry is also 701, nothing is returned, divider
        // included.
        if (lastMsgType == 701 && addData.firstOrNull { it.type != MessageSubType.TIME.value }?.type == 701) {
            return arrayListOf()
        }
        return addData
    }

    /**
     * Fetches the newest local page for userId, using V2TIM_GET_LOCAL_OLDER_MSG with no anchor
     * message on the option. Every call therefore starts from the same end. Unlike
     * loadC2cMessages, it does not mark messages as read.
     */
    fun loadChatMessages(
        userId: String,
        onResult: (success: Boolean, canLoadMore: Boolean, messages: List<MessageInfo>?) -> Unit,
    ) {
        // A call made while a request is outstanding returns without calling onResult, so its
        // caller gets no callback at all.
        if (historyLoading.get()) {
            return
        }
        historyLoading.set(true)
        // Reset before the SDK request and again after it, so the two marks time the SDK wait and
        // the parsing separately.
        DurationUtil.reset()
        val option = V2TIMMessageListGetOption()
        option.userID = userId
        option.count = MSG_PAGE_ITEM_COUNT
        option.getType = V2TIMMessageListGetOption.V2TIM_GET_LOCAL_OLDER_MSG
        V2TIMManager.getMessageManager().getHistoryMessageList(option,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onError(code: Int, desc: String) {
                    // The flag is cleared before onResult runs, so a retry started from inside the
                    // callback is not blocked.
                    historyLoading.set(false)
                    onResult(false, false, null)
                    LogManager.getInstance()
                        .log(
                            "ChatHelper",
                            "loadChatMessages getHistoryMessageList failed, code = $code, desc = $desc"
                        )
                }

                override fun onSuccess(timMessages: List<V2TIMMessage>?) {
                    DurationUtil.mark("history")
                    DurationUtil.reset()
                    // A baseline of 0 gives the first parsed message of the page a divider.
                    val messages = buildMessageList(userId, timMessages, 0, false)
                    DurationUtil.mark("parseHistoryResult")
                    historyLoading.set(false)
                    // canLoadMore compares the raw SDK count, not the parsed list. A page of 20
                    // gives true even if filtering kept fewer entries, and 19 gives false. A null
                    // page counts as 0.
                    onResult(true, (timMessages?.size ?: 0) >= MSG_PAGE_ITEM_COUNT, messages)
                }
            })
    }

    /**
     * Fetches up to MSG_PAGE_ITEM_COUNT messages for userId through getC2CHistoryMessageList,
     * anchored on lastMsg. The conversation is marked read when the page arrives.
     */
    fun loadC2cMessages(
        userId: String,
        lastMsg: V2TIMMessage?,
        onResult: (success: Boolean, canLoadMore: Boolean, messages: List<MessageInfo>?) -> Unit,
    ) {
        // Same early return as loadChatMessages: an overlapping call gets no onResult.
        if (c2cLoading.get()) {
            return
        }
        c2cLoading.set(true)
        DurationUtil.reset()
        V2TIMManager.getMessageManager()
            .getC2CHistoryMessageList(userId, MSG_PAGE_ITEM_COUNT, lastMsg, object :
                V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onError(code: Int, desc: String) {
                    // Cleared before reporting, so the caller may request again from within
                    // onResult.
                    c2cLoading.set(false)
                    onResult(false, false, null)
                    LogManager.getInstance()
                        .log(
                            "ChatHelper",
                            "loadChatMessages getC2CHistoryMessageList failed, code = $code, desc = $desc"
                        )
                }

                override fun onSuccess(timMessages: List<V2TIMMessage>?) {
                    DurationUtil.mark("c2cHistory")
                    DurationUtil.reset()
                    // The page is older than lastMsg, so baseline 0 is used and the first message
                    // of this page always gets a divider, as in loadChatMessages.
                    val messages = buildMessageList(
                        userId,
                        timMessages,
                        0,
                        true
                    )
                    DurationUtil.mark("parseResult")
                    c2cLoading.set(false)
                    // The same raw-count rule as loadChatMessages decides whether more pages may
                    // exist.
                    onResult(true, (timMessages?.size ?: 0) >= MSG_PAGE_ITEM_COUNT, messages)
                }
            })
    }


    companion object {
        /**
         * Page size for both loaders and the canLoadMore threshold. A page smaller than this is
         * treated as the last one.
         */
        private const val MSG_PAGE_ITEM_COUNT = 20
    }

}
