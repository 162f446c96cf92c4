/*
 * Fetches one user's simple info by uid and hands it to the callback as an Either.
 */
package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.request.UserSimpleRequest
import com.jujubyte.lib.net.HttpEngineFactory

class UserSimpleService {
    fun getUserSimple(uid: String, callback: (Either<Failure.FailureCodeMsg, UserSimpleInfoBean>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(UserSimpleRequest(uid))
        engine.setListener { _, response ->
            val data = response.data
            // A 200 whose data did not parse as UserSimpleInfoBean is reported as a failure, not
            // as success.
            if (response.statusCode == 200 && data is UserSimpleInfoBean) callback(Either.Right(data))
            else callback(Either.Left(response.toFailureCodeMsg()))
        }
        engine.execute()
    }
}
