package com.alvevo.wedding.message.msgbean

import java.io.Serializable

/** The chat bubble style a user wears; uri is the bubble image. */
data class IMBubbleBoxBean(val uri: String? = null) : Serializable
