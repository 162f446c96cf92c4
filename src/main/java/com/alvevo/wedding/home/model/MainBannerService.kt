/*
 * Loads the home-page banner over HTTP and publishes it through a LiveData. Callers observe
 * getBannerData and then call requestBanner.
 */
package com.alvevo.wedding.home.model

import androidx.lifecycle.MutableLiveData
import com.alvevo.wedding.home.request.MainBannerRequest
import com.alvevo.wedding.watch.bean.LiveBannerBean
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

/**
 * desc：首页Banner数据服务
 */
class MainBannerService {
	private val bannerData: MutableLiveData<LiveBannerBean> = MutableLiveData()

	fun getBannerData() = bannerData

	fun requestBanner() {
		val engine = HttpEngineFactory.create()
		val request = MainBannerRequest()
		engine.setRequest(request)
		engine.setListener(RequestListener { _, response ->
			if (response.getStatusCode() == 200) {
				val data = response.getData()
				if (data is LiveBannerBean) {
					bannerData.value = data
				}
			}
		})
		engine.execute()
	}
}
