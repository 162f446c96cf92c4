package com.alvevo.wedding.party.model

/** A party (group live) the user belongs to. */
class ChatGroupInfoBean {
    var group_id: String = ""
    var name: String? = null
    var avatar: String? = null
    var unread: Long = 0
}

class PartyListBean {
    var groups: List<ChatGroupInfoBean>? = null
}
