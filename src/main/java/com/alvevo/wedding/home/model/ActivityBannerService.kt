/*
 * Fetches the banners for one placement and publishes them through a LiveData that screens
 * observe. load sends an ActivityBannerRequest through the HTTP engine and writes the result into
 * banner from the response callback.
 */
package com.alvevo.wedding.home.model

import androidx.lifecycle.MutableLiveData
import com.alvevo.wedding.home.request.ActivityBannerRequest
import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

/** Loads the activity banners of one placement into [banner]; a failed load keeps the last value. */
class ActivityBannerService {
    val banner: MutableLiveData<LiveBannerBean?> = MutableLiveData()

    fun load(source: String) {
        HttpEngineFactory.create()
            .setRequest(ActivityBannerRequest(source))
            .setListener(RequestListener { _, response ->
                val data = response.getData()
                // The value is assigned with setValue, which LiveData allows only on the main
                // thread.
                if (response.getStatusCode() == 200 && data is LiveBannerBean) {
                    banner.value = data
                }
            })
            .execute()
    }
}
