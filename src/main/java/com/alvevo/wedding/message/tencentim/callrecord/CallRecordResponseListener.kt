/*
 * Turns a finished network response into an Either for the caller. Status 200 yields Right with
 * response.data cast to CallRecordBean. Any other status yields Left with the failure code and
 * message built by toFailureCodeMsg.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.bralefen.utils.LivingLog
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

internal class CallRecordResponseListener(
    val onResult: (Either<Failure.FailureCodeMsg, CallRecordBean>) -> Unit
) : RequestListener {

    override fun onResponse(request: IRequest?, response: IResponse?) {

        // Because of the !!, a null response throws here, before any callback runs.
        LivingLog.debug("", "---getCallRecord---httpCode:${response!!.statusCode},httpData:${response.data}");

        // Only exactly 200 counts as success; other 2xx codes go to the failure branch.
        if (response.statusCode == 200) {

            val callRecordBean = response.data as CallRecordBean
            onResult.invoke(Either.Right(callRecordBean))
        } else {
            val failure = response.toFailureCodeMsg()
            onResult.invoke(Either.Left(failure))
        }

    }
}
