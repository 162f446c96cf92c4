package com.alvevo.wedding.message.tencentim.conversation2

import android.os.Message
import android.os.SystemClock
import android.text.TextUtils
import com.bralefen.base.WeakHandler
import com.bralefen.manager.EventBusManager
import com.bralefen.manager.LogManager
import com.bralefen.utils.StringUtils
import com.bralefen.utils.TimeUtils
import com.bralefen.utils.UserUtils
import com.alvevo.lover.R
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkInviteBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.dispatch.model.ConversationChangeEvent
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.im.IMManager
import com.alvevo.wedding.message.msgbean.MsgIMAlertBean
import com.alvevo.wedding.message.msgbean.MsgIMBean
import com.alvevo.wedding.message.msgbean.MsgIMDashanGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftGuideBean
import com.alvevo.wedding.message.msgbean.MsgIMImageBean
import com.alvevo.wedding.message.msgbean.MsgIMSystemBean
import com.alvevo.wedding.message.msgbean.MsgIMTextBean
import com.alvevo.wedding.message.msgbean.UserOperatorBean
import com.alvevo.wedding.message2.ChatBusyManager
import com.alvevo.wedding.message2.parseCloudCustomBean
import com.alvevo.wedding.message2.model.LocalStatus
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.model.AccountStatesBean
import com.alvevo.wedding.user.model.UserService
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMUserStatus
import com.tencent.imsdk.v2.V2TIMValueCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.HashMap
import java.util.HashSet
import kotlin.coroutines.resume
import kotlin.math.min

/**
 * Function: 本地会话管理数据类
 */
object WDConversationManager : WeakHandler.IHandler {
    /**
     * Trimming keeps the first entries of the sorted lists. 2000 is also the cap in all mode.
     */
    private const val MAX_FEMALE_CONVERSATIONS = 2000
    private const val MAX_NO_REPLY_CONVERSATIONS = 1000

    private const val PAGE_SIZE = 100
    private const val BATCH_SIZE = 50

    /**
     * Queued uids are flushed at once when adding a list would bring the queue to 500.
     */
    private const val USER_STATUS_BATCH = 500
    private const val USER_STATUS_INTERVAL = 280L

    private var selfUid: String = ""

    /**
     * 需要加载用户状态的用户ID列表
     */
    private val pendingStatusUids = HashSet<String>()


    /**
     * 缓存的会话列表
     */
    private val conversationMap: HashMap<String, WDConversationInfo> = HashMap()

    private val conversationList: MutableList<WDConversationInfo> =
        Collections.synchronizedList(mutableListOf())


    /**
     * 女性用户列表
     */
    private val femaleConversationList: MutableList<WDConversationInfo> =
        Collections.synchronizedList(mutableListOf())

    private val femaleNoReplyList: MutableList<WDConversationInfo> =
        Collections.synchronizedList(mutableListOf())

    private val noReplyMap: HashMap<String, WDConversationInfo> = HashMap()

    private var unreadListener: ConversationUnreadListener? = null

    /**
     * 未读会话列表
     */
    private val unreadList: MutableList<WDConversationInfo> = ArrayList()

    /**
     * 是否已经预加载
     */
    private var preloaded = false

    /**
     * 是否通知
     */
    private var notifyEnabled = false

    /**
     * 是否首次加载
     */
    private var firstLoad = false

    private var preloadTime = 0L

    private var loadStartTime = 0L

    /**
     * 是否显示全部
     */
    private var isAllMode = false

    /**
     * 计数超过此阈值的会话会更新无回复缓存
     */
    private var unreadThreshold = 10

    private val userService = UserService()

    private var noReplyUnreadTotal: Long = 0L

    /**
     * 会话列表监听器
     */
    private val getListeners = ArrayList<ConversationGetListener>()

    /**
     * 会话列表变化监听器
     */
    private val changeListeners = ArrayList<ConversationChangeListener>()

    /**
     * 无回复会话列表监听器
     */
    private val noReplyListeners = ArrayList<ConversationGetListener>()

    /**
     * 列表排序类型
     */
    private var sortType = ConversationSortType.TimeDescend.ordinal

    private var comparator: Comparator<WDConversationInfo> = ConversationTimeComparator()

    /**
     * The unread list is always sorted by time: this comparator is not changed anywhere in this
     * object.
     */
    private var unreadComparator: Comparator<WDConversationInfo> = ConversationTimeComparator()

    /**
     * 无回复列表排序类型
     */
    private var noReplySortType = ConversationSortType.TimeDescend.ordinal

    private var noReplyComparator: Comparator<WDConversationInfo> = ConversationTimeComparator()

    private var lastUserStatusRequestTime = 0L

    /** Merges store in the order they began, so a later IM state is never overwritten by an older one. */
    private val mergeLock = Mutex()

    private val handler = WeakHandler(this)

    private val onLoadConversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(timConversations: MutableList<V2TIMConversation>?) {
            onConversationChanged(timConversations)
        }

