package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.user.request.UserDetailRequest
import com.alvevo.wedding.user.request.UserUpdateRequest
import com.jujubyte.lib.net.HttpEngineFactory

class UserDetailService {
    fun fetchUserDetail(uid: String, callback: (Either<Failure.FailureCodeMsg, UserDetailBean>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserDetailRequest(uid))
        engine.setListener(UserDetailRequestListener(uid, callback))
        engine.execute()
    }

    /** Turns do-not-disturb on or off; the updated detail is cached and handed back on success. */
    fun setNotDisturb(notDisturb: Boolean, callback: (UserDetailBean) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserUpdateRequest(mapOf("not_disturb" to notDisturb)))
        engine.setListener(UserDetailUpdateListener { result -> result.either({ }) { callback(it) } })
        engine.execute()
    }
}
