/*
 * Shows one of two reminder lists of MsgUserTrackBean entries from UserRemindManager, picked by
 * the isOnline flag that newInstance puts in the arguments and onCreate reads back. That flag then
 * selects the view model's source, the adapter mode, the title and which LiveData is observed.
 * onViewCreated subscribes to the chosen LiveData and sends each emission into the view model's
 * updatePageList. onResume calls refresh to re-read the current value, so the time filter runs
 * again on return. Loading more is switched off, so the page always shows one refreshed list.
 */
package com.alvevo.wedding.remind

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.alvevo.ViewModelProviders
import com.alvevo.lover.R
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean
import com.alvevo.wedding.popup.UserRemindManager

class UserRemindFragment : MvvmRlwFragment<MsgUserTrackBean, UserRemindAdapter, LinearLayoutManager, UserRemindViewModel>() {

    /**
     * Stays false unless the arguments hold the key, so an instance not made through newInstance
     * shows the other-track list.
     */
    private var isOnline = false

    init {
        // Rows come from onResume's refresh and the LiveData observer, not from automatic
        // refreshing in the base class.
        setAutoRefresh(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        arguments?.let {
            isOnline = it.getBoolean("key_is_online")
        }
        // After the flag is read: super.onCreate calls createViewModel, which hands it on.
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isOnline) {
            // Removes observers only from the LiveData that matches isOnline, the same one
            // onViewCreated subscribed to.
            UserRemindManager.trackLiveData.removeObservers(this)
        } else {
            UserRemindManager.otherTrackLiveData.removeObservers(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-filters the manager's current value by time, so entries that aged past the interval
        // drop out even if the LiveData has not emitted.
        getViewModel().refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The title is intervalMinutes followed by a fixed suffix that differs between the online
        // and visitor modes.
        val tvTitle = view.findViewById<TextView>(R.id.user_remind_top_tips)!!
        if (isOnline) {
            tvTitle.text = UserRemindManager.intervalMinutes.toString() + "分钟内上线的老友"
        } else {
            tvTitle.text = UserRemindManager.intervalMinutes.toString() + "分钟内看过你资料的人"
        }

        getRecyclerListViewWrapper().emptyView.setEmptyText("暂无用户")
        getRecyclerListViewWrapper().emptyView.setEmptyImage(null)
        // Called after the text and image change so the empty view shows them.
        getRecyclerListViewWrapper().refreshEmptyView()
        // Off because the view model's loadMore does nothing.
        getAdapter()?.setLoadMoreEnabled(false)

        if (isOnline) {
            // Bound to viewLifecycleOwner, so the current value is also delivered on start; each
            // emission replaces the whole list, and null becomes an empty list.
            UserRemindManager.trackLiveData.observe(viewLifecycleOwner, Observer { list ->
                if (list != null) {
                    getViewModel().updatePageList(list, true)
                } else {
                    getViewModel().updatePageList(ArrayList(), true)
                }
            })
        } else {
            UserRemindManager.otherTrackLiveData.observe(viewLifecycleOwner, Observer { list ->
                if (list != null) {
                    getViewModel().updatePageList(list, false)
                } else {
                    getViewModel().updatePageList(ArrayList(), false)
                }
            })
        }
    }

    override fun createViewModel(): UserRemindViewModel {
        val model = ViewModelProviders.of(this).get(UserRemindViewModel::class.java)
        model.setOnline(isOnline)
        return model
    }

    override fun createAdapter(): UserRemindAdapter {
        // Needs an attached activity; the !! throws otherwise.
        return UserRemindAdapter(getRecyclerListViewWrapper(), activity!!, isOnline)
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic(getRecyclerListViewWrapper(), activity!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_remind
    }

    companion object {

        /**
         * This is the only place the flag is written into the arguments, and the key must match
         * the one read in onCreate.
         */
        @JvmStatic
        fun newInstance(isOnline: Boolean): UserRemindFragment {
            val args = Bundle()
            args.putBoolean("key_is_online", isOnline)
            val fragment = UserRemindFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
