/*
 * Keeps the user's party list in memory, reports its summed unread count, and builds the text rows
 * of the in-call chat. loadParty fetches the full list, replaces the cache, notifies the unread
 * listener and then the optional callback; checkPartyState fetches the joined list and only
 * narrows the cache. A failed request leaves the cache untouched and calls nothing. ChatMsgUtil
 * builds rows tagged with its own type constants.
 */
package com.alvevo.wedding.party

import com.alvevo.wedding.cp.ClickUserListener
import com.alvevo.wedding.cp.request.cpPost
import com.alvevo.wedding.message.msgbean.MsgEmotionBean
import com.alvevo.wedding.message.msgbean.MsgGiftBean
import com.alvevo.wedding.party.model.ChatGroupInfoBean
import com.alvevo.wedding.party.model.PartyListBean
import com.alvevo.wedding.party.ui.ChatMsgBean

/**
 * Receives the sum of the unread counts of all cached parties after each successful load.
 */
fun interface PartyUnreadListener {
    fun onUnreadChanged(size: Long)
}

/** The user's parties and their unread count (home tab badge). */
object PartyManager {
    /**
     * Only one listener is held; setting a new one replaces the old, and null removes it.
     */
    private var listener: PartyUnreadListener? = null
    private var parties: List<ChatGroupInfoBean> = emptyList()

    fun setUnreadListener(listener: PartyUnreadListener?) {
        this.listener = listener
    }

    fun getParties(): List<ChatGroupInfoBean> = parties

    /**
     * JvmOverloads lets Java callers call loadParty() without the callback.
     */
    @JvmOverloads
    fun loadParty(onLoaded: (() -> Unit)? = null) {
        cpPost("party/list", emptyMap(), PartyListBean::class.java) { result ->
            result.either({ }) {
                // A null groups field empties the cache; e.g. parties with unread 2 and 3 give
                // onUnreadChanged(5).
                parties = it.groups.orEmpty()
                listener?.onUnreadChanged(parties.sumOf { g -> g.unread })
                onLoaded?.invoke()
                Unit
            }
        }
    }

    /**
     * Same as loadParty with no callback.
     */
    fun refreshParty() = loadParty()

    /** Drops parties the user has left since the last load. */
    fun checkPartyState() {
        cpPost("party/list", mapOf("joined_only" to true), PartyListBean::class.java) { result ->
            result.either({ }) { bean ->
                val joined = bean.groups.orEmpty().map { it.group_id }.toSet()
                // Only filters: it removes parties missing from the joined list, never adds new
                // ones, and does not notify the unread listener.
                parties = parties.filter { it.group_id in joined }
                Unit
            }
        }
    }
}

/** Rows of the in-call chat list. */
object ChatMsgUtil {
    const val TYPE_TIP = -201
    const val TYPE_NOTICE = -202
    const val TYPE_EMOTION = 50
    const val TYPE_GIFT = 51

    /**
     * A tip row with no sender that counts down the seconds before the call ends for low balance.
     */
    fun createTimeMsg(seconds: Long) = ChatMsgBean(TYPE_TIP, null, "余额不足，通话将在${seconds}秒后断开")

    fun createTipMsg(tip: String) = ChatMsgBean(TYPE_TIP, null, tip)

    fun createInvestTipMsg(seconds: Long, type: String) =
        ChatMsgBean(TYPE_TIP, null, "余额仅够${type}通话${seconds}秒，请及时充值")

    fun createFreeCardTipMsg(type: String) = ChatMsgBean(TYPE_TIP, null, "${type}免费卡即将用完，后续将按原价扣费")

    /**
     * A missing sender gives a null uid and an empty name, so the text begins with a space.
     */
    fun createGiftMsg(gift: MsgGiftBean, listener: ClickUserListener) =
        ChatMsgBean(TYPE_GIFT, gift.getSender()?.uid, "${gift.getSender()?.nickname ?: ""} 送出 ${gift.gift.giftname}")

    /** "[name]" of the emotion, or null when the message names none. */
    fun createEmotionMsg(emotion: MsgEmotionBean): ChatMsgBean? {
        val name = emotion.name
        // E.g. name smile gives the text [smile] with the operator's uid; a null or empty name
        // returns null instead of a row.
        return if (name.isNullOrEmpty()) null else ChatMsgBean(TYPE_EMOTION, emotion.operate_by?.uid, "[$name]")
    }
}
