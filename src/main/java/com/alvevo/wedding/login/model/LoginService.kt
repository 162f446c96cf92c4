package com.alvevo.wedding.login.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.manager.LogManager
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.HttpEngineFactory

/** Signs the user in (one-key) and out with the server; a sign-in is kept by UserUtils. */
class LoginService {

    fun login(onResult: (Either<Failure.FailureCodeMsg, LoginResultBean>) -> Unit) {
        val engine = HttpEngineFactory.create()
        engine.setRequest(OneKeyLoginRequest())
        engine.setListener { _, response ->
            val bean = response.getData() as? LoginResultBean
            val uid = bean?.uid
            if (response.getStatusCode() == 200 && bean != null && !uid.isNullOrEmpty()) {
                UserUtils.setLoginInfo(uid, response.getRawData())
                UserManager.updateUid(uid)
                onResult(Either.Right(bean))
            } else {
                onResult(Either.Left(response.toFailureCodeMsg()))
            }
        }
        engine.execute()
    }

    /** Tells the server; the local account is cleared by the caller (UserUtils.clearUser). */
    fun logout() {
        val engine = HttpEngineFactory.create()
        engine.setRequest(LogoutRequest())
        engine.setListener { _, response ->
            LogManager.getInstance().log("login", "logout: ${response.getStatusCode()}")
        }
        engine.execute()
    }
}
