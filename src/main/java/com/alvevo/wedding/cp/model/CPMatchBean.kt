package com.alvevo.wedding.cp.model

/** Answer of a match start or poll: the matched user, if any, and the poll frequency in seconds. */
class CPMatchBean {
    var ticket_id: String? = null
    var user: com.alvevo.wedding.message.msgbean.UserOperatorBean? = null
    var frequency: Long? = null
}

/** Answer of the fake-user list shown around the match radar. */
class CPFakeUsersBean {
    var users: List<com.alvevo.wedding.message.msgbean.UserOperatorBean>? = null
}
