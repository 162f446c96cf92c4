/*
 * Shows the relationship conversation list as a refreshable recycler page backed by
 * SweetViewModel, with an empty state that leads users to chat. The view model's listener follows
 * the whole fragment from onCreate to onDestroy. The EventBus subscription and isViewCreated
 * follow the view from onViewCreated to onDestroyView. Resuming or being shown again reloads the
 * list only when the view exists and the view model reports it has not refreshed yet. Bus events
 * and the filter dialog are passed to the view model, which sorts or updates the list through the
 * adapter.
 */
package com.alvevo.wedding.message.tencentim.sweet

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.bralefen.manager.EventBusManager
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.base.CustomBottomDialog
import com.alvevo.wedding.base.CustomBottomDialogItem
import com.alvevo.wedding.base.CustomBottomDialogListener
import com.alvevo.wedding.dispatch.model.ConversationChangeEvent
import com.alvevo.wedding.dispatch.model.ConversationSortEvent
import com.alvevo.wedding.home.ui.MessageFilter
import com.alvevo.wedding.home.ui.MessageTabEvent
import com.alvevo.wedding.home.ui.TapRefreshListener
import com.alvevo.wedding.message.model.BaseConversationInfo
import com.alvevo.wedding.message.tencentim.conversation2.ConversationSortType
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationAdapter
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationAdapterListener
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo
import com.alvevo.wedding.party.model.ChatGroupInfoBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.UserMiniCardBean
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 关系 Fragment
 */
class SweetFragment : MvvmRlwFragment<
        BaseConversationInfo,
        WDConversationAdapter, LinearLayoutManager, SweetViewModel>
    (), TapRefreshListener, MessageFilter {
    /**
     * True only between onViewCreated and onDestroyView; onResume and onHiddenChanged check it
     * because they can run while no view or recycler wrapper exists.
     */
    private var isViewCreated = false

    private val adapterListener = object : WDConversationAdapterListener {
        override fun onDeleteGroup(groupInfoBean: ChatGroupInfoBean) {
        }

        override fun onDeleteConversation(info: WDConversationInfo) {
        }
    }

    override fun createViewModel(): SweetViewModel {
        return ViewModelProviders.of(this).get(SweetViewModel::class.java)
    }

    override fun createAdapter(): WDConversationAdapter {
        // activity!! throws if the fragment is not attached, so the adapter can only be created
        // while it is.
        return WDConversationAdapter(getRecyclerListViewWrapper(),
            activity!!, adapterListener, false, true, false, "亲密关系")
    }

    override fun getLayoutId(): Int {
        return R.layout.sweet_fragment
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return LinearLayoutManager(activity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and removed in onDestroy, so the view model keeps listening while the
        // view is destroyed and recreated.
        getViewModel().registerListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        getViewModel().unregisterListener()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventBusManager = EventBusManager.getInstance()
        // The isRegistered check keeps a recreated view from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!eventBusManager.eventBus.isRegistered(this)) {
            eventBusManager.eventBus.register(this)
        }
        // emptyView may be null, and then no empty state is set up; its button posts
        // MessageTabEvent(0) for the tab host to handle.
        getRecyclerListViewWrapper().emptyView?.apply {
            setEmptyImage(R.drawable.common_pic_qinmidu)
            setEmptyText("亲密度≥10成为密友")
            setButtonText("去聊天")
            showButton()
            setButtonClickListener {
                EventBusManager.getInstance().eventBus.post(MessageTabEvent(0))
            }
        }
        isViewCreated = true
    }

    override fun onTapRefresh() {
        // Scrolls to the top before refreshing so the reloaded first items are in view.
        getLayoutManager().scrollToPositionWithOffset(0, 0)
        getRecyclerListViewWrapper().refresh()
    }

    override fun onFilterClick() {
        EventManager.onEvent("message_sort_button", "亲密关系")
        // Throws ClassCastException if the context is not an Activity.
        val activity = requireContext() as Activity
        val itemClickListener = object : CustomBottomDialogListener {
            override fun onItemClick(item: CustomBottomDialogItem) {
                // Each dialog id is logged with its label and then mapped to one sort type; ids
                // outside 0 to 3 do nothing.
                when (item.id) {
                    0 -> {
                        EventManager.trackEventWithOption("message_sort_click", "亲密关系", "时间排序")
                        getViewModel().setSortType(ConversationSortType.TimeDescend.ordinal)
                    }
                    1 -> {
                        EventManager.trackEventWithOption("message_sort_click", "亲密关系", "亲密度排序")
                        getViewModel().setSortType(ConversationSortType.Sweet.ordinal)
                    }
                    2 -> {
                        EventManager.trackEventWithOption("message_sort_click", "亲密关系", "未读优先")
                        getViewModel().setSortType(ConversationSortType.Unread.ordinal)
                    }
                    3 -> {
                        EventManager.trackEventWithOption("message_sort_click", "亲密关系", "在线优先")
                        getViewModel().setSortType(ConversationSortType.Online.ordinal)
                    }
                }
            }
        }
        val bottomDialog = CustomBottomDialog(activity, itemClickListener)
        val type = getViewModel().sortType
        val list: List<CustomBottomDialogItem> = mutableListOf<CustomBottomDialogItem>().also {
            // The checked flags compare sortType with raw numbers rather than the enum, so item 1
            // is checked for 3, item 2 for 1 and item 3 for 2, matching the choice only while
            // ConversationSortType orders TimeDescend, Unread, Online, Sweet as 0, 1, 2, 3.
            it.add(CustomBottomDialogItem(0, "时间排序", true, true, false, null, type == 0))
            it.add(CustomBottomDialogItem(1, "亲密度排序", true, true, false, null, type == 3))
            it.add(CustomBottomDialogItem(2, "未读优先", true, true, false, null, type == 1))
            it.add(CustomBottomDialogItem(3, "在线优先", true, true, false, null, type == 2))
        }
        bottomDialog.setItems(list)
        bottomDialog.show()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when the fragment is shown with a view and the view model has not refreshed
        // yet; hiding it, or showing an already refreshed list, changes nothing.
        if (!hidden && isViewCreated) {
            if (!getViewModel().isRefreshed()) {
                reloadConversations()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (isViewCreated) {
            if (!getViewModel().isRefreshed()) {
                reloadConversations()
            }
        }
    }

    private fun reloadConversations() {
        // reload conversations when this fragment become visible
        getRecyclerListViewWrapper().resetState(false, false)
        getRecyclerListViewWrapper().loadData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val eventBusManager = EventBusManager.getInstance()
        if (eventBusManager.eventBus.isRegistered(this)) {
            eventBusManager.eventBus.unregister(this)
        }
        // Cleared after unregistering so later onResume or onHiddenChanged calls skip reloading
        // until a new view exists.
        isViewCreated = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(userBean: UserMiniCardBean) {
        // Any exception from the update is printed and swallowed, so one bad user card event
        // cannot crash the main thread.
        try {
            getViewModel().updateUserInfo(userBean, getAdapter())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(sortEvent: ConversationSortEvent) {
        getViewModel().sortConversations()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(changeEvent: ConversationChangeEvent) {
        // A conversation change only refreshes online status through the adapter and does not
        // reload the list.
        getViewModel().refreshOnlineStatus(getAdapter())
    }

    companion object {
        @JvmStatic
        fun newInstance(): SweetFragment {
            // Arguments are set to an empty Bundle, so the fragment carries no parameters.
            return SweetFragment().apply {
                arguments = Bundle()
            }
        }
    }
}
