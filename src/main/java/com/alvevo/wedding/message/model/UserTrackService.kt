/*
 * Sends a fire-and-forget tracking request through an engine from HttpEngineFactory, passing the
 * target uid and sub_type as string parameters in a HashMap.
 */
package com.alvevo.wedding.message.model

import com.alvevo.wedding.message.request.UserTrackRequest
import com.jujubyte.lib.net.HttpEngineFactory

class UserTrackService {
    fun sendTrack(uid: String, sub_type: Int) {
        val req = UserTrackRequest(HashMap<String, String>().apply {
            this["target"] = uid
            this["sub_type"] = "$sub_type"
        })
        val engine = HttpEngineFactory.create()
        engine.setRequest(req)
        // the response is not used
        engine.setListener { _, _ -> }
        engine.execute()
    }
}
