/*
 * Shows the records held by UserRemindManager's live data in a list. Auto-load is off, and loading
 * more is disabled. Rows come in two ways: the observer pushes each new value into the view
 * model's showRecords, and onResume calls refresh, which reads the current value. The observer is
 * added in onViewCreated and removed in onDestroyView.
 */
package com.alvevo.wedding.remind

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bralefen.baseui.feed.RecyclerListViewWrapper
import com.bralefen.baseui.feed.rlw.MvvmRlwFragment
import com.alvevo.ViewModelProviders
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean
import com.alvevo.wedding.popup.UserRemindManager

class DashanRecordFragment : MvvmRlwFragment<MsgUserTrack2Bean, DashanRecordAdapter, LinearLayoutManager, DashanRecordViewModel>() {
    init {
        // Auto-load is turned off because the data comes from the shared live data and from
        // onResume, not from a page request.
        setAutoLoad(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The observer was registered with the fragment itself as owner, so it is removed here to
        // keep a re-created view from stacking a second observer.
        UserRemindManager.getDashanRecordsLiveData().removeObservers(this)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads the live data's current value on every resume, so the list is filled even if no
        // change was emitted while paused.
        this.getViewModel().refresh()
    }

    override fun createViewModel(): DashanRecordViewModel {
        return ViewModelProviders.of(this).get(DashanRecordViewModel::class.java)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.getRecyclerListViewWrapper().emptyView.setEmptyText("暂无用户")
        this.getRecyclerListViewWrapper().emptyView.setEmptyImage(null)
        // The loading state stays until the view model publishes a page list, from either the
        // observer or refresh.
        this.getRecyclerListViewWrapper().showLoading()
        val adapter = getAdapter() as DashanRecordAdapter?
        adapter?.setLoadMoreEnabled(false)
        UserRemindManager.getDashanRecordsLiveData().observe(this, object : Observer<List<MsgUserTrack2Bean>> {
            override fun onChanged(it: List<MsgUserTrack2Bean>?) {
                onRecordsChanged(it)
            }

            // A null value is shown as an empty list, so the empty view appears rather than the
            // loading state staying on screen.
            fun onRecordsChanged(it: List<MsgUserTrack2Bean>?) {
                if (it != null) {
                    (this@DashanRecordFragment.getViewModel() as DashanRecordViewModel).showRecords(it)
                } else {
                    (this@DashanRecordFragment.getViewModel() as DashanRecordViewModel).showRecords(mutableListOf())
                }
            }
        })
    }

    override fun createAdapter(): DashanRecordAdapter {
        // activity!! throws if the fragment is not attached when the adapter is created.
        return DashanRecordAdapter(this.getRecyclerListViewWrapper(), this.activity!!)
    }

    override fun createLayoutManager(): LinearLayoutManager {
        return RecyclerListViewWrapper.CleverLoadingLinearLayoutManagerStatic(this.getRecyclerListViewWrapper(), this.activity!!)
    }
}
