/*
 * Serves the record list from UserRemindManager's live data instead of paging. Both refresh and
 * the fragment's observer go through showRecords, which publishes everything as a single page.
 */
package com.alvevo.wedding.remind

import android.app.Application
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.alvevo.wedding.message.msgbean.MsgUserTrack2Bean
import com.alvevo.wedding.popup.UserRemindManager

class DashanRecordViewModel(application: Application) : RlwViewModel<MsgUserTrack2Bean>(application) {

    override fun refresh() {
        // Reads the current value once without observing; a null value becomes an empty list.
        val pendingTasks = UserRemindManager.getDashanRecordsLiveData().value
        if (pendingTasks != null) {
            showRecords(pendingTasks)
        } else {
            showRecords(mutableListOf())
        }
    }

    /**
     * Intentionally empty because all records arrive in one list.
     */
    override fun loadMore() {}

    fun showRecords(infos: List<MsgUserTrack2Bean>) {
        this.setList(infos)
        // Publishes the whole list as a REFRESH page so the list view shows it in place of any
        // earlier rows.
        this.getPageListLiveData().setValue(PageList(infos, false, PageListType.REFRESH))
    }
}
