/*
 * Handles the response to a user-detail fetch for the id given at construction, so each request
 * needs its own listener. On status 200 the cast bean goes to the callback as Right; any other
 * status yields Left with the code and message.
 */
package com.alvevo.wedding.user.model

import android.text.TextUtils
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.utils.UserUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.UserManager
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

 internal class UserDetailRequestListener(
     private val userId: String,
     private val callback: (Either<Failure.FailureCodeMsg, UserDetailBean>) -> Unit
) :
    RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse?) {
        if (response?.getStatusCode() == 200) {
            val detail = response.getData() as UserDetailBean
            // Only the signed-in user's own detail is cached
            if (TextUtils.equals(userId, UserUtils.getUserId())) {
                UserManager.updateUserDetail(detail, response.getRawData())
            }
            // The callback gets the bean for any user, and it runs after the cache update whenever
            // that update applies.
            callback(Either.Right(detail))
        } else {
            callback(Either.Left(response!!.toFailureCodeMsg()))
        }
    }
}
