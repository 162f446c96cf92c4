package com.alvevo.wedding.message.tencentim

/** What an offline push of an IM message carries: who sent it. */
class OfflineMessageBean {
    var sender: String = ""
    var nickname: String = ""
}
