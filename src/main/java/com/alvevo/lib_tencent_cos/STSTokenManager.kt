package com.alvevo.lib_tencent_cos

import com.bralefen.constants.HttpConstants

/** The temporary (STS) upload credentials per STSType, and the address uploaded files are read from. */
object STSTokenManager {
    private val tokens = HashMap<STSType, String>()

    fun getToken(type: STSType): String? = tokens[type]

    fun putToken(type: STSType, token: String) {
        tokens[type] = token
    }

    /** Forgets every credential (on sign-out). */
    fun clear() = tokens.clear()

    /** The bucket's base address on the API host; an upload's path is appended to it. */
    fun getBucketUrl(): String = "https://" + HttpConstants.API_HOST + "/cos/"
}
