/*
 * Sends delete and update requests for gallery greetings. Each method builds a parameter map,
 * wraps it in a request, and attaches a listener that carries onResult, so results come back only
 * through that callback. Text updates and video updates share GreetUpdateRequest and differ only
 * in the type field and their payload keys. The service keeps no state between calls.
 */
package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.setting.model.CupidExtendInfoBean
import com.alvevo.wedding.setting.model.GreetType
import com.alvevo.wedding.setting.model.VideoElementBean
import com.alvevo.wedding.setting.request.GreetDeleteRequest
import com.alvevo.wedding.setting.request.GreetUpdateRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener

class UserGalleryService {

    /**
     * The id goes to the server under "identity" and is also handed to DeleteGreetListener
     * together with onResult.
     */
    fun deleteGreet(id: String, onResult: (Either<Failure.FailureCodeMsg, String>) -> Unit) {
        val params = hashMapOf<String, Any?>()
        params["identity"] = id
        val request = GreetDeleteRequest(params)
        val engine = HttpEngineFactory.create()
        engine.setRequest(request)
        val listener: RequestListener = DeleteGreetListener(onResult, id)
        engine.setListener(listener)
        engine.execute()
    }

    fun updateGreet(
        greetId: String?,
        content: String,
        onResult: (Either<Failure.FailureCodeMsg, CupidExtendInfoBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any?>()
        // A null greetId leaves "greet_id" out of the map entirely rather than sending a null
        // value.
        greetId?.let { params["greet_id"] = it }
        params["content"] = content
        // Sent as the enum ordinal, so reordering GreetType's constants changes the number the
        // server receives.
        params["type"] = GreetType.GALLERY.ordinal
        val request = GreetUpdateRequest(params)
        val engine = HttpEngineFactory.create()
        engine.setRequest(request)
        val listener: RequestListener = UpdateGreetListener(greetId, onResult)
        engine.setListener(listener)
        engine.execute()
    }

    fun updateGreetVideo(
        greetId: String?,
        video: VideoElementBean,
        onResult: (Either<Failure.FailureCodeMsg, CupidExtendInfoBean>) -> Unit
    ) {
        val params = hashMapOf<String, Any?>()
        greetId?.let { params["greet_id"] = it }
        // Only url is always present. Each optional field is left out when it is null, and the
        // numbers are narrowed: a Double width of 1080.7 would be sent as 1080.
        val videoParams = hashMapOf<String, Any?>()
        videoParams["url"] = video.url
        video.thumbnail?.let { videoParams["thumbnail"] = it }
        video.width?.let { videoParams["width"] = it.toInt() }
        video.height?.let { videoParams["height"] = it.toInt() }
        video.duration?.let { videoParams["duration"] = it.toLong() }
        params["video"] = videoParams
        // This request carries no "content" key, and the whole video payload travels as one nested
        // map.
        params["type"] = GreetType.VIDEO.ordinal
        val request = GreetUpdateRequest(params)
        val engine = HttpEngineFactory.create()
        engine.setRequest(request)
        val listener: RequestListener = UpdateGreetVideoListener(greetId, onResult)
        engine.setListener(listener)
        engine.execute()
    }
}
