package com.alvevo.wedding.user.model

/** What the face-verification SDK is started with. */
data class TencentFaceIDBean(val face_id: String? = null, val order_no: String? = null, val sign: String? = null, val nonce: String? = null)
