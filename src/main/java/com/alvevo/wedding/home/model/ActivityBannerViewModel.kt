package com.alvevo.wedding.home.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.alvevo.wedding.watch.bean.LiveBannerBean

/** Activity banners of a screen: the source is set once, loadBanners fetches them. */
class ActivityBannerViewModel : ViewModel() {
    private val service = ActivityBannerService()
    private var source: String? = null

    val bannerLiveData: MutableLiveData<LiveBannerBean?>
        get() = service.banner

    fun setSource(source: String) {
        this.source = source
    }

    /** Does nothing until a source is set. */
    fun loadBanners() {
        source?.let { service.load(it) }
    }
}
