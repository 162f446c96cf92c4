/*
 * Asks the server for a face-verification ID and publishes the outcome through a LiveData that
 * holds an Either. Each startFaceVerify call builds a new request and engine. Its listener stores
 * Right with the parsed bean on status 200, or Left with a code and message otherwise. Observers
 * of faceIdResult see every result posted this way.
 */
package com.alvevo.wedding.user.model

import androidx.lifecycle.MutableLiveData
import com.bralefen.kotlin.Either
import com.bralefen.kotlin.Failure
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.alvevo.wedding.user.request.TencentFaceRequest
import com.jujubyte.lib.net.HttpEngineFactory
import com.jujubyte.lib.net.RequestListener
import com.jujubyte.lib.net.request.IRequest
import com.jujubyte.lib.net.response.IResponse

class TencentFaceService {
    /**
     * 获取人脸识别的faceID返回结果
     */
    val faceIdResult: MutableLiveData<Either<Failure.FailureCodeMsg, TencentFaceIDBean>> =
        MutableLiveData()

    /**
     * 获取人脸识别的faceId
     */
    fun startFaceVerify() {
        val request = TencentFaceRequest()
        val builder = HttpEngineFactory.create()
        builder.setRequest(request)
        builder.setListener(object : RequestListener {
            override fun onResponse(request: IRequest?, response: IResponse?) {
                // Status 200 is the only success. The data is cast straight to TencentFaceIDBean,
                // and the value setter requires the engine to call back on the main thread.
                if (response?.getStatusCode() == 200) {
                    val result = response.getData() as TencentFaceIDBean
                    faceIdResult.value = Either.Right(result)
                } else {
                    faceIdResult.value = Either.Left(response!!.toFailureCodeMsg())
                }
            }
        })
        builder.execute()
    }

    companion object
}
