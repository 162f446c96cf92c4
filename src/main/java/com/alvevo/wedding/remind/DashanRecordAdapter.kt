/*
 * Adapts a list of MsgUserTrack2Bean records to rows built from the user remind item layout. Each
 * row is a DashanRecordViewHolder, which does its own binding through bindTrackBean.
 */
package com.alvevo.wedding.remind

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.databinding.LayoutUserRemindItemBinding
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean

class DashanRecordAdapter(
    loadingClickListener: AdapterLoadingView.Listener,
    private val activity: FragmentActivity
) : ListAdapter<MsgUserTrack2Bean>(loadingClickListener, activity) {

    override fun onCreateDataViewHolder(parent: ViewGroup, i: Int): BaseViewHolder {
        val binding = LayoutUserRemindItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return DashanRecordViewHolder(binding)
    }

    override fun onBindDataViewHolder(holder: BaseViewHolder, i: Int) {
        // The cast holds because onCreateDataViewHolder only ever returns DashanRecordViewHolder.
        val binding = holder as DashanRecordViewHolder
        val track = this.getItems()[i]
        binding.bindTrackBean(track)
    }

    override fun getDataItemViewType(i: Int): Int {
        // Every data row shares one view type, so all rows are interchangeable in recycling.
        return 1
    }
}
