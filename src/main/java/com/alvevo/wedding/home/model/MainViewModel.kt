/*
 * Holds the home screen's state in LiveData and plain fields that the activity and its fragments
 * share. Network replies from HttpEngineFactory requests go into recommendFloatData and
 * videoCardCount. The banner is delegated to MainBannerService, whose own LiveData getBannerData
 * hands out. refresh only acts between onPageResume and onPagePause, so the host must call those
 * hooks around its lifecycle. init seeds the two visibility flags and starts the global config
 * fetch.
 */
package com.alvevo.wedding.home.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.config.GlobalConfigService
import com.alvevo.wedding.home.request.RecommendFloatRequest
import com.alvevo.wedding.home.request.VideoCardCountRequest
import com.alvevo.wedding.message.tencentim.conversation2.WDConversationInfo
import com.alvevo.wedding.statistics.EventManager
import com.alvevo.wedding.user.model.UserDetailService
import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

/**
 * State of the home screen shared by MainActivity and its tab fragments: the selected tab, the
 * banner and recommend float, the conversation list and the free video card count.
 */
class MainViewModel : ViewModel() {
    /**
     * Owns the banner request and its LiveData, so observers of getBannerData see the results of
     * the requestBanner call in refresh.
     */
    private val bannerService = MainBannerService()
    private val recommendFloatData = MutableLiveData<LiveBannerBean>()
    private val recommendVisible = MutableLiveData<Boolean>()
    private val remindVisible = MutableLiveData<Boolean>()
    private val dotVisible = MutableLiveData<Boolean>()
    private val conversationList = MutableLiveData<List<WDConversationInfo>>()
    /**
     * Null until the first successful count reply; a successful reply with no count is stored as
     * 0, not null.
     */
    private val videoCardCount = MutableLiveData<Long?>()
    /**
     * Index of the selected tab; it starts at 0, so isCurrentTab(0) is true before any
     * setCurrentTab call.
     */
    private var currentTab = 0
    private var canAutoRefresh = false
    private var userInfoComplete = true
    private var firstScreenVisible = true
    /**
     * Gate for refresh: it is false until onPageResume, so a refresh before the first resume does
     * nothing.
     */
    private var pageResumed = false

    fun getBannerData(): LiveData<LiveBannerBean> = bannerService.getBannerData()

    fun getRecommendFloatData(): LiveData<LiveBannerBean> = recommendFloatData

    /**
     * Returned as MutableLiveData, so callers can set this value as well as observe it; the same
     * holds for getRemindVisible.
     */
    fun getRecommendVisible(): MutableLiveData<Boolean> = recommendVisible

    fun getRemindVisible(): MutableLiveData<Boolean> = remindVisible

    fun getDotVisible(): LiveData<Boolean> = dotVisible

    fun setDotVisible(visible: Boolean) {
        dotVisible.value = visible
    }

    fun setFirstScreenVisible(visible: Boolean) {
        firstScreenVisible = visible
    }

    fun getConversationList(): MutableLiveData<List<WDConversationInfo>> = conversationList

    fun getVideoCardCount(): LiveData<Long?> = videoCardCount

    fun setCurrentTab(tab: Int) {
        currentTab = tab
    }

    fun isCurrentTab(tab: Int): Boolean = currentTab == tab

    fun setCanAutoRefresh(enabled: Boolean) {
        canAutoRefresh = enabled
    }

    fun canAutoRefresh(): Boolean = canAutoRefresh

    fun setUserInfoComplete(complete: Boolean) {
        userInfoComplete = complete
    }

    fun reportTabSwitch(tab: String) {
        EventManager.onEvent("home_tab_switch", tab)
    }

    /**
     * Sets the recommend float visible and the remind hidden before any observer reads them, then
     * starts the config fetch; calling it again resets both flags.
     */
    fun init() {
        recommendVisible.value = true
        remindVisible.value = false
        GlobalConfigService().fetchGlobalConfig()
    }

    /** Refreshes the cached user detail that MainActivity reads on resume. */
    fun requestUserData() {
        // The callback ignores the result, so a failed fetch goes unnoticed here.
        UserDetailService().fetchUserDetail(UserUtils.getUserId()) { }
    }

    fun onPageResume() {
        pageResumed = true
    }

    fun onPagePause() {
        pageResumed = false
    }

    /** Reloads the banner and the recommend float; skipped while the home screen is paused. */
    fun refresh() {
        // Example: after onPagePause, refresh returns before either request, so neither the banner
        // nor the float reloads until a resume and another refresh.
        if (!pageResumed) {
            return
        }
        bannerService.requestBanner()
        HttpEngineFactory.create()
            .setRequest(RecommendFloatRequest())
            .setListener(RequestListener { _, response ->
                val data = response.getData()
                // Only a 200 status with a LiveBannerBean body replaces the float; any other reply
                // keeps the last value.
                if (response.getStatusCode() == 200 && data is LiveBannerBean) {
                    recommendFloatData.value = data
                }
            })
            .execute()
    }

    fun refreshVideoCardCount() {
        HttpEngineFactory.create()
            .setRequest(VideoCardCountRequest())
            .setListener(RequestListener { _, response ->
                val data = response.getData()
                if (response.getStatusCode() == 200 && data is VideoCardCountRequest.VideoCardCountBean) {
                    // A 200 reply with count null posts 0L; failures leave the previous value,
                    // which is null before the first success.
                    videoCardCount.value = data.count ?: 0L
                }
            })
            .execute()
    }

    fun release() {
        // Clears the list to an empty list rather than null, so observers can iterate it without a
        // null check.
        conversationList.value = emptyList()
    }
}
