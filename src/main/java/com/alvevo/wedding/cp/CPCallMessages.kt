/*
 * Once registered with WedChatManager, receives custom IM messages, turns each known type into its
 * typed bean and posts it on the EventBus for the call screens. Type 51 goes through the gift
 * parser and other types through a type-to-class table; unknown types post nothing. A call request
 * addressed to the current user also launches the call screen directly, unless a call screen is
 * already alive.
 */
package com.alvevo.wedding.cp

import com.alvevo.wedding.constants.ActivityConstants
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.cp.model.CPLinkTicketBean
import com.alvevo.wedding.cp.model.MsgIMFirstTipBean
import com.alvevo.wedding.cp.model.MsgIMLinkApplyBean
import com.alvevo.wedding.cp.model.MsgIMLinkCloseBean
import com.alvevo.wedding.cp.model.MsgIMLinkIdBean
import com.alvevo.wedding.cp.model.MsgIMLinkIncomeBean
import com.alvevo.wedding.cp.model.MsgIMLinkTicketBean
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.WedChatListener
import com.alvevo.wedding.message.WedChatManager
import com.alvevo.wedding.message.msgbean.BaseCustomMsgBean
import com.alvevo.wedding.message.msgbean.MsgCPNoMoneyBean
import com.alvevo.wedding.message.msgbean.MsgEmotionBean
import com.alvevo.wedding.message.msgbean.MsgIMGiftBean
import com.alvevo.wedding.message.msgbean.MsgPrivateInfoBean
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.UserUtils

/**
 * Posts each received IM call message on the EventBus as the typed bean the call screens read, and opens the
 * call screen for an incoming call (registered at start, see BaseApplication).
 */
object CPCallMessages : WedChatListener {
    /**
     * Maps a message type code to the bean class for MsgUtil.parseMsgBean. Several codes share a
     * class: 162, 164 and 165 all parse as MsgIMLinkTicketBean.
     */
    private val types = mapOf(
        4 to MsgPrivateInfoBean::class.java, 50 to MsgEmotionBean::class.java, 161 to MsgIMLinkApplyBean::class.java,
        162 to MsgIMLinkTicketBean::class.java, 164 to MsgIMLinkTicketBean::class.java, 165 to MsgIMLinkTicketBean::class.java,
        167 to MsgIMLinkIdBean::class.java, 168 to MsgIMLinkCloseBean::class.java, 187 to MsgIMFirstTipBean::class.java,
        188 to MsgIMLinkIncomeBean::class.java, 660 to MsgCPNoMoneyBean::class.java
    )

    /**
     * CPInviteViewModel.register also calls this, so addListener can be reached more than once.
     */
    fun register() = WedChatManager.addListener(this)

    override fun onReceiveCustomMsg(bean: BaseCustomMsgBean?) {
        if (bean == null) return
        // A failed parse or an unlisted type yields null, and then nothing is posted.
        val typed = if (bean.type == 51) MsgIMGiftBean.parseGiftMsgBean(bean) else types[bean.type]?.let { MsgUtil.parseMsgBean(bean, it) }
        typed?.let { EventBusManager.getInstance().getEventBus().post(it) }
        // A call to this user while no call screen is open rings on the callee's side.
        if (typed is MsgIMLinkApplyBean && typed.receiver?.uid == UserUtils.getUserId() && !ActivityConstants.isCpOngoing()) {
            // Without a caller no screen opens, though the typed bean has already been posted.
            val caller = typed.operate_by ?: return
            // The ticket is rebuilt from the apply message's prices and colour, so the callee's
            // screen shows the caller's rates.
            val ticket = CPLinkTicketBean(typed.ticket_id, typed.voice_price, typed.video_price, typed.voice_income, typed.video_income, typed.price_color)
            // Opened from the application context, since a chat listener has no activity at hand.
            CPActivity.launchCall(AppEnv.getContext(), true, CPCallBean(caller.uid, caller.nickname, caller.avatar, caller.isMale, ticket, typed.is_voice, false), null)
        }
    }
}
