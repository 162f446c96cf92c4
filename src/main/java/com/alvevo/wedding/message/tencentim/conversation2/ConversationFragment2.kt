package com.alvevo.wedding.message.tencentim.conversation2

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.manager.EventBusManager
import com.alvevo.lover.R
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.databinding.ConversationFragment2Binding
import com.alvevo.wedding.databinding.ConversationFragment2BindingImpl
import com.alvevo.wedding.dispatch.model.ConversationChangeEvent
import com.alvevo.wedding.dispatch.model.ConversationSortEvent
import com.alvevo.wedding.home.ui.MessageFilter
import com.alvevo.wedding.home.ui.TapRefreshListener
import com.alvevo.wedding.message2.MessageReadBean
import com.alvevo.wedding.message2.MessageSendBean
import com.alvevo.wedding.party.model.ChatGroupInfoBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The conversation list of the message tab (消息), or with noReply the conversations this user
 * has not answered (未回复). Rows come from WDConversationManager.
 */
class ConversationFragment2 : Fragment(), TapRefreshListener, MessageFilter {
    private var binding: ConversationFragment2Binding? = null
    private var adapter: WDConversationAdapter? = null
    private var noReply = false

    private val getListener = object : ConversationGetListener {
        override fun onConversationsUpdated(list: MutableList<WDConversationInfo>) {
            activity?.runOnUiThread { showConversations(list) }
        }
    }

    private val adapterListener = object : WDConversationAdapterListener {
        override fun onDeleteConversation(info: WDConversationInfo) {
            // Told before the manager drops the row from its lists.
            showConversations(currentList().filter { it !== info })
        }

        override fun onDeleteGroup(groupInfoBean: ChatGroupInfoBean) {
            showConversations(currentList())
        }
    }

    /** The list is never paged: every conversation is shown at once. */
    private val loadingListener = object : AdapterLoadingView.Listener {
        override fun onLoadMore() {
            showConversations(currentList())
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        noReply = arguments?.getBoolean(ARG_NO_REPLY, false) ?: false
        val view = inflater.inflate(R.layout.conversation_fragment2, container, false)
        val binding = ConversationFragment2BindingImpl(null, view)
        this.binding = binding
        val adapter = WDConversationAdapter(
            loadingListener, requireActivity(), adapterListener, false, true, true,
            if (noReply) "未回复" else "消息"
        )
        this.adapter = adapter
        binding.swipeTarget.layoutManager = LinearLayoutManager(context)
        binding.swipeTarget.adapter = adapter
        binding.setState(STATE_LOADING)
        binding.vNotification.setRefreshEnabled(true)
        binding.vNotification.setOnRefreshListener {
            WDConversationManager.setPreloaded(false)
            WDConversationManager.preloadConversation()
        }
        binding.ivClose.setOnClickListener { binding.llNotification.visibility = View.GONE }
        binding.tvClickOpen.setOnClickListener {
            startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().packageName))
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val bus = EventBusManager.getInstance().eventBus
        if (!bus.isRegistered(this)) bus.register(this)
        // A listener gets the current list at once when added.
        if (noReply) WDConversationManager.addNoReplyListener(getListener) else WDConversationManager.addGetListener(getListener)
        if (!WDConversationManager.isPreloaded()) WDConversationManager.preloadConversation()
    }

    override fun onResume() {
        super.onResume()
        binding?.llNotification?.visibility =
            if (NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (noReply) WDConversationManager.removeNoReplyListener(getListener) else WDConversationManager.removeGetListener(getListener)
        val bus = EventBusManager.getInstance().eventBus
        if (bus.isRegistered(this)) bus.unregister(this)
        binding = null
        adapter = null
    }

    private fun currentList(): MutableList<WDConversationInfo> =
        if (noReply) WDConversationManager.getNoReplyList() else ArrayList(WDConversationManager.getConversationList())

    private fun showConversations(list: List<WDConversationInfo>) {
        val binding = binding ?: return
        adapter?.setData(ArrayList(list), true, false)
        binding.vNotification.setRefreshing(false)
        binding.setState(if (list.isEmpty()) STATE_EMPTY else STATE_DATA)
    }

    override fun onTapRefresh() {
        binding?.swipeTarget?.scrollToPosition(0)
    }

    override fun onFilterClick() {
        val activity = activity ?: return
        val type = if (noReply) WDConversationManager.getNoReplySortType() else WDConversationManager.getSortType()
        val dialog = CustomBottomDialog(activity, object : CustomBottomDialogListener {
            override fun onItemClick(item: CustomBottomDialogItem) {
                if (item.id > ConversationSortType.Online.ordinal) return
                if (noReply) WDConversationManager.setNoReplySortType(item.id) else WDConversationManager.setSortType(item.id)
            }
        })
        // Item ids are the ConversationSortType ordinals.
        dialog.setItems(listOf(
            CustomBottomDialogItem(ConversationSortType.TimeDescend.ordinal, "时间排序", true, true, false, null,
                type == ConversationSortType.TimeDescend.ordinal),
            CustomBottomDialogItem(ConversationSortType.Unread.ordinal, "未读优先", true, true, false, null,
                type == ConversationSortType.Unread.ordinal),
            CustomBottomDialogItem(ConversationSortType.Online.ordinal, "在线优先", true, true, false, null,
                type == ConversationSortType.Online.ordinal),
            CustomBottomDialogItem(3, "取消", true, true, false, null, false)
        ))
        dialog.show()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationChangeEvent) {
        adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ConversationSortEvent) {
        showConversations(currentList())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(readBean: MessageReadBean) {
        adapter?.onMessageRead(readBean)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sendBean: MessageSendBean) {
        adapter?.onMessageSent(sendBean)
    }

    companion object {
        private const val ARG_NO_REPLY = "arg_no_reply"

        /** Binding states: the list, the empty view, loading. */
        private const val STATE_DATA = 1
        private const val STATE_EMPTY = 2
        private const val STATE_LOADING = 3

        @JvmStatic
        fun newInstance(noReply: Boolean): ConversationFragment2 = ConversationFragment2().apply {
            arguments = Bundle().apply { putBoolean(ARG_NO_REPLY, noReply) }
        }
    }
}
