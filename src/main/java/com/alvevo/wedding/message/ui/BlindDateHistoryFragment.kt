/*
 * Shows the records in a RecyclerView whose adapter reads the records field, which loadRecords
 * fills from IM history once per view creation. Each row's holder gets this fragment as its
 * BlindDateHistoryClickListener, so both kinds of tap end in openProfile.
 */
package com.alvevo.wedding.message.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.google.gson.Gson
import com.alvevo.lover.R
import com.alvevo.wedding.databinding.LayoutBlindDateHistoryItemBinding
import com.alvevo.wedding.message.MsgUtil
import com.alvevo.wedding.message.model.BlindDateRecordBean
import com.alvevo.wedding.message.model.BlindDateUserBean
import com.alvevo.wedding.user.UserProfileActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Blind-date history: the records the blind-date account sent over IM (custom message data is a
 * BlindDateRecordBean), newest first. A tap on a person opens their profile.
 */
class BlindDateHistoryFragment : Fragment(), BlindDateHistoryClickListener {
    /**
     * Outlives the view and is replaced wholesale on each successful load.
     */
    private val records = ArrayList<BlindDateRecordBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = LinearLayoutManager(inflater.context)
        list.adapter = object : RecyclerView.Adapter<BlindDateHistoryItemViewHolder>() {
            override fun getItemCount(): Int = records.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = BlindDateHistoryItemViewHolder(
                LayoutBlindDateHistoryItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                this@BlindDateHistoryFragment
            )
            override fun onBindViewHolder(holder: BlindDateHistoryItemViewHolder, position: Int) = holder.bind(records[position])
        }
        // The adapter is attached first, so the notify after loading reaches it.
        loadRecords(list)
        return list
    }

    private fun loadRecords(list: RecyclerView) {
        // Asks for at most 100 messages of the one-to-one chat with the uid from
        // MsgUtil.blindDateHistoryUid().
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(MsgUtil.blindDateHistoryUid(), 100, null,
            object : V2TIMValueCallback<List<V2TIMMessage>> {
                override fun onSuccess(messages: List<V2TIMMessage>?) {
                    // Clearing first makes a reload replace the list instead of adding to it.
                    records.clear()
                    messages?.forEach { msg ->
                        val data = msg.customElem?.data ?: return@forEach
                        val bean = MsgUtil.parseCustomMsgBean(data)?.data ?: return@forEach
                        Gson().fromJson(bean, BlindDateRecordBean::class.java)?.let { records.add(it) }
                    }
                    list.adapter?.notifyDataSetChanged()
                }

                // On failure the old records stay on screen and only a weak-network toast is
                // shown.
                override fun onError(code: Int, desc: String?) {
                    ToastUtils.showToast(AppEnv.getContext(), R.string.network_weak_tip)
                }
            })
    }

    override fun onMatchmakerClick(matchmaker: BlindDateUserBean) {
        openProfile(matchmaker.uid)
    }

    override fun onUserClick(target: BlindDateUserBean) {
        openProfile(target.uid)
    }

    private fun openProfile(uid: String?) {
        // Nothing opens when the fragment has no context or the uid is null or empty.
        val ctx = context ?: return
        if (!uid.isNullOrEmpty()) UserProfileActivity.startActivity(ctx, uid)
    }
}
