/*
 * Lists call records in a feed and reacts to row actions. Each row is bound to a
 * CallRecordViewHolder that calls back into this adapter as its CallRecordListener. Selecting a
 * record asks linkApply for a call and opens the call screen, and the chat action opens a
 * conversation. Paging calls set the has-more flag before the base class takes the rows.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.bralefen.baseui.feed.AdapterLoadingView
import com.bralefen.baseui.feed.ListAdapter
import com.bralefen.baseui.views.adapter.BaseViewHolder
import com.bralefen.utils.ThreadUtils
import com.alvevo.wedding.cp.CPActivity
import com.alvevo.wedding.cp.linkApply
import com.alvevo.wedding.cp.model.CPCallBean
import com.alvevo.wedding.databinding.LayoutCallRecordItemBinding
import com.alvevo.wedding.message.im.startChat
import com.alvevo.wedding.user.UserManager

class CallRecordAdapter(listener: AdapterLoadingView.Listener, private val activity: FragmentActivity)
    : ListAdapter<CallRecordItemBean>(listener, activity), CallRecordListener {

    // Blocks repeated call clicks until the current attempt has settled
    private var clicking = false

    /**
     * The cast holds because getDataItemViewType returns 1 for every row, and
     * onCreateDataViewHolder always builds a CallRecordViewHolder.
     */
    override fun onBindDataViewHolder(holder: BaseViewHolder, i: Int) {
        (holder as CallRecordViewHolder).update(getItems()[i] as CallRecordItemBean, this)
    }

    override fun onCreateDataViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val itemDataBinding = LayoutCallRecordItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
        )
        return CallRecordViewHolder(itemDataBinding)
    }

    override fun getDataItemViewType(i: Int): Int {
        // Every row shares a single view type, so onCreateDataViewHolder always builds a
        // CallRecordViewHolder.
        return 1
    }

    fun getActivity() = activity

    override fun setData(data: List<CallRecordItemBean>?, isReset: Boolean,
                         isHasMore: Boolean) {
        setHasMore(isHasMore)
        super.setData(data, isReset, isHasMore)
    }

    override fun appendData(data: List<CallRecordItemBean>?, isReset: Boolean, isHasMore: Boolean) {
        setHasMore(isHasMore)
        super.appendData(data, isReset, isHasMore)
    }

    override fun onRecordSelected(item: CallRecordItemBean) {
        // The flag stays set until 1000 ms after linkApply answers, on either branch, so taps
        // during a pending request are dropped.
        if (clicking) return
        clicking = true
        // linkApply answers with an either: the first lambda handles the error side, and the
        // second handles the success side, which carries a ticket.
        linkApply(activity, item.uid, false, "通话记录"){
            either ->
            either.either(
                    {err ->
                        if (err?.code == 104 && UserManager.isPayingUser()) {
                            CPActivity.launchCallNoMoney(
                                    activity, false,
                                    CPCallBean(item.uid, item.nickname, item.avatar, item.isMale(), null, isMatch = false, isFriend = true),
                                    "通话记录"
                            )
                        }
                        // The delayed release also drops a second tap that comes within one second
                        // of the reply.
                        ThreadUtils.postDelayed({
                            clicking = false
                        }, 1000)
                    },
                    { ticket ->
                        CPActivity.launchCall(
                                activity, false,
                                CPCallBean(item.uid, item.nickname, item.avatar, item.isMale(), ticket, false, true,
                                        null, null, null, null, null,
                                        ticket!!.video_income_tips, ticket.free_tip),
                                "通话记录"
                        )
                        ThreadUtils.postDelayed({
                            clicking = false
                        }, 1000)
                    }
            )
        }
    }

    /** Opens a chat with the record's user through startChat. */
    override fun onRecordChat(item: CallRecordItemBean) {
        startChat(item.uid, item.nickname,
                item.toOperatorBean(), "通话记录")
    }
}
