package com.alvevo.wedding.message.msgbean

/** System notice (199); product names the app it is meant for. */
class MsgIMSystemBean(
    val product: String? = null,
    val text: String? = null,
    val title: String? = null,
    val image: String? = null,
    val schema: String? = null
) : MsgIMBean()
