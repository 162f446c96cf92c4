/*
 * Loads interact notifications, page by page, from the IM SDK's C2C history for the uid returned
 * by MsgUtil.interactMessageUid(). Both refresh and loadMore go through loadMessage. It fetches up
 * to 20 raw messages, marks the conversation read, filters them in parseHistoryMessages down to
 * three custom notification types, then publishes the page to pageListLiveData and the whole list
 * through setList. loadingFlag, hasMoreFlag and lastRawMessage persist across calls: only one
 * fetch runs at a time, and each successful non-empty fetch moves the paging anchor. The trigger
 * LiveData and delete-id lists are separate state that this class only writes.
 */
package com.alvevo.wedding.message.model

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bralefen.baseui.feed.rlw.PageFailure
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.bralefen.kotlin.Failure
import com.bralefen.manager.LogManager
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.msgbean.toMsgIMBean
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_ELEM_TYPE_NONE
import com.tencent.imsdk.v2.V2TIMMessage.V2TIM_MSG_STATUS_HAS_DELETED
import com.tencent.imsdk.v2.V2TIMValueCallback
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lists interact notifications from the C2C history of the uid from MsgUtil.interactMessageUid.
 * It pages backwards 20 messages at a time from the last message already loaded.
 */
class InteractMessageViewModel(application: Application) : RlwViewModel<MessageInfo2>(application) {
    /**
     * Set on entry to loadMessage and cleared in both callbacks; while it is set, any further
     * loadMessage call returns at once and is not queued, so a refresh made during an append is
     * dropped.
     */
    private val loadingFlag = AtomicBoolean(false)
    /**
     * Based on the raw page size before filtering, so a full page of 20 messages of which only 3
     * are interact types still reports more pages.
     */
    private val hasMoreFlag = AtomicBoolean(true)
    /**
     * Last unfiltered message of the latest non-empty fetch; anchoring on it rather than on the
     * last kept item stops skipped messages from being fetched again. An empty result leaves it
     * unchanged, even after a refresh.
     */
    private var lastRawMessage: V2TIMMessage? = null

    /**
     * Each notify call sets true again; LiveData still dispatches a repeated value, so observers
     * see every notification.
     */
    val commentTrigger = MutableLiveData<Boolean>()
    val dynamicTrigger = MutableLiveData<Boolean>()
    /**
     * Only appended to by addDeleteCommentId and addDeleteDynamicId; nothing here clears these
     * lists or checks them for duplicates.
     */
    val deleteCommentIds = ArrayList<String>()
    val deleteDynamicIds = ArrayList<String>()

    data class MsgInfoResult(
        val msgs: List<MessageInfo2>,
        val deleteComment: Boolean,
        val deleteDynamic: Boolean
    )

    /**
     * Null, deleted and element-less messages are skipped. The rest become MessageInfo2 entries,
     * but only those whose custom payload parses to one of the listed types are kept, in input
     * order.
     */
    private fun parseHistoryMessages(list: List<V2TIMMessage?>?): MsgInfoResult {
        val result = arrayListOf<MessageInfo2>()
        list?.forEach {
            if (it == null) {
                return@forEach
            }
            if (it.status == V2TIM_MSG_STATUS_HAS_DELETED) {
                //已删除的消息
                return@forEach
            }
            if (it.elemType == V2TIM_ELEM_TYPE_NONE) {
                //消息类型异常
                return@forEach
            }
            val msgInfo = MessageInfo2()
            val from = it.sender

            msgInfo.setTimMessage(it)
            msgInfo.apply {
                this.setMsgId(it.msgID)
                this.setPeerRead(it.isPeerRead)
                this.setSender(it.sender)
                this.setMsgTime(it.timestamp)
                // A message counts as the user's own when its sender equals the currently
                // logged-in IM user.
                this.setSelf(from == V2TIMManager.getInstance().loginUser)
            }

            // A payload that throws while parsing is logged and only that message is dropped; the
            // loop carries on with the next one.
            try {
                val sendBean = MsgUtil.parseCustomMsgBean(it.customElem?.data)
                if (sendBean != null) {
                    val imBean = toMsgIMBean(sendBean)
                    // 151, 153, 154 are the interact notification types
                    if (imBean != null && (imBean.type == 151
                                || imBean.type == 153
                                || imBean.type == 154)
                    ) {
                        msgInfo.setImBean(imBean)
                        result.add(msgInfo)
                    }
                }
            } catch (e: Exception) {
                LogManager.getInstance().log("ChatHelper", "processHistoryMsgs parse imbean failed")
            }

        }
        return MsgInfoResult(result, false, false)
    }

