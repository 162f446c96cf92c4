/*
 * Drives a paged conversation list whose rows are title headers, a group strip or one-to-one
 * conversations, and sends taps, head taps and long presses to the right screen or action. Rows
 * arrive through setData and appendData, which set the footer and load-more from hasMore before
 * the base ListAdapter stores them. View holders call back into this adapter through
 * WDConversationListener and IMGroupListener. Read and send events patch the matching row in place
 * and redraw the list. inDialogMode chooses between dialog fragments and full activities, and
 * allowDelete chooses which long-press menu a row gets.
 */
package com.alvevo.wedding.message.tencentim.conversation2

import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.bralefen.baseui.dialog.CustomDialogNew
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.env.AppEnv
import com.bralefen.manager.EventBusManager
import com.bralefen.utils.StringUtils
import com.alvevo.lover.R
import com.alvevo.wedding.AppConstants
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.constants.checkString
import com.alvevo.wedding.databinding.LayoutConversationGroupItemBinding
import com.alvevo.wedding.databinding.LayoutConversationItemBinding
import com.alvevo.wedding.databinding.LayoutConversationTitleItemBinding
import com.alvevo.wedding.dispatch.model.ConversationSortEvent
import com.alvevo.wedding.live.model.LiveTypeBean
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.model.BaseConversationInfo
import com.alvevo.wedding.message.model.ChatInfo2
import com.alvevo.wedding.message.model.ConversationGroupInfo
import com.alvevo.wedding.message.model.ConversationTitleInfo
import com.alvevo.wedding.message.ui.BlindDateHistoryListActivity
import com.alvevo.wedding.message.ui.ChatActivity
import com.alvevo.wedding.message.ui.InteractMessageActivity
import com.alvevo.wedding.message.ui.SystemMessageActivity
import com.alvevo.wedding.message.ui.half.BlindDateHistoryDialogFragment
import com.alvevo.wedding.message.ui.half.ChatDialogFragment
import com.alvevo.wedding.message.ui.half.InteractMessageDialogFragment
import com.alvevo.wedding.message.ui.half.SystemMessageDialogFragment
import com.alvevo.wedding.message2.MessageReadBean
import com.alvevo.wedding.message2.MessageSendBean
import com.alvevo.wedding.party.model.ChatGroupInfoBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.UserManager
import com.alvevo.wedding.user.UserProfileActivity
import com.alvevo.wedding.watch.EnterLiveHelper

/**
 * checkNextEnabled is passed to every conversation row bind and also decides the "key_check_next"
 * chat extra; fromPage is forwarded unchanged as "key_from" when a chat activity starts.
 */
class WDConversationAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    private val activity: FragmentActivity,
    val adapterListener: WDConversationAdapterListener,
    private val inDialogMode: Boolean,
    private val checkNextEnabled: Boolean,
    private val allowDelete: Boolean,
    private val fromPage: String
) : ListAdapter<BaseConversationInfo>(loadingClickListener, activity),
    WDConversationListener,
    IMGroupListener {
    /**
     * Shared by onHeadClick and onGroupEnterLive, so both live-entry paths use the helper built
     * from this activity.
     */
    private val enterLiveHelper = EnterLiveHelper(activity)
    /**
     * Read once at construction, so a VIP change during this adapter's life shows in the rows only
     * after a new adapter is created.
     */
    private val isCurrentUserVip = UserManager.isVip()

    override fun getDataItemViewType(position: Int): Int {
        // Each item's own itemType picks the holder, so it must be one of the values handled in
        // onCreateDataViewHolder.
        return items[position].itemType
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, position: Int) {
        // A holder is bound only when its class matches the item's class; a mismatched pair leaves
        // the holder showing whatever it held before.
        val info = items[position] as BaseConversationInfo

        if (holder is ConversationTitleViewHolder && info is ConversationTitleInfo) {
            holder.bind(info)
        } else if (holder is GroupViewHolder && info is ConversationGroupInfo) {
            holder.bindFeeds(info.groups)
        } else if (holder is WDConversationViewHolder && info is WDConversationInfo) {
            holder.bind(info, checkNextEnabled, isCurrentUserVip)
            if (MsgUtil.isOfficialAccount(info.uid)) {
                // 官方通知禁止长按
                holder.convertView.setOnLongClickListener(null)
            } else if (!allowDelete) {
                // With deletion off, the pin-only menu opens just for rows with a positive
                // timestamp; other rows ignore the long press. Returning false leaves the long
                // press unconsumed.
                holder.convertView.setOnLongClickListener {
                    if (info.timestamp > 0) {
                        showNoDeleteConversationActionDialog(info)
                    }
                    return@setOnLongClickListener false
                }
            } else {
                // With deletion allowed, every non-official row gets the full pin and delete menu.
                holder.convertView.setOnLongClickListener {
                    showConversationActionDialog(info)
                    return@setOnLongClickListener false
                }
            }
        }
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return when (viewType) {
            // These view types must match the itemType values returned by getDataItemViewType: 2 is a
            // title row, 3 is a group strip, and any other value is a plain conversation row.
            2 -> ConversationTitleViewHolder(
                LayoutConversationTitleItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
            // Group and conversation holders receive this adapter so their clicks reach
            // onGroupEnterLive, onGroupDeleteClick, onItemClick and onHeadClick.
            3 -> GroupViewHolder(
                LayoutConversationGroupItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), this
            )
            else -> WDConversationViewHolder(
                LayoutConversationItemBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                ), this
            )
        }

    }

    /**
     * Scans every row; if several share the uid, the last one found is deleted, and if none match
     * nothing happens.
     */
    fun deleteConversationByUid(uid: String) {
        var pendingDelete: WDConversationInfo? = null
        val data = items
        data.forEach {
            if (it is WDConversationInfo) {
                if (TextUtils.equals(it.uid, uid)) {
                    pendingDelete = it
                }
            }
        }
        pendingDelete?.let {
            deleteConversation(it)
        }
    }

    override fun setData(list: List<BaseConversationInfo>?, refresh: Boolean, hasMore: Boolean) {
        // Footer and load-more are shown only while more pages exist, and they are set before the
        // base class takes the data.
        setFooterVisible(hasMore)
        setLoadMoreEnabled(hasMore)
        super.setData(list, refresh, hasMore)
    }

    /**
     * Three reserved uids open their own list screens; any other uid opens a one-to-one chat, in a
     * dialog or an activity depending on inDialogMode.
     */
    override fun onItemClick(info: WDConversationInfo) {
        if (info.uid == MsgUtil.systemMessageUid()) {
            if (inDialogMode) {
                showSystemMessageDialog()
            } else {
                SystemMessageActivity.start(activity)
            }
        } else if (info.uid == MsgUtil.blindDateHistoryUid()) {
            if (inDialogMode) {
                showBlindDateHistoryDialog()
            } else {
                BlindDateHistoryListActivity.start(activity)
            }
        } else if (info.uid == MsgUtil.interactMessageUid()) {
            if (inDialogMode) {
                showInteractMessageDialog()
            } else {
                InteractMessageActivity.start(activity)
            }
        } else {
            val chatInfo = ChatInfo2()
            val lastMsg = info.messageBean
            // The chat target comes from the last message when there is one, otherwise from the
            // row's own targetUser.
            if (lastMsg == null) {
                // A row with no last message and no targetUser opens nothing.
                chatInfo.userTarget = info.targetUser ?: return
            } else {
                chatInfo.userTarget = lastMsg.targetUser
            }
            chatInfo.type = 1
            chatInfo.id = info.uid
            chatInfo.chatName = info.showName
            if (inDialogMode) {
                // Any fragment already holding the tag is removed in the same transaction that
                // shows the new one, so only one chat dialog is attached at a time.
                val fragmentManager = activity.supportFragmentManager
                if (fragmentManager != null) {
                    val transaction = fragmentManager.beginTransaction()
                    val fragment = fragmentManager.findFragmentByTag("dialog_im_chat")
                    if (fragment != null) {
                        transaction.remove(fragment)
                    }
                    ChatDialogFragment.newInstance(chatInfo).show(transaction, "dialog_im_chat")
                }
            } else {
                // A row with a null uid opens no chat activity.
                info.uid?.let { startChatActivity(it, chatInfo, info) }
            }
        }
    }

    override fun appendData(list: List<BaseConversationInfo>?, refresh: Boolean, hasMore: Boolean) {
        setFooterVisible(hasMore)
        setLoadMoreEnabled(hasMore)
        super.appendData(list, refresh, hasMore)
    }

    /**
     * The unread flag clears only when the receipt's msgId equals the row's lastMsgId. Example:
     * row lastMsgId "m2" with a receipt for "m1" leaves the flag set and triggers no redraw.
     */
    fun onMessageRead(readBean: MessageReadBean) {
        var hasNew = false
        val uid = readBean.uid
        val data = items
        data.forEach {
            if (it is WDConversationInfo) {
                if (TextUtils.equals(it.uid, uid)) {
                    if (TextUtils.equals(it.lastMsgId, readBean.msgId)) {
                        it.lastMsgUnread = false
                        hasNew = true
                    }
                }
            }
        }
        if (hasNew) {
            // Redraws the whole list, and only when at least one row changed.
            notifyDataSetChanged()
        }
    }

    override fun onGroupEnterLive(groupInfoBean: ChatGroupInfoBean) {
        // Enters as a group live with a fixed source label.
        enterLiveHelper.enterGroupLive(groupInfoBean.group_id, LiveTypeBean.LIVE_TYPE_GROUP.value, "嗨聊派对列表")
    }

    /**
     * Copies the send status onto a row only when the sent msgId is that row's lastMsgId; a status
     * for an older message changes nothing.
     */
    fun onMessageSent(sendBean: MessageSendBean) {
        var hasNew = false
        val uid = sendBean.uid
        val data = items
        data.forEach {
            if (it is WDConversationInfo) {
                if (TextUtils.equals(it.uid, uid)) {
                    if (TextUtils.equals(it.lastMsgId, sendBean.msgId)) {
                        it.lastMsgStatus = sendBean.status
                        hasNew = true
                    }
                }
            }
        }
        if (hasNew) {
            notifyDataSetChanged()
        }
    }

    override fun onGroupDeleteClick(groupInfoBean: ChatGroupInfoBean) {
        showDeleteGroupDialog(groupInfoBean)
    }

    override fun onHeadClick(info: WDConversationInfo) {
        // A non-empty liveId takes priority over the uid, so a head tap on a live user enters the
        // live room and does not open the profile.
        if (checkString(info.liveId)) {
            enterLiveHelper.enterLive(
                info.liveId!!,
                info.liveType,
                "information_list",
                info.uid
            )
        } else {
            // A null uid makes the head tap do nothing.
            val type = info.uid ?: return
            if (type == MsgUtil.systemMessageUid()) {
                if (inDialogMode) {
                    showSystemMessageDialog()
                } else {
                    SystemMessageActivity.start(activity)
                }
            } else {
                // Every uid other than the system-message uid opens the profile and logs an
                // enter_personal event.
                UserProfileActivity.startActivity(activity, type)
                EventManager.onEvent("enter_personal", "information_list")
            }
        }
    }

    private fun deleteConversation(info: WDConversationInfo) {
        // The row is reported to adapterListener and removed from the manager's cache only after
        // the remote delete reports success; on failure the row stays.
        WDConversationManager.deleteConversation(info.conversationId) {
            if (it) {
                adapterListener.onDeleteConversation(info)
                WDConversationManager.removeConversation(info)
            }
        }
    }

    private fun startChatActivity(
        conversationId: String,
        chatInfo: ChatInfo2,
        info: WDConversationInfo
    ) {
        // Uses the application context, which is why FLAG_ACTIVITY_NEW_TASK is added below;
        // starting an activity from a non-activity context needs that flag.
        val chat = Intent(AppEnv.getContext(), ChatActivity::class.java)

        chat.putExtra(AppConstants.chatInfoKey, chatInfo)
        // The extra is added, as true, only when checkNextEnabled is false; otherwise the chat
        // screen gets no such key.
        if (!checkNextEnabled) {
            chat.putExtra("key_check_next", true)
        }
        chat.putExtra("key_from", fromPage)

        chat.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        AppEnv.getContext().startActivity(chat)
    }

    private fun showBlindDateHistoryDialog() {
        // Same tag-replace pattern as the chat dialog, keyed by its own tag.
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            val fragment = fragmentManager.findFragmentByTag("dialog_im_blinddate_history")
            if (fragment != null) {
                transaction.remove(fragment)
            }
            BlindDateHistoryDialogFragment().show(transaction, "dialog_im_blinddate_history")
        }
    }

    /**
     * Item ids are 0 for the pin toggle, 1 for delete confirmation and 2 for the cancel entry,
     * which has no branch in the listener.
     */
    private fun showConversationActionDialog(info: WDConversationInfo) {
        val dialog = CustomBottomDialog(activity, object : CustomBottomDialogListener {
            override fun onItemClick(item: CustomBottomDialogItem) {
                when (item.id) {
                    0 -> WDConversationManager.pinConversation(
                        info.conversationId,
                        !info.isPinned
                    ) {
                        // isPinned is flipped locally only after the manager confirms the change;
                        // a ConversationSortEvent is then posted so subscribers can reorder the
                        // list.
                        if (it) {
                            info.isPinned = !info.isPinned
                            EventBusManager.getInstance().eventBus.post(ConversationSortEvent())
                        }
                    }
                    1 -> showDeleteConversationDialog(info)
                }
            }
        })
        val items = ArrayList<CustomBottomDialogItem>()
        // The first label follows the current pin state, so the same id 0 shows as pin or unpin.
        val top = if (info.isPinned) "取消置顶" else "消息置顶"
        items.add(CustomBottomDialogItem(0, top, true, true, false, null, false))
        items.add(CustomBottomDialogItem(1, "删除会话", true, true, false, null, false))
        items.add(CustomBottomDialogItem(2, "取消", true, true, false, null, false))
        dialog.setItems(items)
        dialog.show()
    }

    /**
     * Same pin toggle as the full menu but with no delete entry; id 1 here is the cancel entry,
     * which has no branch.
     */
    private fun showNoDeleteConversationActionDialog(info: WDConversationInfo) {
        val dialog = CustomBottomDialog(activity, object : CustomBottomDialogListener {
            override fun onItemClick(item: CustomBottomDialogItem) {
                when (item.id) {
                    0 -> WDConversationManager.pinConversation(
                        info.conversationId,
                        !info.isPinned
                    ) {
                        if (it) {
                            info.isPinned = !info.isPinned
                            EventBusManager.getInstance().eventBus.post(ConversationSortEvent())
                        }
                    }
                }
            }
        })
        val items = ArrayList<CustomBottomDialogItem>()
        val top = if (info.isPinned) "取消置顶" else "消息置顶"
        items.add(CustomBottomDialogItem(0, top, true, true, false, null, false))
        items.add(CustomBottomDialogItem(1, "取消", true, true, false, null, false))
        dialog.setItems(items)
        dialog.show()
    }

    private fun showDeleteConversationDialog(info: WDConversationInfo) {
        // Only the OK button deletes; dismissing or cancelling leaves the conversation untouched.
        val deleteDialog = CustomDialogNew(activity)
        deleteDialog.setTitleText(StringUtils.getString(R.string.hint))
        deleteDialog.setContent(StringUtils.getString(R.string.delete_conversation_hint))
        deleteDialog.mRightTv.text = StringUtils.getString(R.string.chat_delete)
        deleteDialog.setDismissListener(object : CustomDialogNew.DismissListener {
            override fun onTrigger(obj: Any?) {

            }

            override fun onClickOk() { // Delete
                deleteConversation(info)
            }

            override fun onClickCancel() {

            }
        })
        deleteDialog.show()
    }

    private fun showDeleteGroupDialog(groupInfoBean: ChatGroupInfoBean) {
        // OK only forwards the group to adapterListener; this adapter does not remove the group
        // row itself.
        val deleteDialog = CustomDialogNew(activity)
        deleteDialog.setContent(StringUtils.getString(R.string.delete_group_hint))
        deleteDialog.mRightTv.text = "确认"
        deleteDialog.setDismissListener(object : CustomDialogNew.DismissListener {
            override fun onTrigger(obj: Any?) {

            }

            override fun onClickOk() { // Delete
                adapterListener.onDeleteGroup(groupInfoBean)
            }

            override fun onClickCancel() {

            }
        })
        deleteDialog.show()
    }

    private fun showInteractMessageDialog() {
        // Same tag-replace pattern, keyed by the interact-message tag.
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            val fragment = fragmentManager.findFragmentByTag("dialog_im_interact")
            if (fragment != null) {
                transaction.remove(fragment)
            }
            InteractMessageDialogFragment().show(transaction, "dialog_im_interact")
        }
    }

    private fun showSystemMessageDialog() {
        // Same tag-replace pattern, keyed by the system-message tag; both onItemClick and
        // onHeadClick reach it.
        val fragmentManager = activity.supportFragmentManager
        if (fragmentManager != null) {
            val transaction = fragmentManager.beginTransaction()
            val fragment = fragmentManager.findFragmentByTag("dialog_im_system")
            if (fragment != null) {
                transaction.remove(fragment)
            }
            SystemMessageDialogFragment().show(transaction, "dialog_im_system")
        }
    }
}
