/*
 * Holds the rows for one mode. refresh reads the current value from UserRemindManager.
 * updatePageList keeps entries newer than intervalSeconds, hands the expired ones back to the
 * manager, and publishes the kept list as a refresh with no further pages.
 */
package com.alvevo.wedding.remind

import android.app.Application
import com.bralefen.baseui.feed.rlw.PageList
import com.bralefen.baseui.feed.rlw.PageListType
import com.bralefen.baseui.feed.rlw.RlwViewModel
import com.alvevo.wedding.message.msgbean.MsgUserTrackBean
import com.alvevo.wedding.popup.UserRemindManager

class UserRemindViewModel (application: Application) : RlwViewModel<MsgUserTrackBean>(application){

    /**
     * Default true; the fragment overrides it through setOnline when it creates the model.
     */
    private var isOnline = true

    override fun refresh() {
        if (isOnline) {
            UserRemindManager.trackLiveData.value?.let {
                updatePageList(it, true)
            } ?: updatePageList(ArrayList(), true)
        } else {
            UserRemindManager.otherTrackLiveData.value?.let {
                updatePageList(it, false)
            } ?: updatePageList(ArrayList(), false)
        }
    }

    fun setOnline(online: Boolean) {
        this.isOnline = online
    }

    fun updatePageList(infos: List<MsgUserTrackBean>, online: Boolean){
        // Empty input is published right away, and removeExpiredTracks is not called.
        if (infos.isEmpty()) {
            setList(infos)
            getPageListLiveData().value = PageList(infos, false, PageListType.REFRESH)
            return
        }

        val currentTime = System.currentTimeMillis() / 1000

        // 直接过滤，只保留大于等于 startTime 的
        val startTime = currentTime - UserRemindManager.intervalSeconds
        val remindTrackInfos = ArrayList<MsgUserTrackBean>()
        val expiredTrackInfos = ArrayList<MsgUserTrackBean>()
        infos.forEach {
            if (it.timestamp >= startTime) {
                remindTrackInfos.add(it)
            } else {
                expiredTrackInfos.add(it)
            }
        }

        // Called whenever the input is non-empty, even with no expired entries; online tells the
        // manager which list to prune.
        UserRemindManager.removeExpiredTracks(online, expiredTrackInfos)

        setList(remindTrackInfos)
        getPageListLiveData().value = PageList(remindTrackInfos, false, PageListType.REFRESH)
    }


    /**
     * There is no paging, so this is empty and the fragment disables load more.
     */
    override fun loadMore() {

    }

}