    /**
     * message is the anchor passed to the SDK; null asks for the newest page, as refresh does.
     */
    fun loadMessage(uid: String, message: V2TIMMessage?, type: PageListType) {
        if (loadingFlag.get()) {
            return
        }
        loadingFlag.set(true)

        V2TIMManager.getMessageManager()
            .getC2CHistoryMessageList(uid, 20, message, object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(v2TIMMessages: List<V2TIMMessage>?) {
                    //将消息标记为已读
                    V2TIMManager.getMessageManager()
                        .markC2CMessageAsRead(uid, object : V2TIMCallback {
                            // Both results of the read marking are ignored, so a failure there
                            // does not affect the page.
                            override fun onSuccess() {
                            }

                            override fun onError(code: Int, desc: String?) {
                            }
                        })

                    val result = parseHistoryMessages(v2TIMMessages)
                    v2TIMMessages?.lastOrNull()?.let { lastRawMessage = it }

                    loadingFlag.set(false)

                    // A short page, say 7 messages, ends paging; exactly 20 allows another
                    // loadMore even if the next page turns out empty.
                    if ((v2TIMMessages?.size ?: 0) < 20) {
                        hasMoreFlag.set(false)
                    } else {
                        hasMoreFlag.set(true)
                    }
                    // REFRESH replaces the list and APPEND concatenates onto currentList(); any
                    // other type changes nothing here but still publishes the page below.
                    if (type == PageListType.REFRESH) {
                        //下拉刷新
                        setList(result.msgs)
                    } else if (type == PageListType.APPEND) {
                        //上拉加载更多
                        setList(currentList().plus(result.msgs))
                    }
                    // Only this page's filtered messages go here, unlike setList, which receives
                    // the whole list.
                    pageListLiveData.value = PageList(
                        result.msgs,
                        hasMoreFlag.get(),
                        type
                    )
                }

                override fun onError(code: Int, desc: String) {
                    loadingFlag.set(false)
                    LogManager.getInstance().log(
                        "ChatHelper",
                        "loadInteractMessages getC2CHistoryMessageList failed, code = $code, desc = $desc"
                    )
                    // The SDK's code and desc are only logged; observers get a fixed code of -1
                    // and a fixed message, tagged with the request type.
                    pageFailure.value = PageFailure(
                        type, Failure.FailureCodeMsg(-1, "互动通知加载失败")
                    )
                }
            })
    }

    fun notifyCommentChanged() {
        commentTrigger.value = true
    }

    fun notifyDynamicChanged() {
        dynamicTrigger.value = true
    }

    /**
     * The last raw message fetched is the paging anchor. With an empty list nothing loads, so refresh
     * has to run first.
     */
    override fun loadMore() {
        if (currentList().size > 0) {
            val  messageInfo = currentList()[currentList().size - 1]
            loadMessage(MsgUtil.interactMessageUid(), lastRawMessage ?: messageInfo.getTimMessage(), PageListType.APPEND)
        }
    }

    /**
     * Always starts from the newest message with no anchor, replacing whatever was loaded.
     */
    override fun refresh() {
        loadMessage(MsgUtil.interactMessageUid(), null, PageListType.REFRESH)
    }

    fun addDeleteCommentId(id: String) {
        deleteCommentIds.add(id)
    }

    fun addDeleteDynamicId(id: String) {
        deleteDynamicIds.add(id)
    }

}
