/*
 * Starts one call-record page fetch. It sends the given offset and a fixed count of 20 as query
 * parameters, runs the request on a new HTTP engine, and delivers the Either result to onResult
 * through CallRecordResponseListener.
 */
package com.alvevo.wedding.message.tencentim.callrecord

import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.jujubyte.lib.net.HttpEngineFactory
import java.util.HashMap

class CallRecordService {

    fun getCallRecord(offset: String, onResult: (Either<Failure.FailureCodeMsg, CallRecordBean>) -> Unit){
        val params = HashMap<String, String>()
        params["offset"] = offset
        params["count"] = "20"

        CallRecordRequest(params).let {
            HttpEngineFactory.create().run {
                setRequest(it)
                setListener(CallRecordResponseListener(onResult))
                execute()
            }
        }
    }
}
