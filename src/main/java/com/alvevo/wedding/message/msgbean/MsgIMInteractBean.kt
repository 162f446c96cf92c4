package com.alvevo.wedding.message.msgbean

/** Interaction notice (151/153/154): like, comment, follow. */
class MsgIMInteractBean(
    val text: String? = null,
    val title: String? = null,
    val image: String? = null,
    val schema: String? = null
) : MsgIMBean()
