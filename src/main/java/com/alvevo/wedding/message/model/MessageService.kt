/*
 * Sends chat and barrage messages to the server over HTTP. Every method takes the same path: build
 * a parameter map, wrap it in a request object, create a fresh engine from HttpEngineFactory,
 * attach a listener and execute. send1v1 reports its outcome through HttpCallback and may refresh
 * recommendations. The barrage senders either show a toast on failure or hand back a plain success
 * flag. No state is kept between calls, so each send is independent.
 */
package com.alvevo.wedding.message.model

import android.text.TextUtils
import com.bralefen.env.AppEnv
import com.bralefen.kotlin.Failure
import com.bralefen.utils.StringUtils
import com.bralefen.utils.ToastUtils
import com.alvevo.lover.R
import com.alvevo.wedding.message.request.HttpCallback
import com.alvevo.wedding.message.request.Send1v1Request
import com.alvevo.wedding.message.request.SendBarrageRequest
import com.alvevo.wedding.message2.RecommendManager
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.IHttpEngine
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

class MessageService {
    private val tag = MessageService::class.java.simpleName

    /**
     * callback gets onSuccess only for HTTP 200 with an IMIDBean body; every other response goes
     * to onError.
     */
    fun send1v1(
        target: String,
        text: String?,
        imageOrigin: String?,
        imageWidth: Int?,
        imageHeight: Int?,
        greetId: String?,
        from: String?,
        callback: HttpCallback<IMIDBean>
    ) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["target"] = target
        // A greetId other than "0" wins over text, which is then not sent at all. For example,
        // greetId "0" with text "hi" sends text, while greetId "5" with text "hi" sends only
        // greet_id.
        if (greetId != null && !TextUtils.equals(greetId, "0")) {
            paramsMap["greet_id"] = greetId
        } else if (text != null) {
            paramsMap["text"] = text
        }
        // Image details are nested under one key; width and height are added only when given, and
        // without imageOrigin both are ignored.
        if (imageOrigin != null) {
            val image = hashMapOf<String, Any?>()
            image["origin"] = imageOrigin
            if (imageWidth != null) {
                image["width"] = imageWidth
            }
            if (imageHeight != null) {
                image["height"] = imageHeight
            }
            paramsMap["image"] = image
        }
        if (from != null) {
            paramsMap["from"] = from
        }
        val request = Send1v1Request(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val httpCode = response.statusCode
                val httpData = response.data
                if (httpCode == 200 && httpData is IMIDBean) {
                    callback.onSuccess(httpData)
                    // The recommendation refresh runs after the caller's onSuccess, and only when
                    // UserManager reports recommendations enabled.
                    if (UserManager.isRecommendEnabled()) {
                        RecommendManager.refreshRecommend()
                    }
                } else {
                    // A server-supplied FailureCodeMsg is passed on as is; otherwise the HTTP
                    // status and the engine's error text are used, so a 200 whose body is not an
                    // IMIDBean reaches onError with code 200.
                    val failure = if (httpData is Failure.FailureCodeMsg) {
                        httpData
                    } else {
                        Failure.FailureCodeMsg(httpCode, response.errorMessage())
                    }
                    callback.onError(failure.code, failure.message)
                }
            }
        })
        engine.execute()
    }

    /**
     * Same request as sendBarrage, plus a point object holding the mentioned user's uid and
     * nick_name.
     */
    fun sendAtBarrage(
        target: String,
        text: String,
        uid: String,
        nickname: String
    ) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["target"] = target
        paramsMap["text"] = text
        val atUser = hashMapOf<String, Any?>()
        atUser["uid"] = uid
        atUser["nick_name"] = nickname
        paramsMap["point"] = atUser
        val request = SendBarrageRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val httpCode = response.statusCode
                val httpData = response.data
                // Success is silent. On failure the server's message is shown if the body carries
                // one, otherwise a generic network string.
                if (httpCode != 200) {
                    if (httpData != null && httpData is Failure.FailureCodeMsg) {
                        ToastUtils.showToast(AppEnv.getContext(), httpData.message)
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.network_disabled))
                    }
                }
            }
        })
        engine.execute()
    }

    fun sendBarrage(
        target: String,
        text: String
    ) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["target"] = target
        paramsMap["text"] = text
        val request = SendBarrageRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val httpCode = response.statusCode
                val httpData = response.data
                if (httpCode != 200) {
                    if (httpData != null && httpData is Failure.FailureCodeMsg) {
                        ToastUtils.showToast(AppEnv.getContext(), httpData.message)
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.network_disabled))
                    }
                }
            }
        })
        engine.execute()
    }

    /**
     * onResult is true for any HTTP 200, whatever the body holds; nothing is shown to the user
     * either way.
     */
    fun sendBarrageWithCallback(
        target: String,
        text: String,
        onResult: (Boolean) -> Unit
    ) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["target"] = target
        paramsMap["text"] = text
        val request = SendBarrageRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                onResult(response.statusCode == 200)
            }
        })
        engine.execute()
    }

    /**
     * The emoji URL goes in place of the text field; failure handling matches sendBarrage.
     */
    fun sendFaceBarrage(
        target: String,
        url: String
    ) {
        val paramsMap = hashMapOf<String, Any>()
        paramsMap["target"] = target
        paramsMap["emoji"] = url
        val request = SendBarrageRequest(paramsMap)
        val engine : IHttpEngine = HttpEngineFactory.create()
        engine.setRequest(request)
        engine.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse) {
                val httpCode = response.statusCode
                val httpData = response.data
                if (httpCode != 200) {
                    if (httpData != null && httpData is Failure.FailureCodeMsg) {
                        ToastUtils.showToast(AppEnv.getContext(), httpData.message)
                    } else {
                        ToastUtils.showToast(AppEnv.getContext(), StringUtils.getString(R.string.network_disabled))
                    }
                }
            }
        })
        engine.execute()
    }
}
