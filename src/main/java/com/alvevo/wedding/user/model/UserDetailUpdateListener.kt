/*
 * Handles the response to a user-detail update. On status 200 the parsed bean and its raw data go
 * into UserManager before the callback receives Right; any other status yields Left.
 */
package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

 internal class UserDetailUpdateListener(
    private val callback: (Either<Failure.FailureCodeMsg, UserDetailBean>) -> Unit
) : RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse?) {
        if (response?.getStatusCode() == 200) {
            val bean = response.getData() as UserDetailBean
            // Unlike UserDetailRequestListener, this caches without comparing against the
            // signed-in user id.
            UserManager.updateUserDetail(bean, response.getRawData())
            callback(Either.Right(bean))
        } else {
            callback(Either.Left(response!!.toFailureCodeMsg()))
        }
    }
}
