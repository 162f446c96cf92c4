package com.alvevo.wedding.remind

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutUserRemindItemBinding
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean

/**
 * Lists remind entries, one row per MsgUserTrackBean; isOnline tells the rows whether they show
 * friends coming online or profile visitors.
 */
class UserRemindAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    activity: Activity,
    private val isOnline: Boolean
) : ListAdapter<MsgUserTrackBean>(loadingClickListener, activity) {

    override fun onCreateDataViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        val binding = LayoutUserRemindItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return UserRemindViewHolder(binding)
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, i: Int) {
        (holder as UserRemindViewHolder).bind(getItems()[i], isOnline)
    }

    override fun getDataItemViewType(i: Int): Int = 1
}
