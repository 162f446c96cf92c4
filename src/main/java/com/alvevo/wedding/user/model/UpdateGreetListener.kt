/*
 * Turns the response to a text greeting save into an Either. A 200 status whose parsed data is a
 * CupidExtendInfoBean goes to onResult as Right, and any other outcome goes as Left.
 */
package com.alvevo.wedding.user.model

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.setting.model.CupidExtendInfoBean
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

/** Result of saving a text greeting (greetId null for a new one). */
class UpdateGreetListener(
    private val greetId: String?,
    private val onResult: (Either<Failure.FailureCodeMsg, CupidExtendInfoBean>) -> Unit
) : RequestListener {
    override fun onResponse(request: IRequest?, response: IResponse?) {
        val data = response?.getData()
        // Both checks must pass, so a 200 whose body did not parse as CupidExtendInfoBean still
        // counts as a failure.
        if (response?.getStatusCode() == 200 && data is CupidExtendInfoBean) onResult(Either.Right(data))
        else onResult(Either.Left(response!!.toFailureCodeMsg()))
    }
}
