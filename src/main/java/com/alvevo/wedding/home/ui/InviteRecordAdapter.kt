/*
 * List adapter for invite records. Every data row uses one view type, and its holder is built
 * through RecordItemViewHolder with this adapter as the item click listener. A watch click reports
 * an event and enters the live room through an EnterLiveHelper. The constructor requires the
 * context to be an Activity because it is cast when the helper is created.
 */
package com.alvevo.wedding.home.ui

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.alvevo.wedding.message.msgbean.MsgLinkInviteBean
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.watch.EnterLiveHelper

class InviteRecordAdapter(loadingClickListener: AdapterLoadingView.Listener,
                          context: Context)
    : ListAdapter<MsgLinkInviteBean>(loadingClickListener, context), RecordItemClickListener {

    /**
     * A non-Activity context throws a ClassCastException here, during construction.
     */
    private val enterLiveHelper: EnterLiveHelper = EnterLiveHelper(context as Activity)

    override fun getDataItemViewType(position: Int): Int {
        // All data rows share the single type 1.
        return 1
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return RecordItemViewHolder.create(parent, this)
    }

    override
    fun onBindDataViewHolder(baseViewHolder: BaseViewHolder, position: Int) {
        // The cast holds because onCreateDataViewHolder only ever creates RecordItemViewHolder.
        val holder = baseViewHolder as RecordItemViewHolder
        holder.bind(items[position])
    }

    fun enterLiveRoom(liveId: String, liveType: Int?) {
        enterLiveHelper.enterLive(liveId, liveType, "yaoqingjilu_list_live")
    }

    override fun onWatchClick(inviteBean: MsgLinkInviteBean) {
        EventManager.onEvent("home_suit_watch_click", "invite")
        // The inviter's uid becomes null when operate_by is null. The source tag matches the one
        // used by enterLiveRoom.
        enterLiveHelper.enterLiveFromInvite(inviteBean.live_id, inviteBean.live_type, "yaoqingjilu_list_live", inviteBean.operate_by?.uid)
    }
}
