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

    /** Saves fields of the signed-in user's profile (user/update); the updated detail is cached and handed back. */
    fun update(fields: Map<String, Any?>, callback: (Either<Failure.FailureCodeMsg, UserDetailBean>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserUpdateRequest(fields))
        engine.setListener(UserDetailUpdateListener(callback))
        engine.execute()
    }

    /** Turns do-not-disturb on or off; the updated detail is cached and handed back on success. */
    fun setNotDisturb(notDisturb: Boolean, callback: (UserDetailBean) -> Unit) =
        update(mapOf("not_disturb" to notDisturb)) { result -> result.either({ }) { callback(it) } }
}
