/*
 * Builds the upload POST to upload/picture on API_HOST: a JSON body of sts_type, dir, file_name
 * and the base64 data, with the reply parsed into UploadResultBean.
 */
package com.alvevo.wedding.upload

import android.net.Uri
import com.google.gson.Gson
import com.bralefen.constants.HttpConstants
import com.bralefen.request.CommonHttpRequest
import com.bralefen.utils.JSONUtils

/** Stores a picture (base64 JPEG/PNG bytes) in the bucket of stsType; the answer gives its path there. */
class UploadPictureRequest(
    private val stsType: Int,
    private val dir: String?,
    private val fileName: String?,
    private val base64: String
) : CommonHttpRequest() {

    override fun getUriBuilder(): Uri.Builder = Uri.Builder().scheme("https")
        .authority(HttpConstants.API_HOST).path("/platform/v1/upload/picture")

    /**
     * The incoming body argument is ignored. Gson leaves out null map values by default, so a null
     * dir or file_name drops that key from the body.
     */
    override fun getPostBody(body: String?): String = Gson().toJson(
        mapOf("sts_type" to stsType, "dir" to dir, "file_name" to fileName, "data" to base64)
    )

    override fun parseResponse(response: String?): UploadResultBean? = JSONUtils.fromJson(UploadResultBean::class.java, response)
}

/**
 * path is null when the reply lacks it, and UploadPictureActivity treats that as a failure.
 */
data class UploadResultBean(val path: String?)
