/*
 * A draggable floating card that cycles through a list of conversations, showing one entry at a
 * time on a two-page switcher. setConversations copies the list, resets the position, shows the
 * first entry and queues message 1001 on a WeakHandler. Each time handleMessage receives it, the
 * card advances one entry and re-queues the message, so entries rotate every 5000 ms. The
 * setVisibility override starts the cycle when the view becomes visible and cancels it otherwise.
 * openCurrentChat opens the chat for whichever entry is currently shown.
 */
package com.alvevo.wedding.home.ui

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bralefen.base.WeakHandler
import com.bralefen.utils.LivingLog
import com.alvevo.lover.R
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.avatar.UserAvatarBean
import com.alvevo.wedding.baseui.MyDragListener
import com.alvevo.wedding.databinding.LayoutNewConversationBinding
import com.alvevo.wedding.message.model.ChatInfo2
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo
import com.alvevo.wedding.message.ui.ChatActivity
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.toWDImageURL

class NewConversationView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs), MyDragListener.OnDragTouchCallback, WeakHandler.IHandler {

    private var hasConversations = false
    private val binding = LayoutNewConversationBinding.inflate(LayoutInflater.from(context), this)
    private val dragListener = MyDragListener(this)
    /**
     * Private copy of the conversations; setConversations replaces it wholesale.
     */
    private val infoList = mutableListOf<WDConversationInfo>()
    /**
     * -1 means nothing has been shown yet; showNextConversation increments before reading, so the
     * first entry shown is index 0.
     */
    private var currentSuitIndex = -1

    /**
     * Posts message 1001 back to handleMessage on this view.
     */
    private val handler = WeakHandler(this)

    init {
        setBackgroundResource(R.drawable.common_icon_homepage_xiaoxi)
        dragListener.setKeepInBounds(false)
        dragListener.setAutoAttachEdge(true)
        // The drag listener consumes this view's touches, so taps are reported through
        // onFloatButtonClick rather than a click listener.
        dragListener.setDragTouchCallback(this)
        setOnTouchListener(dragListener)
        dragListener.setHorizontalDragEnabled(true)
        dragListener.setVerticalDragEnabled(true)
    }

    /**
     * Advances the index in a circle: with 3 entries, -1 goes to 0, 0 to 1, 1 to 2, and 2 wraps to
     * 0. With an empty list, size - 1 is -1, so the index becomes 0 and the bounds check below
     * returns.
     */
    private fun showNextConversation() {
        val size = infoList.size
        if (currentSuitIndex >= size - 1) {
            currentSuitIndex = 0
        } else {
            currentSuitIndex += 1
        }
        // 防止数据访问越界
        if (currentSuitIndex >= infoList.size) {
            return
        }
        val info = infoList[currentSuitIndex]
        // The first entry is written straight into page 0 with no page change. Later entries are
        // written into the hidden page and then flipped to.
        if (isFirstUpdate) {
            bindConversation(0, info)
            isFirstUpdate = false
        } else {
            // Picks the page not on screen: if child 0 is displayed, the entry is bound to page 1
            // before showNext reveals it.
            val index = 1 - binding.switcher.displayedChild
            bindConversation(index, info)
            binding.switcher.showNext()
        }
        LivingLog.e("MainRelatedView", "updateAvatar, " + info)
    }

    /**
     * Never reset, so after a new setConversations the pages keep alternating instead of
     * restarting at page 0.
     */
    private var isFirstUpdate = true
    /**
     * Index 0 fills the first page's views and any other index fills the second page's views. The
     * preview text prefers messageText, then subMessageText, then a fixed placeholder.
     */
    private fun bindConversation(index: Int, info: WDConversationInfo) {
        if (index == 0) {
            binding.avatar.setAvatar(UserAvatarBean(info.avatar.toWDImageURL(), false, false, 0, false, null))
            binding.titleText.text = info.showName
            if (!TextUtils.isEmpty(info.messageText)) {
                binding.valueText.text = info.messageText
            } else if (!TextUtils.isEmpty(info.subMessageText)) {
                binding.valueText.text = info.subMessageText
            } else {
                binding.valueText.text = "有新消息了"
            }
        } else {
            binding.secondAvatar.setAvatar(UserAvatarBean(info.avatar.toWDImageURL(), false, false, 0, false, null))
            binding.secondTitleText.text = info.showName
            if (!TextUtils.isEmpty(info.messageText)) {
                binding.secondValueText.text = info.messageText
            } else if (!TextUtils.isEmpty(info.subMessageText)) {
                binding.secondValueText.text = info.subMessageText
            } else {
                binding.secondValueText.text = "有新消息了"
            }
        }
    }

    override fun onDragTouchStart() {
    }

    override fun onFloatButtonClick() {
        EventManager.onEvent("float_button", "首页_新消息")
    }

    /**
     * Removing the pending 1001 before re-sending keeps at most one tick queued, even when
     * setVisibility or setConversations has already queued one.
     */
    override fun handleMessage(msg: Message?) {
        if (msg?.what == 1001) {
            showNextConversation()
            handler.removeMessages(1001)
            handler.sendEmptyMessageDelayed(1001, 5000L)
        }
    }

    fun updateDragRect(dragRect: Rect) {
        dragListener.setDragRect(dragRect)
    }

    /**
     * Uses the entry currently on screen. The target user comes from messageBean when present,
     * otherwise from targetUser. It returns without opening anything if that targetUser is null,
     * or if uid is null.
     */
    fun openCurrentChat(context: Context) {
        val info = infoList[currentSuitIndex]
        val chatInfo2 = ChatInfo2()
        if (info.messageBean == null) {
            chatInfo2.userTarget = info.targetUser ?: return
        } else {
            chatInfo2.userTarget = info.messageBean?.targetUser
        }
        chatInfo2.type = 1
        chatInfo2.id = info.uid
        chatInfo2.chatName = info.showName
        info.uid ?: return
        val intent = Intent(context, ChatActivity::class.java)
        intent.putExtra(AppConstants.chatInfoKey, chatInfo2)
        intent.putExtra("key_from", "首页_新消息")
        context.startActivity(intent)
    }

    /**
     * An empty list hides the view, and the overridden setVisibility then cancels the rotation.
     * Otherwise the new list replaces the old one and the first entry is bound at once.
     */
    fun setConversations(infos: List<WDConversationInfo>, show: Boolean) {
        if (infos.isEmpty()) {
            hasConversations = false
            visibility = View.GONE
            infoList.clear()
            return
        }
        hasConversations = true
        if (show) {
            visibility = View.VISIBLE
        }
        infoList.clear()
        infoList.addAll(infos)
        currentSuitIndex = -1
        showNextConversation()
        handler.removeMessages(1001)
        handler.sendEmptyMessageDelayed(1001, 5000L)
        // Hiding here cancels the tick queued just above. With show false the first entry is
        // bound, but rotation only starts once the view is made visible.
        if (!show) {
            visibility = View.GONE
        }
    }

    /**
     * VISIBLE restarts the 5000 ms countdown from zero; INVISIBLE or GONE cancels any pending
     * tick.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == View.VISIBLE) {
            handler.removeMessages(1001)
            handler.sendEmptyMessageDelayed(1001, 5000L)
        } else {
            handler.removeMessages(1001)
        }
    }

    companion object
}
