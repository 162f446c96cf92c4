package com.alvevo.wedding.setting.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.setting.bean.LinkPriceConfigBean
import com.alvevo.wedding.setting.bean.LinkPriceConfigItemBean
import com.alvevo.wedding.user.request.UserActionRequest
import com.jujubyte.lib.net.HttpEngineFactory

/** Call and message prices: the price lists with the chosen level, and setting a new level. */
class CallSettingViewModel : ViewModel() {
    private val priceConfig = MutableLiveData<LinkPriceConfigBean>()
    private val videoPrice = MutableLiveData<String?>()
    private val audioPrice = MutableLiveData<String?>()
    private val textPrice = MutableLiveData<String?>()

    fun getPriceConfig(): LiveData<LinkPriceConfigBean> = priceConfig
    fun getVideoPrice(): LiveData<String?> = videoPrice
    fun getAudioPrice(): LiveData<String?> = audioPrice
    fun getTextPrice(): LiveData<String?> = textPrice

    private fun checked(items: List<LinkPriceConfigItemBean>?): String? = items?.firstOrNull { it.checked == true }?.content

    fun requestPriceConfig() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/link/price/config", emptyMap(), LinkPriceConfigBean::class.java))
        engine.setListener { _, response ->
            val cfg = response.data as? LinkPriceConfigBean
            if (response.statusCode == 200 && cfg != null) {
                priceConfig.value = cfg
                videoPrice.value = checked(cfg.video_cfg)
                audioPrice.value = checked(cfg.audio_cfg)
                textPrice.value = checked(cfg.text_cfg)
            } else {
                ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
            }
        }
        engine.execute()
    }

    /** type: 0 video, 1 audio, 2 message. */
    fun selectPrice(type: Int, level: Int) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserActionRequest("/platform/v1/link/price/update", mapOf("type" to type, "level" to level), Any::class.java, true))
        engine.setListener { _, response ->
            if (response.statusCode == 200) requestPriceConfig()
            else ToastUtils.showToast(AppEnv.getContext(), response.toFailureCodeMsg().message)
        }
        engine.execute()
    }
}