        override fun onConversationChanged(timConversations: MutableList<V2TIMConversation>?) {
            val infos = convertConversations(timConversations, true)
            // Listener updates are shown to change listeners only once the initial load has
            // finished and set notifyEnabled.
            mergeUserInfo(infos, true) {
                notifyConversationChange(infos, notifyEnabled)
            }
        }
    }

    internal val conversationCollector = MutableSharedFlow<IMConversationBean>()

    init {
        // MutableSharedFlow() has no replay or buffer, so emit suspends until the previous change
        // has been handed off. Changes emitted before preloaded is true are discarded, not kept
        // for later.
        GlobalScope.launch {
            conversationCollector.collect { serverBean ->
                if (preloaded) {
                    V2TIMManager.getConversationManager().getConversation(
                        serverBean.getConversationId(),
                        object : V2TIMValueCallback<V2TIMConversation> {
                            override fun onSuccess(timConversation: V2TIMConversation?) {
                                if (timConversation == null) {
                                    return
                                }
                                val infos = convertConversations(listOf(timConversation), true)
                                mergeUserInfo(infos, true) {
                                    notifyConversationChange(infos, true)
                                }
                            }

                            override fun onError(code: Int, desc: String?) {}
                        })
                }
            }
        }
    }

    private fun rebuildFemaleLists() {
        femaleConversationList.clear()
        femaleNoReplyList.clear()
        var unreadTotal = 0L
        conversationList.forEach { info ->
            if ((info.getUnreadCount() ?: 0) > 0) {
                femaleConversationList.add(info)
            } else {
                femaleNoReplyList.add(info)
                unreadTotal += info.getUnreadTotal()
            }
        }
        noReplyUnreadTotal = unreadTotal
        Collections.sort(femaleConversationList, comparator)
        Collections.sort(femaleNoReplyList, noReplyComparator)
    }

    /**
     * 更新未读会话列表
     */
    private fun updateUnreadConversations() {
        unreadList.clear()
        conversationList.forEach { info ->
            if (info.getUnreadTotal() > 0 && !TextUtils.equals(info.getUid(), MsgUtil.systemMessageUid())) {
                unreadList.add(info)
            }
        }
        Collections.sort(unreadList, unreadComparator)
        if (!GlobalConfigService.isShenheOn) {
            unreadListener?.onConversationsChanged(unreadList)
        }
    }

    /**
     * 从服务端获取用户状态
     * */
    private fun getUserStates(uids: List<String>, function: (AccountStatesBean) -> Unit) {
        // A null result is dropped and the callback is not invoked.
        userService.getAccountStates(uids) { statesBean ->
            if (statesBean != null) {
                function(statesBean)
            }
        }
    }

    /**
     * 批量获取缓存中等待的用户在线状态
     * */
    private fun getWaitUserStatus(uids: List<String>, reason: String) {
        V2TIMManager.getInstance().getUserStatus(uids, object : V2TIMValueCallback<List<V2TIMUserStatus>> {
            override fun onSuccess(userStatuses: List<V2TIMUserStatus>?) {
                onUserStatusChanged(userStatuses)
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }

    private fun putConversations(newConversations: List<WDConversationInfo>) {
        if (newConversations.isNotEmpty()) {
            newConversations.forEach { conversationInfo ->
                if (conversationInfo.getUid() != null) {
                    conversationMap[conversationInfo.getUid()!!] = conversationInfo
                }
                // The no-reply cache changes only when the unread count is above the threshold.
                // With the default 10, a count of 11 adds or removes the entry; a count of 10
                // leaves any existing entry as it is.
                if ((conversationInfo.getUnreadCount() ?: 0) > unreadThreshold) {
                    if (conversationInfo.isFemaleNoReply()) {
                        noReplyMap[conversationInfo.getUid()!!] = conversationInfo
                    } else {
                        noReplyMap.remove(conversationInfo.getUid()!!)
                    }
                }
            }
            // The list is rebuilt from the map values, so each uid appears once and a newer info
            // replaces the older one. In female mode conversationList itself is left unsorted;
            // only the two derived lists are sorted.
            conversationList.clear()
            conversationList.addAll(conversationMap.values)
            if (!isAllMode) {
                rebuildFemaleLists()
            } else {
                Collections.sort(conversationList, comparator)
            }
            notifyConversationListeners()
            updateUnreadConversations()
        }
    }

    private fun isSelf(fromId: String?): Boolean {
        return TextUtils.equals(fromId, UserUtils.getUserId())
    }

    private fun loadConversation(isPull: Boolean, nextSeq: Long) {
        V2TIMManager.getConversationManager().getConversationList(
            nextSeq, PAGE_SIZE, object : V2TIMValueCallback<V2TIMConversationResult> {
                override fun onSuccess(result: V2TIMConversationResult?) {
                    if (result == null) {
                        return
                    }
                    val infos = convertConversations(result.conversationList, isPull)
                    mergeUserInfo(infos, true) {
                        if (result.isFinished) {
                            notifyEnabled = true
                            firstLoad = false
                            // The change listener is registered only after the last page has been
                            // merged. Changes during paging therefore arrive only through later
                            // listener callbacks.
                            V2TIMManager.getConversationManager()
                                .addConversationListener(onLoadConversationListener)
                        } else {
                            // The next page is requested only after this page's merge has
                            // finished, so pages are merged in order, 100 per request, starting
                            // from seq 0.
                            loadConversation(isPull, result.nextSeq)
                        }
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    LogManager.getInstance().log(
                        "WDConversationManager",
                        "loadConversation error, nextSeq:$nextSeq, code:$code, desc:$desc"
                    )
                    preloaded = false
                }
            }
        )
    }

    private fun markMessageAsRead(uid: String?) {
        V2TIMManager.getMessageManager()
            .markC2CMessageAsRead(uid, object : V2TIMCallback {
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String?) {}
            })
    }

    private fun markUnknownMessageAsRead(timConversation: V2TIMConversation, timMessage: V2TIMMessage?) {
        // The read mark is sent only when there is something unread.
        if (timConversation.unreadCount > 0) {
            V2TIMManager.getMessageManager()
                .markC2CMessageAsRead(timConversation.userID, object : V2TIMCallback {
                    override fun onSuccess() {}

                    override fun onError(code: Int, desc: String?) {}
                })
        }
    }

    /**
     * 创建系统，通知，礼物，图片，文本消息会话信息
     */
    private fun buildConversationInfo(timConversation: V2TIMConversation, timMessage: V2TIMMessage): WDConversationInfo? {
        val conversationInfo = WDConversationInfo()
        conversationInfo.setUid(timConversation.userID)
        conversationInfo.setConversationId(timConversation.conversationID)
        conversationInfo.setPinned(timConversation.isPinned)
        conversationInfo.setTimestamp(timMessage.timestamp)
        conversationInfo.setUnreadCount(timConversation.unreadCount)
        conversationInfo.setShowName(timConversation.showName)
        conversationInfo.setLastMsgId(timMessage.msgID)
        conversationInfo.setSelf(timMessage.isSelf)
        val customElem = timMessage.customElem
        val beanParse = MsgUtil.parseCustomMsgBean(customElem.data)
        when {
            // Only custom messages whose type is 101 or above are listed. Unparsable data and
            // lower types hide the conversation.
            beanParse != null && beanParse.type >= 101 -> {
                var newContent: String?
                when (beanParse.type) {

                    151 -> return null

                    162 -> {
                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMLinkTicketBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        val isSelf = isSelf(bean?.source_id)
                        // A reason of 3 means no answer; anything else is shown as cancelled. The
                        // wording depends on whether this user sent the ticket.
                        newContent = if (bean?.reason?.toInt() == 3) {
                            if (isSelf) "对方未应答" else "未应答"
                        } else {
                            if (isSelf) "已取消" else "对方已取消"
                        }
                        conversationInfo.setMessageText(newContent)

                        newContent = if (bean?.isVoice() == true) "语音邀请" else "视频邀请"
                        conversationInfo.setSubMessageText(newContent)
                        // This is the value the info keeps, since it replaces the subtype set just
                        // above.
                        conversationInfo.setSubMessageText("")
                        conversationInfo.setMessageBean(bean)

                        if (GlobalConfigService.isShenheOn) {
                            if (GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
                                conversationInfo.setMessageText("")
                                conversationInfo.setSubMessageText("")
                            } else {
                                return null
                            }
                        }
                    }

                    165 -> {
                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMLinkTicketBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        val isSelf = isSelf(bean?.source_id)
                        if (bean?.isBusy() == true) {
                            newContent = if (isSelf) "对方忙碌中" else "通话中，无法接听"
                            conversationInfo.setMessageText(newContent)
                        } else {
                            newContent = if (isSelf) "对方已拒绝" else "已拒绝"
                            conversationInfo.setMessageText(newContent)
                        }
                        conversationInfo.setMessageBean(bean)

                        newContent = if (bean?.isVoice() == true) "语音邀请" else "视频邀请"
                        conversationInfo.setSubMessageText(newContent)

                        if (GlobalConfigService.isShenheOn) {
                            if (GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
                                conversationInfo.setMessageText("")
                                conversationInfo.setSubMessageText("")
                            } else {
                                return null
                            }
                        }
                    }

                    168 -> {
                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMLinkCloseBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        // Without a duration, content and subtype are left unset and only the bean
                        // is stored.
                        if (bean?.dur != null) {
                            val durStr = TimeUtils.formatDuration(false, bean.dur!!)
                            newContent = if (bean.isUser()) {
                                if (bean.isVoice()) {
                                    "通话时长 $durStr"
                                } else {
                                    "视频时长 $durStr"
                                }
                            } else {
                                if (bean.isVoice()) {
                                    "通话中断 $durStr"
                                } else {
                                    "视频中断 $durStr"
                                }
                            }
                            conversationInfo.setMessageText(newContent)
                            newContent = if (bean.isVoice()) "语音通话" else "视频通话"
                            conversationInfo.setSubMessageText(newContent)
                        }
                        conversationInfo.setMessageBean(bean)
                        if (GlobalConfigService.isShenheOn) {
                            if (GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
                                conversationInfo.setMessageText("")
                                conversationInfo.setSubMessageText("")
                            } else {
                                return null
                            }
                        }
                    }

                    172 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMAlertBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = if (TextUtils.isEmpty(bean?.desc)) {
                            StringUtils.getString(R.string.conversation_notice)
                        } else {
                            bean?.desc
                        }
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    174 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMLinkInviteBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = if (bean?.isSelf == true) {
                            if (bean.is_voice() == true) "邀请对方语音聊天" else "邀请对方视频聊天"
                        } else {
                            if (bean?.is_voice() == true) "邀请你语音聊天" else "邀请你视频聊天"
                        }
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    199 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMSystemBean::class.java)
                        if (MsgUtil.isValidProduct(bean?.product)) {
                            val newName: String = StringUtils.getString(R.string.system_notification)
                            conversationInfo.setShowName(newName)
                            conversationInfo.setIconRes(R.drawable.common_icon_message_xitong)
                            newContent = bean?.text
                            conversationInfo.setMessageText(newContent)
                            conversationInfo.setMessageBean(bean)
                            // A sort weight of 100 is set on the system notification conversation.
                            conversationInfo.setSortWeight(100)
                        } else {
                            // A system message whose product is not valid is deleted from local
                            // storage and not listed.
                            deleteMessage(timMessage, "invalid product system")
                            return null
                        }
                    }

                    701 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgIMGiftGuideBean.parseGiftGuideBean(beanParse)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        if (TextUtils.isEmpty(bean?.desc)) {
                            newContent = bean?.title
                            conversationInfo.setMessageText(newContent)
                        } else {
                            newContent = bean?.desc
                            conversationInfo.setMessageText(newContent)
                        }
                        conversationInfo.setMessageBean(bean)
                    }

                    101, 195, 197 -> {
                        // In review mode only type 101 from a uid in the app id list is kept.
                        // Types 195 and 197 are always dropped there.
                        if (GlobalConfigService.isShenheOn && (beanParse.type != 101 || !GlobalConfigService.isInAppIdList(conversationInfo.getUid()))) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMTextBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        if (beanParse.type == 101 && bean?.isSelf == true) {
                            conversationInfo.setSelfSent(true)
                            conversationInfo.setPeerRead(timMessage.isPeerRead)
                        }

                        newContent = bean?.text
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    102 -> {
                        if (GlobalConfigService.isShenheOn && !GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
                            return null
                        }

                        val bean = MsgIMGiftBean.parseGiftBean(beanParse)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = if (bean?.isSelf == true) {
                            StringUtils.getString(R.string.conversation_gift_send)
                        } else {
                            StringUtils.getString(R.string.conversation_gift)
                        }
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    103 -> {
                        if (GlobalConfigService.isShenheOn && !GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMImageBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = if (bean?.isSelf == true) {
                            StringUtils.getString(R.string.conversation_pic_send)
                        } else {
                            StringUtils.getString(R.string.conversation_pic)
                        }
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                        if (bean?.isSelf == true) {
                            conversationInfo.setSelfSent(true)
                            conversationInfo.setPeerRead(timMessage.isPeerRead)
                        }
                    }

                    153, 154, 155, 156 -> return null

                    176, 177 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgIMDashanGiftBean.parseDashanGiftBean(beanParse)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = StringUtils.getString(R.string.conversation_dashan_gift)
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    178 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgIMDashanGiftBean.parseDashanGiftBean(beanParse)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        newContent = StringUtils.getString(R.string.conversation_sweet_gift)
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    193 -> {
                        if (!UserManager.shouldKeepUnread()) {
                            // This type is never listed. It only clears the notify conversation's
                            // unread count, unless the user must keep unread messages.
                            markMessageAsRead(MsgUtil.getNotifyUid())
                        }
                        return null
                    }

                    194 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMTextBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        if (bean?.isSelf == true) {
                            conversationInfo.setSelfSent(true)
                            conversationInfo.setPeerRead(timMessage.isPeerRead)
                        }

                        newContent = bean?.text
                        conversationInfo.setMessageText(newContent)
                        conversationInfo.setMessageBean(bean)
                    }

                    196 -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMTextBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)

                        // A friend application is listed only when it came from the other side; an
                        // application this user sent hides the conversation.
                        if (bean != null && !bean.isSelf) {
                            conversationInfo.setMessageText(StringUtils.getString(R.string.opposite_apply_friends))
                            conversationInfo.setMessageBean(bean)
                        } else {
                            return null
                        }
                    }

                    else -> {
                        if (GlobalConfigService.isShenheOn) {
                            return null
                        }

                        // 不支持的消息
                        val bean = MsgUtil.parseMsgBean(beanParse, MsgIMBean::class.java)
                        putUserInfo(bean?.targetUser, conversationInfo)
                        conversationInfo.setMessageText(StringUtils.getString(R.string.not_support_message))
                        conversationInfo.setMessageBean(bean)

                        //保存下类型
                        LogManager.getInstance().log("im-no", "type:${beanParse.type}, time:${beanParse.timestamp}, data:${beanParse.data}")
                    }
                }
            }

            else -> return null
        }
        return conversationInfo
    }

    private fun buildVoiceInfo(timConversation: V2TIMConversation, timMessage: V2TIMMessage): WDConversationInfo? {
        val conversationInfo = WDConversationInfo()
        conversationInfo.setUid(timConversation.userID)
        conversationInfo.setConversationId(timConversation.conversationID)
        conversationInfo.setPinned(timConversation.isPinned)
        conversationInfo.setTimestamp(timMessage.timestamp)
        conversationInfo.setUnreadCount(timConversation.unreadCount)
        conversationInfo.setShowName(timConversation.showName)
        if (GlobalConfigService.isShenheOn && !GlobalConfigService.isInAppIdList(conversationInfo.getUid())) {
            return null
        }
        conversationInfo.setMessageText("[语音]")
        if (timMessage.isSelf) {
            conversationInfo.setSelfSent(true)
            conversationInfo.setPeerRead(timMessage.isPeerRead)
        }
        // Peer info comes from the message's cloud custom data: the receiver when this user sent
        // it, the sender otherwise.
        val bean = parseCloudCustomBean(timMessage.cloudCustomData, false)
        bean?.let {
            if (timMessage.isSelf) {
                conversationInfo.setTargetUser(it.receiver)
            } else {
                conversationInfo.setTargetUser(it.sender)
            }
        }

        conversationInfo.setLastMsgStatus(timMessage.status)
        conversationInfo.setSelf(timMessage.isSelf)
        // The unread flag comes from localCustomInt and is set only on received voice messages.
        if (!timMessage.isSelf && timMessage.localCustomInt == LocalStatus.UnRead.ordinal) {
            conversationInfo.setLastMsgUnread(true)
        }
        conversationInfo.setLastMsgId(timMessage.msgID)

        val userInfo = conversationInfo.getTargetUser()
        if (userInfo != null) {
            // A nickname from the cloud data takes precedence over the SDK show name.
            if (userInfo.nickname != null) {
                conversationInfo.setShowName(userInfo.nickname)
            }
            conversationInfo.setAvatar(userInfo.avatar)
            conversationInfo.setMale(userInfo.isMale)
        }
        return conversationInfo
    }

    /**
     * Element types other than custom and sound are shown with a placeholder text. The user info
     * is built only from the conversation's id and show name.
     */
    private fun buildUpgradeInfo(
        timConversation: V2TIMConversation,
        timMessage: V2TIMMessage
    ): WDConversationInfo? {
        if (GlobalConfigService.isShenheOn) {
            return null
        }
        //旧版的消息升级不兼容
        val conversationInfo = WDConversationInfo()
        conversationInfo.setUid(timConversation.userID)
        conversationInfo.setConversationId(timConversation.conversationID)
        conversationInfo.setPinned(timConversation.isPinned)
        conversationInfo.setTimestamp(timMessage.timestamp)
        conversationInfo.setUnreadCount(timConversation.unreadCount)
        conversationInfo.setShowName(timConversation.showName)
        conversationInfo.setAvatar(timConversation.faceUrl)
        conversationInfo.setMessageText("[升级后查看]")

        conversationInfo.setTargetUser(
            UserOperatorBean(
                timConversation.userID,
                timConversation.showName,
                null, null, null, null, null, null, null, null
            )
        )

        conversationInfo.setLastMsgId(timMessage.msgID)
        conversationInfo.setSelf(timMessage.isSelf)

        return conversationInfo
    }

    /**
     * 转化服务器返回的会话列表为本地会话列表
     */
    private fun convertConversations(
        conversationList: List<V2TIMConversation>?,
        loadMore: Boolean
    ): List<WDConversationInfo> {
        val convertList = mutableListOf<WDConversationInfo>()
        conversationList?.forEach { timConversation ->
            val conversationInfo = timConversation2ConversationInfo(timConversation, loadMore)
            if (conversationInfo != null) {
                convertList.add(conversationInfo)
            }
        }
        return convertList
    }

    private fun putUserInfo(userInfo: UserOperatorBean?, conversationInfo: WDConversationInfo) {
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.nickname)) {
                conversationInfo.setShowName(userInfo.nickname!!)
            }
            if (!TextUtils.isEmpty(userInfo.avatar)) {
                conversationInfo.setAvatar(userInfo.avatar)
            }
            conversationInfo.setMale(userInfo.isMale)
            conversationInfo.setLevelPlate(userInfo.level_plate)
        }
    }

    /**
     * 转化云通讯会话列表为本地会话列表
     */
    fun timConversation2ConversationInfo(
        timConversation: V2TIMConversation,
        loadMore: Boolean
    ): WDConversationInfo? {
        if (timConversation.type == V2TIMConversation.V2TIM_C2C && !TextUtils.equals(
                timConversation.userID,
                selfUid
            )
        ) {
            if (timConversation.lastMessage == null) {
                // A C2C conversation without a last message is not listed, and any unread count on
                // it is cleared so it adds nothing to the unread badge.
                markUnknownMessageAsRead(timConversation, timConversation.lastMessage)
                return null
            }

            // 会话列表屏蔽管理员
            if (MsgUtil.isAdministrator(timConversation.userID)) {
                deleteAdminConversation()
                return null
            }

            if (MsgUtil.isHiddenUid(timConversation.userID)) {
                return null
            }

            // 过滤自定义Id
            if (!loadMore && MsgUtil.isCustomUid(timConversation.userID)) {
                return null
            }

            // A C2C uid shorter than 4 characters that is not a custom uid is deleted on the
            // server. Example: uid "123" deletes "c2c_123".
            if (timConversation.userID != null && timConversation.userID.length < 4
                && !MsgUtil.isCustomUid(timConversation.userID)
            ) {
                deleteConversation("c2c_${timConversation.userID}") { success ->
                    LogManager.getInstance().log(
                        "WDConversationManager",
                        "delete invalid conversation ${timConversation.userID}, result:$success"
                    )
                }
                return null
            }

            val timMessage = timConversation.lastMessage
            // A last message with the deleted status hides the conversation, and its unread count
            // is cleared.
            return if (timMessage != null && timMessage.status != V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED) {
                when (timMessage.elemType) {
                    V2TIMMessage.V2TIM_ELEM_TYPE_CUSTOM -> buildConversationInfo(
                        timConversation,
                        timMessage
                    )

                    V2TIMMessage.V2TIM_ELEM_TYPE_SOUND -> buildVoiceInfo(
                        timConversation,
                        timMessage
                    )

                    else -> buildUpgradeInfo(timConversation, timMessage)
                }
            } else {
                markUnknownMessageAsRead(timConversation, timMessage)
                null
            }
        } else {
            // Group conversations and the conversation with the user's own uid are deleted, and
            // the method falls through to return null.
            deleteConversation(timConversation.conversationID) { }
        }
        return null
    }

    /**
     * 合并会话信息并存入缓存
     */
    fun mergeUserInfo(
        infos: List<WDConversationInfo>,
        addToMap: Boolean,
        onResult: () -> Unit
    ) {
        // Statuses are requested before the infos are stored, and onResult runs after the store.
        // All of this runs later in a GlobalScope coroutine on the main thread, where the
        // listeners update views and LiveData.
        GlobalScope.launch(Dispatchers.Main) {
            mergeLock.lock()
            val uids = infos.mapNotNull { it.getUid() }
            if (uids.isNotEmpty()) {
                executeGetUserStatus(uids)
            }
            if (addToMap) {
                putConversations(infos)
            }
            onResult()
            mergeLock.unlock()
        }
    }

    fun onRefreshConversation(serverBean: IMConversationBean, from: String) {
        // The change is emitted from a new coroutine so this call never waits on the collector.
        GlobalScope.launch {
            conversationCollector.emit(serverBean)
        }
    }

    fun markAllMessageAsRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(null, object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {}
        })
    }

    fun setUnreadListener(listener: ConversationUnreadListener?) {
        unreadListener = listener
    }

    /**
     * 添加会话列表监听器
     */
    fun addGetListener(listener: ConversationGetListener?) {
        if (listener != null) {
            if (!getListeners.contains(listener)) {
                // A newly added listener gets an immediate snapshot copy of the current list.
                // Adding a listener that is already registered does nothing.
                getListeners.add(listener)
                val databuffer = mutableListOf<WDConversationInfo>()
                if (isAllMode) {
                    databuffer.addAll(conversationList)
                } else {
                    databuffer.addAll(femaleConversationList)
                }
                listener.onConversationsUpdated(databuffer)
            }
        }
    }

    fun updateSortWeight(uid: String, weight: Int) {
        val conversationInfo = conversationMap[uid]
        // The sort weight is applied only to a conversation with no unread messages. Both lists
        // are then re-sorted and listeners are notified.
        if (conversationInfo != null && (conversationInfo.getUnreadCount() ?: 0) == 0) {
            conversationInfo.setSortWeight(weight)
            if (!isAllMode) {
                rebuildFemaleLists()
            } else {
                Collections.sort(conversationList, comparator)
            }
            notifyConversationListeners()
        }
    }

    /**
     * A null listener clears all get listeners.
     */
    fun removeGetListener(listener: ConversationGetListener?) {
        if (listener != null) {
            if (getListeners.contains(listener)) {
                getListeners.remove(listener)
            }
        } else {
            getListeners.clear()
        }
    }

    fun addChangeListener(listener: ConversationChangeListener?) {
        if (listener != null) {
            if (!changeListeners.contains(listener)) {
                changeListeners.add(listener)
            }
        }
    }

    /**
     * A null listener clears all change listeners.
     */
    fun removeChangeListener(listener: ConversationChangeListener?) {
        if (listener != null) {
            if (changeListeners.contains(listener)) {
                changeListeners.remove(listener)
            }
        } else {
            changeListeners.clear()
        }
    }

    /**
     * 添加无回复列表监听器
     */
    fun addNoReplyListener(listener: ConversationGetListener?) {
        if (listener != null) {
            if (!noReplyListeners.contains(listener)) {
                noReplyListeners.add(listener)
                val list = mutableListOf<WDConversationInfo>()
                list.addAll(femaleNoReplyList)
                listener.onConversationsUpdated(list)
            }
        }
    }

    /**
     * A null listener clears all no-reply listeners.
     */
    fun removeNoReplyListener(listener: ConversationGetListener?) {
        if (listener != null) {
            if (noReplyListeners.contains(listener)) {
                noReplyListeners.remove(listener)
            }
        } else {
            noReplyListeners.clear()
        }
    }

    fun deleteAdminConversation() {
        // The administrator conversation is removed by its fixed id whenever it shows up.
        V2TIMManager.getConversationManager().deleteConversation(
            "c2c_administrator", object : V2TIMCallback {
                override fun onSuccess() {}

                override fun onError(code: Int, desc: String?) {}
            }
        )
    }

    /**
     * Only the local caches change here; the conversation is not deleted on the server.
     */
    fun removeConversation(info: WDConversationInfo) {
        conversationList.remove(info)
        if (!isAllMode) {
            femaleConversationList.remove(info)
            femaleNoReplyList.remove(info)
        }
        if (info.getUid() != null) {
            conversationMap.remove(info.getUid())
            noReplyMap.remove(info.getUid())
        }
        updateUnreadConversations()
        WDConversationUnreadManager.refreshUnread()
    }

    fun deleteConversation(conversationID: String, onResult: (Boolean) -> Unit) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, object : V2TIMCallback {
            override fun onSuccess() {
                onResult(true)
            }

            override fun onError(code: Int, desc: String?) {
                onResult(false)
            }
        })
    }

    fun deleteMessage(timMessage: V2TIMMessage, desc: String) {
        V2TIMManager.getMessageManager()
            .deleteMessages(listOf(timMessage), object : V2TIMCallback {
                override fun onSuccess() {
                    LogManager.getInstance().log("WDConversationManager", "deleteMessages success, $desc")
                }

                override fun onError(code: Int, errorDesc: String?) {}
            })
    }

    private suspend fun deleteConversations(list: List<String>): Boolean =
        suspendCancellableCoroutine { cont ->
            var remaining = list.size
            list.forEach { conversationId ->
                V2TIMManager.getConversationManager().deleteConversation(conversationId, object : V2TIMCallback {
                    override fun onSuccess() {
                        onDeleted()
                    }

                    override fun onError(code: Int, desc: String?) {
                        onDeleted()
                    }

                    private fun onDeleted() {
                        remaining--
                        if (remaining == 0 && cont.isActive) {
                            cont.resume(true)
                        }
                    }
                })
            }
        }

    private suspend fun executeGetUserStatus(list: List<String>): Boolean = suspendCancellableCoroutine { cont ->
        val now = SystemClock.elapsedRealtime()
        // Requests are throttled to one per 280 ms. Calls inside that window are queued in
        // pendingStatusUids and sent by the 5001 handler message.
        if (now - lastUserStatusRequestTime > USER_STATUS_INTERVAL) {
            lastUserStatusRequestTime = SystemClock.elapsedRealtime()
            V2TIMManager.getInstance().getUserStatus(list, object : V2TIMValueCallback<List<V2TIMUserStatus>> {
                override fun onSuccess(userStatuses: List<V2TIMUserStatus>?) {
                    onUserStatusChanged(userStatuses)
                    cont.resume(true)
                }

                override fun onError(code: Int, desc: String?) {
                    cont.resume(false)
                }
            })
        } else {
            // If adding this list would reach 500 queued uids, the uids already queued are fetched
            // at once. The new list is then queued for the timer, so one request stays under the
            // batch size.
            if (pendingStatusUids.size + list.size >= USER_STATUS_BATCH) {
                //缓存满了，立即请求
                lastUserStatusRequestTime = SystemClock.elapsedRealtime()
                getWaitUserStatus(pendingStatusUids.toList(), "over")
                pendingStatusUids.clear()
            }
            pendingStatusUids.addAll(list)

            if (!handler.hasMessages(5001)) {
                // The delay is what is left of the 280 ms window since the last request. Example:
                // a request 100 ms ago gives a 180 ms delay. Right after an "over" flush it is the
                // full 280 ms.
                val delay = USER_STATUS_INTERVAL - (SystemClock.elapsedRealtime() - lastUserStatusRequestTime)
                handler.sendEmptyMessageDelayed(5001, delay)
            }
            // false here means the statuses were queued for a later batch, not that the request
            // failed. The callers in mergeUserInfo go on with the merge either way.
            cont.resume(false)
        }
    }

    fun getSortType(): Int {
        return sortType
    }

    /**
     * This returns the live cached list, not a copy, unlike getNoReplyList.
     */
    fun getConversationList(): MutableList<WDConversationInfo> {
        return if (isAllMode) {
            conversationList
        } else {
            femaleConversationList
        }
    }

    fun getNoReplySortType(): Int {
        return noReplySortType
    }

    fun getUnreadTotal(): Long {
        return noReplyUnreadTotal
    }

    fun getNoReplyList(): MutableList<WDConversationInfo> {
        val list = mutableListOf<WDConversationInfo>()
        list.addAll(femaleNoReplyList)
        return list
    }

    /**
     * This returns the live unread list, which is rebuilt in place on every update.
     */
    fun getUnreadList(): MutableList<WDConversationInfo> {
        return unreadList
    }

    fun getUserStatusWithCallback(uids: List<String>, onResult: (List<V2TIMUserStatus>) -> Unit) {
        V2TIMManager.getInstance().getUserStatus(uids, object : V2TIMValueCallback<List<V2TIMUserStatus>> {
            override fun onSuccess(userStatuses: List<V2TIMUserStatus>?) {
                onResult(userStatuses ?: emptyList())
            }

            override fun onError(code: Int, desc: String?) {
                onResult(emptyList())
            }
        })
    }

    fun isAllMode(): Boolean {
        return isAllMode
    }

    fun isPreloaded(): Boolean {
        return preloaded
    }

    fun fillConversationMap(conversation: HashMap<String, WDConversationInfo>) {
        // Values are copied first and then keyed by conversation id, while noReplyMap itself is
        // keyed by uid.
        val uids = ArrayList(noReplyMap.values)
        uids.forEach { conversationInfo ->
            if (conversationInfo.getConversationId() != null) {
                conversation[conversationInfo.getConversationId()!!] = conversationInfo
            }
        }
    }

    /**
     * noReplyListeners and the queued status uids are not cleared here. resetSort also sets
     * firstLoad for the next preload.
     */
    fun reset() {
        conversationList.clear()
        conversationMap.clear()
        noReplyMap.clear()
        femaleConversationList.clear()
        femaleNoReplyList.clear()
        preloaded = false
        notifyEnabled = false
        getListeners.clear()
        changeListeners.clear()
        unreadList.clear()
        unreadListener = null
        resetSort()
    }

    fun resetSort() {
        sortType = ConversationSortType.TimeDescend.ordinal
        noReplySortType = ConversationSortType.TimeDescend.ordinal

        comparator = ConversationTimeComparator()
        noReplyComparator = ConversationTimeComparator()
        firstLoad = true
    }

    override fun handleMessage(msg: Message?) {
        // 延时批量请求缓存中的用户状态
        if (msg?.what == 5001) {
            if (pendingStatusUids.size > 0) {
                lastUserStatusRequestTime = SystemClock.elapsedRealtime()
                getWaitUserStatus(pendingStatusUids.toList(), "msg")
                pendingStatusUids.clear()
            }
        }
    }

    /**
     * 更新用户在线状态
     */
    fun onUserStatusChanged(userStatuses: List<V2TIMUserStatus>?) {
        var shouldFire = false

        // Every returned status updates StateCache, even when no cached conversation has that uid.
        // An event is posted if the list is not empty.
        userStatuses?.forEach { userStatus ->
            val uid = userStatus.userID
            StateCache.updateState(uid, userStatus.statusType)
            val conversation = conversationMap[userStatus.userID]
            if (conversation != null) {
                conversation.setOnlineStatus(userStatus.statusType)
            }
            shouldFire = true
        }

        if (shouldFire) {
            EventBusManager.getInstance().getEventBus().post(
                ConversationChangeEvent()
            )
            IMManager.onUsersOnline(userStatuses!!.filter {
                it.statusType == V2TIMUserStatus.V2TIM_USER_STATUS_ONLINE
            }.map { it.userID })
        }
    }

    /**
     * 会话列表排序
     */
    fun setSortType(type: Int) {
        // Setting the current type again does nothing. An unknown type is stored but keeps the old
        // comparator and triggers no refresh.
        if (type == sortType) {
            return
        }
        sortType = type
        var shouldRefresh = false
        when {
            type == ConversationSortType.TimeDescend.ordinal -> {
                comparator = ConversationTimeComparator()
                shouldRefresh = true
            }

            type == ConversationSortType.Unread.ordinal -> {
                comparator = ConversationUnreadComparator()
                shouldRefresh = true
            }

            type == ConversationSortType.Online.ordinal -> {
                comparator = ConversationOnlineComparator()
                shouldRefresh = true
            }
        }
        if (shouldRefresh) {
            if (!isAllMode) {
                Collections.sort(femaleConversationList, comparator)
            } else {
                Collections.sort(conversationList, comparator)
            }
            notifyConversationListeners()
        }
    }

    /**
     * 无回复对象列表排序
     */
    fun setNoReplySortType(type: Int) {
        // Same rules as setSortType, but only no-reply listeners are told, each with a copy of the
        // sorted list.
        if (type == noReplySortType) {
            return
        }
        noReplySortType = type
        var shouldRefresh = false
        when {
            type == ConversationSortType.TimeDescend.ordinal -> {
                noReplyComparator = ConversationTimeComparator()
                shouldRefresh = true
            }

            type == ConversationSortType.Unread.ordinal -> {
                noReplyComparator = ConversationUnreadComparator()
                shouldRefresh = true
            }

            type == ConversationSortType.Online.ordinal -> {
                noReplyComparator = ConversationOnlineComparator()
                shouldRefresh = true
            }
        }
        if (shouldRefresh) {
            Collections.sort(femaleNoReplyList, noReplyComparator)
            val databuffer = mutableListOf<WDConversationInfo>()
            databuffer.addAll(femaleNoReplyList)
            noReplyListeners.forEach { listener ->
                listener.onConversationsUpdated(databuffer)
            }
        }
    }

    /**
     * 拉取会话
     */
    fun preloadConversation() {
        initSettings()
        LogManager.getInstance().log(
            "WDConversationManager",
            "preloadConversation, isPreload:$preloaded, lastTime:$preloadTime, currentTime:${System.currentTimeMillis()}"
        )
        // Mode, self uid and threshold are refreshed on every call, even when the load itself is
        // skipped because preloaded is already true.
        if (preloaded) {
            return
        }
        preloaded = true
        preloadTime = System.currentTimeMillis()
        conversationList.clear()
        conversationMap.clear()
        noReplyMap.clear()
        femaleConversationList.clear()
        femaleNoReplyList.clear()

        if (firstLoad) {
            // The start is 7 days back in seconds: now/1000 - 604800. It is computed only on the
            // first load after resetSort has set firstLoad.
            loadStartTime = System.currentTimeMillis() / 1000 - 7 * 24 * 60 * 60
        }
        loadConversation(true, 0)
    }

    fun pinConversation(conversationID: String, pin: Boolean, onResult: (Boolean) -> Unit) {
        V2TIMManager.getConversationManager().pinConversation(
            conversationID,
            pin,
            WDConversationManagerPinConversationCallback(pin, onResult, conversationID)
        )
    }

    /** Asks IM for the users' online status, stores it (StateCache, cached rows), then onDone. */
    fun refreshStates(uids: List<String>, onDone: () -> Unit) {
        getUserStatusWithCallback(uids) {
            onUserStatusChanged(it)
            onDone()
        }
    }

    /** Deletes the conversations on IM and drops them from the caches; returns once all answered. */
    suspend fun deleteConversationBatch(conversations: List<WDConversationInfo>) {
        conversations.forEach { removeConversation(it) }
        val ids = conversations.mapNotNull { it.getConversationId() }
        if (ids.isNotEmpty()) {
            deleteConversations(ids)
        }
    }

    /** Keeps the cache within its caps and hands its current state to the listeners. */
    fun initCache() {
        trimConversations()
    }

    /** Reads the current user and the settings the lists depend on. */
    fun initSettings() {
        selfUid = UserUtils.getUserId()
        // Male users see every conversation in a single list. Other users get the female split
        // into a main list and a no-reply list.
        isAllMode = UserManager.isMale()
        unreadThreshold = GlobalConfigService.sweetListGap
    }

    fun setPreloaded(isPreloaded: Boolean) {
        preloaded = isPreloaded
    }

    fun trimConversations() {
        val releaseList = mutableListOf<WDConversationInfo>()
        var total = 0
        try {
            if (!isAllMode) {
                val femaleSize = femaleConversationList.size
                val femaleNoReplySize = femaleNoReplyList.size
                if (femaleSize > MAX_FEMALE_CONVERSATIONS) {
                    val needRelease = mutableListOf<WDConversationInfo>()
                    // Both the kept prefix and the released tail are copied out before clear(),
                    // because clearing the backing list invalidates its subList views. Entries
                    // past index 2000 of the sorted list are released.
                    releaseList.addAll(femaleConversationList.subList(MAX_FEMALE_CONVERSATIONS, femaleSize))
                    needRelease.addAll(femaleConversationList.subList(0, MAX_FEMALE_CONVERSATIONS))
                    femaleConversationList.clear()
                    femaleConversationList.addAll(needRelease)
                }
                if (femaleNoReplySize > MAX_NO_REPLY_CONVERSATIONS) {
                    val needRelease = mutableListOf<WDConversationInfo>()
                    releaseList.addAll(femaleNoReplyList.subList(MAX_NO_REPLY_CONVERSATIONS, femaleNoReplySize))
                    needRelease.addAll(femaleNoReplyList.subList(0, MAX_NO_REPLY_CONVERSATIONS))
                    femaleNoReplyList.clear()
                    femaleNoReplyList.addAll(needRelease)
                }
                total = releaseList.size
                conversationList.removeAll(releaseList)
            } else {
                val total1 = conversationList.size
                // In all mode the single list is capped with the same 2000 limit used for the
                // female list.
                if (total1 > MAX_FEMALE_CONVERSATIONS) {
                    releaseList.addAll(conversationList.subList(MAX_FEMALE_CONVERSATIONS, total1))
                    val needRelease = conversationList.subList(0, MAX_FEMALE_CONVERSATIONS).toMutableList()
                    conversationList.clear()
                    conversationList.addAll(needRelease)
                    total = releaseList.size
                } else {
                    total = 0
                }
            }
        } catch (e: Throwable) {
            LogManager.getInstance().logException("WDConversationManager", e)
        }

        // total stays 0 if trimming threw, so nothing is removed from the maps or deleted on the
        // server in that case.
        if (total > 0) {
            // Released ids are grouped into batches of about BATCH_SIZE, so each server delete
            // call covers a bounded number of conversations.
            val batchIds = mutableListOf<List<String?>>()
            var currentBatchMap = mutableListOf<String?>()
            var batchCount = 0
            releaseList.forEach { conversationInfo ->
                if (conversationInfo.getUid() != null) {
                    conversationMap.remove(conversationInfo.getUid())
                    noReplyMap.remove(conversationInfo.getUid())
                }

                if (batchCount >= BATCH_SIZE) {
                    batchIds.add(currentBatchMap)
                    currentBatchMap = mutableListOf()
                    currentBatchMap.add(conversationInfo.getConversationId())
                    batchCount = 0
                } else {
                    currentBatchMap.add(conversationInfo.getConversationId())
                    batchCount++
                }
            }
            batchIds.add(currentBatchMap)
            GlobalScope.launch {
                // Batches are deleted one after another. Each batch suspends until all its
                // callbacks have returned.
                batchIds.forEach { batch ->
                    deleteConversations(batch.filterNotNull())
                }
            }
        }

        notifyConversationListeners()
        updateUnreadConversations()
    }

    /**
     * 会话列表变化
     */
    private fun notifyConversationListeners() {
        val needUids: MutableList<String> = ArrayList()
        val needAllUids: MutableList<String> = ArrayList()
        val list = mutableListOf<WDConversationInfo>()
        if (isAllMode) {
            list.addAll(conversationList)
        } else {
            list.addAll(femaleConversationList)

            val noReplyList = mutableListOf<WDConversationInfo>()
            noReplyList.addAll(femaleNoReplyList)
            // Status subscription covers the first 10 no-reply entries plus the first 100 entries
            // of the main list (PAGE_SIZE reused as the cap).
            val size = min(noReplyList.size, 10)
            for (i in 0 until size) {
                val conversationInfo = noReplyList[i] ?: continue
                val uid = conversationInfo.getUid()
                if (uid != null) {
                    needAllUids.add(uid)
                }
            }
            // All no-reply listeners receive the same copied list. It is a snapshot, not the live
            // list.
            noReplyListeners.forEach { listener ->
                listener.onConversationsUpdated(noReplyList)
            }
        }
        // 查询在线状态
        val size = min(list.size, PAGE_SIZE)
        for (i in 0 until size) {
            val uid = list[i]?.getUid()
            if (uid != null) {
                needUids.add(uid)
            }
        }
        if (!isAllMode) {
            needUids.addAll(needAllUids)
        }
        if (needUids.size > 0) {
            subscribeStatus(needUids)
        }

        getListeners.forEach { listener ->
            listener.onConversationsUpdated(list)
        }
    }

    private fun notifyConversationChange(infoList: List<WDConversationInfo>, needCache: Boolean) {
        // In all mode, a known, non-official user with no unread messages is recorded with
        // ChatBusyManager.
        if (needCache && isAllMode) {
            infoList.forEach { conversationInfo ->
                if (conversationInfo.getUid() != null) {
                    if (!MsgUtil.isOfficialAccount(conversationInfo.getUid()!!) &&
                        !conversationInfo.isUnknownUser()
                    ) {
                        if ((conversationInfo.getUnreadCount() ?: 0) == 0) {
                            ChatBusyManager.recordUser(conversationInfo.getUid()!!)
                        }
                    }
                }
            }
        }
        changeListeners.forEach { listener ->
            listener.onConversationsChanged(infoList.toMutableList())
        }
    }

    private fun subscribeStatus(uids: List<String>) {
        V2TIMManager.getInstance().subscribeUserStatus(uids, object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {}
        })
    }

}
