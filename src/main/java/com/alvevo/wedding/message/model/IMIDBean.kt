package com.alvevo.wedding.message.model

/** Answer of Send1v1Request: the id of the IM message the server sent. */
data class IMIDBean(val msg_id: String? = null)
